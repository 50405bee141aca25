/*
 * Registers the portal's diet and exercise endpoints on the Portal, each reading or changing
 * tables of the shared Store: seeded foods, combos and sports types, and per-user meal and
 * exercise records. The add handlers check the user and inputs, append a record, and move the
 * patient's lastDietTime or lastSportsTime forward when the new time is later. Exercise calories
 * are fixed when the record is added, as calories a minute times minutes. The list and chart
 * handlers select a user's records with within and group them with byDay; for meals, days sums
 * grams times calories a gram per day with BigDecimal before paging. Deletes match the id and,
 * when a userId is given, the owner.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static portal.Portal.fail;
import static portal.Portal.ok;
import static portal.Store.s;

/**
 * Meals and exercise: foods and recipe combos (seeded), the user's meal records with their photos,
 * sports types (seeded) and the user's exercise records, and the diet and sports chart series.
 */
final class Meals {

    static void register(Portal p) {
        Store db = p.db;

        // the foods one can pick: calories, protein, fat and carbohydrates per gram
        p.on("/healthapp/api/diet/getComponentList", r -> ok(Store.page(db.t("dietComponents"), r.i("page", 0))));

        // recipe combos of a meal (breakfast, lunch, dinner); "anytime" gives all of them
        p.on("/healthapp/api/diet/getComboList", r -> {
            String type = r.p("mealType");
            return ok(Store.page(db.where("dietCombos", o -> type.isEmpty() || "anytime".equals(type)
                    || type.equals(s(o, "mealType"))), r.i("page", 0)));
        });

        // combos to suggest on a day with no meals: those of the meal time now first
        p.on("/healthapp/api/diet/getRecommendedComboList", r -> {
            int hour = Integer.parseInt(Store.now().substring(11, 13));
            String meal = hour < 10 ? "breakfast" : hour < 15 ? "lunch" : "dinner";
            List<JsonObject> l = new ArrayList<>(db.where("dietCombos", o -> meal.equals(s(o, "mealType"))));
            l.addAll(db.where("dietCombos", o -> !meal.equals(s(o, "mealType"))));
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.page(l, r.i("page", 0))) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("note", s(c, "iAbstract"));
                out.add(c);
            }
            return ok(out);
        });

        // the recipe page of one combo
        p.on("/healthapp/web/diet/getComboContent", r -> {
            JsonObject c = db.first("dietCombos", "id", r.p("comboId"));
            if (c == null) return "<html><body>没有这个食谱</body></html>";
            StringBuilder rows = new StringBuilder();
            String[] names = s(c, "component_name").split(";"), weights = s(c, "component_weight").split(";");
            for (int i = 0; i < names.length && i < weights.length; i++)
                rows.append("<li>").append(names[i]).append(" ").append(weights[i]).append("g</li>");
            return "<html><head><meta charset=\"utf-8\"><title>" + s(c, "name") + "</title></head><body><h3>" + s(c, "name")
                    + "</h3><img src=\"" + s(c, "img") + "\"><ul>" + rows + "</ul><p>" + s(c, "content") + "</p></body></html>";
        });

        // one meal: component_id "a,b", component_weight "100;50" (grams), mealtime, note, photos as "file" parts;
        // answers the meal's day
        p.on("/healthapp/api/diet/addUserDiet", r -> {
            String uid = r.p("userId"), time = r.p("mealtime");
            if (db.first("users", "id", uid) == null) return fail("用户不存在");
            String[] ids = r.p("component_id").split(","), weights = r.p("component_weight").split(";");
            if (r.p("component_id").isEmpty()) return fail("请选择食物");
            if (ids.length != weights.length) return fail("食物用量不全");
            for (int i = 0; i < ids.length; i++) {
                if (db.first("dietComponents", "id", ids[i]) == null) return fail("没有这种食物");
                if (!weights[i].matches("[1-9]\\d*")) return fail("请选择用量(g)");
            }
            if (time.length() < 16) return fail("请选择用餐时间");
            JsonObject d = new JsonObject();
            d.addProperty("userId", uid);
            d.addProperty("mealtime", time);
            d.addProperty("note", r.p("note"));
            d.addProperty("component_id", r.p("component_id"));
            d.addProperty("component_weight", r.p("component_weight"));
            JsonArray imgs = new JsonArray();
            for (int i = 0; i < r.fileList.size(); i++) imgs.add(Uploads.store(db, r.fileList.get(i), "fileImg" + i + ".jpg"));
            d.add("listImg", imgs);
            db.add("userDiets", d);
            JsonObject pt = Accounts.patient(db, uid);
            if (time.compareTo(s(pt, "lastDietTime")) > 0) pt.addProperty("lastDietTime", time);
            return ok(days(db, uid, time.substring(0, 10), time.substring(0, 10), 0));
        });

        p.on("/healthapp/api/diet/delUserDiet", r -> {
            String id = r.p("userDietId");
            if (!db.t("userDiets").removeIf(o -> id.equals(s(o, "id")) && (r.p("userId").isEmpty() || r.p("userId").equals(s(o, "userId")))))
                return fail("记录不存在");
            return ok();
        });

        // the user's meals by day, newest day first; each page is sent oldest first, the app turns it round
        p.on("/healthapp/api/diet/getUserDietList", r ->
                ok(days(db, r.p("userId"), r.p("startDate"), r.p("endDate"), r.i("page", 0))));

        // chart: calories a day
        p.on("/healthapp/api/userInfo/getDietIntakeList", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : days(db, r.p("userId"), r.p("startDate"), r.p("endDate"), 0)) {
                JsonObject day = e.getAsJsonObject(), c = new JsonObject();
                c.addProperty("id", s(day, "mealdate"));
                c.addProperty("mealdate", s(day, "mealdate"));
                c.addProperty("calories", s(day, "calories"));
                out.add(c);
            }
            return ok(out);
        });

        // sports one can pick, each with its calories a minute
        p.on("/healthapp/api/sports/getSportsTypeList", r -> ok(Store.page(db.t("sportsTypes"), 0)));

        // one exercise: sports_type_id, sportsMinutes, time "yyyy-MM-dd HH:mm:ss"; answers the stored record
        p.on("/healthapp/api/sports/addUserSports", r -> {
            String uid = r.p("userId"), time = r.p("time");
            if (db.first("users", "id", uid) == null) return fail("用户不存在");
            JsonObject type = db.first("sportsTypes", "id", r.p("sports_type_id"));
            if (type == null) return fail("请选择运动项目");
            int minutes = r.i("sportsMinutes", 0);
            if (minutes <= 0) return fail("请选择运动时长");
            if (time.length() < 16) return fail("请选择运动时间");
            JsonObject sp = new JsonObject();
            sp.addProperty("userId", uid);
            sp.addProperty("time", time);
            sp.addProperty("sports_type_id", s(type, "id"));
            sp.addProperty("sports_type_name", s(type, "name"));
            sp.addProperty("sportsMinutes", "" + minutes);
            sp.addProperty("calories", new BigDecimal(s(type, "calories")).multiply(new BigDecimal(minutes)).stripTrailingZeros().toPlainString());
            db.add("userSports", sp);
            JsonObject pt = Accounts.patient(db, uid);
            if (time.compareTo(s(pt, "lastSportsTime")) > 0) pt.addProperty("lastSportsTime", time);
            return ok(sp);
        });

        p.on("/healthapp/api/sports/delUserSports", r -> {
            String id = r.p("userSportsId");
            if (!db.t("userSports").removeIf(o -> id.equals(s(o, "id")) && (r.p("userId").isEmpty() || r.p("userId").equals(s(o, "userId")))))
                return fail("记录不存在");
            return ok();
        });

        // the user's exercise by day, newest first: [{date, count, sportsList: [records]}]
        p.on("/healthapp/api/sports/getUserSportsList", r -> {
            JsonArray out = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> day : byDay(sports(db, r.p("userId"), r.p("startDate"), r.p("endDate")), "time").entrySet()) {
                JsonObject d = new JsonObject();
                JsonArray l = new JsonArray();
                for (JsonObject o : day.getValue()) l.add(o);
                d.addProperty("date", day.getKey());
                d.addProperty("count", l.size());
                d.add("sportsList", l);
                out.add(d);
            }
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : out) l.add(e.getAsJsonObject());
            return ok(Store.page(l, r.i("page", 0)));
        });

        // chart: minutes and calories a day
        p.on("/healthapp/api/userInfo/getSportsList", r -> {
            JsonArray out = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> day : byDay(sports(db, r.p("userId"), r.p("startDate"), r.p("endDate")), "time").entrySet()) {
                int minutes = 0;
                BigDecimal cal = BigDecimal.ZERO;
                for (JsonObject o : day.getValue()) {
                    minutes += Store.n(o, "sportsMinutes");
                    cal = cal.add(new BigDecimal(s(o, "calories")));
                }
                JsonObject d = new JsonObject();
                d.addProperty("id", day.getKey());
                d.addProperty("date", day.getKey());
                d.addProperty("duration", "" + minutes);
                d.addProperty("calories", cal.stripTrailingZeros().toPlainString());
                out.add(d);
            }
            return ok(out);
        });
    }

    /** True when day (yyyy-MM-dd...) lies between a and b, in either order; "" is open. */
    static boolean within(String time, String a, String b) {
        String day = time.length() > 10 ? time.substring(0, 10) : time;
        if (a.length() > 10) a = a.substring(0, 10);
        if (b.length() > 10) b = b.substring(0, 10);
        String lo = a.compareTo(b) <= 0 || b.isEmpty() ? a : b, hi = lo.equals(a) ? b : a;
        return (lo.isEmpty() || day.compareTo(lo) >= 0) && (hi.isEmpty() || day.compareTo(hi) <= 0);
    }

    /** Records grouped by the day of their time field, newest day first, each day newest first. */
    static Map<String, List<JsonObject>> byDay(List<JsonObject> l, String timeKey) {
        Map<String, List<JsonObject>> days = new LinkedHashMap<>();
        for (JsonObject o : Store.newest(l, timeKey))
            days.computeIfAbsent(s(o, timeKey).substring(0, 10), k -> new ArrayList<>()).add(o);
        return days;
    }

    static List<JsonObject> sports(Store db, String uid, String a, String b) {
        return db.where("userSports", o -> uid.equals(s(o, "userId")) && within(s(o, "time"), a, b));
    }

    /**
     * Page of the user's meal days: [{mealdate, calories, getDietUserList: [{id, mealtime, note, img,
     * listImg, component_weight, componentInfoList}]}]; calories = sum of grams x calories a gram.
     */
    static JsonArray days(Store db, String uid, String a, String b, int page) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> day : byDay(db.where("userDiets",
                o -> uid.equals(s(o, "userId")) && within(s(o, "mealtime"), a, b)), "mealtime").entrySet()) {
            BigDecimal cal = BigDecimal.ZERO;
            JsonArray meals = new JsonArray();
            for (JsonObject d : day.getValue()) {
                JsonObject m = Store.copy(d, "id", "mealtime", "note", "listImg", "component_weight");
                JsonArray comps = new JsonArray();
                String[] ids = s(d, "component_id").split(","), weights = s(d, "component_weight").split(";");
                for (int i = 0; i < ids.length; i++) {
                    JsonObject c = db.first("dietComponents", "id", ids[i]);
                    if (c == null) continue;
                    comps.add(c);
                    cal = cal.add(new BigDecimal(weights[i]).multiply(new BigDecimal(s(c, "calories"))));
                }
                List<String> imgs = new ArrayList<>();
                for (JsonElement e : d.getAsJsonArray("listImg")) imgs.add(e.getAsString());
                m.addProperty("img", String.join(",", imgs));
                m.add("componentInfoList", comps);
                meals.add(m);
            }
            JsonObject o = new JsonObject();
            o.addProperty("mealdate", day.getKey());
            o.addProperty("calories", cal.stripTrailingZeros().toPlainString());
            o.add("getDietUserList", meals);
            out.add(o);
        }
        JsonArray pg = Store.page(out, page), rev = new JsonArray();
        for (int i = pg.size() - 1; i >= 0; i--) rev.add(pg.get(i));
        return rev;
    }
}
