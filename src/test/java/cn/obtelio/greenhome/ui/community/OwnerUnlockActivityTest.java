/*
 * Tests the owner-unlock screen. It must show an access QR code and hold the sound-wave content
 * the server sent. The QR code must change after the screen is paused and resumed. The wave button
 * must write and play a wave file. read gets the QR text back by decoding the ImageView's bitmap
 * with ZXing.
 */
package cn.obtelio.greenhome.ui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obtelio.gwh.pro.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.obtelio.greenhome.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OwnerUnlockActivityTest {

    /** Job: the access QR code (refreshed on every return to the screen) and the sound-wave code. */
    @Test
    public void showsQrCodeRefreshesItAndPlaysTheWave() throws Exception {
        CommunitySteps.loggedIn();
        ActivityController<OwnerUnlockActivity> screen = Robolectric.buildActivity(OwnerUnlockActivity.class).setup();
        OwnerUnlockActivity a = screen.get();
        AppHost.waitFor(() -> a.imageQrcode.getDrawable() != null && a.waveContent != null);
        String first = read(a);
        // The decoded text is used as the assertion message, so a failure shows what the code
        // held.
        assertTrue(first, first.startsWith("qrcode://unlock.example?str="));
        // One qrcode request has been made so far, and waveContent must equal the content carried
        // by the first wave event.
        assertEquals(1, StandInServer.events("qrcode").length());
        assertEquals(StandInServer.events("wave").getJSONObject(0).getString("content"), a.waveContent);

        // More than a second of real time passes before the pause and resume; the code read
        // afterwards must differ from the first.
        Thread.sleep(1100);
        screen.pause().resume();
        AppHost.waitFor(() -> !first.equals(read(a)));
        assertNotEquals(first, read(a));

        a.findViewById(R.id.button_wave).performClick();
        assertEquals(View.VISIBLE, a.imageWave.getVisibility());
        // ShadowMediaPlayer needs media info registered for the data source before it can play:
        // here a 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a.wavePath), new ShadowMediaPlayer.MediaInfo(2000, 0));
        a.imageWave.performClick();
        File wave = new File(a.wavePath);
        // More than 44 bytes means the file holds data beyond a bare 44-byte WAV header.
        assertTrue(wave.isFile() && wave.length() > 44);
        AppHost.waitFor(() -> a.wavePlayer.isPlaying());
    }

    /** The content of the QR code the screen shows. */
    private static String read(OwnerUnlockActivity a) {
        Bitmap bitmap = ((BitmapDrawable) a.imageQrcode.getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, using the bitmap width as the row stride.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            // PURE_BARCODE tells ZXing that the image is only the code with nothing around it,
            // which fits a generated bitmap.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                    java.util.Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        } catch (Exception e) {
            // A decode failure becomes an AssertionError, so an unreadable code fails the test.
            throw new AssertionError(e);
        }
    }
}
