// Stand-in for the app's back-end web service: checkout, discounts, members, food cards, payments and settlement.
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import java.util.*;
import stubserver.State.*;
import stubserver.StubServer.Req;

public class Checkout {
  /** A priced account: the rows the app shows and the totals. */
  public static class Bill { public List<Map<String, Object>> rows = new ArrayList<>(); public double all, pay, disc, ndisc, num, wholeRate = 1; }

  /** Prices the active lines with the session: gifts 0, single-dish, else whole-order, else member discount. */
  public static Bill price(State s, Account a) {
    Bill b = new Bill();
    Member mb = a.memberCard == null ? null : s.member(a.memberCard);
    double mrate = mb != null && !a.notDiscount && "Y".equals(mb.AcceptDiscountFlag) && num(mb.CardDiscount) > 0 ? num(mb.CardDiscount) / 100 : 1;
    List<Line> ls = a.activeLines();
    int n = ls.size();
    double[] base = new double[n], money = new double[n];
    String[] way = new String[n], auth = new String[n];
    double wholeBase = 0, other = 0;
    for (int i = 0; i < n; i++) {
      Line l = ls.get(i);
      double q = l.active();
      base[i] = l.money();
      b.all += base[i];
      b.num += "1".equals(l.DishMark) ? 1 : q;
      boolean elig = !l.gift() && l.discountable;
      if (elig) b.disc += base[i]; else b.ndisc += base[i];
      Single sg = a.singles.get(l.Sort);
      way[i] = ""; auth[i] = l.Authorizer; money[i] = base[i];
      if (l.gift()) way[i] = "赠送";
      else if (sg != null) {
        double k = Math.min(sg.num, q);
        money[i] = r2(k * sg.price + (q - k) * l.price); way[i] = "单品折扣"; auth[i] = sg.user;
      } else if (elig && a.wholeType != null) { way[i] = "整单折扣"; auth[i] = a.wholeUser; wholeBase += base[i]; continue; }
      else if (elig && mrate < 1) { money[i] = r2(base[i] * mrate); way[i] = "会员折扣"; }
      other += money[i];
    }
    if (a.wholeType != null) b.wholeRate = "2".equals(a.wholeType) ? (wholeBase > 0 ? (a.wholeValue - other) / wholeBase : -1) : a.wholeValue / 100;
    int last = -1;
    double sum = other;
    for (int i = 0; i < n; i++) if ("整单折扣".equals(way[i])) { money[i] = r2(base[i] * b.wholeRate); sum += money[i]; last = i; }
    if ("2".equals(a.wholeType) && last >= 0) money[last] = r2(money[last] + a.wholeValue - sum);
    for (int i = 0; i < n; i++) {
      Line l = ls.get(i);
      double q = l.active();
      b.pay += money[i];
      b.rows.add(m("AccountNo", a.AccountNo, "Authorizer", auth[i], "BarCode", "", "ComposeDishLst", l.compose ? l.components.toString() : "",
          "DiscountFlag", l.discountable ? "Y" : "N", "DishDiscountWay", way[i], "DishID", l.DishID, "DishMark", l.DishMark, "DishMoney", f2(money[i]),
          "DishName", l.DishName, "DishPrice", f2(l.price), "DishPriceAfterDiscount", f2(money[i] / q), "DishQuantity", f2(q), "DishUnit", l.DishUnit,
          "IsComposeDish", l.compose ? "Y" : "N", "OpenTime", a.openTime, "Opener", a.opener, "OperateType", l.OperateType, "Sort", String.valueOf(l.Sort),
          "SpecialFlag", l.SpecialFlag, "TableNo", a.TableNo));
    }
    b.pay = r2(b.pay); b.all = r2(b.all);
    return b;
  }

  static Object newOrder(State s, Account a) {
    Bill b = price(s, a);
    return D(m("AccountNo", a.AccountNo, "AccountTableModel", b.rows, "AllConsumeMoney", f2(b.all), "AllMoney", f2(b.pay),
        "AllTotalNum", b.num == Math.floor(b.num) ? String.valueOf((long) b.num) : f2(b.num), "DiscountMoney", f2(b.disc), "DiscountPrice", f2(b.pay),
        "NDiscountMoney", f2(b.ndisc), "Result", true, "StrInfo", ""), "");
  }

  static String today() { return now("yyyy-MM-dd"); }
  static double floor(User u) { double f = num(u.RoleDiscount); return Double.isNaN(f) ? 0 : f; }

