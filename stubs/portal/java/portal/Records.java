package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import static portal.Portal.fail;
import static portal.Portal.ok;
import static portal.Store.s;

/** The user's own records: glucose, steps, medication times. */
final class Records {

    /** Glucose slots by foodstatus 1..8; one record a user a day holds a value, time and content per slot. */
    static final String[] SLOTS = {"beforebreakfast", "afterbreakfast", "beforelunch", "afterlunch",
            "beforedinner", "afterdinner", "beforebed", "earlymorning"};

    static void register(Portal p) {
        Store db = p.db;

        // id = user, time "yyyy-MM-dd HH:mm", value in mmol/L, foodstatus 1..8
        p.on("/healthapp/api/bloodGlucose/setBloodGlucose", r -> {
            String uid = r.p("id"), time = r.p("time");
            int fs = r.i("foodstatus", 0);
            if (db.first("users", "id", uid) == null) return fail("用户不存在");
            if (fs < 1 || fs > SLOTS.length) return fail("餐段错误");
            if (time.length() < 10) return fail("请选择测量时间");
            try {
                Double.parseDouble(r.p("value"));
            } catch (NumberFormatException e) {
                return fail("血糖值错误");
            }
            String day = time.substring(0, 10);
            JsonObject rec = null;
            for (JsonObject o : db.where("bloodGlucose", "userId", uid)) if (day.equals(s(o, "measureDate"))) rec = o;
            if (rec == null) {
                rec = new JsonObject();
                rec.addProperty("userId", uid);
                rec.addProperty("measureDate", day);
                db.add("bloodGlucose", rec);
            }
            String slot = SLOTS[fs - 1];
            rec.addProperty(slot, r.p("value"));
            rec.addProperty(slot + "time", time);
            rec.addProperty(slot + "content", r.p("content"));
            rec.addProperty("updateTime", Store.now());
            rec.addProperty("updateUserId", uid);
            JsonObject pt = Accounts.patient(db, uid);
            if (time.compareTo(s(pt, "lastBloodGlucoseTime")) >= 0) {
                pt.addProperty("lastBloodGlucoseTime", time);
                pt.addProperty("bloodGlucose", r.p("value"));
            }
            return ok(rec);
        });

        // one day's record: id = user, time (or measureDate) = the day
        p.on("/healthapp/api/bloodGlucose/getBloodGlucose", r -> {
            String day = r.p("time").isEmpty() ? r.p("measureDate") : r.p("time");
            List<JsonObject> l = glucose(db, r.p("id"), day, day);
            return ok(l.isEmpty() ? new JsonObject() : l.get(0));
        });

        // day records of a range, newest first, paged
        p.on("/healthapp/api/bloodGlucose/getBloodGlucoseList", r ->
                ok(Store.page(glucose(db, r.p("id"), r.p("startDate"), r.p("endDate")), r.i("page", 0))));

        // readings of a range per day: [{measureDate, valueList: [{measureTime, measureValue, foodstatus}]}]
        p.on("/healthapp/api/bloodGlucose/getAllBloodGlucoseByDay", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.page(glucose(db, r.p("id"), r.p("startDate"), r.p("endDate")), r.i("page", 0))) {
                JsonObject rec = e.getAsJsonObject(), day = new JsonObject();
                JsonArray vals = new JsonArray();
                for (int i = 0; i < SLOTS.length; i++) {
                    if (s(rec, SLOTS[i]).isEmpty()) continue;
                    JsonObject v = new JsonObject();
                    v.addProperty("measureTime", s(rec, SLOTS[i] + "time"));
                    v.addProperty("measureValue", s(rec, SLOTS[i]));
                    v.addProperty("foodstatus", i + 1);
                    vals.add(v);
                }
                day.addProperty("measureDate", s(rec, "measureDate"));
                day.add("valueList", vals);
                out.add(day);
            }
            return ok(out);
        });

        // counts of low (< 4.0), high (over the patient's goal: fasting slots 1 and 8 use
        // goalBeforemeal, default 7.0, the others goalAftermeal, default 10.0) and normal readings
        p.on("/healthapp/api/bloodGlucose/getRistTypeCount", r -> {
            JsonObject pt = Accounts.patient(db, r.p("id"));
            double before = goal(pt, "goalBeforemeal", 7.0), after = goal(pt, "goalAftermeal", 10.0);
            int low = 0, high = 0, normal = 0;
            for (JsonObject rec : glucose(db, r.p("id"), r.p("startDate"), r.p("endDate")))
                for (int i = 0; i < SLOTS.length; i++) {
                    if (s(rec, SLOTS[i]).isEmpty()) continue;
                    double v = Double.parseDouble(s(rec, SLOTS[i]));
                    if (v < 4.0) low++;
                    else if (v > (i == 0 || i == 7 ? before : after)) high++;
                    else normal++;
                }
            JsonObject d = new JsonObject();
            d.addProperty("low", low);
            d.addProperty("high", high);
            d.addProperty("normal", normal);
            return ok(d);
        });

        // stepsStr: JSON array of the day's step records; one record a user a date is kept
        p.on("/healthapp/api/sports/addUserSteps", r -> {
            String uid = r.p("userId");
            if (db.first("users", "id", uid) == null) return fail("用户不存在");
            JsonElement steps;
            try {
                steps = JsonParser.parseString(r.p("stepsStr"));
            } catch (RuntimeException e) {
                return fail("步数数据错误");
            }
            if (!steps.isJsonArray()) return fail("步数数据错误");
            for (JsonElement e : steps.getAsJsonArray()) {
                JsonObject st = e.getAsJsonObject().deepCopy();
                st.addProperty("userId", uid);
                db.t("steps").removeIf(o -> uid.equals(s(o, "userId")) && s(o, "date").equals(s(st, "date")));
                st.remove("id");
                db.add("steps", st);
            }
            return ok();
        });

        // the user's medication times, each with its drugList
        p.on("/healthapp/api/drug/getUserDrugTimeList", r ->
                ok(Meds.show(db, Store.page(Store.newest(db.where("drugTimes", "userId", r.p("userId")), "createTime"), r.i("page", 0)))));
    }

    /** The user's day records with startDate <= day <= endDate (either order; "" = open), newest first. */
    static List<JsonObject> glucose(Store db, String uid, String a, String b) {
        return Store.newest(Glucose.inRange(db, "bloodGlucose", "userId", uid, "measureDate", a, b), "measureDate");
    }

    private static double goal(JsonObject pt, String k, double def) {
        try {
            return Double.parseDouble(s(pt, k));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
