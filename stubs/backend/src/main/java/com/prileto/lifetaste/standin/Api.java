/* The backend stand-in (test only): every endpoint of survey/api.md, doing its work over the Store.
 * Views name exactly the keys and types the app reads (see Store.view). */
package com.prileto.lifetaste.standin;

import java.util.*;
import java.util.stream.Collectors;

@SuppressWarnings("unchecked")
final class Api extends Store {
    static final String DOC = "TitleImgType:i Id:i Title Summary Content UpdateDate HitCount:i PraiseCount:i CommentCount:i Type NewType DocType IsPraise:b"
            + " ThumbnailUrl:a=Images AttachmentUrl:a=Video PhotoList:a Url KindId=TypeId Author=AuthorName AuthorMemberAccount TotalTime:l AudioUrl:a=Audio LongPhotoUrl:a ShareUrl";
    static final String DETAIL = DOC + " ShareCardUrl AuthorPhotoUrl AuthorIntroDuction=AuthorIntroduction IsAttention:b IsExpert:b UnionId:i UnionTitle UnionType"
            + " UnionPhotoUrl UnionFee:d UnionOriginalFee:d IsChangeTime:b";
    static final String FEED = "Id:i Title Content=Text UpdateTime=UpdateDate NewType ESType=DocType MemberAccount=AuthorMemberAccount AuthorName AuthorPhotoUrl"
            + " AuthorIntroduction IsAttention:b IsPraise:b IsExpert:b ShareNum:i CommentNum:i=CommentCount PraiseNum:i=PraiseCount ShareUrl ShareCardUrl"
            + " PhotoUrl:a=Images VideoUrl:a=Video ThemeList:a=Themes HitCount:i TitleImgType:i";
    static final String TALK = "ShareUrl Title Content=Text PhotoUrl:a=Images UpdateDate Author=AuthorName AuthorMemberAccount AuthorPhotoUrl HitCount:i CommentCount:i"
            + " PraiseCount:i IsPraise:b AuthorIntroDuction=AuthorIntroduction IsAttention:b IsExpert:b";
    static final String CLS = "Id:i PhotoUrl Title SubTitle Author=AuthorName SeeNum:i Fee:d OriginalFee:d IsBuy:b";
    static final String CLS_FULL = "Id:i PhotoUrl LongPhotoUrl ClassName=Title ClassSubTitle=SubTitle Author=AuthorName SeeNum:i Fee:d SpecialId:i ClassDescription=Description"
            + " VideoUrl AudioUrl CommentNum:i=CommentCount PraiseNum:i=PraiseCount PayNum:i TotalPayFee:d Sort:i InviteBackgroundUrl InviteQRCodeUrl InviteComposeUrl"
            + " TotalTime:l IsPraise:b IsBuy:b IsAudition:b IsExistDescription:b IsChangeTime:b ShareUrl";
    static final String SPC = "Id:i PhotoUrl Title SubTitle Description Author=AuthorName SpecialCount:i SeeNum:i Fee:d OriginalFee:d IsBuy:b";
    static final String CORS = "Id:i PhotoUrl Title SubTitle Author=AuthorName AuthorMemberAccount SpecialCount:i SeeNum:i Fee:d OriginalFee:d IsBuy:b LongPhotoUrl ClassType Type=Kind";
    static final String CLS_ES = "Id:i Title SubTitle PhotoUrl AuthorName SpecialCount:i OriginalFee:d Fee:d ESType=Kind";
    static final String LIVE2 = "Id:i Guid ClassName=Title ClassCount:i ClassNo:i PhotoUrl Description LiveMember Type:i Status:i SeeNum:i CreateDate UpdateDate StartDate"
            + " Fee:i Sort:i=Id IsFav:b ReplayUrl IsRemind:b LiveUrl:o";
    static final String LIVEN = "Id:i Guid LiveTitle=Title PhotoUrl HorizontalPhotoUrl=PhotoUrl VerticalPhotoUrl=PhotoUrl LiveDescription=Description LiveMember Type:i"
            + " Status:i SeeNum:i StartTime=StartDate Fee:d Duties Position ReplayUrl IsRemind:b LiveUrl:o";
    static final String LIVED = "Id:i Guid LiveTitle=Title LiveDescription=Description PhotoUrl LiveMember Status:i SeeNum:i StartDate IsPraise:b PariseNum:i=PraiseCount"
            + " ReplayUrl IsRemind:b LiveUrl:o ShareUrl UnionType UnionId:i UnionPhotoUrl";
    static final String CMT = "Id:i Content CommentDate Name Icon PraiseTime:i IsPraise:b IsPraiseComment:b=IsPraise SecondCommentCount:i IsAuthor:b CommentName MemberAccount";
    static final String ADV = "ObjectId:i Title PhotoUrl Description Kind Type:i Url NativeClassName:o";
    static final String CPN = "Id:i CouponCode Title CouponType Amount:i OrderMinAmount:i StartUseTime EndUseTime Memo SupportProduct SupportType SupportId:i";
    static final String ANS = "Id:i QuestionNo AnswerNo AnswerAcount=Member AnswerName AnswerImage AnswerType AnswerData AnswerDataLength:i AnswerTime IsBest:i"
            + " AnswerViewTime:i=Views AnswerPariseTime:i=PraiseCount IsPraised:b";
    static final String QST = "Id:i QuestionNo QuestionerName QuestionerImage CreateTime TotalFee:d ViewFee:d ContentType QuestionData QuestionViewTimes:i=Views"
            + " AnswerStatus:b IsPraised:b BestAnswer:o";
    static final String MEM = "AuthorMemberAccount=Account Name=NickName PhotoUrl Introdution=Introduction IsAttention:b IsExpert:b";
    static final String INFO = "AccountId Phone ImTocken Remarks IsPhoneBound:b IsWeixinBound:b NickName PhotoUrl Sex Introduction MemberName UserId:i=Id Score:i"
            + " IsExpert:b TotalReadTime:l AttentionNum:i FansNum:i IsSelectTag:b";
    static final String TEAM = "TeamId:i Cycle CycleTime Explain LuckyDrawTime Type TeamMembersList:a";
    static final String PRIZE = "PrizeLev:i PrizeName PrizePhotoUrl";
    static final String ACT = "Id:i ActivityTitle=Title ActivitySummary=Summary ActivityDescription=Description ActivityAddress=Address ActivityUrl=Url"
            + " ActivityOpenUrl=OpenUrl ActivityShareUrl=ShareUrl PhotoUrl StartTime EndTime EnrollNum:i IsEmroll:b";
    static final String NOTE = "Id:i Name PhotoUrl Content PraiseNum:i=PraiseCount IsPraise:b IsSee:b Time IsShowCommentBtn:b";
    static final String NOTIF = "Name PhotoUrl UnionType UnionId:i IsComment:b AuthorName Title Time IsDel:b";
    static final String C_CLASS = "Id:i PhotoUrl Title SubTitle SeeNum:i Author=AuthorName SpecialCount:i";
    static final String C_DOC = "Id:i PhotoUrl=Cover Title Author=AuthorName UpdateTime=UpdateDate Type=DocType HitCount:i";
    static final String C_REG = "Id:i AudioUrl=Audio Title VideoUrl=Video PhotoUrl=Cover TotalTime:l UpdateTime=UpdateDate";
    static final String WX = "noncestr timestamp prepayid sign package partnerid";
    private int turn;

    Api() {
        member(); notices(); unit(); cms(); comments(); live(); special(); qa(); pay(); activity();
    }

    // ================================================================ enrichment: a copy of a row plus what the viewer sees

    Map<String, Object> mem(Object acct) {
        var m = find("members", "Account", acct);
        return m != null ? m : m("Account", str(acct), "NickName", "", "PhotoUrl", "", "Introduction", "");
    }

    static String kind(String type) {
        String t = type.toUpperCase();
        return Set.of("NEWSLIST", "VIDEOLIST", "REGIMEN", "TALK", "DOC").contains(t) ? "DOC" : t.equals("NOTEBOOK") ? "NOTE" : t;
    }

    static final Map<String, String> TABLE = Map.of("DOC", "docs", "CLASS", "classes", "SPECIAL", "specials", "LIVE", "lives", "NOTE", "notes",
            "QUESTION", "questions", "ACTIVITY", "activities", "TOPIC", "topics");

    Map<String, Object> obj(String type, Object id) { String tb = TABLE.get(kind(type)); return tb == null ? null : find(tb, "Id", id); }

    Map<String, Object> needObj(String type, Object id) {
        if (!TABLE.containsKey(kind(type))) throw new Fail(1, "参数错误 类型");
        var o = obj(type, id);
        if (o == null) throw new Fail(1, "内容不存在");
        return o;
    }

    long count(String table, Object... kv) {
        return t(table).stream().filter(r -> { for (int i = 0; i < kv.length; i += 2) if (!eq(r.get((String) kv[i]), kv[i + 1])) return false; return true; }).count();
    }

    long likes(String key) { return count("likes", "Key", key); }
    boolean liked(String key, Map<String, Object> me) { return me != null && count("likes", "Key", key, "Member", acct(me)) > 0; }
    boolean follows(Map<String, Object> me, Object target) { return me != null && count("follows", "Member", acct(me), "Target", target) > 0; }

    /** Adds the row, or removes it when one with the same fields is there; true when added. */
    boolean toggle(String table, Map<String, Object> row) {
        for (var r : t(table))
            if (row.keySet().stream().allMatch(k -> eq(r.get(k), row.get(k)))) { t(table).remove(r); return false; }
        add(table, row);
        return true;
    }

    void social(Map<String, Object> x, String key, String kind, Map<String, Object> me) {
        Object id = x.get("Id");
        x.put("PraiseCount", likes(key));
        x.put("IsPraise", liked(key, me));
        x.put("CommentCount", t("comments").stream().filter(c -> kind(str(c.get("ObjectType"))).equals(kind) && eq(c.get("ObjectId"), id)).count());
        x.put("ShareNum", count("shares", "Kind", kind, "ObjectId", id));
        x.put("ShareUrl", "http://share.example/" + kind.toLowerCase() + "/" + id + ".html");
    }

    void author(Map<String, Object> x, Object acct, Map<String, Object> me) {
        var a = mem(acct);
        x.put("AuthorName", a.get("NickName"));
        x.put("AuthorMemberAccount", str(acct));
        x.put("AuthorPhotoUrl", a.get("PhotoUrl"));
        x.put("AuthorIntroduction", a.get("Introduction"));
        x.put("IsAttention", follows(me, acct));
        x.put("IsExpert", bool(a.get("IsExpert")));
    }

