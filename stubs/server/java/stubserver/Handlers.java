// Stand-in for the app's back-end web service: login, version, menu, tables, ordering, shifts, finance and authorizations.
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import java.nio.charset.StandardCharsets;
import java.util.*;
import stubserver.State.*;
import stubserver.StubServer.Req;

/** One public method per endpoint, named as it; a Fail gives the endpoint's failure reply. */
public class Handlers {
  // ---- login / version ----
  public static Object UserLogin(Req r) {
    State s = r.s;
    User u = auth(s, r.p("strUser"), r.p("strPassword"));
    u.online = true; u.imei = r.imei();
    if (s.openShift(u.UserID) == null) newShift(s, u);
    return obj(u, "Result", true, "Message", "登录成功", "ShopNo", s.shop.ShopNo, "UserPass", u.password, "OrganizationName",
        s.shop.OrganizationName, "SystemTime", now("yyyy-MM-dd HH:mm:ss"), "MenuVersion", s.shop.MenuVersion);
  }

  public static Object UserLogout(Req r) {
    User u = r.s.user(r.p("strUserID"));
    if (u != null) u.online = false;
    return m("Result", true, "Message", "退出成功");
  }

  public static Object ChangePassword(Req r) {
    User u = auth(r.s, r.p("strUserID"), r.p("strOldPWD"));
    need(!r.p("strNewPWD").isEmpty(), "新密码不能为空");
    u.password = r.p("strNewPWD");
    return R(true, "修改成功", "");
  }

  public static Object SelectVersion(Req r) {
    need(!r.p("strPlatform").isEmpty(), "平台不能为空");
    Version v = r.s.version;
    return obj(v, "Result", true, "ErrorInfo", "", "SameDevice", true, "FileUrl", r.base + "/download/" + v.fileName,
        "FileSize", String.valueOf(v.fileContent.getBytes(StandardCharsets.UTF_8).length));
  }

  // ---- reference data ----
  public static Object DownLoadDataInfo(Req r) {
    List<Table> all = new ArrayList<>();
    for (Floor f : r.s.floors) all.addAll(f.Table);
    return m("MenuVersion", r.s.shop.MenuVersion, "WTable", all, "WRequest", r.s.tastes, "WBackReason", r.s.backReasons);
  }

  public static Object SelectAllDishInfo(Req r) {
    List<Object> out = new ArrayList<>();
    for (Category c : r.s.categories) {
      List<Dish> ds = new ArrayList<>();
      for (Dish d : r.s.dishes) if (d.CategoryID.equals(c.SmallCategoryID)) ds.add(d);
      out.add(m("SmallCategoryID", c.SmallCategoryID, "SmallCategoryName", c.SmallCategoryName, "DishBasicList", ds));
    }
    return out;
  }

  public static Object GetTablesInfo(Req r) { return r.s.floors; }
  public static Object GetPayMethod(Req r) { return r.s.payMethods; }

  public static Object GetDiscountReason(Req r) {
    List<DiscountReason> l = r.s.discountReasons.get(r.p("ReasonType"));
    need(l != null, "折扣原因类型错误");
    return D(l, "");
  }

  public static Object SelectSaleOutDish(Req r) {
    String q = r.p("strDishInfo").toUpperCase();
    List<Dish> out = new ArrayList<>();
    for (Dish d : r.s.dishes)
      if ("Y".equals(d.SaleOutFlag) && (d.DishID.contains(q) || d.DishName.contains(q) || d.DishZJF.contains(q))) out.add(d);
    return out;
  }

  public static Object GetGroupDishComposeData(Req r) { return r.s.setMenus; }

  public static Object SelectGroupDishComposeInfoById(Req r) {
    State s = r.s;
    SetMenu sm = s.setMenu(r.p("groupDishID"));
    if (sm == null) return List.of();
    JsonArray fixed = new JsonArray(), groups = new JsonArray();
    for (Fixed f : sm.fixed)
      fixed.add(obj(s.dish(f.DishID), "ComposeName", sm.GroupDishName, "ComposeNum", f.num, "DishQuantity", f.num, "DishRequest", "", "GroupDishId", sm.GroupDishId));
    for (Group g : sm.groups) {
      JsonArray opts = new JsonArray();
      for (Option o : g.options)
        opts.add(obj(s.dish(o.DishID), "AddPrice", o.AddPrice, "ComposeName", g.ComposeName, "ComposeNum", g.ComposeNum, "DishQuantity", 1,
            "DishRequest", "", "GroupDishId", sm.GroupDishId));
      groups.add(obj(null, "ComposeId", g.ComposeId, "ComposeName", g.ComposeName, "ComposeNum", g.ComposeNum, "GroupDishFlag", sm.GroupDishFlag,
          "SpecialFlag", sm.SpecialFlag, "GroupComposeDishInfo", opts));
    }
    return List.of(obj(sm, "FixedDishInfo", fixed, "ComposeDishInfo", groups));
  }

