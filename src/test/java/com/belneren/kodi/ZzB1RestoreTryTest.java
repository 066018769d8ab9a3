package com.belneren.kodi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.widget.ListView;
import android.widget.TextView;

import com.belneren.xbmcaddonexplorer.AppConfig;
import com.belneren.xbmcaddonexplorer.R;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.belneren.kodi.BackupTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZzB1RestoreTryTest {
    @Test
    public void tryRestore() throws Exception {
        File data = installWithData(PKG);
        File zip = new File(AppConfig.backupDir, "b.zip");
        AddonFragmentTest.writeZip(zip, "");
        FileUtils.writeStringToFile(new File(data, "files/a/one.txt"), "changed", "UTF-8");
        backupmainActivity tabs = Robolectric.buildActivity(backupmainActivity.class,
                new Intent().putExtra("droid_servername", PKG)).setup().get();
        ActionBar bar = tabs.getSupportActionBar();
        bar.selectTab(bar.getTabAt(1));
        ListView cards = (ListView) tabs.findViewById(R.id.cardsList);
        waitUntil(() -> cardAt(cards, "b.zip") >= 0);
        clickCard(cards, "b.zip");
        clickItem(menuList(), "Restore To(");
        System.out.println("DLG: " + ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textView1)).getText());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> !RestoreTask.progressDialog.isShowing());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("TOAST: " + ShadowToast.getTextOfLatestToast());
        System.out.println("LATEST: " + ShadowAlertDialog.getLatestAlertDialog());
        for (File f : FileUtils.listFiles(new File(AppConfig.androidDataDir), null, true)) System.out.println("F " + f + " " + FileUtils.readFileToString(f, "UTF-8"));
    }
}