  static String memberError(Member mb) {
    if (mb == null) return "会员不存在";
    if (!"正常".equals(mb.MemberStatus)) return "会员卡状态：" + mb.MemberStatus;
    if (mb.ExpireDate != null && mb.ExpireDate.length() >= 10 && mb.ExpireDate.substring(0, 10).compareTo(today()) < 0) return "会员卡已过期";
    return null;
  }

  static Member member(Req r, String card) {
    Member mb = r.s.member(card);
    String e = memberError(mb);
    need(e == null, e);
    r.s.currentMember.put(r.imei(), mb.MemberCardNo);
    return mb;
  }

  static FoodCard card(State s, String id) {
    FoodCard c = s.foodCard(id);
    need(c != null, "美食卡不存在");
    need("Y".equals(c.StatusFlag), "美食卡已停用");
    need(c.PastTime.substring(0, 10).compareTo(today()) >= 0, "美食卡已过期");
    return c;
  }

  static Coupon coupon(List<Coupon> l, String id) { for (Coupon c : l) if (c.ID.equals(id)) return c; return null; }

  static List<Object> coupons(List<Coupon> l) {
    List<Object> out = new ArrayList<>();
    for (Coupon c : l) if (num(c.CouponNum) > 0 && c.EndvalidityTime.substring(0, 10).compareTo(today()) >= 0) out.add(obj(c, "Num", "0"));
    return out;
  }

  static JsonArray list(Req r, String k, String msg) { return r.p(k).isEmpty() ? new JsonArray() : json(r.p(k), true, msg).getAsJsonArray(); }

  static User checkPassword(Req r, String idKey) {
    return auth(r.s, r.p(idKey), r.rsa("strPassword", "密码解密失败"));
  }

  // ---- checkout ----
  public static Object SelectAccountTableNew(Req r) {
    State s = r.s;
    Table t = r.table("strTableNo");
    Account a = s.account(t.TableNo);
    need(a != null && "O".equals(t.TableStatus), "该桌台没有可结账的消费");
    String who = r.p("strUserName");
    need(a.lockUser == null || a.lockUser.equals(who), "该桌台正在由" + a.lockUser + "结账");
    String card = r.p("strMemberCardNo");
    Member mb = card.isEmpty() ? null : member(r, card);
    a.lockUser = who;
    if (mb != null && !mb.MemberCardNo.equals(a.memberCard)) a.wholeType = null;
    a.memberCard = mb == null ? null : mb.MemberCardNo;
    a.notDiscount = "true".equalsIgnoreCase(r.p("bNotDiscountFlag"));
    return newOrder(s, a);
  }

  public static Object BeforeDiscout(Req r) {
    need(!r.p("strOperateType").contains("赠"), "赠送菜品不能打折");
    String flag = null;
    for (Dish d : r.s.dishes) if (d.DishName.equals(r.p("strDishName"))) flag = d.DiscountFlag;
    for (SetMenu sm : r.s.setMenus) if (sm.GroupDishName.equals(r.p("strDishName"))) flag = sm.DiscountFlag;
    need(flag != null, "菜品不存在");
    need("Y".equals(flag), "该菜品不允许打折");
    return m("Data", "", "IsResult", true, "Message", "");
  }

  public static Object DiscountConfirm(Req r) {
    State s = r.s;
    Account a = s.accounts.get(r.p("strAccountNo"));
    need(a != null && !a.settled, "账单不存在或已结账");
    User u = checkPassword(r, "strUserID");
    JsonElement d = json(r.p("strDishDiscount"), false, "折扣数据错误");
    List<Line> ls = a.activeLines();
    double row = num(str(d, "RowNum"));
    need(row >= 0 && row < ls.size(), "菜品行号错误");
    Line l = ls.get((int) row);
    need(str(d, "DishID").isEmpty() || l.DishID.equals(str(d, "DishID")), "菜品行号错误");
    need(!l.gift() && l.discountable, "该菜品不允许打折");
    double n = num(str(d, "DiscountNum")), p = num(str(d, "DishPriceAfterDiscount"));
    need(n > 0 && n <= l.active() + 1e-6, "折扣数量超过已点数量");
    need(p >= 0 && p < l.price, "折后单价必须低于原价");
    need(p >= l.price * floor(u) / 100 - 0.005, "超出折扣权限（最低" + u.RoleDiscount + "%）");
    need(!str(d, "DiscountReason").isEmpty(), "请选择折扣原因");
    Single sg = new Single();
    sg.num = n; sg.price = p; sg.reason = str(d, "DiscountReason"); sg.user = u.UserName;
    a.singles.put(l.Sort, sg);
    return newOrder(s, a);
  }

