/*
 * Opens whatever activity the manifest names as launcher, under Robolectric with native graphics.
 * It then draws that activity's window, and any dialog still showing, into a 720 by 1280 PNG under
 * target. The dialog is laid out 640 wide and painted at offset 40,90 over a dark translucent
 * wash, so the image shows it on top of the screen. layout measures a view at an exact width and
 * at most the given height, then places it at its measured height.
 */
package com.welrovio.wanderreadevaluating;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as it runs here: the manifest's launcher activity in Robolectric, against the
 * stand-in server, and leaves a screenshot of what it shows in target/app-start.png.
 * Run it with: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void startApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the package manager's launch intent, so the test follows the
        // manifest without naming an activity.
        Activity activity = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        layout(screen, 720, 1280);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            layout(dialogView, 640, 1100);
            // 0x99 alpha is 153 of 255, about 60% black over the screen behind the dialog.
            canvas.drawColor(0x99000000);
            canvas.translate(40, 90);
            dialogView.draw(canvas);
        }
        File out = new File("target/app-start.png");
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        // The bottom edge uses the measured height, so short content leaves the rest of the canvas
        // white.
        view.layout(0, 0, width, view.getMeasuredHeight());
    }
}
