package cn.obtelio.greenhome;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.obtelio.greenhome.ui.LauncherActivity;
import standin.StandInServer;

/**
 * The program's start (README): the stand-in server, then the app from its launcher as the host
 * starts it; prints each screen it reaches and saves a picture of the last one. Not a test: run it
 * by name (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException {
        AppHost.standIns();
        System.out.println("stand-in server: " + StandInServer.url());
        Activity screen = AppHost.launch(LauncherActivity.class);
        AppHost.runServices();
        print(screen);
        AppHost.idle(3600);
        for (Activity next; (next = AppHost.next()) != null; AppHost.idle(1000)) {
            screen = next;
            print(screen);
        }
        View view = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the screen: target/screen.png");
    }

    private static void print(Activity screen) {
        System.out.println("screen: " + screen.getClass().getSimpleName());
        for (String text : AppHost.texts(screen)) {
            System.out.println("  " + text);
        }
    }
}