  public static Object AllDiscount(Req r) {
    State s = r.s;
    Account a = s.accounts.get(r.p("strAccountNo"));
    if (a == null) a = s.account(r.p("strTableNo"));
    need(a != null && !a.settled, "账单不存在或已结账");
    User u = checkPassword(r, "strUserID");
    need(!r.p("strAllDisCountReason").isEmpty(), "请选择折扣原因");
    double all = price(s, a).all, total = num(r.rsa("strAllConsumeMoney", "金额解密失败"));
    need(Math.abs(total - all) < 0.01, "账单金额已变化，请重新打开结账");
    String type = r.p("strDiscountType");
    double value, eff;
    if ("1".equals(type)) {
      value = eff = num(r.p("strDiscountRate"));
      need(value >= 0 && value <= 100, "请输入正确的折扣率");
    } else {
      need("2".equals(type), "折扣方式错误");
      value = num(r.p("strAfterDiscountPrice"));
      need(value >= 0 && value < all, "折后金额必须低于消费金额");
      eff = value / all * 100;
    }
    need(eff >= floor(u) - 1e-6, "超出折扣权限（最低" + u.RoleDiscount + "%）");
    String[] old = {a.wholeType, a.memberCard};
    double oldValue = a.wholeValue;
    a.wholeType = type; a.wholeValue = value; a.memberCard = null;
    Bill b = price(s, a);
    if (b.wholeRate < 0) {
      a.wholeType = old[0]; a.memberCard = old[1]; a.wholeValue = oldValue;
      throw new Fail("折后金额低于不可打折部分");
    }
    a.wholeReason = r.p("strAllDisCountReason"); a.wholeUser = u.UserName; a.notDiscount = false;
    return newOrder(s, a);
  }

  public static Object NoPayUnlock(Req r) {
    Account a = r.s.accounts.get(r.p("strAccountNo"));
    need(a != null && !a.settled && a.TableNo.equals(r.p("strTableNo")), "账单已结");
    a.clearSession();
    return m("Data", "解锁成功", "IsResult", true, "Message", "解锁成功");
  }

  // ---- members / food cards ----
  public static Object SelectMemberByCardNo(Req r) {
    Member mb = member(r, r.p("strMemberCardNo"));
    return D(obj(mb, "PayPassword", ""), "");
  }

  public static Object GetMemberBalanceCoupon(Req r) {
    need(r.p("strOrgNo").equals(r.s.shop.ShopNo), "门店编号错误");
    Member mb = member(r, r.p("strMemberCardNo"));
    return D(m("Balance", num(mb.MemberBalance), "Integral", (int) num(mb.MemberIntegral), "MemberCardNo", mb.MemberCardNo, "MemberNo", mb.MemberNo,
        "listCzCoupon", coupons(mb.coupons)), "");
  }

  public static Object ConfrimUseMember(Req r) {
    State s = r.s;
    String card = s.currentMember.get(r.imei());
    Member mb = card == null ? null : s.member(card);
    need(mb != null, "请先查询会员");
    double due = num(r.rsa("strNotEndPrice", "金额解密失败"));
    need(due > 0, "没有未结金额");
    String bs = r.rsa("strBalancePay", "金额解密失败");
    double bal = bs.isEmpty() ? 0 : num(bs), pts = r.p("IntegralPay").isEmpty() ? 0 : num(r.p("IntegralPay")), cm = 0;
    need(bal >= 0, "请输入正确的余额支付金额");
    need(pts >= 0 && pts == Math.floor(pts), "请输入正确的积分");
    need(bal <= num(mb.MemberBalance) + 1e-6, "会员余额不足");
    need(pts <= num(mb.MemberIntegral), "会员积分不足");
    for (JsonElement e : list(r, "strCouponObj", "优惠券数据错误")) {
      Coupon c = coupon(mb.coupons, str(e, "ID"));
      double k = num(str(e, "Num"));
      need(c != null, "优惠券不存在");
      need(k >= 0 && k <= num(c.CouponNum), c.CouponName + "数量不足");
      cm += k * num(c.CouponMoney);
    }
    double pm = r2(pts / s.shop.pointsPerYuan);
    need(bal + pm + cm <= due + 0.005, "支付金额超过未结金额");
    List<Object> out = new ArrayList<>();
    if (bal > 0) out.add(m("PayMoney", f2(bal), "PayStyleName", "会员余额"));
    if (pm > 0) out.add(m("PayMoney", f2(pm), "PayStyleName", "会员积分"));
    if (cm > 0) out.add(m("PayMoney", f2(cm), "PayStyleName", "会员券"));
    return D(out, "");
  }

