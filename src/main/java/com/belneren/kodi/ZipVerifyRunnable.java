/*
 * Walks the entries of a ZIP on a worker thread, reading each entry's stored CRC and publishing
 * progress through AddonFragment's shared fields and uiHandler. It stops early once the fragment's
 * verifying flag is false. At the end it sends messages 0 and 3, closes the verify dialog and then
 * closes the archive.
 */
package com.belneren.kodi;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

final class ZipVerifyRunnable implements Runnable {
    private AddonFragment fragment;
    private int entryCount;
    private ZipFile zipFile;

    ZipVerifyRunnable(AddonFragment fragment, ZipFile zipFile, int entryCount) {
        this.fragment = fragment;
        this.zipFile = zipFile;
        this.entryCount = entryCount;
    }

    @Override
    public final void run() {

        try {
            Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
            int index = 0;
            while (enumeration.hasMoreElements() && fragment.verifying) {
                ZipEntry entry = enumeration.nextElement();
                index++;
                long crc = entry.getCrc();
                fragment.statusText = "CRC : " + crc;
                // Multiplying before dividing keeps the integer percentage correct, e.g. entry 3
                // of 12 gives 300/12, shown as "25%".
                fragment.progressPercent = 100 * index / entryCount + "%";
                fragment.progressCount = index + "/" + entryCount;
                fragment.verifyDialog.progressBar.setProgress(index);
                fragment.uiHandler.sendEmptyMessage(1);
                Thread.sleep(1);
            }
            fragment.statusText = "Verify complete";
        } catch (Exception e) {
            fragment.statusText = "Verify failed";
            fragment.uiHandler.sendEmptyMessage(3);
        }finally{
            fragment.uiHandler.sendEmptyMessage(0);
            fragment.uiHandler.sendEmptyMessage(3);
            // Runs after success, an early stop or a failure alike, so the dialog is closed in all
            // three cases.
            fragment.verifyDialog.cancel();
            fragment.verifyDialog.dismiss();
        }

        try {
            zipFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