  // ---- tables ----
  public static Object KT(Req r) {
    State s = r.s;
    User u = r.user();
    Table t = r.table("strTableNo");
    need(Set.of("V", "D", "P").contains(t.TableStatus), "该桌台已开台");
    double n = num(r.p("strConsumerNumS"));
    need(n >= 1 && n == Math.floor(n), "请输入正确的用餐人数");
    Account a = s.openAccount(t, (int) n, u.UserID);
    if (!r.p("type").isEmpty()) a.type = r.p("type");
    return R(true, "开台成功", a.AccountNo);
  }

  public static Object CT(Req r) {
    State s = r.s;
    r.user();
    Table t = r.table("strTableNo");
    String st = t.TableStatus;
    need(!"V".equals(st) && !"P".equals(st), "空台无需清台");
    Account a = s.account(t.TableNo);
    if (!"D".equals(st) && a != null) {
      need(a.activeLines().isEmpty(), "该桌台已点菜，不能撤台");
      s.accounts.remove(a.AccountNo);
    }
    t.TableStatus = "V"; t.AccountNo = "";
    return R(true, "清台成功", "");
  }

  public static Object HT(Req r) {
    State s = r.s;
    User u = r.user();
    Table from = r.table("strBefTableNo"), to = r.table("strAftTableNo");
    need(from != to, "不能转到同一桌台");
    Account a = s.account(from.TableNo);
    need(a != null && Set.of("N", "O").contains(from.TableStatus), "原桌台没有开台");
    need(a.lockUser == null, "原桌台正在结账");
    Account b = s.account(to.TableNo);
    String kind;
    if (b == null || !Set.of("N", "O").contains(to.TableStatus)) {
      kind = "换台";
      a.TableNo = to.TableNo; to.AccountNo = a.AccountNo; to.TableStatus = from.TableStatus;
    } else {
      need(b.lockUser == null, "目标桌台正在结账");
      kind = "合台";
      int sort = b.lines.stream().mapToInt(x -> x.Sort).max().orElse(0);
      for (Line l : a.lines) { l.Sort = ++sort; b.lines.add(l); }
      b.people += a.people;
      s.accounts.remove(a.AccountNo);
      to.TableStatus = b.activeLines().isEmpty() ? "N" : "O";
    }
    from.TableStatus = "V"; from.AccountNo = "";
    s.tableChanges.add(m("from", from.TableNo, "to", to.TableNo, "kind", kind, "AccountNo", to.AccountNo, "user", u.UserID, "time", now(null)));
    return R(true, kind + "成功", to.AccountNo);
  }

  public static Object SelectAccountTable(Req r) {
    State s = r.s;
    Account a = s.account(r.p("strTableNo"));
    need(a != null, "该桌台没有点菜");
    List<Object> rows = new ArrayList<>();
    double sum = 0;
    for (Line l : a.activeLines()) {
      sum += l.money();
      rows.add(m("AccountDishID", l.DishID, "AccountDishPrice", f2(l.gift() ? 0 : l.price), "AccountTableName", l.DishName, "AccountTableNum", f2(l.active()),
          "IsComposeDish", l.compose ? "Y" : "N", "AccountTableUnit", l.DishUnit, "ComposeDishLst", l.components, "Sort", String.valueOf(l.Sort), "DishMark", l.DishMark));
    }
    return m("AllMoney", f2(sum), "StrInfo", billText(s, a), "Result", true, "AccountTableModel", rows);
  }

  public static Object PrintAccount(Req r) {
    Account a = ordered(r.s, r.p("strTableNo"), "该桌台没有消费");
    log(r.s.prints, a, "kind", "bill", "text", billText(r.s, a));
    return R(true, "打印成功", "");
  }

