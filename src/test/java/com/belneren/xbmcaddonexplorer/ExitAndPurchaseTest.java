package com.belneren.xbmcaddonexplorer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belneren.fragments.AdfActivity;
import com.belneren.util.SkuInventory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import static com.belneren.kodi.BackupTestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitAndPurchaseTest {

    @Before
    @After
    public void reset() {
        SkuInventory.clearForTest();
        AppConfig.adsEnabled = true;
        ShadowProcess.clearKilledProcesses();
    }

    /** Back, then "Yes" on the exit dialog; returns the dialog shown next. */
    private static AlertDialog confirmExit(MainActivity activity) {
        // Back opens the exit dialog; pressing its positive button brings up the dialog returned
        // here, the promo.
        activity.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void buyOpensAdFreeScreenWhichLeavesAdsOnWhenUnpaid() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog promo = confirmExit(activity);
        assertFalse(((CheckBox) promo.findViewById(R.id.check_box1)).isChecked());
        // The promo's positive button starts AdfActivity, which is then built from that very
        // intent.
        press(DialogInterface.BUTTON_POSITIVE);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdfActivity.class.getName(), started.getComponent().getClassName());

        AdfActivity adf = Robolectric.buildActivity(AdfActivity.class, started).setup().get();
        String status = ((TextView) ((ViewGroup) adf.findViewById(android.R.id.content))
                .getChildAt(0)).getText().toString();
        assertTrue(status, status.startsWith("Purchase not completed"));
        // An unpaid purchase leaves ads enabled and does not end the process.
        assertTrue(AppConfig.adsEnabled);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitWithDontShowAgainEndsAtOnceNextTime() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog promo = confirmExit(activity);
        ((CheckBox) promo.findViewById(R.id.check_box1)).setChecked(true);
        // The negative button, with the box checked, ends the app by killing its own process.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // Clearing the kill record lets the second exit be observed on its own.
        ShadowProcess.clearKilledProcesses();
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        press(DialogInterface.BUTTON_POSITIVE);
        // The latest dialog is still the exit dialog, so no promo followed "Yes": the checked box
        // was remembered.
        assertSame(exit, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void ownedUnlockHidesTheBanner() {
        // The unlock is marked owned before the activity starts, so the inventory query during
        // startup reports it.
        SkuInventory.setOwnedForTest("unlockversion");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(AppConfig.adsEnabled);
        // With the unlock owned the ad container stays empty, where an unpaid start holds one
        // banner.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adLayout)).getChildCount());
    }
}
