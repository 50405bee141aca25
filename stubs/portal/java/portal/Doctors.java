/*
 * Registers the doctor-facing request handlers on the Portal: hot departments, department and
 * hospital pages, provinces and cities, doctor search and the online filters, the profile, "my
 * doctors", and the packages doctors sell and patients buy. A doctor's hospital comes from its
 * hospitalId, or else from a hospital with the same name, and the doctor's city comes from that
 * hospital. Buying a package from the balance takes price × 100 off the user's balance, so a price
 * of 30 costs 3000, and records a patient package that runs from today for useMonth months.
 * Otherwise it stores an unpaid order and returns WeChat-style prepay fields. These fields are
 * made here from fixed strings, the order's id, new ids and the current time, not from a call to
 * any payment service.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static portal.Portal.fail;
import static portal.Portal.ok;
import static portal.Store.s;

/**
 * Asking a doctor: doctors (search, online filters, profile), the cities, hospitals and departments
 * they work in, follows, reviews, my doctors, and doctors' packages (bought from the balance, or
 * left unpaid for WeChat to settle).
 */
final class Doctors {

    static void register(Portal p) {
        Store db = p.db;

        // hot departments: [{id, departmentName, hospitalId, hospitalName, img, chiefName}]
        p.on("/api/auxiliary/getHotDepartmentList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject d : db.where("departments", "isHot", "1")) l.add(department(db, d));
            return ok(Store.page(l, r.i("page", 1)));
        });

        p.on("/api/auxiliary/getDepartmentInfo", r -> {
            JsonObject d = db.first("departments", "id", r.p("departmentId"));
            if (d == null) return fail("科室不存在");
            JsonObject x = department(db, d);
            x.addProperty("commonDepartmentId", s(d, "commonDepartmentId"));
            x.addProperty("introduction", s(d, "introduction"));
            JsonArray docs = new JsonArray();
            for (JsonObject doc : db.t("doctors"))
                if (s(d, "chiefId").equals(s(doc, "id")) || (s(d, "hospitalId").equals(hospitalId(db, doc))
                        && s(d, "departmentName").equals(s(doc, "departmentName")))) docs.add(doctor(db, doc));
            x.add("doctorList", docs);
            x.add("activityList", Store.page(Store.newest(db.where("activities", "departmentId", s(d, "id")), "createTime"), 0));
            return ok(x);
        });

        p.on("/api/auxiliary/getHospitalInfo", r -> {
            JsonObject h = db.first("doctorHospitals", "id", r.p("hospitalId"));
            if (h == null) return fail("医院不存在");
            JsonObject x = Store.copy(h, "id", "hospitalName", "img", "introduction");
            JsonArray docs = new JsonArray();
            for (JsonObject doc : db.t("doctors")) if (s(h, "id").equals(hospitalId(db, doc))) docs.add(doctor(db, doc));
            x.add("doctorList", docs);
            JsonArray deps = new JsonArray();
            for (JsonObject d : db.where("departments", "hospitalId", s(h, "id"))) {
                JsonObject y = new JsonObject();
                y.addProperty("departmentName", s(d, "departmentName"));
                y.addProperty("departmentImg", s(d, "img"));
                y.addProperty("chiefId", s(d, "chiefId"));
                y.addProperty("chiefName", s(db.first("doctors", "id", s(d, "chiefId")), "name"));
                deps.add(y);
            }
            x.add("departmentList", deps);
            x.add("activityList", Store.page(Store.newest(db.where("activities", "hospitalId", s(h, "id")), "createTime"), 0));
            return ok(x);
        });