  public static Object SelectMskTicketsInfo(Req r) {
    need(r.p("strOrgNo").equals(r.s.shop.ShopNo), "门店编号错误");
    FoodCard c = card(r.s, r.p("strTicketNo"));
    return D(obj(c, "listMSkCoupon", coupons(c.coupons)), "");
  }

  public static Object GetSelectInfo(Req r) {
    State s = r.s;
    String no = decrypt(s.rsaPrivateKey, r.p("CardNo")), type = r.p("SelectType");
    if ("会员卡".equals(type)) {
      Member mb = no == null ? null : s.member(no.trim());
      String e = no == null ? "卡号解密失败" : memberError(mb);
      Object info = e != null ? List.of(m("Error", e, "Result", false, "memberMessage", List.of()))
          : List.of(m("Error", "", "Result", true, "memberMessage", List.of(m("Integral", mb.MemberIntegral, "MemberBirthday", mb.MemberBirthday,
          "MemberCardNo", mb.MemberCardNo, "MemberName", mb.MemberName, "MemberNo", mb.MemberNo, "Money", mb.MemberBalance))));
      return m("Select", type, "MessageInfo", OUT.toJson(info));
    }
    Object info;
    try { info = m("result", "true", "error", "", "Money", card(s, no == null ? "" : no.trim()).TotalMoney); }
    catch (Fail f) { info = m("result", "false", "error", no == null ? "卡号解密失败" : f.getMessage(), "Money", "0"); }
    return m("Select", type, "MessageInfo", OUT.toJson(info));
  }

  // ---- payments ----
  public static Object GetMobilePaymentMode(Req r) {
    String v = r.s.mobilePayModes.get(r.p("MobilePayName"));
    need(v != null, "未开通该支付方式");
    return R(true, "", v);
  }

  public static Object MobilePaymentForAliAndWx(Req r) {
    State s = r.s;
    String code = r.rsa("PayNum", "付款码解密失败");
    need(!code.isEmpty(), "请扫描付款码");
    r.rsa("VerificationCode", "校验码解密失败");
    double amt = num(r.rsa("Moeny", "金额解密失败"));
    need(amt > 0, "支付金额错误");
    String from = r.p("FromPay");
    need("1".equals(s.mobilePayModes.get(from.contains("支付宝") ? "zfbPayMode" : "wxPayMode")), "未开通扫码支付");
    need(s.user(r.p("UserInfo")) != null, "用户不存在");
    Account a = s.account(r.p("TableNo"));
    need(a != null, "该桌台没有未结账单");
    need(amt <= price(s, a).pay + 0.005, "支付金额超过账单金额");
    String trade = s.next("PAY" + now("yyyyMMddHHmmss"));
    Handlers.log(s.mobilePays, a, "tradeNo", trade, "FromPay", from, "amount", r2(amt), "payCode", code, "user", r.p("UserInfo"), "used", false);
    return R(true, "支付成功", trade);
  }

  public static Object MobileCashierNew(Req r) {
    return settle(r, r.rsa("strPassword", "密码解密失败"), r.rsa("strMemberCardNo", "会员卡号解密失败"), "true".equalsIgnoreCase(r.p("bNotIntegralFlag")));
  }

  public static Object MobileCashier(Req r) { return settle(r, r.p("strPassword"), "", false); }

