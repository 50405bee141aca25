package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static portal.Portal.fail;
import static portal.Portal.ok;
import static portal.Store.s;

/**
 * Medication: the drug catalogue (seeded "drugCategories" and "drugs", a hot drug with its usual
 * dosage), the user's medication times ("drugTimes": time of day, week-day mask, start date,
 * reminder, drugs with dosages) and the doses taken ("drugConfirms", one row a drug, confirmed
 * from a time or back-filled).
 */
final class Meds {

    static void register(Portal p) {
        Store db = p.db;

        // hierarchy 1: top categories and the hot drugs; 2: the categories under categoryId; else the drugs of categoryId
        p.on("/healthapp/api/drug/getDrugList", r -> {
            String cat = r.p("categoryId");
            int level = r.i("hierarchy", 1);
            if (level > 2) return ok(array(db.where("drugs", "category_id", cat)));
            JsonObject d = new JsonObject();
            d.add("categoryList", array(db.where("drugCategories", "parentId", level == 1 ? "" : cat)));
            if (level == 1) d.add("hotList", array(db.where("drugs", o -> "true".equals(s(o, "hot")))));
            return ok(d);
        });

        // drugTime "HH:mm", drugCycle seven 0/1 flags joined by ";" (Monday first), drugIds and dosages joined by ","
        p.on("/healthapp/api/drug/setUserDrugTime", r -> {
            String uid = r.p("userId");
            if (db.first("users", "id", uid) == null) return fail("用户不存在");
            if (!r.p("drugTime").matches("\\d\\d:\\d\\d")) return fail("请选择用药时间");
            if (!r.p("drugCycle").matches("[01](;[01]){6}") || !r.p("drugCycle").contains("1")) return fail("请选择用药周期");
            JsonArray drugs = drugs(db, r.p("drugIds").split(","), r.p("dosages").split(","));
            if (drugs == null) return fail("请选择药品");
            JsonObject t = new JsonObject();
            t.addProperty("id", Store.newId());
            t.addProperty("userId", uid);
            t.addProperty("drugTime", r.p("drugTime"));
            t.addProperty("drugCycle", r.p("drugCycle"));
            t.addProperty("startDate", r.p("startDate"));
            t.addProperty("reminder", "0");
            t.addProperty("confirm", "yes".equals(r.p("DrugConfirm")) ? "0" : "1");
            t.addProperty("note", r.p("note"));
            t.add("drugList", drugs);
            db.add("drugTimes", t);
            return ok(show(db, t));
        });

        // reminder yes / no; stored as "0" (on) / "1" (off), as the app reads it
        p.on("/healthapp/api/drug/setDrugReminder", r -> {
            JsonObject t = db.first("drugTimes", "id", r.p("id"));
            if (t == null) return fail("用药提醒不存在");
            t.addProperty("reminder", "yes".equals(r.p("reminder")) ? "0" : "1");
            return ok(show(db, t));
        });

        // today's dose of one medication time, taken now
        p.on("/healthapp/api/drug/addDrugConfirm", r -> {
            String uid = r.p("userId");
            JsonObject t = db.first("drugTimes", "id", r.p("drugTime_id"));
            if (t == null || !uid.equals(s(t, "userId"))) return fail("用药提醒不存在");
            if (takenToday(db, t)) return fail("您已经服用过");
            String[] now = Store.now().split(" ");
            for (JsonElement e : t.getAsJsonArray("drugList"))
                confirm(db, uid, s(t, "id"), e.getAsJsonObject(), now[0], now[1], "");
            return ok();
        });

        // drugs taken outside the set times: drugId and dosage joined by ";", confirmDate "yyyy-MM-dd HH:mm:ss"
        p.on("/healthapp/api/drug/addAdditionalConfirm", r -> {
            String uid = r.p("userId"), date = r.p("confirmDate");
            if (db.first("users", "id", uid) == null) return fail("用户不存在");
            if (!date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d(:\\d\\d)?")) return fail("请选择服药时间");
            if (date.compareTo(Store.now()) > 0) return fail("不能超过当前时间");
            JsonArray drugs = drugs(db, r.p("drugId").split(";"), r.p("dosage").split(";"));
            if (drugs == null) return fail("请选择药品");
            String time = date.length() == 16 ? date.substring(11) + ":00" : date.substring(11);
            for (JsonElement e : drugs)
                confirm(db, uid, "", e.getAsJsonObject(), date.substring(0, 10), time, r.p("note"));
            return ok();
        });

        // the doses taken, one entry a day, newest day first, paged by days; startDate and endDate ("" = open) bound the days.
        // Each dose names its own record in drugTime_id, which the app sends back to delUserDrugTime to delete it.
        p.on("/healthapp/api/drug/getDrugConfirmList", r -> {
            String a = r.p("startDate"), b = r.p("endDate");
            final String lo = a.compareTo(b) <= 0 || b.isEmpty() ? a : b, hi = lo.equals(a) ? b : a;
            List<JsonObject> rows = db.where("drugConfirms", o -> r.p("userId").equals(s(o, "userId"))
                    && (lo.isEmpty() || s(o, "confirmDate").compareTo(lo) >= 0)
                    && (hi.isEmpty() || s(o, "confirmDate").compareTo(hi) <= 0));
            rows.sort(Comparator.comparing((JsonObject o) -> s(o, "confirmTime")));
            Map<String, JsonObject> days = new LinkedHashMap<>();
            for (JsonObject o : rows) {
                JsonObject day = days.computeIfAbsent(s(o, "confirmDate"), k -> {
                    JsonObject d = new JsonObject();
                    d.addProperty("userId", s(o, "userId"));
                    d.addProperty("confirmDate", k);
                    d.addProperty("count", 0);
                    d.add("drugConfirmList", new JsonArray());
                    return d;
                });
                JsonObject dose = Store.copy(o, "confirmTime", "drugname", "dosage", "unit");
                dose.addProperty("drugTime_id", s(o, "id"));
                day.getAsJsonArray("drugConfirmList").add(dose);
                day.addProperty("count", Store.n(day, "count") + 1);
            }
            return ok(Store.page(Store.newest(days.values(), "confirmDate"), r.i("page", 0)));
        });

        // id names one of the user's medication times or one dose taken
        p.on("/healthapp/api/drug/delUserDrugTime", r -> {
            String uid = r.p("userId"), id = r.p("id");
            for (String table : new String[]{"drugTimes", "drugConfirms"})
                if (db.t(table).removeIf(o -> id.equals(s(o, "id")) && uid.equals(s(o, "userId")))) return ok();
            return fail("记录不存在");
        });
    }

    /** A medication time as the app reads it: its drugs in full, their count, and "0" in todayConfirm until today's dose is taken. */
    static JsonObject show(Store db, JsonObject t) {
        JsonObject o = t.deepCopy();
        JsonArray list = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("drugList")) {
            JsonObject d = drug(db, s(e.getAsJsonObject(), "drug_id"));
            d.addProperty("id", s(e.getAsJsonObject(), "id"));
            d.addProperty("drugTime_id", s(t, "id"));
            d.addProperty("drugUserId", s(t, "userId"));
            d.addProperty("dosage", s(e.getAsJsonObject(), "dosage"));
            list.add(d);
        }
        o.add("drugList", list);
        o.addProperty("count", String.valueOf(list.size()));
        o.addProperty("todayConfirm", takenToday(db, t) ? "1" : "0");
        return o;
    }

