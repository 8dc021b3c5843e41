// Stand-in for the app's back-end web service: the in-memory state, seeded from data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import java.lang.annotation.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

/** Everything the service holds. Fields marked @Srv are server-only and never sent to the app. */
public class State {
  @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.FIELD) public @interface Srv {}

  public static class Shop { public String ShopNo, OrganizationName, MenuVersion, checkoutStatus = "D"; public double pointsPerYuan = 100; }
  public static class Version { public String AddTime, IsForce, NewInfo, VersionInfo, AppName, AppVersion; @Srv public String fileName, fileContent; }
  public static class User {
    public String UserID, UserName, RoleName, RoleDiscount, MobilePayPower, LoginFlag = "1", MobileAuthorize = "0", DoShiftAuthority,
        OutlayAuthority, ReturnDishAuthority, GiftDishAuthority, OtherIncomeAuthority, BankBillAuthority;
    @Srv public String password, CashFloor = "", imei; @Srv public boolean online;
  }
  public static class Table { public String AccountNo = "", Barbecue = "N", Floor, TableName, TableNo, TableStatus = "V"; }
  public static class Floor { public String Floor; public List<Table> Table = new ArrayList<>(); }
  public static class Taste { public String WRequestID, WRequestName; }
  public static class BackReason { public String WReasonID, WReasonName; }
  public static class DiscountReason { public String ReasonID, ReasonName, ReasonZJF; }
  public static class Category { public String SmallCategoryID, SmallCategoryName; }
  public static class Dish {
    public String BigImg = "", CategoryID, CategoryName, CookRoomNo = "", DishID, DishName, DishPrice, DishUnit, DishZJF, GroupDishFlag = "N",
        RecommendDish = "N", Remark = "", SmallImg = "", SpecialFlag = "N", SaleOutFlag = "N", DishMark = "";
    @Srv public String DiscountFlag = "Y";
  }
  public static class SetMenu {
    public String GroupDishId, GroupDishName, GroupDishPrice, DishUnit, CookRoomNo = "", GroupDishFlag = "N", SpecialFlag = "N",
        CategoryName = "套餐类", IsComposeDish = "true";
    @Srv public String DiscountFlag = "Y"; @Srv public List<Fixed> fixed = new ArrayList<>(); @Srv public List<Group> groups = new ArrayList<>();
  }
  public static class Fixed { public String DishID; public int num = 1; }
  public static class Group { public String ComposeId, ComposeName; public int ComposeNum; public List<Option> options = new ArrayList<>(); }
  public static class Option { public String DishID, AddPrice = "0.00"; }
  public static class PayMethod { public String IsTop = "N", ZJF, MethodName; }
  public static class Coupon { public String ID, CouponName, CouponMoney, CouponNum, EndvalidityTime; }
  public static class Member {
    public String AcceptBalanceFlag = "Y", AcceptDiscountFlag = "Y", AcceptIntegralFlag = "Y", CardDiscount, CardStyleExplain, CardStyleName,
        CardVIPDiscount = "", CardVIPDiscount1 = "", ExpireDate, IntegralMultiple = "1", LevelBirthDaylDiscount = "", LevelDiscount = "",
        MemberBalance, MemberBirthday, MemberCardNo, MemberIntegral, MemberLevel = "", MemberMobile, MemberName, MemberNo, MemberNowDiscount,
        MemberNowIntegralMuttiple = "", MemberStatus = "正常", OrganizationName = "", PayPassword = "", StaffBirthDiscount = "", StaffBirthYear = "";
    public boolean bStaffBirthFlag;
    @Srv public List<Coupon> coupons = new ArrayList<>();
  }
  public static class FoodCard {
    public String ID, OrganizationNo, PastTime, Scope = "", StatusFlag = "Y", TicketsName, TotalMoney;
    @Srv public List<Coupon> coupons = new ArrayList<>();
  }
  public static class Reservation { public String ArriveHour, ArriveMinute, ConsumerName, ConsumerNum, OperateTime, Operator, Phone, TableNo; }
  public static class PreDish { public String DishID, DishQuantity = "1", DishRequest = ""; }
  public static class PreOrder {
    public String KeyId, GenerateNum, TableNo = "", ConsumerNum = "", IsPrint = "true", UserID = "", UserName = "";
    @Srv public boolean used; @Srv public List<PreDish> dishes = new ArrayList<>();
  }
  public static class Authorization {
    public String AuthorizeModule, AuthorizeNo, AuthorizeStatus = "P", AuthorizeUser, CreateTime, CreateUserID, CreateUserName, OrgNo = "", UpdateTime = "";
  }
  public static class Shift { public String CashFloor, ShiftEndTime = "", ShiftNo, ShiftOperatorID, ShiftOperatorName, ShiftStartTime, ShiftStatus = "N"; }
  public static class OutlayName { public String KeyID, OutlayName; }
  /** A financial record; type "0" other income, "1" shop spending, "2" bank/balance. */
  public static class FinRecord {
    public String type, KeyID, No, itemKeyID, itemName, amount = "", Balances = "", Change = "", remark, OperateTime, Operator, OperatorID, OrganizationNo;
    public byte[] image; @Srv public String imageBase64;
  }
  /** One order line; qty - returned is what is still active. */
  public static class Line {
    public int Sort, urges;
    public String DishID, DishName, DishUnit, DishRequest = "", DishMark = "", OperateType = "点菜", Authorizer = "", SpecialFlag = "N", user, time;
    public double price, qty, returned; public boolean compose, discountable = true; public JsonArray components = new JsonArray();
    public double active() { return qty - returned; }
    public boolean gift() { return "赠送".equals(OperateType); }
    public double money() { return gift() ? 0 : Math.round(price * active() * 100) / 100.0; }
  }
  public static class Single { public double num, price; public String reason, user; }
  /** A table's account (order) with its checkout session: member, single-dish and whole-order discounts, lock. */
  public static class Account {
    public String AccountNo, TableNo, type = "N", opener = "", openTime, lockUser, memberCard;
    public int people; public boolean settled, notDiscount; public List<Line> lines = new ArrayList<>();
    public Map<Integer, Single> singles = new HashMap<>();
    public String wholeType, wholeReason, wholeUser; public double wholeValue;
    public List<Line> activeLines() { List<Line> r = new ArrayList<>(); for (Line l : lines) if (l.active() > 0.0001) r.add(l); return r; }
    public void clearSession() { lockUser = null; memberCard = null; notDiscount = false; singles.clear(); wholeType = null; }
  }
  public static class SeedOrder { public String TableNo, opener = ""; public int people; public List<PreDish> lines = new ArrayList<>(); }

  public String note, rsaPrivateKey;
  public Shop shop; public Version version; public List<User> users; public List<Floor> floors; public List<Taste> tastes;
  public List<BackReason> backReasons; public Map<String, List<DiscountReason>> discountReasons; public List<Category> categories;
  public List<Dish> dishes; public List<SetMenu> setMenus; public List<PayMethod> payMethods; public Map<String, String> mobilePayModes;
  public List<Member> members; public List<FoodCard> foodCards; public List<Reservation> reservations; public List<PreOrder> preOrders;
  public List<Authorization> authorizations; public List<Shift> shifts = new ArrayList<>(); public Map<String, List<OutlayName>> outlayNames;
  public List<SeedOrder> orders = new ArrayList<>(); public List<FinRecord> financialRecords = new ArrayList<>();

  // runtime state
  public final Map<String, Account> accounts = new LinkedHashMap<>();  // open and settled, by AccountNo
  public final Map<String, String> currentMember = new HashMap<>();    // IMEI -> member card no
  public final Map<String, Object> dedupe = new HashMap<>();           // table+timeStr -> first reply
  public final List<Map<String, Object>> urges = new ArrayList<>(), returns = new ArrayList<>(), prints = new ArrayList<>(),
      tableChanges = new ArrayList<>(), settlements = new ArrayList<>(), mobilePays = new ArrayList<>();
  public int seq = 1;

  public static State load(String file) throws Exception {
    State s = new Gson().fromJson(Files.readString(Path.of(file), StandardCharsets.UTF_8), State.class);
    for (Floor f : s.floors) for (Table t : f.Table) t.Floor = f.Floor;
    for (Dish d : s.dishes) for (Category c : s.categories) if (c.SmallCategoryID.equals(d.CategoryID)) d.CategoryName = c.SmallCategoryName;
    for (SeedOrder o : s.orders) {
      Account a = s.openAccount(s.table(o.TableNo), o.people, o.opener);
      for (PreDish p : o.lines) s.addLine(a, s.dish(p.DishID), Double.parseDouble(p.DishQuantity), p.DishRequest, o.opener);
      s.table(o.TableNo).TableStatus = a.activeLines().isEmpty() ? "N" : "O";
    }
    for (FinRecord f : s.financialRecords) {
      f.image = Base64.getDecoder().decode(f.imageBase64); f.imageBase64 = null; f.KeyID = f.No = s.next("CW"); f.OrganizationNo = s.shop.ShopNo;
      if (f.OperateTime == null) f.OperateTime = StubServer.now(null);
      for (OutlayName n : s.outlayNames.get(f.type)) if (n.KeyID.equals(f.itemKeyID)) f.itemName = n.OutlayName;
    }
    return s;
  }

  public String next(String prefix) { return prefix + String.format("%04d", seq++); }
  public User user(String id) { for (User u : users) if (u.UserID.equals(id)) return u; return null; }
  public Table table(String no) { for (Floor f : floors) for (Table t : f.Table) if (t.TableNo.equals(no)) return t; return null; }
  public Dish dish(String id) { for (Dish d : dishes) if (d.DishID.equals(id)) return d; return null; }
  public SetMenu setMenu(String id) { for (SetMenu m : setMenus) if (m.GroupDishId.equals(id)) return m; return null; }
  public Member member(String cardOrMobile) {
    for (Member m : members) if (m.MemberCardNo.equals(cardOrMobile) || cardOrMobile.equals(m.MemberMobile)) return m;
    return null;
  }
  public FoodCard foodCard(String id) { for (FoodCard c : foodCards) if (c.ID.equals(id)) return c; return null; }
  public Shift openShift(String userId) { for (Shift x : shifts) if (x.ShiftOperatorID.equals(userId) && "N".equals(x.ShiftStatus)) return x; return null; }
  /** The open (unsettled) account of a table, or null. */
  public Account account(String tableNo) {
    Table t = table(tableNo);
    Account a = t == null ? null : accounts.get(t.AccountNo);
    return a == null || a.settled ? null : a;
  }
  /** Order lines of a table still active, e.g. for tests. */
  public List<Line> lines(String tableNo) { Account a = account(tableNo); return a == null ? List.of() : a.activeLines(); }

  public Account openAccount(Table t, int people, String opener) {
    Account a = new Account();
    a.AccountNo = next("ZD" + StubServer.now("yyyyMMdd"));
    a.TableNo = t.TableNo; a.people = people; a.opener = opener; a.openTime = StubServer.now(null);
    accounts.put(a.AccountNo, a);
    t.AccountNo = a.AccountNo; t.TableStatus = "N";
    return a;
  }
  public Line addLine(Account a, Dish d, double qty, String request, String user) {
    Line l = new Line();
    l.Sort = a.lines.stream().mapToInt(x -> x.Sort).max().orElse(0) + 1;
    l.DishID = d.DishID; l.DishName = d.DishName; l.DishUnit = d.DishUnit; l.price = Double.parseDouble(d.DishPrice); l.qty = qty;
    l.DishRequest = request == null ? "" : request; l.DishMark = d.DishMark; l.SpecialFlag = d.SpecialFlag;
    l.discountable = "Y".equals(d.DiscountFlag); l.user = user; l.time = StubServer.now(null);
    a.lines.add(l);
    return l;
  }
  /** Records a pending authorization request addressed to toUser (no app endpoint creates these). */
  public Authorization addAuthorization(String module, String toUser, String fromUser) {
    Authorization x = new Authorization();
    User f = user(fromUser);
    x.AuthorizeNo = next("SQ"); x.AuthorizeModule = module; x.AuthorizeUser = toUser; x.CreateUserID = fromUser;
    x.CreateUserName = f == null ? fromUser : f.UserName; x.OrgNo = shop.ShopNo; x.CreateTime = StubServer.now(null);
    authorizations.add(x);
    return x;
  }
}
