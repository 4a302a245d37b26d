/*
 * Drives the group screen from the document list through the shared AppTest helpers, which start
 * the list, follow the activity it starts, tap views by id and read list items. The first test
 * adds, lists and deletes groups, then checks that the list screen reloads them and shows a
 * deleted group's document under Others. The second test checks that a blank name is refused.
 */
package net.dordavio.pocketnotefreemium;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class GroupActivityTest extends AppTest {

    @Test
    public void addsListsAndDeletesGroupsThenListShowsTheirDocumentsUnderOthers() {
        // d1 starts with an empty group string, so it belongs to no real group yet.
        addDocument("d1", "Dinner", "20260110", "");
        ListActivity list = startList();
        tap(list, 11);
        GroupActivity groups = follow(list, GroupActivity.class);
        EditText name = groups.findViewById(2);
        name.setText("Work");
        tap(groups, 3);
        name.setText("Home");
        tap(groups, 3);
        ListView listView = groups.findViewById(100);
        // Home is listed before Work although Work was added first, so the list is not in
        // insertion order.
        assertEquals(Arrays.asList("Home", "Work"), items(listView));
        // Writing groupid straight into the table puts d1 in Home, which is why deleting Home
        // later leaves it under Others.
        db().execSQL("update documentList set groupid = (select id from groupList where name = 'Home')");

        tapItem(listView, 0);
        // The negative button cancels, so both groups are still listed afterwards.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("Home", "Work"), items(listView));
        tapItem(listView, 0);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Work"), items(listView));

        groups.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(groups).getResultCode());
        returnFrom(list, groups);
        ListView groupList = list.findViewById(100);
        // Home is gone and d1 has no other group, so Others follows Work, and Others at position 1
        // holds exactly d1.
        assertEquals(Arrays.asList("Work", "Others"), items(groupList));
        tapItem(groupList, 1);
        assertEquals(1, items((ListView) list.findViewById(101)).size());
    }

    @Test
    public void emptyNameIsRefusedWithAMessage() {
        ListActivity list = startList();
        tap(list, 11);
        GroupActivity groups = follow(list, GroupActivity.class);
        ((EditText) groups.findViewById(2)).setText("  ");
        // A name of two spaces is treated like an empty one: a message dialog appears and no group
        // is added.
        tap(groups, 3);
        assertEquals("Enter a group name.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, items((ListView) groups.findViewById(100)).size());
        // Leaving through the view with id 1 also sets RESULT_OK, as back does in the first test.
        tap(groups, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(groups).getResultCode());
    }
}
