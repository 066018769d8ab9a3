/*
 * Checks that PictureActivity, started with a page address in the "droid_picture" extra, loads
 * exactly that address into its webView1 WebView. Robolectric's WebView shadow records the last
 * loaded URL, and that URL is compared with the string put in the intent.
 */
package com.belneren.filemanager;

import android.content.Intent;
import android.webkit.WebView;

import com.belneren.xbmcaddonexplorer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the web page screen loads the page it is given. */
@RunWith(RobolectricTestRunner.class)
public class PictureActivityTest {

    @Test
    public void loadsPageFromExtra() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureActivity.class)
                .putExtra("droid_picture", "http://127.0.0.1/page.html");
        // setup() runs create, start and resume, so the page must already be loading by the time
        // it returns for the shadow to have recorded it.
        PictureActivity activity = Robolectric.buildActivity(PictureActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.webView1);
        assertEquals("http://127.0.0.1/page.html", shadowOf(web).getLastLoadedUrl());
    }
}
