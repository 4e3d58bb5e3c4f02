// Stand-in for the door-station SDK's access-code utility (not served by any registry): turns the access
// content the SaaS hands out into what a door station reads, stamped with the time: a QR-code string
// (content|seconds, Base64 URL-safe), and a sound-wave WAV file (one tone per character of the same
// string, 16-bit mono PCM at 8 kHz).
package com.evideo.vtd;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class DtvUtil {

    private DtvUtil() {
    }

    public static String encryptQRCode(String content, int unixSeconds) {
        return Base64.getUrlEncoder().withoutPadding()
                .encodeToString((content + "|" + unixSeconds).getBytes(StandardCharsets.UTF_8));
    }

    /** Writes the wave for content at time unixSeconds to wavPath: 0 when written, -1 otherwise. */
    public static int toAudio(String content, int unixSeconds, String wavPath) {
        String code = encryptQRCode(content, unixSeconds);
        int rate = 8000, per = 400, n = per * code.length();
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(n * 2);
        for (int i = 0; i < n; i++) {
            double f = 1000 + 25 * (code.charAt(i / per) % 64);
            b.putShort((short) (Math.sin(2 * Math.PI * f * i / rate) * 8000));
        }
        try (FileOutputStream out = new FileOutputStream(wavPath)) {
            out.write(b.array());
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
