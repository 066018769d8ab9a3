/*
 * Robolectric tests for DropboxexplorerActivity against a fake account folder from
 * BackupTestSupport.account, where files written under root appear as the account's entries. The
 * first test lists entries, enters a folder, checks the row text and icon, goes back by the back,
 * home and refresh buttons, then unlinks and links again. The second deletes a folder while the
 * browser still shows it. Listings arrive asynchronously, so each change is awaited with waitFor
 * before anything is asserted.
 */
package com.belneren.dropbox;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belneren.xbmcaddonexplorer.R;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

import static com.belneren.kodi.BackupTestSupport.account;
import static com.belneren.kodi.BackupTestSupport.names;
import static com.belneren.kodi.BackupTestSupport.openExplorer;
import static com.belneren.kodi.BackupTestSupport.tap;
import static com.belneren.kodi.BackupTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 1: linking the Dropbox browser and moving through the account's folders. */
@RunWith(RobolectricTestRunner.class)
public class DropboxBrowseTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File root;

    @Before
    public void setUp() throws Exception {
        root = account(tmp);
    }

    @Test
    public void linksListsAndBrowses() throws Exception {
        File zip = new File(root, "backups/a.zip");
        FileUtils.writeStringToFile(zip, "zipdata", "UTF-8");
        // A fixed modification time gives the date column below a known expected string.
        zip.setLastModified(1262304000000L);
        FileUtils.writeStringToFile(new File(root, "notes.txt"), "hello", "UTF-8");
        Intent upload = new Intent(RuntimeEnvironment.getApplication(), DropboxexplorerActivity.class)
                .putExtra("droptype", "upload");
        ActivityController<DropboxexplorerActivity> controller =
                Robolectric.buildActivity(DropboxexplorerActivity.class, upload).setup();
        DropboxexplorerActivity a = controller.get();
        Button auth = a.findViewById(R.id.auth_button);
        TextView path = a.findViewById(R.id.warning);
        // The listing arrives asynchronously, and waiting for this exact list also fixes the order
        // the rows must appear in.
        waitFor(() -> names(a).equals(Arrays.asList("backups", "notes.txt")));
        assertEquals("Unlink from Dropbox", auth.getText().toString());
        assertEquals("/", path.getText().toString());

        tap(a, "backups");
        waitFor(() -> names(a).equals(Arrays.asList("a.zip")));
        assertEquals("/backups", path.getText().toString());
        ListView list = a.findViewById(R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        // 7 bytes is the length of the UTF-8 text zipdata written above.
        assertEquals("7 bytes", ((TextView) row.findViewById(R.id.bottom_view)).getText().toString());
        assertEquals("Fri, 01 Jan 2010 00:00:00", ((TextView) row.findViewById(R.id.dateview)).getText().toString());
        ImageView icon = row.findViewById(R.id.row_image);
        // The icon may be set after the row is built, so it is polled rather than checked at once.
        waitFor(() -> icon.getDrawable() != null);

        a.findViewById(R.id.backbutton).performClick();
        waitFor(() -> names(a).size() == 2);
        assertEquals("/", path.getText().toString());
        tap(a, "backups");
        waitFor(() -> names(a).size() == 1);
        a.findViewById(R.id.homebutton).performClick();
        waitFor(() -> names(a).size() == 2);
        assertEquals("/", path.getText().toString());
        // Written after the listing, so it shows up only once refresh reloads the root.
        FileUtils.writeStringToFile(new File(root, "new.zip"), "n", "UTF-8");
        a.findViewById(R.id.refreshbutton).performClick();
        waitFor(() -> names(a).equals(Arrays.asList("backups", "new.zip", "notes.txt")));

        // The first click unlinks and flips the label. The second links again, and the label reads
        // Unlink only after pause and resume run the activity's resume code.
        auth.performClick();
        assertEquals("Link with Dropbox", auth.getText().toString());
        auth.performClick();
        controller.pause().resume();
        assertEquals("Unlink from Dropbox", auth.getText().toString());
    }

    @Test
    public void entriesGoneFromTheAccountKeepTheBrowserOpen() throws Exception {
        FileUtils.writeStringToFile(new File(root, "backups/a.zip"), "zipdata", "UTF-8");
        DropboxexplorerActivity a = openExplorer(new Intent(RuntimeEnvironment.getApplication(),
                DropboxexplorerActivity.class).putExtra("droptype", "download"));
        tap(a, "backups");
        waitFor(() -> names(a).equals(Arrays.asList("a.zip")));
        // Deleting the folder takes a.zip out of the account while its row is still on screen.
        FileUtils.deleteDirectory(new File(root, "backups"));
        tap(a, "a.zip");
        // The failed open of a.zip must leave the activity running, and back must then still show
        // /backups as the path.
        assertFalse(a.isFinishing());
        a.findViewById(R.id.backbutton).performClick();
        assertEquals("/backups", ((TextView) a.findViewById(R.id.warning)).getText().toString());
    }
}