        // provinces with their cities: [{id, provinceName, cityList: [{id, cityName}]}]
        p.on("/api/auxiliary/getDoctorProvinceAndCityList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject pr : db.t("doctorProvinces")) {
                JsonObject x = Store.copy(pr, "id", "provinceName");
                JsonArray cities = new JsonArray();
                for (JsonObject c : db.where("doctorCities", "provinceId", s(pr, "id"))) cities.add(Store.copy(c, "id", "cityName"));
                x.add("cityList", cities);
                l.add(x);
            }
            return ok(Store.page(l, r.i("page", 0)));
        });

        // hospitals of a city (all cities when none), the keyword in the name
        p.on("/api/auxiliary/getDoctorHospitalList", r -> {
            String city = r.p("cityId"), keys = r.p("keys");
            return ok(Store.page(db.where("doctorHospitals", h -> (city.isEmpty() || city.equals(s(h, "cityId")))
                    && s(h, "hospitalName").contains(keys)), r.i("page", 1)));
        });

        // the cities that have doctors: {hotCityList: [{id, cityName}], cityList: [{firstletter, cityList: [...]}]}
        p.on("/api/auxiliary/getDoctorProvinceCityList", r -> {
            JsonArray hot = new JsonArray();
            Map<String, JsonArray> byLetter = new LinkedHashMap<>();
            for (JsonObject c : db.t("doctorCities")) {
                if (db.where("doctors", doc -> s(c, "id").equals(cityId(db, doc))).isEmpty()) continue;
                if ("1".equals(s(c, "hot"))) hot.add(Store.copy(c, "id", "cityName"));
                byLetter.computeIfAbsent(s(c, "firstletter"), k -> new JsonArray()).add(Store.copy(c, "id", "cityName"));
            }
            JsonArray cities = new JsonArray();
            for (Map.Entry<String, JsonArray> e : byLetter.entrySet()) {
                JsonObject x = new JsonObject();
                x.addProperty("firstletter", e.getKey());
                x.add("cityList", e.getValue());
                cities.add(x);
            }
            JsonObject d = new JsonObject();
            d.add("hotCityList", hot);
            d.add("cityList", cities);
            return ok(d);
        });

        // doctors by name and city
        p.on("/healthapp/api/userInfo/getDoctor", r -> {
            String keys = r.p("keys"), city = r.p("cityId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject doc : db.t("doctors"))
                if (s(doc, "name").contains(keys) && (city.isEmpty() || city.equals(cityId(db, doc)))) l.add(doctor(db, doc));
            return ok(Store.page(l, r.i("page", 1)));
        });

        // online doctors; filters: picword/callConsult/videoConsult "true", field and title
        // ("a;b", any of them), keys (name, hospital or field); sort: price "true" high to low,
        // "false" low to high, score "true" highest first
        p.on("/healthapp/api/userInfo/getOnlineDoctor", r -> {
            List<String> fields = list(r.p("field")), titles = list(r.p("title"));
            String keys = r.p("keys");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject doc : db.t("doctors")) {
                if ("true".equals(r.p("isOnline")) && !"1".equals(s(doc, "isOnline"))) continue;
                boolean service = true;
                for (String k : new String[]{"picword", "callConsult", "videoConsult"})
                    if ("true".equals(r.p(k)) && !"1".equals(s(doc, k))) service = false;
                if (!service) continue;
                if (!titles.isEmpty() && !titles.contains(s(doc, "doctorTitle"))) continue;
                if (!fields.isEmpty() && fields.stream().noneMatch(f -> s(doc, "field").contains(f))) continue;
                if (!(s(doc, "name") + " " + s(doc, "hospitalName") + " " + s(doc, "field")).contains(keys)) continue;
                l.add(doctor(db, doc));
            }
            if (!r.p("price").isEmpty()) {
                l.sort(Comparator.comparingInt(o -> Store.n(o, "picwordPrice")));
                if ("true".equals(r.p("price"))) Collections.reverse(l);
            } else if ("true".equals(r.p("score"))) {
                l.sort(Comparator.comparingInt((JsonObject o) -> Store.n(o, "score")).reversed());
            }
            return ok(Store.page(l, r.i("page", 1)));
        });

        // the doctor, with whether the user follows them, the followers, and the end of the
        // user's latest package with them
        p.on("/healthapp/api/userInfo/getDoctorInfo", r -> {
            JsonObject doc = db.first("doctors", "id", r.p("doctorId"));
            if (doc == null) return fail("医生不存在");
            JsonObject x = doctor(db, doc);
            x.addProperty("follow", Circles.follows(db, r.p("userId"), s(doc, "id")) ? "1" : "0");
            x.addProperty("followCount", "" + db.where("follows", "targetUserId", s(doc, "id")).size());
            String end = "";
            for (JsonObject pp : db.where("patientPackages", o -> r.p("userId").equals(s(o, "userId")) && s(doc, "id").equals(s(o, "doctorId"))))
                if (s(pp, "endDate").compareTo(end) > 0) end = s(pp, "endDate");
            x.addProperty("packageEndDate", end);
            return ok(x);
        });

        // my doctors: those I follow or bought a package of
        p.on("/healthapp/api/relationship/getRelativeDoctorList", r -> {
            String uid = r.p("userId");
            Map<String, JsonObject> docs = new LinkedHashMap<>();
            for (JsonObject f : db.where("follows", "userId", uid)) addDoctor(db, docs, s(f, "targetUserId"));
            for (JsonObject pp : db.where("patientPackages", "userId", uid)) addDoctor(db, docs, s(pp, "doctorId"));
            return ok(Store.page(new ArrayList<>(docs.values()), r.i("page", 1)));
        });

        p.on("/healthapp/api/relationship/getPackageDoctorList", r -> {
            Map<String, JsonObject> docs = new LinkedHashMap<>();
            for (JsonObject pp : Store.newest(db.where("patientPackages", "userId", r.p("userId")), "createTime"))
                addDoctor(db, docs, s(pp, "doctorId"));
            return ok(Store.page(new ArrayList<>(docs.values()), r.i("page", 1)));
        });

        // the packages a doctor (userId) sells
        p.on("/healthapp/api/package/getOwnDoctorPackageList", r -> ok(Store.page(db.where("doctorPackages",
                o -> r.p("userId").equals(s(o, "doctorId")) && !"1".equals(s(o, "stopSelling"))), r.i("page", 1))));

        // the packages the patient bought, of one doctor or of all, newest first
        p.on("/healthapp/api/package/getPatientDoctorPackageInfoList", r -> {
            String doctor = r.p("doctorId");
            return ok(Store.page(Store.newest(db.where("patientPackages", o -> r.p("patientId").equals(s(o, "userId"))
                    && (doctor.isEmpty() || doctor.equals(s(o, "doctorId")))), "createTime"), r.i("page", 1)));
        });

        // the package's detail page (MealWebActivity shows it above its buy button)
        p.on("/portal/web/package/checkDoctorPackageInfo", r -> {
            JsonObject pk = db.first("doctorPackages", "id", r.p("doctorPackageId"));
            if (pk == null) return fail("套餐不存在");
            return "<html><body><h3>" + s(pk, "name") + "</h3><p>" + s(pk, "price") + "元/" + s(pk, "useMonth") + "月</p><p>"
                    + s(pk, "introduction") + "</p><p>图文咨询：" + s(pk, "picword") + "；电话咨询：" + s(pk, "callConsult")
                    + "；视频问诊：" + s(pk, "video") + "</p></body></html>";
        });

        // kongtangPay "true": paid from the balance (kept in fen, the price is in yuan) and recorded
        // at once, data.id its record; else an unpaid order for WeChat to settle, data.wxPay its
        // prepay data and data.id empty
        p.on("/healthapp/api/package/purchaseDoctorPackage", r -> {
            JsonObject u = db.first("users", "id", r.p("userId"));
            JsonObject pk = db.first("doctorPackages", "id", r.p("doctorPackageId"));
            if (u == null) return fail("用户不存在");
            if (pk == null || "1".equals(s(pk, "stopSelling"))) return fail("套餐不存在或已停售");
            int cost = Store.n(pk, "price") * 100;
            JsonObject d = new JsonObject();
            if ("true".equals(r.p("kongtangPay"))) {
                if (Store.n(u, "balance") < cost) return fail("余额不足");
                u.addProperty("balance", Store.n(u, "balance") - cost);
                Notices.balance(db, s(u, "id"));
                JsonObject pp = pk.deepCopy();
                pp.remove("id");
                pp.remove("stopSelling");
                pp.addProperty("userId", s(u, "id"));
                pp.addProperty("doctorPackageId", s(pk, "id"));
                pp.addProperty("paymentSource", "kongtang");
                LocalDate start = LocalDate.now();
                pp.addProperty("startDate", start.toString());
                pp.addProperty("endDate", start.plusMonths(Store.n(pk, "useMonth")).toString());
                db.add("patientPackages", pp);
                d.addProperty("id", s(pp, "id"));
                d.addProperty("wxPay", "");
            } else {
                JsonObject o = new JsonObject();
                o.addProperty("userId", s(u, "id"));
                o.addProperty("doctorPackageId", s(pk, "id"));
                o.addProperty("amount", cost);
                o.addProperty("paymentSource", r.p("paymentSource"));
                o.addProperty("status", "unpaid");
                db.add("packageOrders", o);
                JsonObject wx = new JsonObject();
                wx.addProperty("appId", "portal-stand-in");
                wx.addProperty("partnerid", "portal-stand-in");
                wx.addProperty("prepayid", s(o, "id"));
                wx.addProperty("nonceStr", Store.newId());
                wx.addProperty("timeStamp", "" + System.currentTimeMillis() / 1000);
                wx.addProperty("paySign", Store.newId());
                wx.addProperty("notifyUrl", "");
                d.addProperty("id", "");
                d.add("wxPay", wx);
            }
            return ok(d);
        });
    }

    static List<String> list(String joined) {
        List<String> l = new ArrayList<>();
        for (String x : joined.split(";")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    /** The doctor's hospital: by its id, else by its name. */
    static String hospitalId(Store db, JsonObject doc) {
        if (!s(doc, "hospitalId").isEmpty()) return s(doc, "hospitalId");
        return s(db.first("doctorHospitals", "hospitalName", s(doc, "hospitalName")), "id");
    }

    static String cityId(Store db, JsonObject doc) {
        return s(db.first("doctorHospitals", "id", hospitalId(db, doc)), "cityId");
    }

    /** A doctor as the lists and the profile read it. */
    static JsonObject doctor(Store db, JsonObject doc) {
        JsonObject x = doc.deepCopy();
        x.addProperty("hospitalId", hospitalId(db, doc));
        return x;
    }

    static void addDoctor(Store db, Map<String, JsonObject> docs, String id) {
        JsonObject doc = db.first("doctors", "id", id);
        if (doc != null && !docs.containsKey(id)) docs.put(id, doctor(db, doc));
    }

    static JsonObject department(Store db, JsonObject d) {
        JsonObject x = Store.copy(d, "id", "departmentName", "hospitalId", "img");
        x.addProperty("hospitalName", s(db.first("doctorHospitals", "id", s(d, "hospitalId")), "hospitalName"));
        x.addProperty("chiefName", s(db.first("doctors", "id", s(d, "chiefId")), "name"));
        return x;
    }
}
