package portal;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the portal: query and body parameters in one map (the body is read as
 * form-urlencoded whatever the header says, or as multipart/form-data when it is multipart),
 * uploaded files by field name, and for prefix routes the text after the prefix.
 */
final class Req {
    final String method, path, rest;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileNames = new HashMap<>();
    /** Every uploaded file in the order sent, also those sharing one field name. */
    final java.util.List<byte[]> allFiles = new java.util.ArrayList<>();

    Req(String method, String path, String rest) {
        this.method = method;
        this.path = path;
        this.rest = rest;
    }

    /** A parameter, "" when absent (xUtils may send a null value as "null"). */
    String p(String k) {
        String v = params.get(k);
        return v == null || "null".equals(v) ? "" : v.trim();
    }

    int i(String k, int def) {
        try {
            return Integer.parseInt(p(k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    void query(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    void body(String contentType, byte[] b) {
        if (b.length == 0) return;
        String boundary = null;
        if (contentType != null && contentType.toLowerCase().contains("multipart/")) {
            int at = contentType.indexOf("boundary=");
            if (at >= 0) boundary = contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        }
        if (boundary == null && b.length > 2 && b[0] == '-' && b[1] == '-') {
            String first = new String(b, 0, Math.min(b.length, 200), StandardCharsets.ISO_8859_1).split("\r\n")[0];
            boundary = first.substring(2);
        }
        if (boundary == null) query(new String(b, StandardCharsets.UTF_8));
        else multipart(b, boundary);
    }

    private void multipart(byte[] b, String boundary) {
        // ISO-8859-1 keeps one char per byte, so offsets map back to the raw bytes.
        String s = new String(b, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = s.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (s.startsWith("--", start)) break;
            int headEnd = s.indexOf("\r\n\r\n", start);
            int next = s.indexOf("\r\n" + delim, headEnd < 0 ? start : headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = s.substring(start, headEnd);
            String name = attr(head, "name");
            String file = attr(head, "filename");
            byte[] content = java.util.Arrays.copyOfRange(b, headEnd + 4, next);
            if (name != null) {
                if (file != null) {
                    files.put(name, content);
                    allFiles.add(content);
                    fileNames.put(name, file);
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }
}
