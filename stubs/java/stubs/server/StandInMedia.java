/*
 * Stand-in for the cloud service the app talks to (test support, not app code). That service
 * commands the cameras and so is not rebuilt. This file: the media it
 * serves. The real service relays camera snapshots and video; the stand-in makes a small JPEG per
 * camera or event (a plain colour with a few bars) and a short placeholder MP4 container (an
 * ftyp box and an empty moov box, no playable track).
 */
package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class StandInMedia {

    private static final Map<Long, byte[]> JPEGS = new ConcurrentHashMap<>();

    /** An 8x8 grey-blue JPEG, served when the image classes cannot be used in this JVM. */
    private static final String FALLBACK_JPEG =
            "/9j/4AAQSkZJRgABAgAAAQABAAD/2wBDAAgGBgcGBQgHBwcJCQgKDBQNDAsLDBkSEw8UHRofHh0aHBwgJC4nICIs" +
            "IxwcKDcpLDAxNDQ0Hyc5PTgyPC4zNDL/2wBDAQkJCQwLDBgNDRgyIRwhMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIy" +
            "MjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjL/wAARCAAIAAgDASIAAhEBAxEB/8QAHwAAAQUBAQEBAQEAAAAAAAAA" +
            "AAECAwQFBgcICQoL/8QAtRAAAgEDAwIEAwUFBAQAAAF9AQIDAAQRBRIhMUEGE1FhByJxFDKBkaEII0KxwRVS0fAk" +
            "M2JyggkKFhcYGRolJicoKSo0NTY3ODk6Q0RFRkdISUpTVFVWV1hZWmNkZWZnaGlqc3R1dnd4eXqDhIWGh4iJipKT" +
            "lJWWl5iZmqKjpKWmp6ipqrKztLW2t7i5usLDxMXGx8jJytLT1NXW19jZ2uHi4+Tl5ufo6erx8vP09fb3+Pn6/8QA" +
            "HwEAAwEBAQEBAQEBAQAAAAAAAAECAwQFBgcICQoL/8QAtREAAgECBAQDBAcFBAQAAQJ3AAECAxEEBSExBhJBUQdh" +
            "cRMiMoEIFEKRobHBCSMzUvAVYnLRChYkNOEl8RcYGRomJygpKjU2Nzg5OkNERUZHSElKU1RVVldYWVpjZGVmZ2hp" +
            "anN0dXZ3eHl6goOEhYaHiImKkpOUlZaXmJmaoqOkpaanqKmqsrO0tba3uLm6wsPExcbHyMnK0tPU1dbX2Nna4uPk" +
            "5ebn6Onq8vP09fb3+Pn6/9oADAMBAAIRAxEAPwDWooorqOY//9k=";

    private StandInMedia() {
    }

    /** A 320x180 JPEG whose colour follows the seed number (camera or event id). */
    static byte[] jpeg(long seed) {
        return JPEGS.computeIfAbsent(seed, StandInMedia::draw);
    }

    private static byte[] draw(long seed) {
        try {
            return drawWithImageIo(seed);
        } catch (Throwable t) {
            return java.util.Base64.getDecoder().decode(FALLBACK_JPEG);
        }
    }

    private static byte[] drawWithImageIo(long seed) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        float hue = (seed * 37 % 360) / 360f;
        g.setColor(Color.getHSBColor(hue, 0.45f, 0.85f));
        g.fillRect(0, 0, 320, 180);
        g.setColor(Color.getHSBColor(hue, 0.6f, 0.4f));
        for (int i = 0; i < 5; i++) {
            g.fillRect(20 + i * 60, 120 - (int) ((seed + i * 13) % 60), 40, 60 + (int) ((seed + i * 13) % 60));
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** A placeholder MP4: ftyp (isom) plus an empty moov box. */
    static byte[] mp4() {
        ByteBuffer b = ByteBuffer.allocate(32 + 8);
        b.putInt(32).put("ftyp".getBytes(StandardCharsets.US_ASCII)).put("isom".getBytes(StandardCharsets.US_ASCII))
                .putInt(0x200)
                .put("isom".getBytes(StandardCharsets.US_ASCII)).put("iso2".getBytes(StandardCharsets.US_ASCII))
                .put("avc1".getBytes(StandardCharsets.US_ASCII)).put("mp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(8).put("moov".getBytes(StandardCharsets.US_ASCII));
        return b.array();
    }
}
