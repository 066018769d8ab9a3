/*
 * Exercises the app list in MainActivity and the screens reached from it, entirely through clicks
 * on Robolectric activities. Installed packages and stored entries become cards, and a custom
 * package is added through a dialog and the packageexplorer picker. An app's add-ons open in
 * KodiaddonViewFragmentplain, which starts AddonDepend and AddonDetail. setUp resets shared static
 * AppConfig fields and points androidDataDir at this run's storage, where makeAddons writes fake
 * add-on folders. Screens are reached through startMain, which waits for the list to load, and
 * startNext, which sends each started intent through a Parcel before building the next activity.
 */
package com.belneren.kodi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Parcel;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.belneren.b.Stream;
import com.belneren.b.StreamStore;
import com.belneren.cardsui.CardAdapter;
import com.belneren.cardsui.CardListView;
import com.belneren.filemanager.packageexplorer;
import com.belneren.xbmcaddonexplorer.AppConfig;
import com.belneren.xbmcaddonexplorer.MainActivity;
import com.belneren.xbmcaddonexplorer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static com.belneren.kodi.BackupTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addons Explorer (issue 3): apps list, custom apps, add-ons, dependencies, details, update. */
@RunWith(RobolectricTestRunner.class)
public class AddonsExplorerTest {
    private static final String KODI = "org.xbmc.kodi";
    private static final String CUSTOM = "com.example.mykodi";
    /**
     * Both the refused-add case and the missing-data-folder case must show this text; it is
     * matched with contains.
     */
    private static final String STRUCTURE_TEXT = "structure doesn't seem to be right";