    Map<String, Object> doc(Map<String, Object> d, Map<String, Object> me) {
        var x = new LinkedHashMap<>(d);
        author(x, d.get("Author"), me);
        social(x, "DOC:" + d.get("Id"), "DOC", me);
        x.put("Cover", str(d.get("Images")));
        x.put("Text", str(d.get("Content")).replaceAll("<[^>]*>", ""));
        x.put("Url", FILES + "/page/doc/" + d.get("Id") + ".html");
        x.put("ShareCardUrl", FILES + "/img/card-" + d.get("Id") + ".png");
        x.put("IsChangeTime", bool(d.get("IsChangeTime")) && num(d.get("TotalTime")) == 0);
        var u = str(d.get("UnionType")).isEmpty() ? null : obj(str(d.get("UnionType")), d.get("UnionId"));
        if (u != null) x.putAll(m("UnionTitle", u.get("Title"), "UnionPhotoUrl", u.get("PhotoUrl"), "UnionFee", u.get("Fee"), "UnionOriginalFee", u.get("OriginalFee")));
        return x;
    }

    boolean owns(Map<String, Object> me, String type, Object id) { return me != null && count("owned", "Member", acct(me), "ObjectType", type, "ObjectId", id) > 0; }

    /** Only what the member owns (a free item too: it is taken through BuySpecialOrClassCoin), or a class of a special owned. */
    boolean bought(String type, Map<String, Object> o, Map<String, Object> me) {
        if (owns(me, type, o.get("Id"))) return true;
        var s = type.equals("CLASS") && num(o.get("SpecialId")) > 0 ? find("specials", "Id", o.get("SpecialId")) : null;
        return s != null && bought("SPECIAL", s, me);
    }

    Map<String, Object> cls(Map<String, Object> c, Map<String, Object> me) {
        var x = new LinkedHashMap<>(c);
        Object id = c.get("Id");
        author(x, c.get("Author"), me);
        social(x, "CLASS:" + id, "CLASS", me);
        x.putAll(m("Kind", "CLASS", "SpecialCount", 1, "IsBuy", bought("CLASS", c, me), "PayNum", count("owned", "ObjectType", "CLASS", "ObjectId", id),
                "TotalPayFee", t("owned").stream().filter(o -> eq(o.get("ObjectType"), "CLASS") && eq(o.get("ObjectId"), id)).mapToDouble(o -> dbl(o.get("Fee"))).sum(),
                "InviteBackgroundUrl", FILES + "/img/invite-bg.png", "InviteQRCodeUrl", FILES + "/img/qr-class-" + id + ".png",
                "InviteComposeUrl", FILES + "/img/invite-class-" + id + ".png", "IsExistDescription", !str(c.get("Description")).isEmpty(),
                "IsChangeTime", bool(c.get("IsChangeTime")) && num(c.get("TotalTime")) == 0));
        return x;
    }

    Map<String, Object> spc(Map<String, Object> s, Map<String, Object> me) {
        var x = new LinkedHashMap<>(s);
        author(x, s.get("Author"), me);
        social(x, "SPECIAL:" + s.get("Id"), "SPECIAL", me);
        x.putAll(m("Kind", "SPECIAL", "SpecialCount", count("classes", "SpecialId", s.get("Id")), "IsBuy", bought("SPECIAL", s, me)));
        return x;
    }

    List<Map<String, Object>> catalogue(Map<String, Object> me) {
        var l = t("specials").stream().map(s -> spc(s, me)).collect(Collectors.toList());
        t("classes").stream().filter(c -> num(c.get("SpecialId")) == 0).forEach(c -> l.add(cls(c, me)));
        return sortDesc(l, "UpdateDate");
    }

    Map<String, Object> live(Map<String, Object> l, Map<String, Object> me) {
        var x = new LinkedHashMap<>(l);
        social(x, "LIVE:" + l.get("Id"), "LIVE", me);
        boolean remind = me != null && count("reminds", "Guid", l.get("Guid"), "Member", acct(me)) > 0;
        x.putAll(m("IsRemind", remind, "IsFav", remind, "ClassCount", ((List<?>) l.getOrDefault("Classes", List.of())).size()));
        return x;
    }

    Map<String, Object> cmt(Map<String, Object> c, Map<String, Object> me) {
        Map<String, Object> x = new LinkedHashMap<>(c), a = mem(c.get("Member"));
        var parent = num(c.get("ParentId")) > 0 ? find("comments", "Id", c.get("ParentId")) : null;
        var o = obj(str(c.get("ObjectType")), c.get("ObjectId"));
        x.putAll(m("Name", a.get("NickName"), "Icon", a.get("PhotoUrl"), "MemberAccount", c.get("Member"), "PraiseTime", likes("COMMENT:" + c.get("Id")),
                "IsPraise", liked("COMMENT:" + c.get("Id"), me), "SecondCommentCount", count("comments", "ParentId", c.get("Id")),
                "IsAuthor", o != null && eq(o.getOrDefault("Author", o.get("Member")), c.get("Member")),
                "CommentName", parent == null ? "" : mem(parent.get("Member")).get("NickName")));
        return x;
    }

    Map<String, Object> ans(Map<String, Object> a, Map<String, Object> me) {
        Map<String, Object> x = new LinkedHashMap<>(a), m = mem(a.get("Member"));
        String key = "ANSWER:" + a.get("AnswerNo");
        x.putAll(m("AnswerName", m.get("NickName"), "AnswerImage", m.get("PhotoUrl"), "AnswerDataLength", str(a.get("AnswerData")).length(),
                "PraiseCount", likes(key), "IsPraised", liked(key, me)));
        return x;
    }

    Map<String, Object> question(Map<String, Object> q, Map<String, Object> me) {
        Map<String, Object> x = new LinkedHashMap<>(q), m = mem(q.get("Member"));
        var best = where("answers", a -> eq(a.get("QuestionNo"), q.get("QuestionNo")) && num(a.get("IsBest")) == 1).stream().findFirst().orElse(null);
        x.putAll(m("QuestionerName", m.get("NickName"), "QuestionerImage", m.get("PhotoUrl"), "AnswerStatus", best != null,
                "IsPraised", best != null && liked("ANSWER:" + best.get("AnswerNo"), me), "BestAnswer", best == null ? m() : view(ans(best, me), ANS)));
        return x;
    }

    Map<String, Object> note(Map<String, Object> n, Map<String, Object> me) {
        Map<String, Object> x = new LinkedHashMap<>(n), m = mem(n.get("Member")), c = find("classes", "Id", n.get("ClassId"));
        x.putAll(m("Name", m.get("NickName"), "PhotoUrl", m.get("PhotoUrl"), "PraiseCount", likes("NOTE:" + n.get("Id")), "IsPraise", liked("NOTE:" + n.get("Id"), me),
                "IsShowCommentBtn", true, "ClassTitle", c == null ? "" : c.get("Title"), "ClassPhotoUrl", c == null ? "" : c.get("PhotoUrl")));
        return x;
    }

    Map<String, Object> card(Map<String, Object> m, Map<String, Object> me) {
        var x = new LinkedHashMap<>(m);
        x.putAll(m("IsAttention", follows(me, m.get("Account")), "AnswerNum", count("answers", "Member", m.get("Account"))));
        return x;
    }

