package portal;

import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import static portal.Portal.fail;
import static portal.Portal.ok;

/** Uploaded pictures: stored under /upload/..., served back; a path with no file gets a plain placeholder. */
final class Uploads {

    static void register(Portal p) {
        Store db = p.db;

        // multipart field "file"; answers the stored file's path
        p.on("/web/uploadIMG", r -> {
            byte[] f = r.files.get("file");
            if (f == null || f.length == 0) return fail("请选择图片");
            return ok(new JsonPrimitive(store(db, f, r.fileNames.get("file"))));
        });

        p.on("/upload/", r -> {
            byte[] f = db.files.get(r.path);
            return f != null ? f : placeholder();
        });
    }

    /** Keeps an uploaded file and gives its path, /upload/img/<id>.<ending of name>. */
    static String store(Store db, byte[] content, String name) {
        String end = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String path = "/upload/img/" + Store.newId() + end;
        db.files.put(path, content);
        return path;
    }

    private static byte[] placeholder() throws java.io.IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new Color(0xB0BEC5));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
