/*
 * Starts the app the way a launcher would: it resolves the launcher activity from the manifest and
 * builds it. It waits, idles, then lays the window out at 480 by 800 and draws it into a bitmap
 * saved as target/screen.png. It prints every visible text and, for MainActivity, all texts in the
 * closed drawer. Native graphics mode makes the drawing produce real pixels.
 */
package com.belneren.xbmcaddonexplorer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: the launcher activity that the manifest names, drawn to target/screen.png,
 * with the texts on screen printed, then the sections of its (closed) drawer.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The intent matches the manifest's MAIN/LAUNCHER entry in this package; get(0) takes the
        // first match and throws if there is none.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name)
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        // The pause gives other threads time to post their results, and idle then runs those tasks
        // on the main looper.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Exact measure specs and layout make the view fill the bitmap's 480 by 800 pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder has to exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getName() + "; screen in target/screen.png");
        printTexts(root, true);
        if (activity instanceof MainActivity) {
            System.out.println("Drawer:");
            // The drawer is closed, so shownOnly false prints its texts even though none is shown.
            printTexts(((MainActivity) activity).drawerPanel, false);
        }
    }

    private static void printTexts(View view, boolean shownOnly) {
        // A TextView is printed only if it has text and, when shownOnly is set, only if it is
        // shown.
        if (view instanceof TextView && (view.isShown() || !shownOnly)
                && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children are visited depth first, in child order, so texts appear in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), shownOnly);
            }
        }
    }
}