  static String billText(State s, Account a) {
    StringBuilder b = new StringBuilder(s.table(a.TableNo).TableName + " " + a.AccountNo + " " + a.people + "人\n");
    double sum = 0;
    for (Line l : a.activeLines()) {
      sum += l.money();
      b.append(l.DishName).append(" x").append(f2(l.active())).append(l.DishUnit).append(' ').append(f2(l.money())).append(l.gift() ? " 赠送" : "").append('\n');
    }
    return b.append("合计 ").append(f2(sum)).toString();
  }

  // ---- ordering ----
  public static Object AddDish(Req r) { return order(r, false); }
  public static Object GiftDish(Req r) { return order(r, true); }

  static Object order(Req r, boolean gift) {
    State s = r.s;
    JsonElement o = json(r.p("strObject"), false, "下单数据错误");
    String key = (gift ? "G" : "A") + str(o, "TableNo") + "|" + r.p("timeStr");
    if (!r.p("timeStr").isEmpty() && s.dedupe.containsKey(key)) return s.dedupe.get(key);
    User u = auth(s, str(o, "UserID"), str(o, "UserPWD"));
    need(!gift || "1".equals(u.GiftDishAuthority), "没有赠菜权限");
    Table t = s.table(str(o, "TableNo"));
    Account a = t == null ? null : s.account(t.TableNo);
    need(a != null && Set.of("N", "O").contains(t.TableStatus), "请先开台");
    PreOrder po = null;
    if (!gift && !r.p("preCodeKeyID").isEmpty()) {
      for (PreOrder p : s.preOrders) if (p.KeyId.equals(r.p("preCodeKeyID"))) po = p;
      need(po != null && !po.used, "预点单不存在或已下单");
    }
    JsonArray ds = arr(o, "Dish");
    need(ds.size() > 0, "没有要下单的菜品");
    for (JsonElement d : ds) {
      String id = str(d, "DishID"), name = str(d, "DishName");
      need(num(str(d, "DishQuantity")) > 0, name + "数量错误");
      if ("true".equalsIgnoreCase(str(d, "IsComposeDish"))) {
        SetMenu sm = s.setMenu(id);
        need(sm != null, "套餐不存在：" + name);
        need(num(str(d, "DishPrice")) >= num(sm.GroupDishPrice) - 0.005, sm.GroupDishName + "价格错误");
        for (JsonElement c : arr(d, "lstDishInfo")) {
          Dish cd = s.dish(str(c, "DishID"));
          need(cd != null, "菜品不存在：" + str(c, "DishName"));
          need(!"Y".equals(cd.SaleOutFlag), cd.DishName + "已沽清");
        }
      } else {
        Dish dish = s.dish(id);
        need(dish != null, "菜品不存在：" + name);
        need(!"Y".equals(dish.SaleOutFlag), dish.DishName + "已沽清");
      }
    }
    StringBuilder kitchen = new StringBuilder(t.TableName + (gift ? " 赠菜\n" : " 点菜\n"));
    for (JsonElement d : ds) {
      double q = num(str(d, "DishQuantity"));
      boolean compose = "true".equalsIgnoreCase(str(d, "IsComposeDish"));
      Dish dish = s.dish(str(d, "DishID"));
      if (compose) {
        SetMenu sm = s.setMenu(str(d, "DishID"));
        dish = new Dish();
        dish.DishID = sm.GroupDishId; dish.DishName = sm.GroupDishName; dish.DishUnit = sm.DishUnit; dish.DishPrice = str(d, "DishPrice");
        dish.SpecialFlag = sm.SpecialFlag; dish.DiscountFlag = sm.DiscountFlag;
      }
      Line l = s.addLine(a, dish, q, str(d, "DishRequest"), u.UserID);
      l.compose = compose;
      if (compose) l.components = arr(d, "lstDishInfo");
      else if ("Y".equals(dish.GroupDishFlag) && num(str(d, "DishPrice")) >= 0) l.price = num(str(d, "DishPrice"));
      if (gift) { l.OperateType = "赠送"; l.Authorizer = u.UserName; }
      kitchen.append(l.DishName).append(" x").append(str(d, "DishQuantity")).append(' ').append(l.DishRequest).append('\n');
    }
    double n = num(str(o, "ConsumerNum"));
    if (!gift && n >= 1 && n == Math.floor(n)) a.people = (int) n;
    t.TableStatus = "O";
    if ("true".equalsIgnoreCase(str(o, "IsPrint"))) log(s.prints, a, "kind", gift ? "gift" : "kitchen", "text", kitchen.toString());
    if (po != null) po.used = true;
    Object reply = R(true, gift ? "赠菜成功" : "下单成功", a.AccountNo);
    if (!r.p("timeStr").isEmpty()) s.dedupe.put(key, reply);
    return reply;
  }

