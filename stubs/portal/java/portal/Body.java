package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static portal.Portal.fail;
import static portal.Portal.ok;
import static portal.Store.s;

/** Body measures, medical records, health goals, risk results and health reports. */
final class Body {

    /** Medical record categories that the record form offers. */
    static final List<String> RECORD_TYPES = Arrays.asList("test", "imaging", "advice", "others");

    static void register(Portal p) {
        Store db = p.db;

        // height in cm, weight in kg; the record gets the time of saving and its BMI
        p.on("/healthapp/api/physique/addHeightWeight", r -> {
            String uid = r.p("userId");
            if (db.first("users", "id", uid) == null) return fail("用户不存在");
            double h = num(r.p("height")), w = num(r.p("weight"));
            if (h <= 0) return fail("请输入身高");
            if (w <= 0) return fail("请输入体重");
            JsonObject rec = new JsonObject();
            rec.addProperty("userId", uid);
            rec.addProperty("time", Store.now());
            rec.addProperty("height", r.p("height"));
            rec.addProperty("weight", r.p("weight"));
            rec.addProperty("bmi", String.format(Locale.US, "%.1f", w * 10000 / (h * h)));
            return ok(db.add("heightWeight", rec));
        });

        p.on("/healthapp/api/physique/getHeightWeightList", r ->
                ok(Store.page(range(db, "heightWeight", r), r.i("page", 0))));

        p.on("/healthapp/api/physique/delHeightWeight", r ->
                delete(db, "heightWeight", r.p("userId"), r.p("heightWeightId")));

        // waist and hip in cm; the record gets the time of saving and the waist-hip ratio
        p.on("/healthapp/api/physique/addWaistHip", r -> {
            String uid = r.p("userId");
            if (db.first("users", "id", uid) == null) return fail("用户不存在");
            double waist = num(r.p("waist")), hip = num(r.p("hip"));
            if (waist <= 0) return fail("请输入腰围");
            if (hip <= 0) return fail("请输入臀围");
            JsonObject rec = new JsonObject();
            rec.addProperty("userId", uid);
            rec.addProperty("time", Store.now());
            rec.addProperty("waist", r.p("waist"));
            rec.addProperty("hip", r.p("hip"));
            rec.addProperty("whr", String.format(Locale.US, "%.2f", waist / hip));
            return ok(db.add("waistHip", rec));
        });

        p.on("/healthapp/api/physique/getWaistHipList", r ->
                ok(Store.page(range(db, "waistHip", r), r.i("page", 0))));

        p.on("/healthapp/api/physique/delWaistHip", r ->
                delete(db, "waistHip", r.p("userId"), r.p("waistHipId")));

        // type, time, note and the photos, each sent as a "file" part; img joins their paths with ";"
        p.on("/healthapp/api/medicalRecord/addRecord", r -> {
            String uid = r.p("userId");
            if (db.first("users", "id", uid) == null) return fail("用户不存在");
            if (!RECORD_TYPES.contains(r.p("type"))) return fail("请选择分类");
            if (r.p("time").length() < 10) return fail("请选择时间");
            JsonArray imgs = new JsonArray();
            for (byte[] f : r.fileList) if (f.length > 0) imgs.add(Uploads.store(db, f, "record.jpg"));
            StringBuilder img = new StringBuilder();
            for (int i = 0; i < imgs.size(); i++) img.append(i > 0 ? ";" : "").append(imgs.get(i).getAsString());
            JsonObject rec = new JsonObject();
            rec.addProperty("userId", uid);
            rec.addProperty("type", r.p("type"));
            rec.addProperty("time", r.p("time"));
            rec.addProperty("note", r.p("note"));
            rec.addProperty("img", img.toString());
            rec.add("listImg", imgs);
            rec.add("listImgThumbnail", imgs.deepCopy());
            return ok(db.add("medicalRecords", rec));
        });

        // type "" gives every category
        p.on("/healthapp/api/medicalRecord/getSpecificTypeRecordList", r -> {
            String type = r.p("type");
            List<JsonObject> l = range(db, "medicalRecords", r);
            if (!type.isEmpty()) l.removeIf(o -> !type.equals(s(o, "type")));
            return ok(Store.page(l, r.i("page", 0)));
        });

        p.on("/healthapp/api/medicalRecord/delRecord", r ->
                delete(db, "medicalRecords", r.p("userId"), r.p("recordId")));

        // the four goals are kept on the patient, where the login hands them back
        p.on("/healthapp/api/userInfo/updateGoal", r -> {
            String uid = r.p("userId");
            if (db.first("users", "id", uid) == null) return fail("用户不存在");
            if (num(r.p("stepNumber")) <= 0) return fail("请设置目标步数");
            JsonObject pt = Accounts.patient(db, uid);
            for (String k : new String[]{"stepNumber", "goalBeforemeal", "goalAftermeal", "goalHba1c"})
                if (!r.p(k).isEmpty()) pt.addProperty(k, r.p(k));
            return ok();
        });

        // one risk assessment for each stored height and weight, newest first, scored from the
        // readings known at its time (see score)
        p.on("/healthapp/api/userInfo/getFilterResultList", r -> {
            String uid = r.p("userId");
            JsonObject u = db.first("users", "id", uid);
            if (u == null) return fail("用户不存在");
            List<JsonObject> waists = Store.newest(db.where("waistHip", "userId", uid), "time");
            JsonArray out = new JsonArray();
            for (JsonObject hw : Store.newest(db.where("heightWeight", "userId", uid), "time")) {
                JsonObject waist = null;
                for (JsonObject w : waists)
                    if (waist == null && s(w, "time").compareTo(s(hw, "time")) <= 0) waist = w;
                JsonObject res = new JsonObject();
                res.addProperty("id", s(hw, "id"));
                res.addProperty("score", String.valueOf(score(u, hw, waist)));
                res.addProperty("createTime", s(hw, "time"));
                out.add(res);
            }
            JsonArray page = new JsonArray();
            int n = r.i("page", 0), from = n <= 0 ? 0 : (n - 1) * Store.PAGE;
            for (int i = from; i < out.size() && (n <= 0 || i < from + Store.PAGE); i++) page.add(out.get(i));
            return ok(page);
        });

        // reports that doctors wrote for the patient, newest first; doctorId "" gives all of them
        p.on("/healthapp/api/report/getReportList", r -> {
            String pid = r.p("patientId"), did = r.p("doctorId");
            List<JsonObject> l = db.where("reports", o -> pid.equals(s(o, "patientId"))
                    && (did.isEmpty() || did.equals(s(o, "doctorId"))));
            return ok(Store.page(Store.newest(l, "createTime"), r.i("page", 0)));
        });
    }

