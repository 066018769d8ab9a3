/*
 * Checks ProcesskillAcitivity, which lists installed media-center apps with a running or stopped
 * state and icon and refreshes them while it is open. running fakes the process list through the
 * ActivityManager shadow, and the test waits for each refresh to show the new state. Tapping the
 * app row kills its background processes when it runs and starts its launcher activity when it is
 * stopped. After destroy, a changed process list must no longer reach the screen.
 */
package com.belneren.kodi;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belneren.cardsui.Card;
import com.belneren.xbmcaddonexplorer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

import static com.belneren.kodi.BackupTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the Process Manager lists the media-center apps with their state and starts/stops them. */
@RunWith(RobolectricTestRunner.class)
public class ProcessManagerTest {
    /** This app's own process always runs; a device never lists none. */
    private static void running(ActivityManager am, String... names) {
        // setProcesses replaces the whole list, so every call states the full set of running
        // processes.
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        list.add(new ActivityManager.RunningAppProcessInfo("com.belneren.xbmcaddonexplorer", 100, null));
        for (String name : names) {
            list.add(new ActivityManager.RunningAppProcessInfo(name, 4242, null));
        }
        shadowOf(am).setProcesses(list);
    }

    /** The text and icon resource the app card's row shows. */
    private static String row(ListView list, int[] icon) {
        // Position 1 is the app card; position 0 is the header with the count.
        View view = list.getAdapter().getView(1, null, list);
        ImageView thumb = (ImageView) view.findViewById(R.id.cardsui_card_thumbnail);
        // The icon goes out through icon[0] because the return value is the text;
        // getCreatedFromResId gives the drawable's resource id.
        icon[0] = shadowOf(thumb.getDrawable()).getCreatedFromResId();
        return ((TextView) view.findViewById(R.id.cardsui_card_description)).getText().toString();
    }

    @Test
    public void showsStateRefreshesAndStartsOrStopsTheApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        install(PKG, "Kodi");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // A launcher activity with a MAIN/LAUNCHER filter lets the package manager resolve a
        // launch intent for PKG.
        ComponentName launcher = new ComponentName(PKG, PKG + ".Main");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        running(am);

        ActivityController<ProcesskillAcitivity> controller =
                Robolectric.buildActivity(ProcesskillAcitivity.class).setup();
        ProcesskillAcitivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.cardsList);
        // Two items: the header and one app card.
        waitFor(() -> list.getAdapter() != null && list.getCount() == 2);
        assertEquals("We found 1 XBMC/KODI related Apps", ((Card) list.getItemAtPosition(0)).getTitle());
        int[] icon = new int[1];
        waitFor(() -> row(list, icon).startsWith("Kodi IS NOT RUNNING"));
        assertEquals(R.drawable.gse_menu_off, icon[0]);

        // the app starts elsewhere: the next refresh shows it running
        running(am, PKG);
        waitFor(() -> row(list, icon).startsWith("Kodi IS RUNNING"));
        assertEquals(R.drawable.gse_menu_on, icon[0]);

        // tapping the running app kills its background processes
        clickAt(list, 1);
        // The shadow records the kill as the last background package.
        assertEquals(PKG, shadowOf(am).getBackgroundPackage());

        // tapping the stopped app launches it
        running(am);
        waitFor(() -> row(list, icon).startsWith("Kodi IS NOT RUNNING"));
        clickAt(list, 1);
        // The started intent targets the launcher component registered above.
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());

        // closed, the screen refreshes no more
        controller.pause().stop().destroy();
        running(am, PKG);
        // 1.5 s pass without the screen; the card must still read not running, as no refresh ran
        // after destroy.
        Thread.sleep(1500);
        idle();
        assertTrue(((Card) list.getItemAtPosition(1)).getDescription().startsWith("Kodi IS NOT RUNNING"));
    }
}
