package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The portal's data, in memory: named tables of JSON records, loaded from the seed files
 * (seed.json, then each seed-*.json beside it; every top-level array is a table, "version" is the
 * update check object), the files uploaded, and the verification codes sent and not yet used.
 */
final class Store {
    static final int PAGE = 10;

    final Map<String, List<JsonObject>> tables = new HashMap<>();
    JsonObject version = new JsonObject();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom rnd = new SecureRandom();

    static Store load() {
        Path f = Paths.get(System.getProperty("portal.seed", "stubs/portal/seed.json"));
        Store s = new Store();
        try (java.util.stream.Stream<Path> more = Files.list(f.toAbsolutePath().getParent())) {
            List<Path> seeds = new ArrayList<>();
            seeds.add(f);
            more.filter(m -> m.getFileName().toString().matches("seed-.*\\.json")).sorted().forEach(seeds::add);
            for (Path one : seeds) {
                JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(one), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                    if (e.getValue().isJsonArray())
                        for (JsonElement x : e.getValue().getAsJsonArray()) s.t(e.getKey()).add(x.getAsJsonObject());
                    else if ("version".equals(e.getKey())) s.version = e.getValue().getAsJsonObject();
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("portal: cannot read seed " + f.toAbsolutePath(), e);
        }
        return s;
    }

    List<JsonObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    JsonObject first(String table, String key, String value) {
        for (JsonObject o : t(table)) if (value.equals(s(o, key))) return o;
        return null;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : t(table)) if (p.test(o)) l.add(o);
        return l;
    }

    List<JsonObject> where(String table, String key, String value) {
        return where(table, o -> value.equals(s(o, key)));
    }

    /** Stores a record, giving it an id and a createTime when it has none. */
    JsonObject add(String table, JsonObject o) {
        if (!o.has("id")) o.addProperty("id", newId());
        if (!o.has("createTime")) o.addProperty("createTime", now());
        t(table).add(o);
        return o;
    }

    String code(String type, String phone) {
        String c = String.format("%06d", rnd.nextInt(1000000));
        codes.put(type + ":" + phone, c);
        return c;
    }

    /** True when code is the one last sent to phone for type; a matching code is used up. */
    boolean useCode(String type, String phone, String code) {
        String k = type + ":" + phone;
        if (code.isEmpty() || !code.equals(codes.get(k))) return false;
        codes.remove(k);
        return true;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonObject o, String k) {
        try {
            return Integer.parseInt(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Newest first by the given time field; of the same time, the one stored later first. */
    static List<JsonObject> newest(Collection<JsonObject> l, String key) {
        List<JsonObject> r = new ArrayList<>(l);
        java.util.Collections.reverse(r);
        r.sort(Comparator.comparing((JsonObject o) -> s(o, key)).reversed());
        return r;
    }

    /** Page 1, 2, ... of PAGE records; page 0 or less gives them all. */
    static JsonArray page(List<JsonObject> l, int page) {
        int from = page <= 0 ? 0 : (page - 1) * PAGE, to = page <= 0 ? l.size() : Math.min(l.size(), from + PAGE);
        JsonArray a = new JsonArray();
        for (int i = from; i < to; i++) a.add(l.get(i));
        return a;
    }

    static JsonObject copy(JsonObject o, String... keys) {
        JsonObject c = new JsonObject();
        for (String k : keys) if (o.has(k)) c.add(k, o.get(k));
        return c;
    }
}