    /** The user's records of a table whose time falls between startDate and endDate (either order; "" = open), newest first. */
    private static List<JsonObject> range(Store db, String table, Req r) {
        String uid = r.p("userId"), a = day(r.p("startDate")), b = day(r.p("endDate"));
        final String lo = b.isEmpty() || a.compareTo(b) <= 0 ? a : b, hi = lo.equals(a) ? b : a;
        return Store.newest(db.where(table, o -> uid.equals(s(o, "userId"))
                && (lo.isEmpty() || day(s(o, "time")).compareTo(lo) >= 0)
                && (hi.isEmpty() || day(s(o, "time")).compareTo(hi) <= 0)), "time");
    }

    private static Object delete(Store db, String table, String uid, String id) {
        JsonObject o = db.first(table, "id", id);
        if (o == null || !uid.equals(s(o, "userId"))) return fail("数据不存在");
        db.t(table).remove(o);
        return ok();
    }

    private static String day(String time) {
        return time.length() > 10 ? time.substring(0, 10) : time;
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The diabetes risk score from age, sex, BMI and waist (points as in the common Chinese
     * screening table; the blood pressure and family history parts are not known here): over 25
     * is high risk.
     */
    static int score(JsonObject user, JsonObject hw, JsonObject waist) {
        int points = 0;
        String born = s(user, "birthday");
        if (born.length() >= 10) {
            int age = Period.between(LocalDate.parse(born.substring(0, 10)), LocalDate.parse(day(s(hw, "time")))).getYears();
            int[] ages = {25, 35, 40, 45, 50, 55, 60, 65}, agePoints = {4, 8, 11, 12, 13, 15, 16, 18};
            for (int i = 0; i < ages.length; i++) if (age >= ages[i]) points = agePoints[i];
        }
        boolean man = "boy".equals(s(user, "sex"));
        if (man) points += 2;
        double bmi = num(s(hw, "bmi"));
        points += bmi >= 30 ? 5 : bmi >= 24 ? 3 : bmi >= 22 ? 1 : 0;
        if (waist != null) {
            double cm = num(s(waist, "waist")) + (man ? 0 : 5);
            points += cm >= 95 ? 10 : cm >= 90 ? 8 : cm >= 85 ? 7 : cm >= 80 ? 5 : cm >= 75 ? 3 : 0;
        }
        return points;
    }
}