  static Object settle(Req r, String pwd, String card, boolean noPoints) {
    State s = r.s;
    User u = auth(s, r.p("strUser"), pwd);
    need("1".equals(u.MobilePayPower), "没有结账权限");
    Table t = r.table("tableNo");
    Account a = s.account(t.TableNo);
    need(a != null && "O".equals(t.TableStatus), "该桌台没有可结账的消费");
    need(a.lockUser == null || a.lockUser.isEmpty() || a.lockUser.equals(u.UserName), "该桌台正在由" + a.lockUser + "结账");
    Member mb = !card.isEmpty() ? s.member(card) : a.memberCard == null ? null : s.member(a.memberCard);
    need(card.isEmpty() || mb != null, "会员不存在");
    Bill b = price(s, a);
    List<Object> pays = new ArrayList<>();
    double paid = 0, bal = 0, ptsMoney = 0;
    for (JsonElement e : list(r, "payMethod", "支付方式错误")) {
      String st = str(e, "PayStyle");
      double v = num(str(e, "PayMoney"));
      need(!st.isEmpty() && v >= 0, "支付金额错误");
      paid += v;
      pays.add(m("PayStyle", st, "PayMoney", r2(v)));
      if (st.contains("余额")) bal += v;
      if (st.contains("积分")) ptsMoney += v;
    }
    need(paid >= b.pay - 0.005, "支付金额不足，还差" + f2(b.pay - paid) + "元");
    JsonArray czc = list(r, "strMemberCzCouponObj", "优惠券数据错误"), msk = list(r, "strMskObj", "美食卡数据错误");
    long pts = Math.round(ptsMoney * s.shop.pointsPerYuan);
    Map<Coupon, Integer> use = new LinkedHashMap<>();
    need(mb != null || (bal == 0 && pts == 0 && czc.size() == 0), "未找到会员信息");
    if (mb != null) {
      need(bal <= num(mb.MemberBalance) + 0.005, "会员余额不足");
      need(pts <= num(mb.MemberIntegral), "会员积分不足");
      for (JsonElement e : czc) {
        Coupon c = coupon(mb.coupons, str(e, "ID"));
        int k = (int) num(str(e, "Num"));
        need(c != null && k >= 0 && k <= num(c.CouponNum), "会员券数量不足");
        use.merge(c, k, Integer::sum);
      }
    }
    Map<FoodCard, Double> cardPay = new LinkedHashMap<>();
    for (JsonElement e : msk) {
      FoodCard fc = card(s, str(e, "CardNo"));
      double v = num(str(e, "CardPayMoney"));
      need(v >= 0 && cardPay.getOrDefault(fc, 0.0) + v <= num(fc.TotalMoney) + 0.005, "美食卡余额不足");
      cardPay.merge(fc, v, Double::sum);
      for (JsonElement k : arr(e, "listMskCoupon")) {
        Coupon c = coupon(fc.coupons, str(k, "CouponID"));
        int q = (int) num(str(k, "Num"));
        need(c != null && q >= 0 && use.getOrDefault(c, 0) + q <= num(c.CouponNum), "餐券数量不足");
        use.merge(c, q, Integer::sum);
      }
    }
    // all checked: apply
    use.forEach((c, k) -> c.CouponNum = String.valueOf((int) num(c.CouponNum) - k));
    cardPay.forEach((fc, v) -> fc.TotalMoney = f2(num(fc.TotalMoney) - v));
    if (mb != null) {
      long earn = noPoints ? 0 : (long) Math.floor(b.pay * (Double.isNaN(num(mb.IntegralMultiple)) ? 0 : num(mb.IntegralMultiple)));
      mb.MemberBalance = f2(num(mb.MemberBalance) - bal);
      mb.MemberIntegral = String.valueOf((long) num(mb.MemberIntegral) - pts + earn);
    }
    for (Map<String, Object> mp : s.mobilePays) if (a.AccountNo.equals(mp.get("AccountNo"))) mp.put("used", true);
    Shift sh = s.openShift(u.UserID);
    if (sh == null) sh = Handlers.newShift(s, u);
    String print = r.p("strPrintPayBill");
    Handlers.log(s.settlements, a, "payments", pays, "payable", b.pay, "paid", r2(paid), "change", r2(paid - b.pay), "cashier", u.UserID,
        "cashierName", u.UserName, "ShiftNo", sh.ShiftNo, "member", mb == null ? "" : mb.MemberCardNo, "print", print);
    if ("Y".equals(print)) Handlers.log(s.prints, a, "kind", "receipt", "text", Handlers.billText(s, a) + "\n应付 " + f2(b.pay) + " 实收 " + f2(paid));
    a.settled = true; a.clearSession(); t.TableStatus = s.shop.checkoutStatus; t.AccountNo = "";
    return R(true, paid - b.pay > 0.005 ? "结账成功，找零" + f2(paid - b.pay) + "元" : "结账成功", a.AccountNo);
  }
}