  /** Adds an entry about account a to a log. */
  static void log(List<Map<String, Object>> to, Account a, Object... kv) {
    Map<String, Object> e = m("TableNo", a.TableNo, "AccountNo", a.AccountNo, "time", now(null));
    e.putAll(m(kv));
    to.add(e);
  }

  /** The open account of the table named by key, which must have active lines. */
  static Account ordered(State s, String tableNo, String msg) {
    Account a = s.account(tableNo);
    need(a != null && !a.activeLines().isEmpty(), msg);
    return a;
  }

  /** The active line with that Sort, else the first active line of that dish. */
  static Line find(Account a, String sort, String dishId) {
    for (Line l : a.activeLines()) if (String.valueOf(l.Sort).equals(sort)) return l;
    for (Line l : a.activeLines()) if (l.DishID.equals(dishId)) return l;
    return null;
  }

  static void giveBack(State s, Account a, Line l, double q, String reason, User u) {
    l.returned += q;
    log(s.returns, a, "Sort", l.Sort, "DishID", l.DishID, "DishName", l.DishName, "qty", q, "reason", reason, "user", u.UserID);
    if (a.activeLines().isEmpty()) s.table(a.TableNo).TableStatus = "N";
  }

  public static Object ReturnDish(Req r) {
    State s = r.s;
    JsonElement o = json(r.p("strObject"), false, "退菜数据错误");
    User u = auth(s, str(o, "UserID"), str(o, "UserPWD"));
    need("1".equals(u.ReturnDishAuthority), "没有退菜权限");
    Account a = ordered(s, str(o, "TableNo"), "该桌台没有可退的菜品");
    need(!str(o, "TCReason").isEmpty(), "请选择退菜原因");
    JsonArray list = arr(o, "DishBackLst");
    need(list.size() > 0, "请选择退菜菜品");
    Map<Line, Double> back = new LinkedHashMap<>();
    for (JsonElement d : list) {
      Line l = find(a, str(d, "Sort"), str(d, "DishID"));
      need(l != null, "未找到菜品：" + str(d, "DishName"));
      double q = num(str(d, "DishQuantity"));
      need(q > 0 && back.getOrDefault(l, 0.0) + q <= l.active() + 1e-6, l.DishName + "退菜数量超过已点数量");
      back.merge(l, q, Double::sum);
    }
    back.forEach((l, q) -> giveBack(s, a, l, q, str(o, "TCReason"), u));
    return R(true, "退菜成功", "");
  }

  public static Object ZZTC(Req r) {
    State s = r.s;
    User u = r.user();
    need("1".equals(u.ReturnDishAuthority), "没有退菜权限");
    Account a = ordered(s, r.p("strTableNo"), "该桌台没有可退的菜品");
    need(!r.p("strReason").isEmpty(), "请选择退菜原因");
    for (Line l : a.activeLines()) giveBack(s, a, l, l.active(), r.p("strReason"), u);
    return R(true, "整桌退菜成功", "");
  }

  static void urge(State s, Account a, Line l, User u, boolean whole) {
    l.urges++;
    log(s.urges, a, "Sort", l.Sort, "DishID", l.DishID, "DishName", l.DishName, "whole", whole, "user", u.UserID);
  }

  public static Object UrgeTable(Req r) {
    User u = r.user();
    Account a = ordered(r.s, r.p("strTableNo"), "该桌台没有点菜");
    for (Line l : a.activeLines()) urge(r.s, a, l, u, true);
    return R(true, "催菜成功", "");
  }

  public static Object UrgeDish(Req r) {
    User u = r.user();
    Account a = ordered(r.s, r.p("strTableNo"), "该桌台没有点菜");
    JsonArray je = json(r.p("strDishInfoes"), true, "催菜数据错误").getAsJsonArray();
    need(je.size() > 0, "请选择要催的菜品");
    List<Line> ls = new ArrayList<>();
    for (JsonElement e : je) {
      Line l = find(a, str(e, "Sort"), str(e, "DishID"));
      need(l != null, "未找到菜品：" + str(e, "DishName"));
      ls.add(l);
    }
    for (Line l : ls) urge(r.s, a, l, u, false);
    return R(true, "催菜成功", "");
  }

