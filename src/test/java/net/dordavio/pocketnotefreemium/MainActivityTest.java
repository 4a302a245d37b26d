/*
 * Drives the note editor opened from the list screen and checks what it shows and what it saves.
 * openNew starts a list and follows its plus button into a new document. reopen saves, returns to
 * that same list, picks a group by name and opens its first title, so the tests check round trips
 * through the database. The other helpers find the page scroller, the canvas bitmap and the
 * editor's objects by type in the window's view tree, and feed touch events to the page.
 */
package net.dordavio.pocketnotefreemium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTest {

    /**
     * openNew sets this and reopen reads it, so reopen only works after openNew in the same test.
     */
    private ListActivity _list;

    private MainActivity openNew() {
        _list = startList();
        tap(_list, 2);
        return follow(_list, MainActivity.class);
    }

    /**
     * The view with id 1 saves and leaves the editor. The group's position comes from its name,
     * and the first title is the edited document, because each test makes only one.
     */
    private MainActivity reopen(MainActivity editor, String group) {
        tap(editor, 1);
        returnFrom(_list, editor);
        ListView groups = _list.findViewById(100);
        tapItem(groups, items(groups).indexOf(group));
        tapItem((ListView) _list.findViewById(101), 0);
        return follow(_list, MainActivity.class);
    }

    /**
     * The first PNHorizontalScrollView in the window. Page touches go to it, and its scrollX shows
     * whether the page moved.
     */
    private static View page(Activity editor) {
        return find(editor.getWindow().getDecorView(), PNHorizontalScrollView.class).get(0);
    }

    /**
     * Reads one pixel of the first CanvasView's bitmap. While that bitmap is null the result is 0,
     * the same value a transparent pixel gives, so an empty page and a cleared page read alike.
     */
    private static int pixel(Activity editor, int x, int y) {
        Bitmap bitmap = find(editor.getWindow().getDecorView(), CanvasView.class).get(0).mBitmap;
        return bitmap == null ? 0 : bitmap.getPixel(x, y);
    }

    /**
     * A down and an up at one point, then idle, so posted work runs before the next check.
     */
    private static void tapPage(Activity editor, float x, float y) {
        touch(page(editor), MotionEvent.ACTION_DOWN, x, y);
        touch(page(editor), MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /**
     * Taps the button, picks list position colorTag - 1 in the colour dialog it opens (tag 25
     * gives position 24), then picks sizeIndex in the size dialog that follows.
     */
    private static void chooseColorAndSize(Activity editor, int buttonId, int colorTag, int sizeIndex) {
        tap(editor, buttonId);
        ListView colors = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        tapItem(colors, colorTag - 1);
        tapItem(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), sizeIndex);
    }

    @Test
    public void newDocumentGetsTodayEmptyNameAndFullGridAndIsSavedOnBack() {
        MainActivity editor = openNew();
        // A new document's date button shows today's date, formatted for display.
        assertEquals(Utility.formatDate(Utility.getTodayDate(), editor), ((Button) editor.findViewById(3)).getText().toString());
        assertEquals("", ((EditText) editor.findViewById(2)).getText().toString());
        ((EditText) editor.findViewById(2)).setText("Memo");
        editor.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Cursor c = db().rawQuery("select name,date,groupid,linetype from documentList", null);
        c.moveToFirst();
        assertEquals("Memo", c.getString(0));
        assertEquals(Utility.getTodayDate(), c.getString(1));
        // A new document is saved with an empty group string and linetype 2.
        assertEquals("", c.getString(2));
        assertEquals(2, c.getInt(3));
        c.close();
    }

    @Test
    public void dateGridAndGroupsAreSavedAndShownAgain() {
        addGroup("g1", "Work");
        addGroup("g2", "Home");
        MainActivity editor = openNew();
        ((EditText) editor.findViewById(2)).setText("Shopping");
        tap(editor, 3);
        DialogFragment picker = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("datePicker");
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        // Month index 2 means March, because DatePickerDialog counts months from zero. The button
        // then shows that date.
        dialog.updateDate(2026, 2, 5);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Utility.formatDate("20260305", editor), ((Button) editor.findViewById(3)).getText().toString());
        // One tap on id 10 moves the linetype from the new document's 2 to 1, which the reopened
        // view shows.
        tap(editor, 10);
        tap(editor, 4);
        AlertDialog groups = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is Work here, as the reopen under Work confirms.
        tapItem(groups.getListView(), 1);
        press(groups, DialogInterface.BUTTON_POSITIVE);

        MainActivity reopened = reopen(editor, "Work");
        assertEquals("Shopping", ((EditText) reopened.findViewById(2)).getText().toString());
        assertEquals(Utility.formatDate("20260305", reopened), ((Button) reopened.findViewById(3)).getText().toString());
        assertEquals(1, find(reopened.getWindow().getDecorView(), MainView.class).get(0)._drawlineType);
        tap(reopened, 4);
        // When the dialog opens again, only the chosen group is checked.
        assertEquals(Arrays.asList(false, true), Arrays.asList(
                ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().isItemChecked(0),
                ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().isItemChecked(1)));

        // The grid steps 1 -> 0 -> 2.
        tap(reopened, 10);
        assertEquals(0, find(reopened.getWindow().getDecorView(), MainView.class).get(0)._drawlineType);
        tap(reopened, 10);
        assertEquals(2, find(reopened.getWindow().getDecorView(), MainView.class).get(0)._drawlineType);

        tap(reopened, 1);
        returnFrom(_list, reopened);
        // The date view's first year and month hold only this document.
        tap(_list, 4);
        tapItem((ListView) _list.findViewById(103), 0);
        assertEquals(1, items((ListView) _list.findViewById(101)).size());
    }

    @Test
    public void handwritingWithTwoPensUndoEraseAndClear() {
        MainActivity editor = openNew();
        tap(editor, 11);
        // Choosing the first pen sets the current object tag to 20000.
        assertEquals(20000, Utility._currentObjectTag);
        // Colour tag 25 draws red.
        chooseColorAndSize(editor, 11, 25, 3);
        drag(page(editor), 20, 50, 200, 50);
        drag(page(editor), 20, 100, 200, 100);
        // Both red strokes cross x = 100.
        assertEquals(Color.RED, pixel(editor, 100, 50));

        tap(editor, 12);
        // The second pen, with colour tag 8, draws blue.
        chooseColorAndSize(editor, 12, 8, 1);
        drag(page(editor), 20, 150, 200, 150);
        assertEquals(Color.BLUE, pixel(editor, 100, 150));
        // Drawing does not scroll the page.
        assertEquals(0, page(editor).getScrollX());

        // Each undo takes back one event; the blue stroke has seven.
        for (int i = 0; i < 7; i++) tap(editor, 14);
        // Seven undos remove only the blue stroke, and the red one stays.
        assertEquals(0, pixel(editor, 100, 150));
        assertEquals(Color.RED, pixel(editor, 100, 50));
        // After undo the pen in use draws again in its own colour.
        drag(page(editor), 20, 150, 200, 150);
        assertEquals(Color.BLUE, pixel(editor, 100, 150));

        tap(editor, 13);
        // The eraser's vertical stroke crosses the red line at y = 50 and turns that pixel white.
        // The red line at y = 100 lies below the stroke's end at y = 80, so it stays red.
        drag(page(editor), 100, 20, 100, 80);
        assertEquals(Color.WHITE, pixel(editor, 100, 50));
        assertEquals(Color.RED, pixel(editor, 50, 100));

        // After the confirmation, clearing leaves (50,100) reading 0.
        tap(editor, 15);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, pixel(editor, 50, 100));
    }

    @Test
    public void handwritingIsKeptWhenTheDocumentIsReopened() {
        MainActivity editor = openNew();
        tap(editor, 11);
        // The pen's default colour is black.
        drag(page(editor), 20, 50, 200, 50);
        MainActivity reopened = reopen(editor, "Others");
        assertEquals(Color.BLACK, pixel(reopened, 100, 50));
    }

    @Test
    public void textInChosenColourAndSizeIsKeptWhereItWasMoved() {
        MainActivity editor = openNew();
        // Colour tag 12 gives green text, and size position 4 gives text 32 pixels high.
        chooseColorAndSize(editor, 16, 12, 4);
        tap(editor, 17);
        PNEditText text = find(editor.getWindow().getDecorView(), PNEditText.class).get(0);
        text.setText("milk");
        assertEquals(Color.GREEN, text.getCurrentTextColor());
        assertEquals(32f, text.getTextSize(), 0.1f);

        // A down on the text selects it, so the moves that follow on the page drag the text.
        touch(text, MotionEvent.ACTION_DOWN, 5, 5);
        assertTrue(Utility._currentObjectTag >= 1000);
        touch(page(editor), MotionEvent.ACTION_MOVE, 25, 45);
        touch(page(editor), MotionEvent.ACTION_MOVE, 65, 85);
        touch(page(editor), MotionEvent.ACTION_UP, 65, 85);
        // The two moves differ by 40 pixels in x and in y. The text ends at (80,100), and the page
        // does not scroll.
        assertEquals(80, text._realX);
        assertEquals(100, text._realY);
        assertEquals(0, page(editor).getScrollX());

        MainActivity reopened = reopen(editor, "Others");
        PNEditText again = find(reopened.getWindow().getDecorView(), PNEditText.class).get(0);
        assertEquals("milk", again.getText().toString());
        assertEquals(Color.GREEN, again.getCurrentTextColor());
        assertEquals(32f, again.getTextSize(), 0.1f);
        // The reopened text is placed at its saved position through its layout margins.
        assertEquals(80, ((RelativeLayout.LayoutParams) again.getLayoutParams()).leftMargin);
        assertEquals(100, ((RelativeLayout.LayoutParams) again.getLayoutParams()).topMargin);
    }

    @Test
    public void lineBetweenTwoTouchesWithArrowsIsKept() {
        MainActivity editor = openNew();
        tap(editor, 19);
        tap(editor, 19);
        // Two taps step the arrow button to "Arrow 2".
        assertEquals("Arrow 2", ((Button) editor.findViewById(19)).getText().toString());
        tap(editor, 18);
        tapPage(editor, 50, 60);
        // The first page tap leaves one TouchPoint marker. The second tap completes the line and
        // removes the marker.
        assertEquals(1, find(editor.getWindow().getDecorView(), TouchPoint.class).size());
        tapPage(editor, 200, 160);
        assertTrue(find(editor.getWindow().getDecorView(), TouchPoint.class).isEmpty());

        MainActivity reopened = reopen(editor, "Others");
        LineView line = find(reopened.getWindow().getDecorView(), LineView.class).get(0);
        assertEquals(2, line._arrowFlag);
        // The line stores an origin plus minimum and maximum offsets, and adding them gives back
        // both taps, (50,60) and (200,160).
        assertEquals(Arrays.asList(50, 60, 200, 160), Arrays.asList(
                line._realX + line._minX, line._realY + line._minY, line._realX + line._maxX, line._realY + line._maxY));
    }

    @Test
    public void tappingSelectsDraggingMovesAndTrashDeletes() {
        MainActivity editor = openNew();
        tap(editor, 18);
        tapPage(editor, 50, 60);
        tapPage(editor, 200, 160);
        LineView line = find(editor.getWindow().getDecorView(), LineView.class).get(0);

        // The drag starts near the middle of the line, selects it and moves it 50 pixels right
        // without scrolling the page.
        drag(page(editor), 120, 100, 170, 100);
        assertTrue(Utility._currentObjectTag >= 1000);
        assertEquals(85, line._realX);
        assertEquals(0, page(editor).getScrollX());

        // A tap on empty page clears the selection and resets the tag to 0.
        tapPage(editor, 20, 300);
        assertEquals(0, Utility._currentObjectTag);
        // A drag of no length at the line's new place selects it again, so the trash button has
        // something to delete.
        drag(page(editor), 170, 100, 170, 100);
        tap(editor, 21);
        assertTrue(find(editor.getWindow().getDecorView(), LineView.class).isEmpty());
        assertEquals(0, Utility._currentObjectTag);

        MainActivity reopened = reopen(editor, "Others");
        assertTrue(find(reopened.getWindow().getDecorView(), LineView.class).isEmpty());
    }

    @Test
    public void pictureFromGalleryIsKeptAndTheLimitIsShown() {
        MainActivity editor = openNew();
        tap(editor, 20);
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        // A red 2000x1000 PNG is registered at a content URI and returned as the gallery result.
        Bitmap picture = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/picture/1");
        shadowOf(editor.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        PNImageView image = find(editor.getWindow().getDecorView(), PNImageView.class).get(0);
        // The picture is scaled to fit within the page width and keeps its 2:1 ratio.
        assertTrue(image._widthValue <= page(editor).getWidth());
        assertEquals(2f, image._widthValue / image._heightValue, 0.05f);

        // With the limit lowered to the one picture already placed, the button starts no picker
        // and shows the limit in a message.
        Utility.maxPhotoCnt = 1;
        tap(editor, 20);
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        assertEquals("You can add up to 1 pictures.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        MainActivity reopened = reopen(editor, "Others");
        List<PNImageView> images = find(reopened.getWindow().getDecorView(), PNImageView.class);
        assertEquals(1, images.size());
        // The reopened picture keeps the saved width.
        assertEquals((int) image._widthValue, (int) images.get(0)._widthValue);
    }

    @Test
    public void pageScrollsSidewaysWhenNothingIsSelected() {
        MainActivity editor = openNew();
        // With nothing selected, a right-to-left drag on the page scrolls the page.
        drag(page(editor), 250, 100, 50, 100);
        assertNotEquals(0, page(editor).getScrollX());
    }
}
