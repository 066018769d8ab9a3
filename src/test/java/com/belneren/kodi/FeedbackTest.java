package com.belneren.kodi;

import android.content.Intent;
import android.widget.ListView;

import com.belneren.cardsui.Card;
import com.belneren.xbmcaddonexplorer.MainActivity;
import com.belneren.xbmcaddonexplorer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static com.belneren.kodi.ProcessManagerTest.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the drawer's Feedback section and its two cards. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private static void tapCard(ListView cards, String title) {
        for (int i = 0; i < cards.getCount(); i++) {
            if (title.equals(((Card) cards.getItemAtPosition(i)).getTitle())) {
                cards.performItemClick(cards.getAdapter().getView(i, null, cards), i, i);
                return;
            }
        }
        throw new AssertionError("no card " + title);
    }

    @Test
    public void cardsOpenEmailAndStorePage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = (ListView) main.findViewById(R.id.drawer_list);
        int position = -1;
        for (int i = 0; i < drawer.getCount(); i++) {
            if ("Feedback".equals(((com.belneren.a.NavigationItem) drawer.getItemAtPosition(i)).title)) {
                position = i;
            }
        }
        drawer.performItemClick(drawer.getChildAt(position), position, position);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof AddonDependFragment);
        ListView cards = (ListView) main.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame).getView().findViewById(R.id.cardsList);
        waitUntil(() -> cards.getAdapter() != null && cards.getCount() == 3);
        shadowOf(main).clearNextStartedActivities();

        tapCard(cards, "Feature request");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[] {"feedback@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        tapCard(cards, "Feedback/Rate");
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());
    }
}