  // ---- pre-orders / reservations ----
  public static Object SelectDishOrderByCode(Req r) {
    State s = r.s;
    String code = r.p("strCode");
    PreOrder po = null;
    for (PreOrder p : s.preOrders) if (!code.isEmpty() && (code.equals(p.GenerateNum) || code.equals(p.KeyId))) po = p;
    need(po != null && !po.used, "预点单不存在或已下单");
    List<Object> items = new ArrayList<>();
    for (PreDish pd : po.dishes)
      items.add(obj(s.dish(pd.DishID), "CategoryId", s.dish(pd.DishID).CategoryID, "DishQuantity", pd.DishQuantity, "DishRequest", pd.DishRequest,
          "IsComposeDish", "false", "lstDishInfo", ""));
    return D(obj(po, "Dish", items, "UserPWD", ""), "");
  }

  public static Object SelectPreserve(Req r) {
    List<Reservation> out = new ArrayList<>();
    for (Reservation x : r.s.reservations) if (x.Phone.contains(r.p("strMobile"))) out.add(x);
    return out;
  }

  // ---- shifts ----
  static Shift newShift(State s, User u) {
    Shift x = new Shift();
    x.ShiftNo = s.next("BC"); x.ShiftOperatorID = u.UserID; x.ShiftOperatorName = u.UserName; x.CashFloor = u.CashFloor; x.ShiftStartTime = now(null);
    s.shifts.add(x);
    return x;
  }

  static Shift shift(State s, String no) {
    for (Shift x : s.shifts) if (x.ShiftNo.equals(no)) return x;
    throw new Fail("班次不存在");
  }

  public static Object GetCYShift(Req r) {
    need(r.s.user(r.p("strUserID")) != null, "用户不存在");
    List<Shift> out = new ArrayList<>();
    for (Shift x : r.s.shifts) if (x.ShiftOperatorID.equals(r.p("strUserID"))) out.add(0, x);
    return D(out, "");
  }

  public static Object GetPayStyleSum(Req r) {
    Shift x = shift(r.s, r.p("strShiftNo"));
    Map<String, Double> sums = new LinkedHashMap<>();
    for (Map<String, Object> st : r.s.settlements)
      if (x.ShiftNo.equals(st.get("ShiftNo")) && (r.p("strUserName").isEmpty() || r.p("strUserName").equals(st.get("cashierName"))))
        for (Object p : (List<?>) st.get("payments")) {
          Map<?, ?> pm = (Map<?, ?>) p;
          sums.merge((String) pm.get("PayStyle"), (Double) pm.get("PayMoney"), Double::sum);
        }
    List<Object> out = new ArrayList<>();
    sums.forEach((k, v) -> out.add(m("PayMoney", r2(v), "PayStyle", k)));
    return D(out, "");
  }

  public static Object DoShift(Req r) {
    Shift x = shift(r.s, r.p("strShiftNo"));
    need(x.ShiftOperatorID.equals(r.p("strUserID")), "该班次不属于当前用户");
    need("N".equals(x.ShiftStatus), "该班次已交班");
    x.ShiftStatus = "Y"; x.ShiftEndTime = now(null);
    newShift(r.s, r.s.user(x.ShiftOperatorID));
    return D(x, "交班成功");
  }

  // ---- financial records ----
  public static Object GetOutlay(Req r) {
    List<OutlayName> l = r.s.outlayNames.get(r.p("strtype"));
    need(l != null, "类型错误");
    return D(l, "");
  }

  public static Object InsertOtherIncomeDetails(Req r) { return insert(r, "0"); }
  public static Object InsertOutlayDetails(Req r) { return insert(r, "1"); }
  public static Object InsertBankBillDetails(Req r) { return insert(r, "2"); }