    Map<String, Object> team(Map<String, Object> t) {
        var x = new LinkedHashMap<>(t);
        List<Object> ms = (List<Object>) t.getOrDefault("Members", List.of());
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < ms.size(); i++) l.add(m("Name", mem(ms.get(i)).get("NickName"), "PhotoUrl", mem(ms.get(i)).get("PhotoUrl"), "Type", i == 0 ? "LEADER" : "MEMBER"));
        x.put("TeamMembersList", l);
        return x;
    }

    Map<String, Object> act(Map<String, Object> a, Map<String, Object> me) {
        var x = new LinkedHashMap<>(a);
        x.putAll(m("EnrollNum", count("enrolments", "ActivityId", a.get("Id")), "IsEmroll", me != null && count("enrolments", "ActivityId", a.get("Id"), "Member", acct(me)) > 0));
        return x;
    }

    long readTime(Map<String, Object> m) { return t("reads").stream().filter(r -> eq(r.get("Member"), m.get("Account"))).mapToLong(r -> num(r.get("Position"))).sum(); }

    Map<String, Object> info(Map<String, Object> m) {
        var x = new LinkedHashMap<>(m);
        x.putAll(m("ImTocken", "im-" + m.get("Account"), "IsPhoneBound", !str(m.get("Phone")).isEmpty(), "IsWeixinBound", !str(m.get("Weixin")).isEmpty(),
                "AttentionNum", count("follows", "Member", m.get("Account")), "FansNum", count("follows", "Target", m.get("Account")),
                "TotalReadTime", readTime(m), "IsSelectTag", !((List<?>) m.get("Tags")).isEmpty()));
        return x;
    }

    List<Map<String, Object>> docs(Map<String, Object> me, java.util.function.Predicate<Map<String, Object>> p) {
        return sortDesc(where("docs", p), "UpdateDate").stream().map(d -> doc(d, me)).collect(Collectors.toList());
    }

    static boolean isType(Map<String, Object> d, String... types) { return Arrays.asList(types).contains(str(d.get("DocType"))); }

    /**
     * The sign here is random hex, whereas a WeChat Pay app payment needs a sign computed from the
     * other payment fields with the merchant key, so the WeChat SDK would not accept it for a real
     * payment.
     */
    Map<String, Object> wxPay(String sn) {
        return m("noncestr", Long.toHexString(rnd.nextLong() & Long.MAX_VALUE), "timestamp", Long.toString(System.currentTimeMillis() / 1000), "prepayid", "wx" + sn,
                "sign", Long.toHexString(rnd.nextLong() & Long.MAX_VALUE).toUpperCase(), "package", "Sign=WXPay", "partnerid", "1900000109");
    }

    Map<String, Object> order(Map<String, Object> me, String kind, String type, long id, double fee, String coupon) {
        String sn = "R" + System.currentTimeMillis() + String.format("%04d", rnd.nextInt(10000));
        return add("orders", m("RecordSN", sn, "Member", acct(me), "Kind", kind, "ObjectType", type, "ObjectId", id, "Fee", fee, "CouponCode", coupon, "Paid", false));
    }

    // ================================================================ coupons

    int couponStatus(Map<String, Object> my) {
        var c = find("coupons", "CouponCode", my.get("CouponCode"));
        return bool(my.get("Used")) ? 0 : str(c.get("EndUseTime")).compareTo(now()) < 0 ? -1 : 1;
    }

    boolean supports(Map<String, Object> c, String type, Object id, double fee) {
        String st = str(c.get("SupportType"));
        boolean kindOk = st.equals("ALL" + type) || st.equals(type) && eq(c.get("SupportId"), id);
        return kindOk && fee >= num(c.get("OrderMinAmount")) && str(c.get("StartUseTime")).compareTo(now()) <= 0 && str(c.get("EndUseTime")).compareTo(now()) >= 0;
    }

    void redeem(Map<String, Object> me, String code) {
        var c = find("coupons", "CouponCode", code);
        if (c == null) throw new Fail(1, "优惠码无效");
        if (count("myCoupons", "Member", acct(me), "CouponCode", code) > 0) throw new Fail(1, "已领取过该优惠券");
        if (str(c.get("EndUseTime")).compareTo(now()) < 0) throw new Fail(1, "优惠券已过期");
        add("myCoupons", m("Member", acct(me), "CouponCode", code, "Used", false));
    }

    /** The price of an object for this member after the coupon (marked used only when paid). */
    double price(Map<String, Object> me, Req r, Map<String, Object>[] couponOut) {
        String type = r.need("ObjectType").toUpperCase();
        if (!type.equals("CLASS") && !type.equals("SPECIAL")) throw new Fail(1, "参数错误 ObjectType");
        var o = needObj(type, r.n("ObjectId"));
        if (bought(type, o, me)) throw new Fail(1, "已购买");
        double fee = dbl(o.get("Fee"));
        if (r.has("CouponCode")) {
            var my = where("myCoupons", x -> eq(x.get("Member"), acct(me)) && eq(x.get("CouponCode"), r.s("CouponCode")) && couponStatus(x) == 1)
                    .stream().findFirst().orElseThrow(() -> new Fail(1, "优惠券不可用"));
            if (!supports(find("coupons", "CouponCode", my.get("CouponCode")), type, o.get("Id"), fee)) throw new Fail(1, "优惠券不可用");
            fee = Math.max(0, fee - num(find("coupons", "CouponCode", my.get("CouponCode")).get("Amount")));
            couponOut[0] = my;
        }
        return Math.round(fee * 100) / 100.0;
    }

    // ================================================================ 4. member, login, account

    void member() {
        on("Unit/SendCheckCode", r -> {
            String phone = r.need("Phone");
            if (!phone.matches("1\\d{10}")) throw new Fail(1, "手机号格式不正确");
            newCode(phone);
            r.msg = "验证码已发送";
            return m();
        });
        on("Member/LoginCodeOrPwd", r -> {
            String phone = r.need("Phone"), code = r.s("CheckCode"), pwd = r.s("Password"), type = r.s("LoginType").toUpperCase();
            var m = find("members", "Phone", phone);
            if (type.equals("CODE") || type.isEmpty() && !code.isEmpty()) {
                if (!codeOk(phone, code)) throw new Fail(1, "验证码错误");
                codes.remove(phone);
                if (m == null) m = newMember(phone);
            } else {
                if (m == null) throw new Fail(1, "账号不存在");
                if (pwd.isEmpty() || !pwd.equals(str(m.get("Password")))) throw new Fail(1, "密码错误");
            }
            r.msg = "登录成功";
            return m("MemberToken", token(m));
        });
        on("Member/LoginWeixin", r -> thirdParty(r, "Weixin", r.need("Code"), "微信用户", "", ""));
        on("Member/LoginQQ", r -> thirdParty(r, "QQ", r.need("QQOpenID"), r.s("Name"), r.s("PhotoUrl"), r.s("Sex")));
        on("Member/UnionPhone", r -> {
            var me = r.me();
            String phone = r.need("Phone");
            if (!codeOk(phone, r.s("CheckCode"))) throw new Fail(1, "验证码错误");
            codes.remove(phone);
            var other = find("members", "Phone", phone);
            if (other != null && other != me) {
                for (String k : new String[]{"QQ", "Weixin"}) if (me.get(k) != null) other.put(k, me.remove(k));
                return m("MemberToken", token(other));
            }
            me.put("Phone", phone);
            return m("MemberToken", r.s("MemberToken"));
        });
        on("Member/UnionWeixin", r -> {
            Map<String, Object> me = r.me(), other = find("members", "Weixin", r.need("Code"));
            if (other != null && other != me) throw new Fail(1, "该微信已绑定其他账号");
            me.put("Weixin", r.s("Code"));
            return m("MemberAccount", r.s("MemberAccount").isEmpty() ? r.s("MemberToken") : r.s("MemberAccount"));
        });
        on("Member/GetDetail", r -> { Map<String, Object> me = r.me(); return m("MemberInfo", view(info(me), INFO), "AttentionInfo", new ArrayList<>((List<?>) me.get("Tags"))); });
        on("Admin/GetAccountToken", r -> {
            var m = find("members", "AccountId", r.need("AccoundId"));
            if (m == null) throw new Fail(1, "账号不存在");
            return m("Token", "shop-" + m.get("AccountId") + "-" + Long.toHexString(rnd.nextLong() & 0xffffffL));
        });
        on("Unit/CheckCode", r -> {
            if (!codeOk(r.need("Phone"), r.s("CheckCode"))) throw new Fail(1, "验证码错误");
            verified.add(r.s("Phone"));
            return m();
        });
        on("Member/SetPassword", r -> {
            String phone = r.need("Phone"), pwd = r.s("Password");
            if (!verified.contains(phone)) throw new Fail(1, "请先验证手机号");
            var m = find("members", "Phone", phone);
            if (m == null) throw new Fail(1, "账号不存在");
            if (pwd.length() < 6) throw new Fail(1, "密码至少6位");
            m.put("Password", pwd);
            verified.remove(phone);
            codes.remove(phone);
            return m();
        });
        on("Member/ModifyPassword", r -> {
            var me = r.me();
            if (!codeOk(str(me.get("Phone")), r.s("CheckCode"))) throw new Fail(1, "验证码错误");
            if (r.s("NewPassword").length() < 6) throw new Fail(1, "密码至少6位");
            me.put("Password", r.s("NewPassword"));
            codes.remove(str(me.get("Phone")));
            return m();
        });
        on("Member/Update", r -> {
            var me = r.me();
            if (!r.b.containsKey("NickName") && !r.b.containsKey("Introduction")) throw new Fail(1, "缺少参数");
            if (r.b.containsKey("NickName")) me.put("NickName", r.need("NickName"));
            if (r.b.containsKey("Introduction")) me.put("Introduction", r.s("Introduction"));
            return m();
        });
        on("Member/PostFeedback", r -> {
            String content = r.s("Content");
            var me = r.who();
            if (content.isEmpty()) throw new Fail(1, "请填写反馈内容");
            add("feedback", m("Member", me == null ? "" : acct(me), "Phone", r.s("Phone"), "Content", content, "ThumbnailUrl", r.b.getOrDefault("ThumbnailUrl", "")));
            r.msg = "感谢您的反馈";
            return m();
        });
        on("Unit/UploadFile", r -> List.of(FILES + "/upload/" + add("uploads", m("Bytes", r.b.get("Bytes"))).get("Id") + ".png"));
        on("Member/GetTagList", r -> {
            List<?> mine = (List<?>) r.me().get("Tags");
            return m("TagList", ((List<Object>) seed.get("tags")).stream().map(t -> m("TagName", t, "IsSelect", mine.contains(t))).collect(Collectors.toList()));
        });
        on("Member/SelectTag", r -> {
            var me = r.me();
            List<Object> l = r.list("TagList");
            for (Object t : l) if (!((List<Object>) seed.get("tags")).contains(t)) throw new Fail(1, "未知标签 " + t);
            me.put("Tags", new ArrayList<>(l));
            return m();
        });
        on("Member/GetAttentionListV1", r -> {
            var me = r.me();
            return m("AttentionList", views(r.page(where("follows", f -> eq(f.get("Member"), acct(me)))).stream().map(f -> card(mem(f.get("Target")), me)).collect(Collectors.toList()), MEM));
        });
        on("Member/GetMyAttentionData", r -> {
            var me = r.who();
            return m("AttentionMemberList", views(r.page(where("members", m -> bool(m.get("IsExpert")) && m != me)).stream().map(m -> card(m, me)).collect(Collectors.toList()), MEM));
        });
        on("Notify/GetAttentionList", r -> {
            var me = r.me();
            return m("AttentionList", views(r.page(where("follows", f -> eq(f.get("Target"), acct(me)))).stream().map(f -> card(mem(f.get("Member")), me)).collect(Collectors.toList()), MEM));
        });
        on("Member/GetAuthorInfoV1", r -> {
            Map<String, Object> me = r.who(), a = find("members", "Account", r.need("AuthorMemberAccount"));
            if (a == null) throw new Fail(1, "用户不存在");
            Object acct = a.get("Account");
            long read = t("docs").stream().filter(d -> eq(d.get("Author"), acct)).mapToLong(d -> num(d.get("HitCount"))).sum();
            long buy = t("owned").stream().filter(o -> eq(obj(str(o.get("ObjectType")), o.get("ObjectId")).get("Author"), acct)).count();
            long classes = count("classes", "Author", acct) + count("specials", "Author", acct);
            return m("AuthorInfo", m("MemberName", a.get("NickName"), "Introduction", str(a.get("Introduction")), "ReadNum", read, "BuyNum", buy, "ClassNum", classes,
                    "ExpertNo", a.getOrDefault("ExpertNo", "0"), "PhotoUrl", str(a.get("PhotoUrl")), "IsAttention", follows(me, acct)), "IsExpert", bool(a.get("IsExpert")));
        });
        on("Member/GetFavList", r -> {
            var me = r.me();
            return r.page(sortDesc(where("reminds", x -> eq(x.get("Member"), acct(me))), "Time")).stream().map(x -> {
                var l = find("lives", "Guid", x.get("Guid"));
                return m("TargetKind", "LIVE", "TargetCode", str(l.get("Id")), "TargetTitle", l.get("Title"), "TargetUrl", "http://share.example/live/" + l.get("Id") + ".html",
                        "TargetImg", l.get("PhotoUrl"), "RecordDate", x.get("Time"));
            }).collect(Collectors.toList());
        });
        on("Member/GetScoreLog", r -> {
            var me = r.me();
            return m("MyScore", str(me.get("Score")), "SocreLog", views(r.page(sortDesc(where("scoreLog", x -> eq(x.get("Member"), acct(me))), "Id")), "Score=Title ScoreNum:i CreateTime=Time"));
        });
        on("Member/GetScoreNum", r -> {
            Object n = ((Map<String, Object>) seed.get("scoreRules")).get(r.need("ScoreCode"));
            if (n == null) throw new Fail(1, "未知积分类型");
            return m("ScoreNum", n);
        });
        on("Member/GetDailyBonusList", r -> {
            var me = r.me();
            return sortDesc(where("bonus", x -> eq(x.get("Member"), acct(me))), "Time").stream().limit(Math.max(1, r.i("PageSize", 5))).map(x -> x.get("Time")).collect(Collectors.toList());
        });
        on("Member/DailyBonus", r -> {
            var me = r.me();
            String today = now().substring(0, 10);
            if (where("bonus", x -> eq(x.get("Member"), acct(me)) && str(x.get("Time")).startsWith(today)).size() > 0) throw new Fail(1, "已签到");
            long n = num(((Map<String, Object>) seed.get("scoreRules")).get("DAILYBONUS"));
            add("bonus", m("Member", acct(me)));
            add("scoreLog", m("Member", acct(me), "Title", "每日签到", "ScoreNum", n));
            me.put("Score", num(me.get("Score")) + n);
            r.msg = "签到成功";
            return true;
        });
        on("Member/GetLiveRemindList", r -> { Map<String, Object> me = r.me(); return m("TagList", where("reminds", x -> eq(x.get("Member"), acct(me))).stream().map(x -> x.get("Guid")).collect(Collectors.toList())); });
        on("Member/GetShopCode", r -> m("ShopCode", "SC" + r.me().get("AccountId")));
        on("Member/RecordMemberReadDataV1", r -> {
            var me = r.me();
            String type = r.need("Type").toUpperCase();
            if (!type.equals("CLASS") && !type.equals("DOC")) throw new Fail(1, "参数错误 Type");
            long id = num(needObj(type, r.n("ObjectId")).get("Id")), pos = r.n("Time", 0);
            var row = where("reads", x -> eq(x.get("Member"), acct(me)) && eq(x.get("Type"), type) && eq(x.get("ObjectId"), id)).stream().findFirst()
                    .orElseGet(() -> add("reads", m("Member", acct(me), "Type", type, "ObjectId", id, "Position", 0L)));
            row.put("Position", Math.max(num(row.get("Position")), pos));
            row.put("Time", now());
            return m();
        });
    }

    Object thirdParty(Req r, String field, String id, String name, String photo, String sex) {
        var m = find("members", field, id);
        if (m == null) {
            m = newMember("");
            m.put(field, id);
            m.put("NickName", name.isEmpty() ? "新用户" : name);
            if (!photo.isEmpty()) m.put("PhotoUrl", photo);
            if (!sex.isEmpty()) m.put("Sex", sex);
        }
        var data = m("MemberToken", token(m), "MemberName", m.get("NickName"), "MemberImage", m.get("PhotoUrl"));
        if (str(m.get("Phone")).isEmpty()) throw new Fail(-9, "请绑定手机号", data);
        return data;
    }

    // ================================================================ 5. notify, messages

    Map<String, Object> notif(Object who, String type, Object id, boolean comment, Object title, Object time, Map<String, Object> me) {
        return view(m("Name", mem(who).get("NickName"), "PhotoUrl", mem(who).get("PhotoUrl"), "UnionType", type, "UnionId", id, "IsComment", comment,
                "AuthorName", me.get("NickName"), "Title", title, "Time", time), NOTIF);
    }

    List<Map<String, Object>> praisesOf(Map<String, Object> me) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> k : t("likes")) {
            String key = str(k.get("Key"));
            if (eq(k.get("Member"), acct(me))) continue;
            Map<String, Object> c = key.startsWith("COMMENT:") ? find("comments", "Id", key.substring(8)) : null, n = key.startsWith("NOTE:") ? find("notes", "Id", key.substring(5)) : null;
            if (c != null && eq(c.get("Member"), acct(me))) l.add(notif(k.get("Member"), str(c.get("ObjectType")), c.get("ObjectId"), true, c.get("Content"), k.get("Time"), me));
            if (n != null && eq(n.get("Member"), acct(me))) l.add(notif(k.get("Member"), "NOTEBOOK", n.get("ClassId"), false, n.get("Content"), k.get("Time"), me));
        }
        return sortDesc(l, "Time");
    }

    List<Map<String, Object>> repliesTo(Map<String, Object> me) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> c : t("comments")) {
            var p = num(c.get("ParentId")) > 0 ? find("comments", "Id", c.get("ParentId")) : null;
            if (p != null && eq(p.get("Member"), acct(me)) && !eq(c.get("Member"), acct(me)))
                l.add(notif(c.get("Member"), str(c.get("ObjectType")), c.get("ObjectId"), true, c.get("Content"), c.get("CommentDate"), me));
        }
        for (Map<String, Object> n : t("notes")) {
            var p = num(n.get("NId")) > 0 ? find("notes", "Id", n.get("NId")) : null;
            if (p != null && eq(p.get("Member"), acct(me)) && !eq(n.get("Member"), acct(me)))
                l.add(notif(n.get("Member"), "NOTEBOOK", n.get("ClassId"), true, n.get("Content"), n.get("Time"), me));
        }
        return sortDesc(l, "Time");
    }

    List<Map<String, Object>> msgs(Map<String, Object> me, String kind) {
        return sortDesc(where("messages", x -> (kind.isEmpty() || eq(x.get("Kind"), kind)) && (me == null || count("msgDel", "Member", acct(me), "MsgId", x.get("Id")) == 0)), "CreateTime");
    }

    /** When the member last opened a list (PRAISE, COMMENT, NOTIFY, or SPECIAL:<id> for a special's classes); "" if never. */
    String seen(Map<String, Object> me, String list) {
        return where("seen", x -> eq(x.get("Member"), acct(me)) && eq(x.get("List"), list)).stream().map(x -> str(x.get("Time"))).findFirst().orElse("");
    }

    /** Marks a list opened now by the member (guests mark nothing) and hands back its answer. */
    <T> T see(Map<String, Object> me, String list, T answer) {
        if (me != null) {
            t("seen").removeIf(x -> eq(x.get("Member"), acct(me)) && eq(x.get("List"), list));
            add("seen", m("Member", acct(me), "List", list));
        }
        return answer;
    }

    static long newer(List<Map<String, Object>> l, String key, String since) { return l.stream().filter(x -> str(x.get(key)).compareTo(since) > 0).count(); }

    void notices() {
        on("Notify/StartupApp", r -> { // counts only what came after the member last opened each list
            var me = r.me();
            var n = sortDesc(new ArrayList<>(t("notifies")), "Time");
            long classUpd = t("owned").stream().filter(o -> eq(o.get("Member"), acct(me)) && eq(o.get("ObjectType"), "SPECIAL")).mapToLong(o -> {
                String read = seen(me, "SPECIAL:" + o.get("ObjectId")), since = read.compareTo(str(o.get("Time"))) > 0 ? read : str(o.get("Time"));
                return newer(where("classes", c -> eq(c.get("SpecialId"), o.get("ObjectId"))), "UpdateDate", since);
            }).sum();
            return m("UpdateInfo", m("ClassUpdateNum", classUpd, "PraiseUpdateNum", newer(praisesOf(me), "Time", seen(me, "PRAISE")),
                    "CommentUpdateNum", newer(repliesTo(me), "Time", seen(me, "COMMENT")), "AttentionUpdateNum", count("follows", "Target", acct(me)), "NotifyUpdateResult",
                    m("NotifyUpdateNum", newer(n, "Time", seen(me, "NOTIFY")), "Time", n.isEmpty() ? "" : n.get(0).get("Time"), "Content", n.isEmpty() ? "" : n.get(0).get("Content"))));
        });
        on("Notify/GetPraiseList", r -> { var me = r.me(); return see(me, "PRAISE", m("PraiseList", r.page(praisesOf(me)))); });
        on("Notify/GetCommentList", r -> { var me = r.me(); return see(me, "COMMENT", m("CommentList", r.page(repliesTo(me)))); });
        on("Notify/GetNotifyList", r -> see(r.who(), "NOTIFY", m("NotifyList", views(r.page(sortDesc(new ArrayList<>(t("notifies")), "Time")), "Id:i Content PhotoUrl UnionType UnionId:i Time LogoUrl Url NativeClassName:o"))));
        on("Notify/GetPushHistory", r -> m("PushList", views(r.page(sortDesc(new ArrayList<>(t("pushes")), "PushTime")), "PushTitle PushSummary PushTargetId:i PushType PushTime Url NativeClassName:o")));
        on("Unit/GetMsgKindList", r -> {
            var me = r.who();
            return views(r.page(t("msgKinds")).stream().map(k -> {
                var x = new LinkedHashMap<>(k);
                x.put("UnReadMsgCnt", msgs(me, str(k.get("KindCode"))).stream().filter(mm -> me == null || count("msgRead", "Member", acct(me), "MsgId", mm.get("Id")) == 0).count());
                return x;
            }).collect(Collectors.toList()), "KindCode KindName ImageUrl Summary UnReadMsgCnt:i");
        });
        on("Unit/GetMsgList", r -> views(r.page(msgs(r.who(), r.s("Kind"))), "Id:i Title Content CreateTime Sender ImageUrl MsgUrl"));
        on("Unit/GetMsgDetail", r -> {
            Map<String, Object> me = r.who(), x = need("messages", "Id", r.need("Id"));
            if (me != null && count("msgRead", "Member", acct(me), "MsgId", x.get("Id")) == 0) add("msgRead", m("Member", acct(me), "MsgId", x.get("Id")));
            return m("Content", x.get("Content"));
        });
        on("", r -> { // POST https://api.example/ : delete messages
            var me = r.me();
            List<Object> ids = r.list("data");
            if (ids.isEmpty()) throw new Fail(1, "缺少参数 data");
            for (Object id : ids) { need("messages", "Id", id); if (count("msgDel", "Member", acct(me), "MsgId", id) == 0) add("msgDel", m("Member", acct(me), "MsgId", num(id))); }
            r.msg = "删除成功";
            return m();
        });
    }

    // ================================================================ 6. unit, misc

    void unit() {
        on("Unit/GetVersionInfo", r -> {
            String app = r.has("AppType") ? r.s("AppType") : "ANDROID";
            var v = sortDesc(where("versions", x -> eq(x.get("AppType"), app)), "VersionCode").stream().findFirst().orElseThrow(() -> new Fail(1, "暂无版本信息"));
            return view(v, "AppUrl ForceUpdate:i Version UpdateMemo VersionCode");
        });
        on("Cms/GetAppAdvertList", r -> { String type = r.need("Type"); return m("AppAdvertList", views(where("adverts", a -> eq(a.get("Position"), type)), "UnionId:i=ObjectId UnionType=Kind Title PhotoUrl Url NativeClassName:o")); });
        on("Unit/PostSysError", r -> {
            List<Object> l = r.list("ErrorList");
            if (l.isEmpty() || !l.stream().allMatch(e -> e instanceof Map)) throw new Fail(1, "缺少参数 ErrorList");
            l.forEach(e -> add("errors", new LinkedHashMap<>((Map<String, Object>) e)));
            return m();
        });
        on("Actions/ShareObject", r -> {
            String type = r.need("ObjectType");
            add("shares", m("Kind", kind(type), "ObjectId", num(needObj(type, r.n("ObjectId")).get("Id")), "Member", acct(r.who())));
            return m();
        });
        on("Unit/ChangeVideoResolution", r -> {
            String code = r.need("Code"), type = r.need("ObjectType");
            if (!Set.of("lld", "lsd", "best").contains(code)) throw new Fail(1, "参数错误 Code");
            var o = needObj(type, r.n("ObjectId"));
            String url = str(o.get(kind(type).equals("DOC") ? "Video" : kind(type).equals("LIVE") ? "ReplayUrl" : "VideoUrl"));
            return m("VideoUrl", url.isEmpty() ? "" : url.replace(".mp4", "-" + code + ".mp4"));
        });
        on("Unit/ChangeTime", r -> {
            var o = needObj(r.need("ObjectType"), r.n("ObjectId"));
            if (r.n("Time") <= 0) throw new Fail(1, "参数错误 Time");
            if (num(o.get("TotalTime")) == 0) { o.put("TotalTime", r.n("Time")); o.put("IsChangeTime", false); }
            return m();
        });
        on("Cms/GetModuleDetail", r -> {
            Object c = ((Map<String, Object>) seed.get("modules")).get(r.need("Code"));
            if (c == null) throw new Fail(1, "内容不存在");
            return m("Content", c);
        });
    }

    // ================================================================ 7. cms, news, health content, home

    List<Map<String, Object>> regimens(Map<String, Object> me) { return docs(me, d -> isType(d, "REGIMEN")); }

    Map<String, Object> regimenCard(Map<String, Object> me) {
        var l = regimens(me);
        var x = view(l.get(0), C_REG);
        x.put("RegimenList", views(l, C_REG));
        return x;
    }

    List<Map<String, Object>> rank() {
        return t("members").stream().sorted(Comparator.comparingLong(m -> -readTime(m))).map(m -> m("Name", m.get("NickName"), "ReadTime", readTime(m), "PhotoUrl", m.get("PhotoUrl")))
                .collect(Collectors.toList());
    }

    static Map<String, Object> card(String type, String cardType, Object data) { return m("Type", type, "CardType", cardType, "Data", data instanceof List ? data : List.of(data)); }

    Map<String, Object> teamActivity() { return where("activities", a -> bool(a.get("Team"))).stream().findFirst().orElseThrow(() -> new Fail(1, "暂无活动")); }

    List<Map<String, Object>> cards(Map<String, Object> me, boolean v3) {
        List<Map<String, Object>> l = new ArrayList<>(), news = docs(me, d -> isType(d, "NEWSLIST", "VIDEOLIST"));
        var cl = t("classes").stream().map(c -> cls(c, me)).sorted(Comparator.comparingLong(c -> -num(c.get("SeeNum")))).collect(Collectors.toList());
        l.add(card("CLASS", "CLASS", view(cl.get(0), C_CLASS)));
        l.add(card("SPECIAL", "SPECIAL", view(spc(t("specials").get(0), me), C_CLASS)));
        l.add(card("DOC", "DOCLIST", views(news.subList(0, Math.min(3, news.size())), C_DOC)));
        l.add(card("DOC", "DOC", view(news.stream().max(Comparator.comparingLong(d -> num(d.get("HitCount")))).get(), C_DOC)));
        l.add(card("TOPIC", "TOPIC", view(t("topics").get(0), "Id:i PhotoUrl Title SubTitle=Description SeeNum:i")));
        l.add(card("REGIMEN", "REGIMEN", regimenCard(me)));
        l.add(card("ACTIVITY", "ACTIVITY", view(act(t("activities").get(0), me), ACT)));
        var rank = rank();
        l.add(card("RANK", "RANK", m("Name", me == null ? "游客" : me.get("NickName"), "ReadTime", me == null ? 0L : readTime(me),
                "ReadNum", me == null ? 0L : count("reads", "Member", acct(me)), "Time", now(), "TopThreeList", views(rank.subList(0, Math.min(3, rank.size())), "Name ReadTime:l"),
                "RegimenList", regimenCard(me).get("RegimenList"))));
        if (v3) {
            l.add(card("MEMBER", "MEMBER", views(where("members", m -> bool(m.get("IsExpert"))).stream().map(m -> card(m, me)).collect(Collectors.toList()), MEM)));
            var a = where("activities", x -> bool(x.get("Team"))).stream().findFirst().orElse(null);
            if (a == null) return l; // no team-up running: no TEAM card
            var teams = where("teams", x -> eq(x.get("ActivityId"), a.get("Id")));
            Map<String, Object> now = teams.stream().filter(x -> eq(x.get("Type"), "NOW")).findFirst().orElse(null), last = teams.stream().filter(x -> eq(x.get("Type"), "LAST")).findFirst().orElse(null);
            l.add(card("TEAM", "TEAM", m("ActivityId", a.get("Id"), "Cycle", now == null ? 0 : num(now.get("Cycle")), "PrizeList", views(where("prizes", p -> eq(p.get("ActivityId"), a.get("Id"))), PRIZE),
                    "NowTeamInfo", view(now == null ? m("TeamId", -1) : team(now), TEAM), "LastTeamInfo", view(last == null ? m("TeamId", -1) : team(last), TEAM))));
        }
        return l;
    }

    void cms() {
        on("Cms/GetCmsListV1", r -> {
            var me = r.who();
            String kw = r.s("Keyword");
            var l = docs(me, d -> (!r.has("DocType") || eq(d.get("DocType"), r.s("DocType"))) && (!r.has("TypeId") || eq(d.get("TypeId"), r.s("TypeId")))
                    && (!r.has("TopicId") || eq(d.get("TopicId"), r.s("TopicId"))) && (r.n("IsHot", 0) != 1 || num(d.get("IsHot")) == 1) && match(d, kw, "Title", "Summary"));
            if (r.s("OrderType").equals("View")) sortDesc(l, "HitCount");
            return views(r.page(l), DOC);
        });
        on("Cms/GetCmsListV2", r -> {
            String type = r.has("DocType") ? r.s("DocType") : "REGIMEN";
            return m("DocList", views(r.page(docs(r.who(), d -> eq(d.get("DocType"), type))), DOC));
        });
        on("Cms/GetNewsVideoCmsList", r -> m("DocList", views(r.page(docs(r.who(), d -> (r.has("DocType") ? eq(d.get("DocType"), r.s("DocType")) : isType(d, "NEWSLIST", "VIDEOLIST"))
                && (!r.has("TypeId") || eq(d.get("TypeId"), r.s("TypeId"))) && (!r.has("AuthorMemberAccount") || eq(d.get("Author"), r.s("AuthorMemberAccount")))
                && match(d, r.s("Keyword"), "Title", "Summary"))), DOC)));
        on("Cms/GetTreeDef", r -> m("TreeDef", views(t("treeDef"), "Id:i Name DocType PhotoUrl")));
        on("Cms/GetAdvertList", r -> m("AdvertList", views(r.page(where("adverts", a -> eq(a.get("Position"), r.has("PositionCode") ? r.s("PositionCode") : "DOC"))), ADV)));
        on("Cms/GetCmsDetailV2", r -> detail(r, true));
        on("Cms/GetCmsDetailV1", r -> detail(r, false));
        on("Cms/GetRegimenListThatDay", r -> {
            var d = need("docs", "Id", r.need("Id"));
            String day = str(d.get("UpdateDate")).substring(0, 10);
            var l = docs(r.who(), x -> isType(x, "REGIMEN") && str(x.get("UpdateDate")).startsWith(day));
            Collections.reverse(l);
            return m("RegimenList", views(l, DOC));
        });
        on("Cms/GetTalkDetail", r -> {
            var d = need("docs", "Id", r.need("TalkId"));
            d.put("HitCount", num(d.get("HitCount")) + 1);
            return m("TalkInfo", view(doc(d, r.who()), TALK));
        });
        on("Cms/PostTalk", r -> { // find/PostActivity: a member's own post, listed with the doctor posts
            var me = r.me();
            String text = r.need("Content");
            List<Object> images = r.list("PhotoUrl");
            add("docs", m("DocType", "TALK", "Type", "动态", "TitleImgType", images.isEmpty() ? 0 : 3, "NewType", "0", "Author", acct(me), "Title", text, "Summary", text,
                    "Content", "<p>" + text + "</p>", "Images", images, "UpdateDate", now(), "HitCount", 0L, "Themes", r.list("ThemeList")));
            return m();
        });
        on("Cms/GetTopicList", r -> views(r.page(sortDesc(new ArrayList<>(t("topics")), "CreateDate")), "Id:i Title Url Description PhotoUrl Type CreateDate UpdateDate"));
        on("Cms/GetTopicDetailAndDocList", r -> {
            var tp = need("topics", "Id", r.need("TopicId"));
            return m("TopicInfo", m("ShareUrl", "http://share.example/topic/" + tp.get("Id") + ".html", "Title", tp.get("Title"), "PhotoUrl", tp.get("PhotoUrl")),
                    "DocList", views(r.page(docs(r.who(), d -> eq(d.get("TopicId"), tp.get("Id")))), DOC));
        });
        on("Cms/GetPlayCms", r -> views(t("playCms"), "ObjectId:i Type PhotoUrl"));
        on("Cms/GetRecommendListV3", r -> m("RecommendList", cards(r.who(), true)));
        on("Cms/GetRecommendListV1", r -> m("RecommendList", cards(r.who(), false)));
        on("Cms/GetLoopRecommendV1", r -> {
            var l = cards(r.who(), false);
            return m("LoopRecommend", List.of(l.get(0), l.get(1)));
        });
        on("Cms/RecommendChangeBtn", r -> m("Data", views(rotate(docs(r.who(), d -> isType(d, "NEWSLIST", "VIDEOLIST")), ++turn, 3), C_DOC))); // the card itself shows turn 0
        on("Cms/GetFoundRecommendList", r -> m("List", views(r.page(docs(r.who(), d -> true)), FEED)));
        on("Cms/GetFoundRecommendListDown", r -> m("List", views(docs(r.who(), d -> str(d.get("UpdateDate")).compareTo(r.s("DocDate")) > 0).stream()
                .limit(Math.max(1, r.i("PageSize", 10))).collect(Collectors.toList()), FEED)));
        on("Cms/GetRankList", r -> {
            r.who();
            var l = rank();
            for (int i = 0; i < l.size(); i++) l.get(i).put("No", i + 1);
            return m("RankList", views(l, "No:i PhotoUrl Name ReadTime:l"));
        });
        on("Author/GetCmsTalkList", r -> m("List", views(r.page(docs(r.who(), d -> eq(d.get("Author"), r.need("AuthorMemberAccount")))),
                "Id:i Title Content=Text PhotoUrlStr=Cover PhotoUrlList:a=Images UpdateTime=UpdateDate Type=DocType NewType CommentNum:i=CommentCount")));
        on("Author/GetSpecialClassList", r -> {
            String a = r.need("AuthorMemberAccount");
            var l = t("specials").stream().filter(s -> eq(s.get("Author"), a)).map(s -> spc(s, r.who())).collect(Collectors.toList());
            t("classes").stream().filter(c -> eq(c.get("Author"), a)).forEach(c -> l.add(cls(c, r.who())));
            return m("List", views(r.page(sortDesc(l, "UpdateDate")), "Id:i Title SubTitle PhotoUrl AuthorName Count:i=SpecialCount OriginalFee:d Fee:d Type=Kind UpdateTime=UpdateDate"));
        });
        on("Column/GetColumnList", r -> m("ColumnList", views(r.page(t("columns")), "Title Summary Type PhotoUrl")));
        on("Column/GetColumnVideoList", r -> m("List", views(r.page(docs(r.who(), d -> eq(d.get("Column"), column(r)) && isType(d, "VIDEOLIST"))), FEED),
                "AdvertList", views(where("adverts", a -> eq(a.get("Position"), "COLUMN")), ADV)));
        on("Column/GetColumnClassList", r -> {
            String c = column(r);
            return m("List", views(r.page(catalogue(r.who()).stream().filter(x -> eq(x.get("Column"), c)).collect(Collectors.toList())), CLS_ES));
        });
        on("Column/GetColumnDocList", r -> m("List", views(r.page(docs(r.who(), d -> eq(d.get("Column"), column(r)) && !isType(d, "VIDEOLIST"))), FEED)));
        on("Theme/GetThemeList", r -> m("ThemeList", views(r.page(where("themes", x -> !r.has("IsRecommend") || eq(x.get("IsRecommend"), r.s("IsRecommend")))), "Id:i Title Summary Type:i Url StatusType:i")));
        on("Theme/SerachTheme", r -> m("TitleList", r.page(where("themes", x -> match(x, r.s("KeyWord"), "Title", "Summary"))).stream().map(x -> x.get("Title")).collect(Collectors.toList())));
    }

    String column(Req r) { String c = r.need("Type"); need("columns", "Type", c); return c; }

    Object detail(Req r, boolean v2) {
        var d = need("docs", "Id", r.need("Id"));
        d.put("HitCount", num(d.get("HitCount")) + 1);
        var x = doc(d, r.who());
        if (v2) x.put("Content", x.get("Url"));
        return view(x, DETAIL);
    }

    // ================================================================ 8. comments, likes, notes

    Object commentList(Req r, boolean v1) {
        var me = r.who();
        String kind = kind(r.need("CommentType"));
        long oid = r.n("ObjectId"), parent = r.n("ParentId", 0);
        var l = sortDesc(where("comments", c -> kind(str(c.get("ObjectType"))).equals(kind) && eq(c.get("ObjectId"), oid) && num(c.get("ParentId")) == parent), "CommentDate");
        r.top.put("TotalCount", l.size());
        var out = views(r.page(l).stream().map(c -> cmt(c, me)).collect(Collectors.toList()), CMT);
        return v1 ? m("CommentList", out) : out;
    }

    Object praise(Req r) {
        var me = r.who();
        boolean comment = r.s("Type").equalsIgnoreCase("COMMENT");
        String key;
        if (comment) key = "COMMENT:" + need("comments", "Id", r.need("ParentId")).get("Id");
        else {
            String type = r.need("PraiseType");
            key = kind(type) + ":" + (TABLE.containsKey(kind(type)) ? needObj(type, r.n("ObjectId")).get("Id") : r.n("ObjectId"));
        }
        return m(comment ? "IsPraiseComment" : "IsPraiseDoc", toggle("likes", m("Key", key, "Member", acct(me))));
    }

    void comments() {
        on("Cms/GetCommentListV1", r -> commentList(r, true));
        on("Cms/GetComment", r -> commentList(r, false));
        on("Cms/PostComment", r -> {
            var me = r.me();
            String type = r.need("CommentType").toUpperCase(), text = r.need("CommentContent");
            long oid = r.n("ObjectId"), parent = r.n("ParentId", 0);
            if (TABLE.containsKey(kind(type))) needObj(type, oid);
            if (r.s("Type").equalsIgnoreCase("COMMENT") && parent == 0) throw new Fail(1, "缺少参数 ParentId");
            if (parent > 0) need("comments", "Id", parent);
            var c = add("comments", m("ObjectType", type, "ObjectId", oid, "ParentId", parent, "Member", acct(me), "Content", text, "CommentDate", now()));
            r.msg = "评论成功";
            return view(cmt(c, me), CMT);
        });
        on("Actions/PraiseObjectV1", this::praise);
        on("Actions/PraiseObject", this::praise);
        on("Cms/GetNoteBookList", r -> {
            var me = r.who();
            long cid = r.n("ClassId");
            boolean mine = r.i("Type", 0) == 1;
            if (mine && me == null) throw new Fail(401, "请先登录");
            return m("NoteBookList", views(r.page(sortDesc(where("notes", n -> eq(n.get("ClassId"), cid) && num(n.get("NId")) == 0
                    && (mine ? eq(n.get("Member"), acct(me)) : bool(n.get("IsSee")))), "Time")).stream().map(n -> note(n, me)).collect(Collectors.toList()), NOTE));
        });
        on("Cms/GetMyNoteBookList", r -> {
            var me = r.me();
            return m("MyNoteBookList", views(r.page(sortDesc(where("notes", n -> eq(n.get("Member"), acct(me)) && num(n.get("NId")) == 0), "Time")).stream()
                    .map(n -> note(n, me)).collect(Collectors.toList()), "Id:i Content IsSee:b Time ClassId:i ClassTitle ClassPhotoUrl"));
        });
        on("Cms/GetNoteBookDetail", r -> {
            Map<String, Object> me = r.who(), n = need("notes", "Id", r.need("Id"));
            return m("NoteBookList", views(r.page(sortDesc(where("notes", x -> eq(x.get("NId"), n.get("Id"))), "Time")).stream().map(x -> note(x, me)).collect(Collectors.toList()), NOTE));
        });
        on("Cms/PostNoteBook", r -> {
            var me = r.me();
            String text = r.need("Content");
            long cid = num(need("classes", "Id", r.n("ClassId")).get("Id")), nid = r.n("NId", 0);
            if (nid > 0) need("notes", "Id", nid);
            var n = add("notes", m("ClassId", cid, "NId", nid, "Member", acct(me), "Content", text, "IsSee", r.n("IsSee", 1) == 1));
            r.msg = "发布成功";
            return m("NoteBookInfo", view(note(n, me), NOTE));
        });
        on("Cms/DeleteNoteBook", r -> {
            Map<String, Object> me = r.who(), n = need("notes", "Id", r.need("Id"));
            if (me != null && !eq(n.get("Member"), acct(me))) throw new Fail(1, "无权删除");
            t("notes").removeIf(x -> x == n || eq(x.get("NId"), n.get("Id")));
            r.msg = "删除成功";
            return m();
        });
    }

    // ================================================================ 9. live

    void live() {
        on("Live/GetLiveListV2", r -> {
            var me = r.who();
            return m("LiveList", views(r.page(sortDesc(where("lives", l -> match(l, r.s("Keyword"), "Title", "Description", "LiveMember")
                    && (!r.has("LiveSatus") || eq(l.get("Status"), r.s("LiveSatus")))), "StartDate")).stream().map(l -> live(l, me)).collect(Collectors.toList()), LIVE2));
        });
        on("Live/GetLiveNow", r -> {
            var me = r.who();
            return m("LiveInfo", views(r.page(sortDesc(new ArrayList<>(t("lives")), "Status")).stream().map(l -> live(l, me)).collect(Collectors.toList()), LIVEN));
        });
        on("Live/GetLiveDetailV3", r -> {
            var l = need("lives", "Id", r.need("LiveId"));
            l.put("SeeNum", num(l.get("SeeNum")) + 1);
            return m("LiveInfo", view(live(l, r.who()), LIVED));
        });
        on("Actions/LiveRemind", r -> {
            Map<String, Object> me = r.me(), l = need("lives", "Guid", r.need("LiveGuid"));
            return m("IsRemind", toggle("reminds", m("Guid", l.get("Guid"), "Member", acct(me))));
        });
        on("Live/GetLiveCommentV1", r -> {
            Map<String, Object> me = r.who(), l = need("lives", "Id", r.need("LiveId"));
            int type = r.i("Type", 0);
            String date = r.s("CommentDate");
            var cs = sortDesc(where("comments", c -> eq(c.get("ObjectType"), "LIVE") && eq(c.get("ObjectId"), l.get("Id")) && num(c.get("ParentId")) == 0
                    && (me == null || eq(c.get("Member"), acct(me))) && (type == 1 ? str(c.get("CommentDate")).compareTo(date) > 0 : type != 2 || str(c.get("CommentDate")).compareTo(date) < 0)), "CommentDate");
            int size = Math.max(1, r.i("PageSize", 10));
            if (type == 1 && cs.size() > size) cs = cs.subList(cs.size() - size, cs.size());
            return m("CommentList", cs.stream().limit(size).map(c -> m("MemberComment", view(cmt(c, me), CMT),
                    "AuthorComment", views(where("comments", x -> eq(x.get("ParentId"), c.get("Id"))).stream().map(x -> cmt(x, me)).collect(Collectors.toList()), CMT))).collect(Collectors.toList()));
        });
        on("Live/GetLiveClassList", r -> {
            String no = r.need("LiveNo");
            var l = t("lives").stream().filter(x -> eq(x.get("Guid"), no) || eq(x.get("Id"), no)).findFirst().orElseThrow(() -> new Fail(1, "内容不存在"));
            var cs = ((List<Map<String, Object>>) l.get("Classes")).stream().map(c -> { Map<String, Object> x = new LinkedHashMap<>(c); x.put("LiveNo", l.get("Guid")); return x; })
                    .collect(Collectors.toList());
            return views(r.page(sortDesc(cs, "RecordTime")), "LiveNo ClassName ClassDescription ClassNo:i ClassUrl PhotoUrl Status:i SeeNum:i CommentNum:i RecordTime");
        });
        on("Live/GetUpdateNewsList", r -> r.page(sortDesc(new ArrayList<>(t("updateNews")), "UpdateDate")).stream().map(n -> {
            var x = new LinkedHashMap<>(n);
            x.put("Content", str(n.get("Content")).replaceAll("<[^>]*>", ""));
            return view(x, "Id:i Title Content MemberAccount CreateDate UpdateDate");
        }).collect(Collectors.toList()));
        on("Live/GetUpdateNewsDetail", r -> m("Content", need("updateNews", "Id", r.need("Id")).get("Content")));
        on("Live/PutCoupon", r -> {
            var me = r.me();
            var l = need("lives", "Id", r.need("LiveId"));
            var c = find("coupons", "CouponCode", r.need("Coupon"));
            if (c != null && num(c.get("LiveId")) > 0 && !eq(c.get("LiveId"), l.get("Id"))) throw new Fail(1, "优惠码无效"); // a code of another live
            redeem(me, r.s("Coupon"));
            r.msg = "领取成功";
            return m();
        });
        on("Live/GetLivePlayUrl", r -> m("RTMPUrl", ((Map<String, Object>) need("lives", "Id", r.need("LiveId")).get("LiveUrl")).get("RTMP")));
        on("Live/GetLivePushUrl", r -> m("LivePushUrl", "rtmp://files.example/push/" + need("lives", "Id", r.need("LiveId")).get("Guid")));
        on("Live/ChangeLiveStatus", r -> {
            var l = need("lives", "Id", r.need("LiveId"));
            long s = r.n("Status");
            if (s < -1 || s > 1) throw new Fail(1, "参数错误 Status");
            l.put("Status", s);
            return m("Status", s);
        });
    }

    // ================================================================ 10. special (columns), classes

    void special() {
        on("Special/GetBannerLiveRegimenList", r -> {
            var me = r.who();
            int n = r.i("PageSize", 3) <= 0 ? 3 : r.i("PageSize", 3);
            return m("AdvertList", views(where("adverts", a -> eq(a.get("Position"), "BANNER")), ADV),
                    "LiveList", views(sortDesc(new ArrayList<>(t("lives")), "Status").stream().limit(n).map(l -> live(l, me)).collect(Collectors.toList()), LIVEN),
                    "RegimenList", views(regimens(me).stream().limit(n).collect(Collectors.toList()), DOC), "ShopUrl", "https://shop.example/Mass/shop/index.html");
        });
        on("Special/SpecialChangeBtn", r -> { Map<String, Object> me = r.who(); return m("SpecialList", views(rotate(t("specials"), turn++, r.i("PageSize", 5)).stream().map(s -> spc(s, me)).collect(Collectors.toList()), SPC)); });
        on("Special/ClassChangeBtn", r -> { Map<String, Object> me = r.who(); return m("ClassList", views(rotate(t("classes"), turn++, r.i("PageSize", 5)).stream().map(c -> cls(c, me)).collect(Collectors.toList()), CLS)); });
        on("Special/GetTypeDetail", r -> {
            var all = catalogue(r.who());
            return m("ClassType", t("classTypes").stream().map(ct -> m("ItemCode", ct.get("ItemCode"), "ItemValue", ct.get("ItemValue"),
                    "DataList", views(r.page(all.stream().filter(x -> eq(x.get("ClassType"), ct.get("ItemValue"))).collect(Collectors.toList())), CORS))).collect(Collectors.toList()));
        });
        on("Special/GetClassListV1", r -> m("ClassList", views(r.page(catalogue(r.who()).stream().filter(x -> !r.has("ClassType") || eq(x.get("ClassType"), r.s("ClassType")))
                .collect(Collectors.toList())), CORS)));
        on("Special/GetClassList", r -> {
            var me = r.who();
            long sid = r.n("SpecialId", -1), cur = r.n("ClassId", 0);
            String a = r.s("AuthorMemberAccount");
            return m("ClassList", views(r.page(sortDesc(where("classes", c -> (sid < 0 || eq(c.get("SpecialId"), sid)) && (a.isEmpty() || eq(c.get("Author"), a)) && num(c.get("Id")) != cur),
                    "UpdateDate")).stream().map(c -> cls(c, me)).collect(Collectors.toList()), CLS));
        });
        on("Special/GetClassSummary", r -> {
            Map<String, Object> me = r.who(), x = cls(need("classes", "Id", r.need("ClassId")), me);
            x.put("MemberWalletFee", me == null ? 0.0 : me.get("Wallet"));
            return view(x, "Title Author=AuthorName AuthorMemberAccount PhotoUrl Fee:d OriginalFee:d Summary=Description IsBuy:b Type=Kind MemberWalletFee:d");
        });
        on("Special/GetClassDetail", r -> {
            var c = need("classes", "Id", r.need("ClassId"));
            c.put("SeeNum", num(c.get("SeeNum")) + 1);
            return m("SpecialClassInfo", view(cls(c, r.who()), CLS_FULL));
        });
        on("Special/GetClassListForPlayer", r -> {
            Map<String, Object> me = r.who(), c = need("classes", "Id", r.need("ClassId"));
            var l = num(c.get("SpecialId")) > 0 ? where("classes", x -> eq(x.get("SpecialId"), c.get("SpecialId"))) : new ArrayList<>(List.of(c));
            l.sort(Comparator.comparingLong(x -> num(x.get("Sort"))));
            return m("ClassList", views(l.stream().map(x -> cls(x, me)).collect(Collectors.toList()), CLS_FULL));
        });
        on("Special/GetSpecialDetail", r -> {
            Map<String, Object> me = r.who(), s = need("specials", "Id", r.need("SpecialId"));
            var l = where("classes", x -> eq(x.get("SpecialId"), s.get("Id")));
            l.sort(Comparator.comparingLong(x -> num(x.get("Sort"))));
            return see(me, "SPECIAL:" + s.get("Id"), m("SpecialInfo", view(spc(s, me), "Title Author=AuthorName AuthorMemberAccount PhotoUrl LongPhotoUrl SubTitle Fee:d OriginalFee:d ShareUrl SpecialCount:i IsBuy:b Description"),
                    "MemberWalletFee", me == null ? 0.0 : dbl(me.get("Wallet")),
                    "ClassList", views(l.stream().map(x -> cls(x, me)).collect(Collectors.toList()), "Id:i PhotoUrl Title SubTitle Author=AuthorName SeeNum:i IsAudition:b")));
        });
        on("Special/GetSpecialList", r -> {
            var me = r.who();
            return m("SpecialList", views(r.page(where("specials", s -> !r.has("AuthorMemberAccount") || eq(s.get("Author"), r.s("AuthorMemberAccount")))).stream()
                    .map(s -> spc(s, me)).collect(Collectors.toList()), SPC));
        });
        on("Special/GetMyClassList", r -> {
            var me = r.me();
            long want = r.n("ReadStatus", -1);
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> o : sortDesc(where("owned", o -> eq(o.get("Member"), acct(me)) && !bool(o.get("Hidden"))), "Time")) {
                String type = str(o.get("ObjectType"));
                var x = obj(type, o.get("ObjectId"));
                var cs = type.equals("CLASS") ? List.of(x) : where("classes", c -> eq(c.get("SpecialId"), x.get("Id")));
                long total = 0, lastId = 0, lastPct = 0;
                String lastTime = "";
                for (Map<String, Object> c : cs) {
                    var rd = where("reads", d -> eq(d.get("Member"), acct(me)) && eq(d.get("Type"), "CLASS") && eq(d.get("ObjectId"), c.get("Id"))).stream().findFirst().orElse(null);
                    if (rd == null) continue;
                    long tt = num(c.get("TotalTime")), pct = tt <= 0 ? 100 : Math.min(100, num(rd.get("Position")) * 100 / tt);
                    total += pct;
                    if (str(rd.get("Time")).compareTo(lastTime) >= 0) { lastTime = str(rd.get("Time")); lastId = num(c.get("Id")); lastPct = pct; }
                }
                long status = lastTime.isEmpty() ? 0 : 1;
                if (want >= 0 && status != want) continue;
                // ObjectType is the label the app shows on the row and tells specials by: 专栏 or 课程
                l.add(m("Id", o.get("Id"), "Title", x.get("Title"), "PhotoUrl", x.get("PhotoUrl"), "ObjectType", type.equals("SPECIAL") ? "专栏" : "课程", "ObjectId", x.get("Id"), "ReadStatus", status,
                        "ReadTotalProgress", cs.isEmpty() ? 0 : total / cs.size(), "ReadClassId", lastId, "ReadClassProgress", lastPct));
            }
            return m("MyClassList", r.page(l));
        });
        on("Special/HideMyClass", r -> {
            var me = r.me();
            List<Object> ids = r.list("Id");
            if (ids.isEmpty()) throw new Fail(1, "缺少参数 Id");
            for (Object id : ids) where("owned", o -> eq(o.get("Id"), id) && eq(o.get("Member"), acct(me))).stream().findFirst().orElseThrow(() -> new Fail(1, "内容不存在")).put("Hidden", true);
            return m();
        });
        on("Special/SearchClass", r -> {
            var me = r.who();
            String kw = r.s("SearchContent");
            return m("RegimenList", views(r.page(docs(me, d -> isType(d, "REGIMEN") && match(d, kw, "Title", "Summary"))), DOC),
                    "SpecialList", views(r.page(where("specials", s -> match(s, kw, "Title", "SubTitle"))).stream().map(s -> spc(s, me)).collect(Collectors.toList()), SPC),
                    "ClassList", views(r.page(where("classes", c -> match(c, kw, "Title", "SubTitle"))).stream().map(c -> cls(c, me)).collect(Collectors.toList()), CLS));
        });
        on("Special/BuySpecialOrClassCoin", r -> {
            var me = r.me();
            Map<String, Object>[] coupon = new Map[1];
            double fee = price(me, r, coupon), wallet = dbl(me.get("Wallet"));
            if (wallet < fee) throw new Fail(-9, "余额不足，请先充值");
            me.put("Wallet", Math.round((wallet - fee) * 100) / 100.0);
            if (coupon[0] != null) coupon[0].put("Used", true);
            add("owned", m("Member", acct(me), "ObjectType", r.s("ObjectType").toUpperCase(), "ObjectId", r.n("ObjectId"), "Fee", fee, "Hidden", false));
            r.msg = "购买成功";
            return m();
        });
        on("Special/BuySpecialOrClassWXAndroid", r -> {
            Map<String, Object> me = r.me(), o = order(me, "BUY", r.s("ObjectType").toUpperCase(), r.n("ObjectId"), price(me, r, new Map[1]), r.s("CouponCode"));
            return m("RecordSN", o.get("RecordSN"), "PayInfo", wxPay(str(o.get("RecordSN"))));
        });
        on("Special/BuySpecialOrClassAliPay", r -> {
            Map<String, Object> me = r.me(), o = order(me, "BUY", r.s("ObjectType").toUpperCase(), r.n("ObjectId"), price(me, r, new Map[1]), r.s("CouponCode"));
            return m("RecordSN", o.get("RecordSN"), "PayInfo", aliPay(o));
        });
        on("Coupon/UseCouponOrder", r -> {
            var me = r.me();
            String type = r.need("ObjectType").toUpperCase();
            var o = needObj(type, r.n("ObjectId"));
            return m("CouponList", where("myCoupons", x -> eq(x.get("Member"), acct(me)) && couponStatus(x) == 1).stream().map(x -> {
                Map<String, Object> c = find("coupons", "CouponCode", x.get("CouponCode")), v = view(c, CPN);
                v.put("IsUse", supports(c, type, o.get("Id"), dbl(o.get("Fee"))));
                return v;
            }).collect(Collectors.toList()));
        });
    }

    static String aliPay(Map<String, Object> o) {
        // The sign is fixed text rather than the RSA2 signature of the other parameters that
        // Alipay's app payment requires, so this string cannot start a real Alipay payment.
        return "app_id=2021000000000000&biz_content={\"out_trade_no\":\"" + o.get("RecordSN") + "\",\"total_amount\":\"" + String.format("%.2f", dbl(o.get("Fee")))
                + "\"}&method=alipay.trade.app.pay&sign_type=RSA2&sign=stand-in";
    }

    // ================================================================ 11. question, search

    void qa() {
        on("Question/GetList", r -> {
            var me = r.who();
            var l = sortDesc(new ArrayList<>(t("questions")), r.s("OrderType").equals("View") ? "Views" : "CreateTime");
            return views(r.page(l).stream().map(q -> question(q, me)).collect(Collectors.toList()), QST);
        });
        on("Question/GetQuestionDetailFromBanner", r -> {
            var q = need("questions", "Id", r.need("QuestionId"));
            q.put("Views", num(q.get("Views")) + 1);
            return m("QuestionInfo", view(question(q, r.who()), QST));
        });
        on("Question/GetDetail", r -> {
            Map<String, Object> me = r.who(), q = need("questions", "QuestionNo", r.need("QuestionNo"));
            return views(r.page(sortDesc(where("answers", a -> eq(a.get("QuestionNo"), q.get("QuestionNo"))), "AnswerTime")).stream().map(a -> ans(a, me)).collect(Collectors.toList()), ANS);
        });
        on("Actions/PraiseQuestion", r -> {
            Map<String, Object> me = r.me(), a = need("answers", "AnswerNo", r.need("AnswerNo"));
            if (r.has("QuestionNo") && !eq(a.get("QuestionNo"), r.s("QuestionNo"))) throw new Fail(1, "内容不存在");
            return m("IsPraise", toggle("likes", m("Key", "ANSWER:" + a.get("AnswerNo"), "Member", acct(me))));
        });
        on("Expert/GetMemberExpertList", r -> {
            String qno = r.s("QuestionNo");
            return views(r.page(where("members", m -> bool(m.get("IsExpert")) && match(m, r.s("Keyword"), "NickName", "Hospital", "Introduction", "Title"))).stream().map(m -> {
                var x = card(m, null);
                x.put("IsRequestion", count("invites", "QuestionNo", qno, "Expert", m.get("Account")) > 0);
                return x;
            }).collect(Collectors.toList()), "MemberToken=Account Name=NickName PhotoUrl Description=Introduction Phone Sex Hospital Type=Title Sort:i=Id AnswerNum:i IsRequestion:b");
        });
        on("Question/PostQuestion", r -> {
            Map<String, Object> me = r.me(), q = need("questions", "QuestionNo", r.need("QuestionNo"));
            List<Object> ex = r.list("AnswererToken");
            if (ex.isEmpty()) throw new Fail(1, "请选择专家");
            for (Object e : ex) if (find("members", "Account", e) == null || !bool(find("members", "Account", e).get("IsExpert"))) throw new Fail(1, "专家不存在");
            for (Object e : ex) if (count("invites", "QuestionNo", q.get("QuestionNo"), "Expert", e) == 0) add("invites", m("QuestionNo", q.get("QuestionNo"), "Expert", e, "Member", acct(me)));
            r.msg = "邀请成功";
            return m();
        });
        on("Question/AddQuestion", r -> { // QAExpertActivity: asks a question (its experts are then invited through PostQuestion)
            var me = r.me();
            String text = r.need("QuestionData");
            long id = t("questions").stream().mapToLong(q -> num(q.get("Id"))).max().orElse(0) + 1;
            add("questions", m("Id", id, "QuestionNo", "Q" + id, "Member", acct(me), "QuestionData", text, "ContentType", r.has("ContentType") ? r.s("ContentType") : "TEXT",
                    "CreateTime", now(), "TotalFee", (double) r.n("TotalFee", 0), "ViewFee", 0.0, "Views", 0L, "PhotoUrl", r.list("PhotoUrl")));
            return m("QuestionNo", "Q" + id);
        });
        on("Search/GetHotSearchList", r -> m("HotSearchList", r.page((List<Object>) seed.get("hotSearch"))));
        on("Search/SearchData", r -> {
            var me = r.who();
            String kw = r.s("KeyWord").isEmpty() ? r.s("Keyword") : r.s("KeyWord");
            switch (r.need("Type").toUpperCase()) {
                case "MEMBER": return m("MemberList", views(r.page(where("members", m -> match(m, kw, "NickName", "Introduction"))).stream().map(m -> card(m, me)).collect(Collectors.toList()), MEM));
                case "DOC": return m("DocList", views(r.page(docs(me, d -> match(d, kw, "Title", "Summary"))), FEED));
                case "CLASS": return m("ClassList", views(r.page(catalogue(me).stream().filter(x -> match(x, kw, "Title", "SubTitle")).collect(Collectors.toList())), CLS_ES));
                default: throw new Fail(1, "参数错误 Type");
            }
        });
    }

    // ================================================================ 11. pay, wallet, coupon (pay and recharge answer unpaid)

    void pay() {
        on("Member/GetWallet", r -> m("WalletFee", dbl(r.me().get("Wallet"))));
        on("Member/MemberWalletRechargeAliPay", r -> { Map<String, Object> o = recharge(r); return m("RecordSN", o.get("RecordSN"), "PayInfo", aliPay(o)); });
        on("Member/MemberWalletRechargeWX", r -> { Map<String, Object> o = recharge(r); return m("RecordSN", o.get("RecordSN"), "PayInfo", wxPay(str(o.get("RecordSN")))); });
        on("Pay/OrderConfirmAndroid", r -> {
            var o = find("orders", "RecordSN", r.need("RecordSN"));
            if (o == null) throw new Fail(1, "订单不存在");
            if (!bool(o.get("Paid"))) throw new Fail(1, "订单未支付");
            r.msg = "支付成功！";
            return m();
        });
        on("Pay/GetOrderInfo", r -> m("TotalFee", need("mallOrders", "PrepayId", r.need("PrepayId")).get("TotalFee")));
        on("Pay/PayOrder", r -> {
            String id = str(need("mallOrders", "PrepayId", r.need("PrepayId")).get("PrepayId"));
            switch (r.need("PayType")) {
                case "WXOPENPAY": return view(wxPay(id), WX);
                case "ALIPAY": return aliPay(m("RecordSN", id, "Fee", dbl(find("mallOrders", "PrepayId", id).get("TotalFee"))));
                default: throw new Fail(1, "参数错误 PayType");
            }
        });
        on("AppPayInfo", r -> {
            if (find("members", "AccountId", r.need("Acc")) == null) throw new Fail(1, "账号不存在");
            return wxPay(r.need("pno"));
        });
        on("Coupon/GetMyCouponListV1", r -> {
            var me = r.me();
            long st = r.n("CouponStatus", 1);
            return m("CouponList", views(r.page(sortDesc(where("myCoupons", x -> eq(x.get("Member"), acct(me)) && couponStatus(x) == st), "Id")).stream()
                    .map(x -> find("coupons", "CouponCode", x.get("CouponCode"))).collect(Collectors.toList()), CPN));
        });
        on("Coupon/GetCoupon", r -> { redeem(r.me(), r.need("CouponCode")); r.msg = "领取成功"; return m(); });
    }

    Map<String, Object> recharge(Req r) {
        var me = r.me();
        long fee = r.n("Fee");
        if (fee <= 0) throw new Fail(1, "充值金额不正确");
        return order(me, "RECHARGE", "WALLET", 0, fee, "");
    }

    // ================================================================ 11. activity, team

    void activity() {
        on("Activity/GetActivityList", r -> {
            var me = r.who();
            return m("ActivityList", views(r.page(sortDesc(new ArrayList<>(t("activities")), "StartTime")).stream().map(a -> act(a, me)).collect(Collectors.toList()), ACT));
        });
        on("Activity/GetActivityDetail", r -> {
            r.who();
            var a = need("activities", "Id", r.need("ActivityId"));
            return m("ActivityInfo", view(a, "IsShare:b ShareTitle=Title ShareDescription=Summary SharePhotoUrl=PhotoUrl ActivityShareUrl=ShareUrl ShareType ActivityOpenUrl=OpenUrl"));
        });
        on("Activity/GetTeamDetail", r -> {
            r.who();
            var a = teamActivity();
            return m("Rule", a.get("Rule"), "ActivityInfo", m("ShareTitle", a.get("Title"), "ShareDescription", a.get("Summary"), "SharePhotoUrl", a.get("PhotoUrl"),
                    "ShareUrl", a.get("ShareUrl"), "ActivityId", a.get("Id")), "PrizeList", views(where("prizes", p -> eq(p.get("ActivityId"), a.get("Id"))), PRIZE),
                    "TeamList", views(where("teams", x -> eq(x.get("ActivityId"), a.get("Id"))).stream().map(this::team).collect(Collectors.toList()), TEAM));
        });
        on("Activity/GetBulletScreenList", r -> m("BulletScreenList", views(r.page(t("bullets")), "PhotoUrl BulletScreen")));
        on("Activity/GetJoinHistoryList", r -> {
            var me = r.who();
            return m("TeamResult", me == null ? List.of() : r.page(sortDesc(where("teams", x -> ((List<Object>) x.get("Members")).contains(acct(me))), "TeamId")).stream().map(x -> {
                List<Object> ms = (List<Object>) x.get("Members");
                return m("TeamId", x.get("TeamId"), "Cycle", str(x.get("Cycle")), "CycleTime", str(x.get("CycleTime")), "IsDraw", bool(x.get("IsDraw")),
                        "DrawLeader", m("LeaderPhotoUrl", mem(ms.get(0)).get("PhotoUrl"), "PrizeName", str(x.get("PrizeName"))),
                        "DrawMember", m("MemberPhotoUrl", ms.stream().map(a -> mem(a).get("PhotoUrl")).collect(Collectors.toList()), "PrizeName", str(x.get("PrizeName"))));
            }).collect(Collectors.toList()));
        });
        on("Activity/TeamEmroll", r -> {
            Map<String, Object> me = r.me(), tm = need("teams", "TeamId", r.need("TeamId"));
            if (!eq(tm.get("ActivityId"), r.need("ActivityId"))) throw new Fail(1, "内容不存在");
            if (!eq(tm.get("Type"), "NOW")) throw new Fail(1, "本期已结束");
            String name = r.need("Name"), phone = r.need("Phone"), addr = r.need("Address");
            if (!phone.matches("1\\d{10}")) throw new Fail(1, "手机号格式不正确");
            List<Object> ms = (List<Object>) tm.get("Members");
            // the shipping address of a team's member (the prize history's rows): joins the team if not yet in it; a new address replaces the old
            if (!ms.contains(acct(me))) ms.add(acct(me));
            t("enrolments").removeIf(x -> eq(x.get("Member"), acct(me)) && eq(x.get("TeamId"), tm.get("TeamId")));
            add("enrolments", m("Member", acct(me), "ActivityId", tm.get("ActivityId"), "TeamId", tm.get("TeamId"), "Name", name, "Phone", phone, "Address", addr));
            r.msg = "提交成功";
            return m();
        });
    }
}