    static JsonArray show(Store db, JsonArray times) {
        JsonArray a = new JsonArray();
        for (JsonElement e : times) a.add(show(db, e.getAsJsonObject()));
        return a;
    }

    private static boolean takenToday(Store db, JsonObject t) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return !db.where("drugConfirms", o -> s(t, "id").equals(s(o, "drugTime_id")) && today.equals(s(o, "confirmDate"))).isEmpty();
    }

    /** The catalogue entry of a drug, without its hot mark; drug_id as the app's drug rows name it. */
    private static JsonObject drug(Store db, String id) {
        JsonObject d = Store.copy(db.first("drugs", "id", id), "drugname", "unit", "category_id", "minDosage", "maxDosage", "step");
        d.addProperty("drug_id", id);
        return d;
    }

    /** The stored drugs of a time: [{id, drug_id, dosage}]; null when none is given, the lists differ in length, a drug is unknown or a dosage no number. */
    private static JsonArray drugs(Store db, String[] ids, String[] dosages) {
        if (ids.length != dosages.length || ids[0].isEmpty()) return null;
        JsonArray a = new JsonArray();
        for (int i = 0; i < ids.length; i++) {
            if (db.first("drugs", "id", ids[i]) == null) return null;
            try {
                if (Double.parseDouble(dosages[i]) <= 0) return null;
            } catch (NumberFormatException e) {
                return null;
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", Store.newId());
            d.addProperty("drug_id", ids[i]);
            d.addProperty("dosage", dosages[i]);
            a.add(d);
        }
        return a;
    }

    private static void confirm(Store db, String uid, String timeId, JsonObject drug, String date, String time, String note) {
        JsonObject c = drug(db, s(drug, "drug_id"));
        c.addProperty("userId", uid);
        c.addProperty("drugTime_id", timeId);
        c.addProperty("dosage", s(drug, "dosage"));
        c.addProperty("confirmDate", date);
        c.addProperty("confirmTime", time);
        c.addProperty("note", note);
        db.add("drugConfirms", c);
    }

    private static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }
}
