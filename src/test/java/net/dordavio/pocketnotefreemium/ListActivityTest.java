/*
 * Exercises the document list screen through AppTest's helpers, reading results from shared
 * preferences, the database and list views found by id. The tests cover first-launch setup, the
 * group and date views, search, edit-mode deletion, and opening the editor, group, settings and
 * purchase screens. They also cover the phone's sliding layout, the review prompt, banners and
 * interstitials, rotation and the tablet layout. Each test seeds rows with addGroup and
 * addDocument before startList, and the screen shows them when it starts.
 */
package net.dordavio.pocketnotefreemium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.applovin.mediation.ads.MaxAdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ListActivityTest extends AppTest {

    /**
     * Opens a named preference file in private mode. The tests read pocketnotefreemium for the
     * trial date and pocketnote for launch counts and the last prompt day.
     */
    private static SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Reads the title list and cuts each item up to and including its first space, so an item "x
     * Report" gives "Report". An item without a space stays whole, because indexOf returns -1 and
     * the cut starts at 0. Later spaces are kept, so "Shop hours" survives.
     */
    private static List<String> titles(ListActivity activity) {
        List<String> names = items((ListView) activity.findViewById(101));
        for (int i = 0; i < names.size(); i++) names.set(i, names.get(i).substring(names.get(i).indexOf(' ') + 1));
        return names;
    }

    /**
     * Searches the whole window for MaxAdView views and returns true at the first one that is
     * VISIBLE. A banner that exists but is invisible or gone counts as not shown.
     */
    private static boolean bannerShown(Activity activity) {
        for (MaxAdView banner : find(activity.getWindow().getDecorView(), MaxAdView.class)) {
            if (banner.getVisibility() == View.VISIBLE) return true;
        }
        return false;
    }

    /**
     * The six documents cover each membership case the group view must sort out: one group, two
     * groups, no group, only an unknown id, a real id plus an unknown one, and two unknown ids. g8
     * and g9 are never added as groups.
     */
    private void addGroupsAndDocuments() {
        addGroup("g1", "Work");
        addGroup("g2", "Home");
        addDocument("d1", "Report", "20260110", "g1");
        addDocument("d2", "Plan", "20260112", "g1,g2");
        addDocument("d3", "Loose", "20260115", "");
        addDocument("d4", "Orphan", "20260120", "g9");
        addDocument("d5", "Mixed", "20260125", "g1,g9");
        addDocument("d6", "Stray", "20260130", "g8,g9");
    }

    @Test
    public void firstLaunchSetsTrialAndDatabaseAndKeepsThemOnTheNextStart() {
        ListActivity activity = startList();
        // The expected trial end is 30 days after the day the test runs, in the yyyyMMdd form the
        // activity stores.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, 30);
        String due = new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
        assertEquals(due, prefs("pocketnotefreemium").getString("freeDate", ""));
        // All three tables must exist after the first start.
        Cursor c = db().rawQuery("select name from sqlite_master where type='table' and name in ('documentList','groupList','objectList')", null);
        assertEquals(3, c.getCount());
        c.close();
        assertNotNull(activity.findViewById(2));
        // With no groups, the group list holds only Others.
        assertEquals(Arrays.asList("Others"), items((ListView) activity.findViewById(100)));

        // A trial date written by hand must still be there after the next start, which proves a
        // start does not overwrite a stored date.
        prefs("pocketnotefreemium").edit().putString("freeDate", "20300101").commit();
        startList();
        assertEquals("20300101", prefs("pocketnotefreemium").getString("freeDate", ""));
    }

    @Test
    public void groupViewListsEachGroupsDocumentsAndOthers() {
        addGroupsAndDocuments();
        ListActivity activity = startList();
        ListView groups = activity.findViewById(100);
        // Home comes before Work, and Others is last.
        assertEquals(Arrays.asList("Home", "Work", "Others"), items(groups));
        // Work at position 1 holds d1, d2 and d5. d5 counts although its second id, g9, is
        // unknown. The titles come in date order.
        tapItem(groups, 1);
        assertEquals(Arrays.asList("Report", "Plan", "Mixed"), titles(activity));
        // Home holds only d2, the document listed under both groups.
        tapItem(groups, 0);
        assertEquals(Arrays.asList("Plan"), titles(activity));
        // Others holds each document that no real group holds, once.
        tapItem(groups, 2);
        // Loose has no id, and Orphan and Stray have only unknown ones. Report and Mixed are left
        // out because g1 is a real group.
        assertEquals(Arrays.asList("Loose", "Orphan", "Stray"), titles(activity));
    }

    @Test
    public void dateViewListsYearsMonthsAndTitles() {
        addDocument("d1", "Old", "20251105", "");
        addDocument("d2", "Jan", "20260110", "");
        addDocument("d3", "Feb", "20260210", "");
        addDocument("d4", "Mar", "20260310", "");
        addDocument("d5", "Ides", "20260315", "");
        ListActivity activity = startList();
        // Switching to the date view fills the year and month lists from the document dates.
        tap(activity, 4);
        ListView years = activity.findViewById(102);
        ListView months = activity.findViewById(103);
        // Years ascend: 2025 before 2026.
        assertEquals(Arrays.asList("2025", "2026"), items(years));
        tapItem(years, 1);
        // 2026 at position 1 has documents only in January, February and March.
        assertEquals(Arrays.asList("January", "February", "March"), items(months));
        tapItem(months, 2);
        // March at position 2 lists Mar before Ides, in date order within the month.
        assertEquals(Arrays.asList("Mar", "Ides"), titles(activity));

        // A delete in edit mode lists the month again, and the years and months stay.
        tap(activity, 16);
        // In edit mode, position 1 of the March titles is Ides, the one selected for deletion.
        tapItem((ListView) activity.findViewById(101), 1);
        tap(activity, 15);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        tap(activity, 16);
        assertEquals(Arrays.asList("Mar"), titles(activity));
        assertEquals(Arrays.asList("January", "February", "March"), items(months));

        // Back to the year list, then Group and Date again: the first year's month is shown.
        tap(activity, 13);
        tap(activity, 3);
        tap(activity, 4);
        // Re-entering the date view starts again at the first year, 2025, whose only month is
        // November with Old.
        assertEquals(Arrays.asList("November"), items((ListView) activity.findViewById(103)));
        assertEquals(Arrays.asList("Old"), titles(activity));
    }

    @Test
    public void searchFiltersTitlesByName() {
        addDocument("d1", "Shopping", "20260110", "");
        addDocument("d2", "Shop hours", "20260111", "");
        addDocument("d3", "Meeting", "20260112", "");
        ListActivity activity = startList();
        tapItem((ListView) activity.findViewById(100), 0);
        SearchView search = activity.findViewById(5);
        // Filtering keeps the two names that contain "Shop" and drops Meeting.
        search.setQuery("Shop", false);
        assertEquals(Arrays.asList("Shopping", "Shop hours"), titles(activity));
        // An empty query shows all three titles again.
        search.setQuery("", false);
        assertEquals(3, titles(activity).size());
    }

    @Test
    public void editModeDeletesTheSelectedDocumentAndItsObjectsAfterConfirmation() {
        addDocument("d1", "Keep", "20260110", "");
        addDocument("d2", "Drop", "20270111", "");
        // An object row for d2 lets the test check that deleting a document also removes its
        // objects.
        db().execSQL("insert into objectList(id,objectNo,objectType) values('d2',0,2)");
        ListActivity activity = startList();
        tapItem((ListView) activity.findViewById(100), 0);
        tap(activity, 16);
        assertEquals("Done", ((Button) activity.findViewById(16)).getText().toString());

        // In edit mode a title tap selects the title instead of opening the editor, so no activity
        // starts.
        tapItem((ListView) activity.findViewById(101), 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(activity, 15);
        // Cancelling the confirmation keeps both documents.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, titles(activity).size());

        tapItem((ListView) activity.findViewById(101), 1);
        tap(activity, 15);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Keep"), titles(activity));
        // Confirming removes d2 from objectList and documentList alike.
        assertEquals(0, db().rawQuery("select * from objectList where id='d2'", null).getCount());
        assertEquals(0, db().rawQuery("select * from documentList where id='d2'", null).getCount());

        tap(activity, 16);
        assertEquals("Edit", ((Button) activity.findViewById(16)).getText().toString());
        // Drop's year is gone; Date lists the year that is left.
        tap(activity, 13);
        tap(activity, 4);
        // Drop was the only document in its year, so after the delete Date lists only Keep's year
        // and its single month.
        assertEquals(Arrays.asList("January"), items((ListView) activity.findViewById(103)));
    }

    @Test
    public void plusOpensEditorAndTheNewDocumentIsListed() {
        ListActivity activity = startList();
        // The view with id 2 starts the editor. Saving there and returning reloads the list, so
        // the new title appears under Others at position 0.
        tap(activity, 2);
        MainActivity editor = follow(activity, MainActivity.class);
        ((EditText) editor.findViewById(2)).setText("Groceries");
        tap(editor, 1);
        returnFrom(activity, editor);
        tapItem((ListView) activity.findViewById(100), 0);
        assertEquals(Arrays.asList("Groceries"), titles(activity));
    }

    @Test
    public void titleTapOpensEditorDuringTrialAndPurchaseScreenAfterIt() {
        addDocument("d1", "Notes", "20260110", "");
        ListActivity activity = startList();
        tapItem((ListView) activity.findViewById(100), 0);
        tapItem((ListView) activity.findViewById(101), 0);
        // The editor is started for a result, with the document's id and name as extras.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("d1", intent.getStringExtra("documentId"));
        assertEquals("Notes", intent.getStringExtra("documentName"));

        // Moving the trial end into the past makes the same group tap and title tap open the
        // purchase screen instead of the editor.
        Utility._freeDate = "20000101";
        tapItem((ListView) activity.findViewById(100), 0);
        tapItem((ListView) activity.findViewById(101), 0);
        follow(activity, BuyInAppPurchase.class);
    }

    @Test
    public void groupButtonOpensGroupSettingsAndGroupsAreReloaded() {
        ListActivity activity = startList();
        tap(activity, 11);
        GroupActivity groups = follow(activity, GroupActivity.class);
        // The group is written to the database while the group screen is open, so it can only
        // appear if the list reloads its groups on return.
        addGroup("g1", "Work");
        tap(groups, 1);
        returnFrom(activity, groups);
        assertEquals(Arrays.asList("Work", "Others"), items((ListView) activity.findViewById(100)));
    }

    @Test
    public void menuButtonOpensSettingsOrPurchaseScreenByLanguage() {
        ListActivity activity = startList();
        tap(activity, 14);
        follow(activity, SettingActivity.class);

        // With an Italian default locale, the same button opens the purchase screen instead of
        // settings.
        Locale.setDefault(Locale.ITALY);
        tap(activity, 14);
        follow(activity, BuyInAppPurchase.class);
    }

    @Test
    public void phoneSlidesToTitlesAndBack() {
        addDocument("d1", "Notes", "20260110", "");
        ListActivity activity = startList();
        // On a phone, the view with id 13 exists only while the titles page is shown, so its
        // absence means the groups page is on screen.
        assertNull(activity.findViewById(13));
        tapItem((ListView) activity.findViewById(100), 0);
        assertNotNull(activity.findViewById(13));
        tap(activity, 13);
        assertNull(activity.findViewById(13));
        // The grandparent of the group list is the sliding view, and a scroll of 0 means the
        // groups page is showing.
        assertEquals(0, ((View) activity.findViewById(100).getParent().getParent()).getScrollX());

        tapItem((ListView) activity.findViewById(100), 0);
        View scroll = (View) activity.findViewById(100).getParent().getParent();
        // A slide left halfway between the pages settles back at 0 after idling, with the groups
        // shown.
        scroll.scrollTo(scroll.getWidth() / 2, 0);
        idle();
        assertNull(activity.findViewById(13));
        assertEquals(0, scroll.getScrollX());
    }

    @Test
    public void reviewPromptAfterEnoughLaunchesOpensTheStore() {
        // A count of 21 and a prompt day long past make this start show the review prompt.
        prefs("pocketnote").edit().putInt("appStoreCount", 21).putInt("appStoreDate", 20000101).commit();
        ListActivity activity = startList();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // After the prompt is accepted, the stored day becomes today and the count reads -20
        // instead of climbing to 22.
        assertEquals(Integer.parseInt(Utility.getTodayDate()), prefs("pocketnote").getInt("appStoreDate", 0));
        assertEquals(-20, prefs("pocketnote").getInt("appStoreCount", 0));
        // The store opens through an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void fewLaunchesCountUpWithoutPromptOrUpdate() {
        // With a count of 5, the start raises the count to 6 and shows no dialog.
        prefs("pocketnote").edit().putInt("appStoreCount", 5).commit();
        ListActivity activity = startList();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(6, prefs("pocketnote").getInt("appStoreCount", 0));
        // The app store's stand-in answers that no update is available.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void bannerShowsUntilPurchaseAndOneInterstitialFollowsSettings() {
        ListActivity activity = startList();
        // A first start with no purchase shows a visible banner.
        assertTrue(bannerShown(activity));

        tap(activity, 14);
        SettingActivity settings = follow(activity, SettingActivity.class);
        settings.onBackPressed();
        returnFrom(activity, settings);
        // Returning from settings sets the interstitial flag and shows a dialog whose message is
        // "Ad".
        assertTrue(Utility.isFinishInterstitial);
        assertEquals("Ad", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // Once appPurchase is stored as 1, a new list screen shows no visible banner.
        CommonClass.saveIntPreference(context(), "appPurchase", 1);
        ListActivity purchased = startList();
        assertFalse(bannerShown(purchased));
    }

    @Test
    public void rotationLaysTheScreenOutAgain() {
        // setup() brings the activity to the resumed state. Window focus and an idle loop follow
        // before the portrait footer's top is read.
        ActivityController<ListActivity> controller = Robolectric.buildActivity(ListActivity.class).setup();
        controller.windowFocusChanged(true);
        idle();
        View footer = controller.get().findViewById(10);
        int portraitTop = footer.getTop();
        // Adding the land qualifier and delivering the new configuration lays the screen out in
        // landscape, where the footer sits higher and no banner is visible.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration config = controller.get().getResources().getConfiguration();
        controller.configurationChange(config);
        idle();
        View landFooter = controller.get().findViewById(10);
        assertTrue(landFooter.getTop() < portraitTop);
        assertFalse(bannerShown(controller.get()));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp")
    public void tabletShowsGroupsAndTitlesSideBySide() {
        addGroup("g1", "Work");
        addDocument("d1", "Report", "20260110", "g1");
        addDocument("d2", "Rome", "20250112", "");
        addDocument("d3", "Paris", "20250705", "");
        addDocument("d4", "Misc", "20241203", "");
        addDocument("d5", "Kiosk", "20241203", "");
        ListActivity activity = startList();
        // On this screen smartphoneFlag is false, and the title list is on screen beside the
        // groups, with no view 13 for going back.
        assertFalse(Utility.smartphoneFlag);
        assertNotNull(activity.findViewById(101));
        assertNull(activity.findViewById(13));
        // Titles are listed without any tap, and only Work's document, Report, is shown.
        assertEquals(Arrays.asList("Report"), titles(activity));
        tap(activity, 4);
        ListView years = activity.findViewById(102);
        // The years run from 2024 to 2026. 2025 at position 1 has January (Rome) and July (Paris),
        // so month position 1 lists Paris.
        assertEquals(Arrays.asList("2024", "2025", "2026"), items(years));
        tapItem(years, 1);
        tapItem((ListView) activity.findViewById(103), 1);
        assertEquals(Arrays.asList("Paris"), titles(activity));

        // A year tap starts again from that year's first month, which the search then uses.
        tapItem(years, 0);
        ((SearchView) activity.findViewById(5)).setQuery("Mi", false);
        // 2024 has only December, with Misc and Kiosk, and the query "Mi" keeps Misc alone.
        assertEquals(Arrays.asList("Misc"), titles(activity));
    }
}
