package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import static portal.Portal.fail;
import static portal.Portal.ok;
import static portal.Store.s;

/** Blood pressure readings, the meters bound to a patient, and the series the chart pages draw. */
final class Glucose {

    /** The patient field that holds the SN of each meter type. */
    static final Map<String, String> METERS = new LinkedHashMap<>();

    static {
        METERS.put("bloodGlucoseJZ", "bloodGlucoseJZCoding");
        METERS.put("bloodPressureYS", "bloodPressureYSCodding");
    }

    /**
     * The chart series by path under /healthapp/api/userInfo/: each gives the records of a user
     * (userId) for startDate..endDate, as the chart page of that type reads them.
     * Diet (getDietIntakeList) and sports (getSportsList) charts are added here the same way.
     */
    static final Map<String, BiFunction<Store, Req, JsonArray>> CHARTS = new LinkedHashMap<>();

    static {
        CHARTS.put("getBGList", (db, r) -> {
            // oldest day first, one record a day with its slot values
            JsonArray a = new JsonArray();
            List<JsonObject> days = Records.glucose(db, r.p("userId"), r.p("startDate"), r.p("endDate"));
            for (int i = days.size() - 1; i >= 0; i--) {
                JsonObject d = Store.copy(days.get(i), "id", "measureDate");
                for (String slot : Records.SLOTS) if (!s(days.get(i), slot).isEmpty()) d.add(slot, days.get(i).get(slot));
                a.add(d);
            }
            return a;
        });
        CHARTS.put("getBPList", (db, r) -> {
            JsonArray a = new JsonArray();
            List<JsonObject> l = pressure(db, r.p("userId"), r.p("startDate"), r.p("endDate"));
            for (int i = l.size() - 1; i >= 0; i--) a.add(Store.copy(l.get(i), "id", "time", "high", "low", "rate"));
            return a;
        });
    }

    static void register(Portal p) {
        Store db = p.db;

        // coding = the meter's SN, deviceType = a key of METERS; an SN is bound to one patient
        p.on("/healthapp/api/device/bindDevice", r -> {
            String uid = r.p("userId"), sn = r.p("coding"), field = METERS.get(r.p("deviceType"));
            if (db.first("users", "id", uid) == null) return fail("用户不存在");
            if (field == null) return fail("设备类型错误");
            if (sn.isEmpty()) return fail("请输入SN码");
            if (db.first("patients", field, sn) != null) return fail("该设备已被绑定");
            Accounts.patient(db, uid).addProperty(field, sn);
            return ok();
        });

        p.on("/healthapp/api/device/unbindDevice", r -> {
            String field = METERS.get(r.p("deviceType"));
            if (field == null) return fail("设备类型错误");
            JsonObject pt = db.first("patients", "id", r.p("userId"));
            if (pt == null || r.p("coding").isEmpty() || !r.p("coding").equals(s(pt, field))) return fail("您还没绑定该设备");
            pt.addProperty(field, "");
            return ok();
        });

        // time "yyyy-MM-dd HH:mm", high / low in mmHg, rate in beats a minute
        p.on("/healthapp/api/bloodpressure/addBloodpressure", r -> {
            String uid = r.p("userId"), time = r.p("time");
            if (db.first("users", "id", uid) == null) return fail("用户不存在");
            if (time.length() < 10) return fail("请选择测量时间");
            for (String k : new String[]{"high", "low", "rate"})
                if (!r.p(k).matches("\\d{1,3}")) return fail("请输入正确的数值");
            JsonObject bp = new JsonObject();
            bp.addProperty("userid", uid);
            bp.addProperty("date", time.substring(0, 10));
            bp.addProperty("time", time);
            bp.addProperty("high", r.p("high"));
            bp.addProperty("low", r.p("low"));
            bp.addProperty("rate", r.p("rate"));
            return ok(db.add("bloodpressure", bp));
        });

        // readings by day, newest day first, paged by days: [{date, bloodpressureList: [...]}],
        // each day's readings in the order they were taken
        p.on("/healthapp/api/bloodpressure/getBloodpressureList", r -> {
            Map<String, JsonArray> days = new LinkedHashMap<>();
            for (JsonObject bp : pressure(db, r.p("userId"), r.p("startDate"), r.p("endDate")))
                days.computeIfAbsent(s(bp, "date"), k -> new JsonArray()).add(bp);
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, JsonArray> e : days.entrySet()) {
                JsonArray oldestFirst = new JsonArray();
                for (int i = e.getValue().size() - 1; i >= 0; i--) oldestFirst.add(e.getValue().get(i));
                JsonObject d = new JsonObject();
                d.addProperty("date", e.getKey());
                d.add("bloodpressureList", oldestFirst);
                out.add(d);
            }
            return ok(Store.page(out, r.i("page", 0)));
        });

        // the reading's id comes as bloodpressureId (DeteleServer) or id (BloodpressureServer)
        p.on("/healthapp/api/bloodpressure/delBloodpressure", r -> {
            String uid = r.p("userId"), id = r.p("bloodpressureId").isEmpty() ? r.p("id") : r.p("bloodpressureId");
            if (!db.t("bloodpressure").removeIf(o -> id.equals(s(o, "id")) && uid.equals(s(o, "userid"))))
                return fail("记录不存在");
            return ok();
        });

        for (Map.Entry<String, BiFunction<Store, Req, JsonArray>> c : CHARTS.entrySet())
            p.on("/healthapp/api/userInfo/" + c.getKey(), r -> ok(c.getValue().apply(db, r)));
    }

    /** The user's readings with startDate <= day <= endDate (either order; "" = open), newest first. */
    static List<JsonObject> pressure(Store db, String uid, String a, String b) {
        return Store.newest(inRange(db, "bloodpressure", "userid", uid, "date", a, b), "time");
    }

    /** The records of table whose userKey is uid and whose dayKey lies between the days a and b (either order; "" = open). */
    static List<JsonObject> inRange(Store db, String table, String userKey, String uid, String dayKey, String a, String b) {
        if (a.length() > 10) a = a.substring(0, 10);
        if (b.length() > 10) b = b.substring(0, 10);
        final String lo = a.compareTo(b) <= 0 || b.isEmpty() ? a : b, hi = lo.equals(a) ? b : a;
        return db.where(table, o -> uid.equals(s(o, userKey))
                && (lo.isEmpty() || s(o, dayKey).compareTo(lo) >= 0)
                && (hi.isEmpty() || s(o, dayKey).compareTo(hi) <= 0));
    }
}
