package com.belneren.kodi;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import com.belneren.cardsui.Card;
import com.belneren.xbmcaddonexplorer.AppConfig;

import org.apache.commons.io.FileUtils;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up for the Backup/Restore tests: an installed app with a small data folder. */
final class BackupTestSupport {
    static final String PKG = "org.xbmc.kodi";

    private BackupTestSupport() {
    }

    /** Installs pkg and gives it a data folder of three files in two sub-folders. */
    static File installWithData(String pkg) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = "Media " + pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        File data = new File(AppConfig.androidDataDir + pkg);
        FileUtils.deleteQuietly(data);
        FileUtils.deleteQuietly(new File(AppConfig.backupDir));
        FileUtils.writeStringToFile(new File(data, "files/a/one.txt"), "one", "UTF-8");
        FileUtils.writeStringToFile(new File(data, "files/a/two.txt"), "two two", "UTF-8");
        FileUtils.writeStringToFile(new File(data, "cache/b/three.txt"), "three", "UTF-8");
        return data;
    }

    /** Runs the main looper while background work goes on, until cond holds (at most 10 s). */
    static void waitUntil(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /** Clicks the first row of list whose item text contains text, as a tap does. */
    static void clickItem(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).contains(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** Position of the first card (not header) whose title or description contains text, or -1. */
    static int cardAt(ListView cards, String text) {
        for (int i = 0; cards.getAdapter() != null && i < cards.getCount(); i++) {
            Card card = (Card) cards.getItemAtPosition(i);
            if (!card.isHeader() && (card.getTitle() + card.getDescription()).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the card that cardAt finds. */
    static void clickCard(ListView cards, String text) {
        int i = cardAt(cards, text);
        assertTrue("no card " + text, i >= 0);
        cards.performItemClick(cards.getAdapter().getView(i, null, cards), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list inside the latest dialog (the file or action menu). */
    static ListView menuList() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (ListView) dialog.findViewById(com.belneren.xbmcaddonexplorer.R.id.list);
    }
}
