/*
 * Opens the drawer's Feedback section and checks that its two cards start a send chooser for email
 * and a store view for rating. waitFor covers both the fragment swap and the cards loading, and
 * clearing started activities first means each getNextStartedActivity returns what the preceding
 * click started.
 */
package com.belneren.kodi;

import android.content.Intent;
import android.widget.ListView;

import com.belneren.xbmcaddonexplorer.MainActivity;
import com.belneren.xbmcaddonexplorer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static com.belneren.kodi.BackupTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the drawer's Feedback section and its two cards. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void cardsOpenEmailAndStorePage() throws Exception {
        MainActivity main = openSection("Feedback");
        // The section's fragment is an AddonDependFragment; it must be in the content frame before
        // its list is read.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof AddonDependFragment);
        ListView cards = (ListView) main.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame).getView().findViewById(R.id.cardsList);
        // The list is read only once all three cards are there.
        waitFor(() -> cards.getAdapter() != null && cards.getCount() == 3);
        shadowOf(main).clearNextStartedActivities();

        clickCard(cards, "Feature request");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[] {"feedback@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        clickCard(cards, "Feedback/Rate");
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The view intent's data names this app's own package.
        assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());
    }
}
