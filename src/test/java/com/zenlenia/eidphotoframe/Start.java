/*
 * Points AppConfig.baseUrl at a newly started BackendServer before the activity exists, so
 * requests that MainActivity makes on start reach that server. It then prints the visible texts
 * and saves the window as a PNG.
 */
package com.zenlenia.eidphotoframe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlenia.eidphotoframe.activity.MainActivity;
import com.zenlenia.eidphotoframe.ads.AppConfig;
import com.zenlenia.stubserver.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README: mvn test -Dtest=Start), not part of the test run: starts the stand-in backend,
 * then the app and its first screen, prints the texts shown and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        AppConfig.INSTANCE.setBaseUrl(server.baseUrl());
        System.out.println("Backend stand-in: " + server.baseUrl());
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // setupActivity takes MainActivity through create, start and resume and makes it visible,
        // so the decor view is laid out and has a size for the bitmap.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory, which is the module root under Maven, so
        // the target folder must already exist there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
        server.stop();
    }

    private static void printTexts(View view) {
        // isShown is true only for an attached view whose ancestors are all visible as well, so
        // hidden texts are skipped.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("Shown: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth first in child order, so the printout follows the view
            // tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