    private Context app;
    /**
     * setUp registers this exact object as KODI's icon, and assertSame later checks that the card
     * holds this same instance.
     */
    private final Drawable kodiIcon = new ColorDrawable(0xff0000ff);

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppConfig.shouldLoad = false;   // no start-up config fetch: no network here
        AppConfig.installedPackages = null;    // the package picker's per-process cache
        // Reset here because newerConfiguredVersionPromptsUpdateToStorePage sets "99", and static
        // fields outlive a single test.
        AppConfig.appVersion = "";
        // As AppConfig computes it, for this run's external storage.
        AppConfig.androidDataDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/";
        shadowOf(app.getPackageManager()).setApplicationIcon(KODI, kodiIcon);
    }

    @Test
    public void listsInstalledAndStoredAppsAndReloadsFromMenu() throws Exception {
        install(KODI, "Kodi");
        install(CUSTOM, "My Kodi");
        // Only KODI gets a card at first. com.other.app never does, and CUSTOM is installed but
        // not stored yet.
        install("com.other.app", "Other");
        ActivityController<MainActivity> c = startMain();
        AddonListFragment f = fragment(c.get());
        // Card 0 is a header that counts the matching apps; the app cards follow it.
        assertEquals(Arrays.asList("We found 1 XBMC/KODI related Apps", "Kodi"), titles(appCards(f)));
        assertEquals("- Package name : org.xbmc.kodi\n- Version Name : 17.6\n- Size : 3 KB",
                appCards(f).getCard(1).getDescription());
        assertSame(kodiIcon, appCards(f).getCard(1).getThumbnail());

        // Storing CUSTOM does not change the list by itself; it only shows up after menu_update
        // reloads the list.
        storeCustomApp(CUSTOM);
        shadowOf(c.get()).clickMenuItem(R.id.menu_update);
        waitLoaded(f);
        assertEquals(Arrays.asList("We found 2 XBMC/KODI related Apps", "Kodi", "My Kodi"), titles(appCards(f)));
        shadowOf(c.get()).clickMenuItem(R.id.menu_eng);
        waitLoaded(f);
        // menu_eng also reloads the list, and three cards means the header and both apps survive
        // that reload.
        assertEquals(3, appCards(f).getCount());
    }

    @Test
    public void withNoAppsShowsAddAndDownloadCards() throws Exception {
        MainActivity main = startMain().get();
        AddonListFragment f = fragment(main);
        List<String> titles = titles(appCards(f));
        // Only the last four titles are compared, so any cards above them are not pinned down by
        // this test.
        assertEquals(Arrays.asList("I have my custom XBMC/KODI", "Download KODI from playstore",
                "Download KODI from official site", "Download XBMC from somewhere"),
                titles.subList(titles.size() - 4, titles.size()));
        // Cards are clicked by their position in the titles list, which relies on the adapter
        // order matching that list.
        clickAt(cardList(f.getView()), titles.indexOf("Download KODI from playstore"));
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=org.xbmc.kodi", link.getDataString());
        clickAt(cardList(f.getView()), titles.indexOf("I have my custom XBMC/KODI"));
        // The custom-app card opens the add dialog, which is recognised by its servername field.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.servername));
    }

    @Test
    public void addsCustomAppPickedFromPackageList() throws Exception {
        install(CUSTOM, "My Kodi");
        makeAddons(CUSTOM, true);
        ActivityController<MainActivity> c = startMain();
        MainActivity main = c.get();
        AlertDialog add = openAddDialog(fragment(main));
        // homebutton1 inside the add dialog starts packageexplorer for a result.
        add.findViewById(R.id.homebutton1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(packageexplorer.class.getName(), pick.intent.getComponent().getClassName());

        packageexplorer explorer = Robolectric.buildActivity(packageexplorer.class, pick.intent).setup().get();
        // progressBar1 becoming GONE marks the package list as loaded, which must happen before a
        // row can be clicked.
        waitFor(() -> explorer.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        // Picker rows are matched by the text "<label>:::::<package>".
        clickItem(explorer.findViewById(R.id.list), "My Kodi:::::" + CUSTOM);
        // Picking a row finishes the picker. Its result intent is then delivered to main, which
        // must copy the package into servername.
        assertTrue(explorer.isFinishing());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(explorer).getResultIntent());
        assertEquals(CUSTOM, ((EditText) add.findViewById(R.id.servername)).getText().toString());

        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitLoaded(fragment(main));
        assertEquals(Arrays.asList("We found 1 XBMC/KODI related Apps", "My Kodi"), titles(appCards(fragment(main))));

        // recreate() rebuilds MainActivity, so the second check shows the added app is still
        // listed after the rebuild.
        c.recreate();
        waitLoaded(fragment(c.get()));
        assertEquals(Arrays.asList("We found 1 XBMC/KODI related Apps", "My Kodi"), titles(appCards(fragment(c.get()))));
    }

    @Test
    public void customAppWithoutAddonsFolderGetsStructureError() throws Exception {
        install(CUSTOM, "My Kodi");
        // With false, only files/.kodi is created, with no addons folder inside it.
        makeAddons(CUSTOM, false);
        assertAddRefused(CUSTOM);
    }

    @Test
    public void customAppNotInstalledGetsNotFoundError() throws Exception {
        // The package is never installed, so the add must fail before any folder is checked.
        assertAddRefused("com.not.installed");
    }

    @Test
    public void appWithoutDataFolderGetsErrorDialogOnTap() throws Exception {
        install(KODI, "Kodi");
        MainActivity main = startMain().get();
        // KODI is installed but has no data folder. Tapping its card (1, right after the header)
        // must show the message dialog and start no activity.
        clickAt(cardList(fragment(main).getView()), 1);
        assertMessageDialog(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void browsesAnAppsAddons() throws Exception {
        KodiaddonViewFragmentplain addons = openAddons();
        // The list is ordered by display name (Alpha, Beta, Zeta) rather than by id or creation
        // order. The [B] and [COLOR] markup in the addon.xml names is absent from the titles.
        assertEquals(Arrays.asList("Installed ADDONS", "Alpha Module", "Beta Skin", "Zeta Video"), titles(addons.cardAdapter));
        // Alpha shows its own version, 1.3.0; the 1.2.0 in zeta's import is only a requirement and
        // must not appear here.
        assertEquals("Version : 1.3.0  ID : script.module.alpha", addons.cardAdapter.getCard(1).getDescription());
        assertEquals("Version : 2.0.0  ID : plugin.video.zeta", addons.cardAdapter.getCard(3).getDescription());
        BitmapDrawable icon = (BitmapDrawable) addons.cardAdapter.getCard(3).getThumbnail();
        // addon() gives zeta a 64 by 64 icon.png, so this width shows the thumbnail was read from
        // that file.
        assertEquals(64, icon.getBitmap().getWidth());
        // Alpha was written without an icon file, yet its card still has a thumbnail.
        assertNotNull(addons.cardAdapter.getCard(1).getThumbnail());
        // the folder line under version and id
        View row = addons.cardAdapter.getView(3, null, cardList(addons.getWindow().getDecorView()));
        // The subtitle is addonsPath followed by the add-on's folder name.
        assertEquals(addons.addonsPath + "plugin.video.zeta",
                ((TextView) row.findViewById(R.id.cardsui_card_subtitle)).getText().toString());
    }

    @Test
    public void showsDependenciesAndOpensAnInstalledOne() throws Exception {
        KodiaddonViewFragmentplain addons = openAddons();
        // Card 3 is Zeta, whose imports are alpha and xbmc.python.
        clickAt(cardList(addons.getWindow().getDecorView()), 3);
        AddonDepend depend = startNext(addons, AddonDepend.class);
        CardAdapter<?> deps = (CardAdapter<?>) ((ListView) depend.findViewById(R.id.cardsListdetail)).getAdapter();
        assertEquals(Arrays.asList("Dependencies of plugin.video.zeta", "script.module.alpha", "xbmc.python"), titles(deps));
        // Alpha is installed, so its card adds the installed version. xbmc.python was never
        // created, so its card shows only the required version.
        assertEquals("Version: 1.2.0  Installed Version: 1.3.0", deps.getCard(1).getDescription());
        assertEquals("Version: 2.1.0", deps.getCard(2).getDescription());

        // Tapping an installed dependency opens AddonDepend for that dependency. Alpha has no
        // requires, so its screen shows only the fallback card.
        clickAt((ListView) depend.findViewById(R.id.cardsListdetail), 1);
        AddonDepend next = startNext(depend, AddonDepend.class);
        CardAdapter<?> nextDeps = (CardAdapter<?>) ((ListView) next.findViewById(R.id.cardsListdetail)).getAdapter();
        assertEquals(Arrays.asList("Dependencies of script.module.alpha", "No Specific Dependencies Needed"), titles(nextDeps));
    }

    @Test
    public void longPressOpensAddonDetails() throws Exception {
        KodiaddonViewFragmentplain addons = openAddons();
        ListView list = cardList(addons.getWindow().getDecorView());
        // performLongClick returns true only if a listener consumed the long click.
        assertTrue(row(list, 3).performLongClick());
        ListView menu = menuList();
        assertEquals("Addon Details", menu.getAdapter().getItem(0));
        clickAt(menu, 0);
        AddonDetail detail = startNext(addons, AddonDetail.class);
        String summary = ((TextView) detail.findViewById(R.id.droidsummaryView)).getText().toString();
        // The summary keeps the raw name with its markup and lists each import as "<id> version:
        // <version>" on its own line.
        assertEquals("ADDON NAME : [COLOR blue]Zeta[/COLOR] Video\nADDON VERSION : 2.0.0\nADDON ID : plugin.video.zeta\n"
                + "ADDON PROVIDER : Tester\n\nADDON DEPENDENCIES : \nscript.module.alpha version: 1.2.0\n"
                + "xbmc.python version: 2.1.0\n", summary);
        assertEquals("SUMMARY\nZeta summary\n\nDESCRIPTION\nZeta description\n\n\n\n",
                ((TextView) detail.findViewById(R.id.droidDescription)).getText().toString());
        // Zeta has an icon file, so the detail image must be set.
        assertNotNull(((ImageView) detail.findViewById(R.id.droidImage)).getDrawable());
    }

    @Test
    public void cardPopupOpensTheLongPressAddonDetails() throws Exception {
        KodiaddonViewFragmentplain addons = openAddons();
        ListView list = cardList(addons.getWindow().getDecorView());
        row(list, 3).performLongClick();
        clickAt(menuList(), 0);
        // The intent from the long-press path is captured first so that the popup's intent can be
        // compared with it.
        Intent longPress = shadowOf(addons).getNextStartedActivity();

        row(list, 3).findViewById(R.id.cardsui_card_popup).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem details = popup.getMenu().getItem(0);
        assertEquals("Addon Details", details.getTitle());
        // The popup's listener is called directly and must report the item as handled.
        assertTrue(shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(details));
        Intent fromPopup = shadowOf(addons).getNextStartedActivity();
        assertEquals(AddonDetail.class.getName(), fromPopup.getComponent().getClassName());
        // filterEquals ignores extras, so the extras are compared separately through their string
        // form.
        assertTrue(longPress.filterEquals(fromPopup));
        assertEquals(longPress.getExtras().toString(), fromPopup.getExtras().toString());
    }

    @Test
    public void newerConfiguredVersionPromptsUpdateToStorePage() throws Exception {
        AppConfig.appVersion = "99";
        KodiaddonViewFragmentplain addons = openAddons();
        AlertDialog prompt = null;
        // The prompt is looked up by title among all dialogs shown, since it need not be the
        // latest one.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getTitle()).contains("Update available")) {
                prompt = (AlertDialog) d;
            }
        }
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the click run before the started activity is read.
        idle();
        Intent store = shadowOf(addons).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is a market: URI carrying this app's own package name.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    // --- the way a user gets there ---

    private void assertAddRefused(String pkg) throws Exception {
        // Types pkg into the add dialog and confirms. A different alert with the structure text
        // must follow, and StreamStore must hold no installations, so a refused package is never
        // stored.
        AlertDialog add = openAddDialog(fragment(startMain().get()));
        ((EditText) add.findViewById(R.id.servername)).setText(pkg);
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error != add);
        assertMessageDialog(error);
        StreamStore store = new StreamStore(app);
        store.open();
        assertEquals(0, store.getInstallations().size());
        store.close();
    }

    private static void assertMessageDialog(AlertDialog dialog) {
        assertTrue(dialog.isShowing());
        assertTrue(dialogText().contains(STRUCTURE_TEXT));
        // Pressing the positive button must dismiss the dialog.
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
    }

    /** "+" frame, then the popup's item. */
    private static AlertDialog openAddDialog(AddonListFragment f) {
        f.getView().findViewById(R.id.frameLayout_add).performClick();
        // Lets the popup appear before its first item is clicked.
        idle();
        clickAt(popupList(), 0);
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(add.isShowing());
        return add;
    }

    /**
     * Both apps are installed and CUSTOM is stored, so card 1 is KODI. Only KODI gets the add-ons
     * folder that the following screens browse.
     */
    private KodiaddonViewFragmentplain openAddons() throws Exception {
        install(KODI, "Kodi");
        install(CUSTOM, "My Kodi");
        storeCustomApp(CUSTOM);
        makeAddons(KODI, true);
        MainActivity main = startMain().get();
        clickAt(cardList(fragment(main).getView()), 1);
        KodiaddonViewFragmentplain addons = startNext(main, KodiaddonViewFragmentplain.class);
        // A count above 1 waits past the header card, until the add-on cards have loaded.
        waitFor(() -> addons.cardAdapter.getCount() > 1);
        return addons;
    }

    private static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent sent = shadowOf(from).getNextStartedActivity();
        // Fails unless the most recently started intent targets type.
        assertEquals(type.getName(), sent.getComponent().getClassName());
        // Delivered as the system does: through a Parcel.
        Parcel p = Parcel.obtain();
        sent.writeToParcel(p, 0);
        // Rewinds the parcel so that createFromParcel reads from the beginning. Extras must
        // therefore survive a parcel round trip, as they would between real activities.
        p.setDataPosition(0);
        Intent got = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return Robolectric.buildActivity(type, got).setup().get();
    }

    private static ActivityController<MainActivity> startMain() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // The list loads in the background, so tests start only once its progress dialog has
        // cleared.
        waitLoaded(fragment(c.get()));
        return c;
    }

    private static AddonListFragment fragment(MainActivity main) {
        return (AddonListFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void waitLoaded(AddonListFragment f) throws Exception {
        // The fragment's progressDialog field returning to null is what marks the load as
        // finished.
        waitFor(() -> f.progressDialog == null);
    }

    private static CardAdapter<?> appCards(AddonListFragment f) {
        return (CardAdapter<?>) cardList(f.getView()).getAdapter();
    }

    private static CardListView cardList(View root) {
        return root.findViewById(R.id.cardsList);
    }

    /** Row i of list, scrolled into view. */
    private static View row(ListView list, int i) {
        // setSelection scrolls the row into the laid-out range. getChildAt takes an index relative
        // to the first visible row, so for i = 3 with row 1 first visible, child 2 is returned.
        list.setSelection(i);
        idle();
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    private static List<String> titles(CardAdapter<?> cards) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < cards.getCount(); i++) titles.add(cards.getCard(i).getTitle());
        return titles;
    }

    // --- made for the run: apps, stored entries, add-ons ---

    private void storeCustomApp(String pkg) {
        StreamStore store = new StreamStore(app);
        store.open();
        // Stores the package with the "xbmcinstallations" marker; the reload test shows that such
        // a row makes CUSTOM appear in the app list.
        store.addStream(new Stream(0, "", "", "", "", "", "", "xbmcinstallations", pkg, "", "", "", ""));
        store.close();
    }

    /** files/.kodi/ with, when withAddons, addons/ holding three add-ons; zeta imports alpha. */
    private static void makeAddons(String pkg, boolean withAddons) throws IOException {
        // The add-ons path is androidDataDir, then the package, then /files/.kodi/addons, under
        // this run's external storage.
        File addons = new File(AppConfig.androidDataDir + pkg + "/files/.kodi/addons");
        File dir = withAddons ? addons : addons.getParentFile();
        // mkdirs returns false when the folder already exists, so each package can be set up only
        // once per test.
        assertTrue(dir.mkdirs());
        if (!withAddons) return;
        // Zeta requires alpha at 1.2.0, below alpha's installed 1.3.0, and also requires
        // xbmc.python, which is never created.
        addon(addons, "plugin.video.zeta", "[COLOR blue]Zeta[/COLOR] Video", "2.0.0",
                "<requires><import addon=\"script.module.alpha\" version=\"1.2.0\"/>"
                        + "<import addon=\"xbmc.python\" version=\"2.1.0\"></import></requires>", true);
        addon(addons, "script.module.alpha", "Alpha Module", "1.3.0", "", false);
        addon(addons, "skin.beta", "[B]Beta[/B] Skin", "0.9", "", true);
    }

    private static void addon(File addons, String id, String name, String version, String requires,
            boolean icon) throws IOException {
        File dir = new File(addons, id);
        assertTrue(dir.mkdirs());
        // Only the Zeta add-on gets "Zeta summary" and "Zeta description", which AddonDetail is
        // expected to show; the others use their id.
        String summary = name.contains("Zeta") ? "Zeta" : id;
        // The XML is built by string concatenation, so name, version and requires go in exactly as
        // given.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<addon id=\"" + id + "\" name=\"" + name
                + "\" version=\"" + version + "\" provider-name=\"Tester\">\n" + requires
                + "\n<extension point=\"xbmc.addon.metadata\"><summary>" + summary + " summary</summary>"
                + "<description>" + summary + " description</description></extension>\n</addon>\n";
        try (FileOutputStream out = new FileOutputStream(new File(dir, "addon.xml"))) {
            out.write(xml.getBytes("UTF-8"));
        }
        // Writes a blank 64 by 64 PNG, whose width browsesAnAppsAddons checks on the card.
        if (icon) ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "icon.png"));
    }
}
