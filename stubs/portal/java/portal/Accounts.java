package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static portal.Portal.fail;
import static portal.Portal.ok;
import static portal.Store.s;

/** Users: verification codes, register, login, passwords, phone, profile, personal data (region, job), feedback, balance. */
final class Accounts {

    static void register(Portal p) {
        Store db = p.db;

        // type: register (phone must be new), password / resetPhone (phone must be known)
        p.on("/healthapp/api/login/verification", r -> {
            String phone = r.p("phone"), type = r.p("type");
            if (phone.isEmpty()) return fail("请输入手机号");
            boolean known = db.first("users", "phone", phone) != null;
            if ("register".equals(type) && known) return fail("该手机号已注册");
            if (!"register".equals(type) && !known) return fail("该手机号未注册");
            // The code is only printed to this process's standard output and no text message goes
            // to the phone, so a tester reads it from the console before passing it to register,
            // resetPassword or resetUserPhone, where useCode checks it against the same type and
            // phone.
            System.out.println("verification code for " + phone + ": " + db.code(type, phone));
            return ok();
        });

        p.on("/healthapp/api/login/register", r -> {
            String phone = r.p("phone"), password = r.p("password");
            if (db.first("users", "phone", phone) != null) return fail("该手机号已注册");
            if (!db.useCode("register", phone, r.p("code"))) return fail("验证码错误");
            if (password.isEmpty()) return fail("请输入密码");
            JsonObject u = new JsonObject();
            u.addProperty("phone", phone);
            u.addProperty("login", phone);
            u.addProperty("password", password);
            u.addProperty("type", r.p("registerType"));
            u.addProperty("name", "");
            u.addProperty("headPortrait", "");
            u.addProperty("sex", "");
            u.addProperty("birthday", "");
            u.addProperty("balance", 0);
            u.addProperty("point", 0);
            db.add("users", u);
            JsonObject pt = new JsonObject();
            pt.addProperty("id", s(u, "id"));
            pt.addProperty("diabetesType", "unknown");
            db.add("patients", pt);
            JsonObject d = new JsonObject();
            d.addProperty("id", s(u, "id"));
            return ok(d);
        });

        // phone + password, or openid + thirdParty (qq or weixin)
        p.on("/healthapp/api/login/login", r -> {
            String openid = r.p("openid");
            JsonObject u;
            if (!openid.isEmpty()) {
                String key = "qq".equalsIgnoreCase(r.p("thirdParty")) ? "qqOpenid" : "openid";
                u = db.first("users", key, openid);
                if (u == null) return fail("该账号未绑定");
            } else {
                u = db.first("users", "phone", r.p("phone"));
                if (u == null) return fail("用户不存在");
                if (!s(u, "password").equals(r.p("password"))) return fail("密码错误");
            }
            u.addProperty("logins", Store.n(u, "logins") + 1);
            JsonObject d = new JsonObject();
            d.add("user", user(u));
            d.add("patient", patient(db, s(u, "id")));
            return ok(d);
        });

        // forgotten password: code sent with type "password"
        p.on("/healthapp/api/login/resetPassword", r -> {
            String phone = r.p("phone"), password = r.p("password");
            JsonObject u = db.first("users", "phone", phone);
            if (u == null) return fail("该手机号未注册");
            if (password.isEmpty()) return fail("请输入密码");
            if (!password.equals(r.p("confirm"))) return fail("两次输入的密码不一致");
            if (!db.useCode("password", phone, r.p("code"))) return fail("验证码错误");
            u.addProperty("password", password);
            return ok();
        });

        p.on("/healthapp/api/userInfo/resetPassword", r -> {
            JsonObject u = db.first("users", "id", r.p("id"));
            if (u == null) return fail("用户不存在");
            if (!s(u, "password").equals(r.p("oldPassword"))) return fail("原密码错误");
            String np = r.p("newPassword");
            if (np.isEmpty()) return fail("请输入新密码");
            if (!np.equals(r.p("confirm"))) return fail("两次输入的密码不一致");
            u.addProperty("password", np);
            return ok();
        });

        // the code goes to the old phone (type resetPhone)
        p.on("/healthapp/api/userInfo/resetUserPhone", r -> {
            JsonObject u = db.first("users", "id", r.p("id"));
            String old = r.p("phoneOld"), nw = r.p("phoneNew");
            if (u == null) return fail("用户不存在");
            if (!s(u, "phone").equals(old)) return fail("原手机号不正确");
            if (nw.isEmpty()) return fail("请输入新手机号");
            if (db.first("users", "phone", nw) != null) return fail("该手机号已注册");
            if (!db.useCode("resetPhone", old, r.p("code"))) return fail("验证码错误");
            u.addProperty("phone", nw);
            u.addProperty("login", nw);
            return ok();
        });

        p.on("/healthapp/api/userInfo/setPatientInfo", r -> {
            String id = r.p("id");
            JsonObject u = db.first("users", "id", id);
            if (u == null) return fail("用户不存在");
            for (String k : new String[]{"name", "sex", "birthday", "headPortrait", "unionid", "openid", "qqOpenid"})
                if (!r.p(k).isEmpty()) u.addProperty(k, r.p(k));
            JsonObject pt = patient(db, id);
            for (String k : new String[]{"diabetesType", "complication", "birthday"})
                if (!r.p(k).isEmpty()) pt.addProperty(k, r.p(k));
            return ok();
        });

        p.on("/healthapp/api/feedback/addFeedback", r -> {
            if (db.first("users", "id", r.p("userId")) == null) return fail("用户不存在");
            if (r.p("content").isEmpty()) return fail("请输入反馈内容");
            JsonObject f = new JsonObject();
            f.addProperty("userId", r.p("userId"));
            f.addProperty("content", r.p("content"));
            db.add("feedback", f);
            return ok();
        });

        // the balance is kept in fen (1/100 yuan), as the app divides it by 100
        p.on("/healthapp/api/userInfo/getUserBalanceOnly", r -> {
            JsonObject u = db.first("users", "id", r.p("userId"));
            if (u == null) return fail("用户不存在");
            return ok(new com.google.gson.JsonPrimitive(Store.n(u, "balance")));
        });

        // ids: one id or several joined by ","; users and doctors alike (chat peers)
        p.on("/healthapp/api/userInfo/getUserInfoList", r -> {
            JsonArray a = new JsonArray();
            for (String id : r.p("ids").split(",")) {
                JsonObject u = person(db, id.trim());
                if (u != null) a.add(Store.copy(u, "id", "name", "headPortrait", "phone"));
            }
            return ok(a);
        });

        // key and value of the user (type "user") or of the patient (type "patient")
        p.on("/healthapp/api/userInfo/updateUserInfo", r -> {
            String id = r.p("userId"), key = r.p("key");
            if (db.first("users", "id", id) == null) return fail("用户不存在");
            if (key.isEmpty()) return fail("请选择修改项");
            ("patient".equals(r.p("type")) ? patient(db, id) : db.first("users", "id", id)).addProperty(key, r.p("value"));
            return ok();
        });

        p.on("/healthapp/api/userInfo/updateUserLocation", r -> {
            JsonObject u = db.first("users", "id", r.p("userId"));
            if (u == null) return fail("用户不存在");
            JsonObject province = db.first("areaProvinces", "id", r.p("provinceId"));
            if (province == null) return fail("请选择省份");
            JsonObject district = db.first("areaDistricts", "id", r.p("districtId"));
            u.addProperty("provinceId", r.p("provinceId"));
            u.addProperty("cityId", r.p("cityId"));
            u.addProperty("districtId", r.p("districtId"));
            u.addProperty("provinceName", s(province, "provinceName"));
            u.addProperty("districtName", district == null ? "其他" : s(district, "districtName"));
            return ok();
        });

        // region lists of the region picker
        p.on("/api/auxiliary/getCityList", r -> ok(Store.page(db.where("areaCities", "provinceId", r.p("provinceId")), 0)));
        p.on("/api/auxiliary/getDistrictList", r -> ok(Store.page(db.where("areaDistricts", "cityId", r.p("cityId")), 0)));
        p.on("/api/auxiliary/getHospitalList", r -> ok(Store.page(db.where("areaHospitals", "districtId", r.p("districtId")), 0)));

        // the keys of one dictionary (jobs, specialities...)
        p.on("/healthapp/api/userInfo/getDictionaryKeysList", r ->
                ok(Store.page(db.where("dictionaryKeys", "dictionaryId", r.p("dictionaryId")), 0)));

        p.on("/healthapp/api/userInfo/setPatientJob", r -> {
            if (db.first("users", "id", r.p("id")) == null) return fail("用户不存在");
            JsonObject job = db.first("dictionaryKeys", "id", r.p("jobId"));
            if (job == null) return fail("请选择职业");
            patient(db, r.p("id")).addProperty("job", s(job, "name"));
            return ok();
        });
    }

    /** The user as the app sees it: no password, plus the chat token, newer at each login. */
    static JsonObject user(JsonObject u) {
        JsonObject c = u.deepCopy();
        c.remove("password");
        c.remove("logins");
        // The chat token is made up here from the user id and the login count instead of being
        // issued by RongCloud's server API, so it is not accepted by a real RongCloud connection;
        // it differs after each login only because the login handler raises logins before it calls
        // this method.
        c.addProperty("rongYunToken", "rong-" + s(u, "id") + "/" + s(u, "logins"));
        return c;
    }

    static JsonObject patient(Store db, String id) {
        JsonObject pt = db.first("patients", "id", id);
        if (pt == null) {
            pt = new JsonObject();
            pt.addProperty("id", id);
            pt.addProperty("diabetesType", "unknown");
            db.add("patients", pt);
        }
        return pt;
    }

    /** A user or a doctor by id, or null. */
    static JsonObject person(Store db, String id) {
        JsonObject u = db.first("users", "id", id);
        return u != null ? u : db.first("doctors", "id", id);
    }
}
