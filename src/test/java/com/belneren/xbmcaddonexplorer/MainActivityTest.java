/*
 * Tests MainActivity's drawer. titles() reads the section names from the drawer adapter's
 * NavigationItem objects. shown() idles the main looper and returns the fragment in content_frame.
 * The first test checks the sections and the start state: the Addons Explorer fragment,
 * GseWebService started and one banner. The second clicks each section by title. It then checks
 * either the fragment shown or the activity started, follows any further activity starts, and
 * requires the drawer to be closed afterwards.
 */
package com.belneren.xbmcaddonexplorer;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.belneren.dropbox.DownloadmainActivity;
import com.belneren.dropbox.DropboxmainActivity;
import com.belneren.kodi.AddonDependFragment;
import com.belneren.kodi.AddonListFragment;
import com.belneren.kodi.KodiAppsFragment;
import com.belneren.kodi.ProcesskillAcitivity;
import com.belneren.samba.ActivityScanner;
import com.belneren.samba.GseWebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.belneren.kodi.BackupTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Titles come from the adapter, not from child views, so every item counts even if it is not
     * laid out.
     */
    private static String[] titles(ListView list) {
        String[] titles = new String[list.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((com.belneren.a.NavigationItem) list.getAdapter().getItem(i)).title;
        }
        return titles;
    }

    /**
     * Idling first lets pending fragment transactions commit before content_frame is looked up.
     */
    private static Fragment shown(MainActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void startShowsDrawerSectionsAndAddonsExplorer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.drawer_list);
        // The titles are joined and searched, so the sections' order is not checked.
        String joined = String.join(",", titles(list));
        for (String section : new String[] {"Addons Explorer", "Backup/Restore", "Dropbox",
                "HTTP Restore", "Process Manager", "Network Scan", "Feedback"}) {
            assertTrue(joined, joined.contains(section));
        }
        assertTrue(shown(activity) instanceof AddonListFragment);
        // Launching the activity also starts GseWebService, the first service started.
        assertEquals(GseWebService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // unpaid: the banner shows
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.adLayout)).getChildCount());
    }

    @Test
    public void eachSectionOpensItsScreen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.drawer_list);
        String[] titles = titles(list);
        // Addons Explorer is visited after two other fragments, so its check shows a switch back,
        // not the start state.
        Object[][] expected = {
                {"Backup/Restore", KodiAppsFragment.class},
                {"Feedback", AddonDependFragment.class},
                {"Addons Explorer", AddonListFragment.class},
                {"Dropbox", DropboxmainActivity.class},
                {"HTTP Restore", DownloadmainActivity.class},
                {"Process Manager", ProcesskillAcitivity.class},
                {"Network Scan", ActivityScanner.class}};
        for (Object[] section : expected) {
            // Looking each section up by title keeps the test independent of the drawer's order.
            int position = java.util.Arrays.asList(titles).indexOf(section[0]);
            list.performItemClick(list.getChildAt(position), position, position);
            // A Fragment subclass is checked in content_frame; any other class is expected as a
            // started activity.
            if (Fragment.class.isAssignableFrom((Class<?>) section[1])) {
                assertEquals(section[1], shown(activity).getClass());
            } else {
                Intent started = shadowOf(activity).getNextStartedActivity();
                assertEquals(((Class<?>) section[1]).getName(), started.getComponent().getClassName());
                // the screen opens, and so does any screen it hands on to (the scanner's discovery)
                while (started != null) {
                    Activity opened = Robolectric.buildActivity(Class.forName(started.getComponent()
                            .getClassName()).asSubclass(Activity.class), started).setup().get();
                    idle();
                    started = shadowOf(opened).getNextStartedActivity();
                }
            }
            // Every section, fragment or activity, has to leave the drawer closed.
            assertFalse(activity.drawerLayout.isDrawerOpen(activity.drawerPanel));
        }
    }
}