  static Object insert(Req r, String type) {
    State s = r.s;
    User u = s.user(r.p("strUserID"));
    need(u != null, "用户不存在");
    need("1".equals(type.equals("0") ? u.OtherIncomeAuthority : type.equals("1") ? u.OutlayAuthority : u.BankBillAuthority), "没有该项权限");
    OutlayName item = null;
    for (OutlayName n : s.outlayNames.get(type)) if (n.KeyID.equals(r.p("strKeyID"))) item = n;
    need(item != null, "请选择正确的项目");
    FinRecord f = new FinRecord();
    if (type.equals("2")) {
      need(!Double.isNaN(num(r.p("Balances"))) && !Double.isNaN(num(r.p("Change"))), "请输入正确的金额");
      f.Balances = f2(num(r.p("Balances"))); f.Change = f2(num(r.p("Change")));
    } else {
      need(num(r.p("strAmount")) > 0, "请输入正确的金额");
      f.amount = f2(num(r.p("strAmount")));
    }
    try { f.image = Base64.getMimeDecoder().decode(r.p("strImageBase64").replace(' ', '+')); } catch (IllegalArgumentException e) { f.image = null; }
    need(f.image != null && f.image.length > 0, "请上传图片");
    f.type = type; f.KeyID = s.next("CW"); f.No = f.KeyID; f.itemKeyID = item.KeyID; f.itemName = item.OutlayName; f.remark = r.p("strRemark");
    f.OperateTime = now(null); f.OperatorID = u.UserID; f.Operator = r.p("strUserName").isEmpty() ? u.UserName : r.p("strUserName");
    f.OrganizationNo = s.shop.ShopNo;
    s.financialRecords.add(f);
    return m("Data", "上传成功", "IsResult", true, "Message", "上传成功");
  }

  public static Object GetCYOtherIncomeDetails(Req r) { return history(r, "0"); }
  public static Object GetOutlayDetails(Req r) { return history(r, "1"); }
  public static Object GetBankBillDetails(Req r) { return history(r, "2"); }

  static String day(String d, String endOfDay) {
    need(d.matches("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}(:\\d{2})?)?"), "请选择正确的日期");
    return d.length() == 10 ? d + endOfDay : d.substring(0, 16);
  }

  static Object history(Req r, String type) {
    State s = r.s;
    need(r.p("ShopNo").equals(s.shop.ShopNo), "门店编号错误");
    String from = day(r.p("strDateS"), " 00:00"), to = day(r.p("strDateE"), " 23:59");
    need(from.compareTo(to) <= 0, "开始时间不能大于结束时间");
    List<Object> out = new ArrayList<>();
    for (FinRecord f : s.financialRecords) {
      String t = f.OperateTime.replace('T', ' ').substring(0, 16);
      if (!f.type.equals(type) || t.compareTo(from) < 0 || t.compareTo(to) > 0) continue;
      String url = r.base + "/images/" + f.KeyID + ".jpg";
      Map<String, Object> x = m("ImageUrl", url, "KeyID", f.KeyID, "No", f.No, "OperateTime", f.OperateTime, "Operator", f.Operator,
          "OrganizationNo", f.OrganizationNo, "UploadFlag", "Y");
      if (type.equals("0")) x.putAll(m("OtherIncomeBZ", f.remark, "OtherIncomeID", f.itemKeyID, "OtherIncomeName", f.itemName, "OtherIncomePrice", num(f.amount)));
      else if (type.equals("1")) x.putAll(m("OutlayBZ", f.remark, "OutlayID", f.itemKeyID, "OutlayName", f.itemName, "OutlayPrice", f.amount));
      else x.putAll(m("Balances", f.Balances, "BankBillBZ", f.remark, "BankBillID", f.itemKeyID, "BankBillName", f.itemName, "Change", f.Change));
      out.add(x);
    }
    return D(out, "");
  }

  // ---- authorization requests ----
  public static Object GetAuthorizeByUser(Req r) {
    need(r.s.user(r.p("authorizeUser")) != null, "用户不存在");
    List<Authorization> out = new ArrayList<>();
    for (Authorization x : r.s.authorizations) if (x.AuthorizeUser.equals(r.p("authorizeUser")) && "P".equals(x.AuthorizeStatus)) out.add(x);
    return D(out, "");
  }

  public static Object UpdateAuthorizeStatus(Req r) {
    Authorization x = null;
    for (Authorization a : r.s.authorizations) if (a.AuthorizeNo.equals(r.p("authorizeNo"))) x = a;
    need(x != null, "授权单不存在");
    need(x.AuthorizeUser.equals(r.p("strUserID")), "无权处理该授权");
    need("P".equals(x.AuthorizeStatus), "该授权已处理");
    need(Set.of("0", "1").contains(r.p("status")), "授权状态错误");
    x.AuthorizeStatus = r.p("status"); x.UpdateTime = now(null);
    String msg = "1".equals(x.AuthorizeStatus) ? "已同意授权" : "已拒绝授权";
    return m("Data", msg, "IsResult", true, "Message", msg);
  }
}
