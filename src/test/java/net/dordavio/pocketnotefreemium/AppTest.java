/*
 * Base class for Robolectric tests that drive the real activities. start runs the full lifecycle,
 * then gives the window focus, because activities such as RakutenAdActivity add their views only
 * on the first focus. After each action the helpers run the main looper for one simulated second.
 * follow records the request it started in a static field, and returnFrom later uses it to hand
 * the child's result back, so returnFrom must come after follow. The database helpers insert rows
 * through ListActivity.DBHelper to set up the data screens read.
 */
package net.dordavio.pocketnotefreemium;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Runs the app as a user does: starts activities as the app starts them, taps, and follows the
 * intents it sends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    /**
     * Shared by follow and returnFrom; each follow overwrites it, so returnFrom always answers the
     * most recent request.
     */
    private static ShadowActivity.IntentForResult _lastRequest;

    @Before
    public void resetProcess() {
        // A new process starts with these values; the sandbox keeps them between tests.
        Locale.setDefault(Locale.US);
        // Static fields in Utility outlive a single test in the same sandbox, so each one is put
        // back to its starting value.
        Utility.isRakuten = false;
        Utility._appPurchase = 0;
        Utility.isShowInterstitial = false;
        Utility.isFinishInterstitial = false;
        Utility._currentObjectTag = 0;
        Utility._fontSize = 0;
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs tasks that are posted now or delayed up to one second, so short timers fire before
        // the test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controller.windowFocusChanged(true);
        idle();
        return controller.get();
    }

    static ListActivity startList() {
        return start(ListActivity.class, null);
    }

    /** Starts the activity that from asked for, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> activityClass) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        // Fails the test if the activity started something other than the expected class.
        assertEquals(activityClass.getName(), next.intent.getComponent().getClassName());
        T started = start(activityClass, next.intent);
        // Recorded only after the child started, so a failed start leaves the previous request in
        // place.
        _lastRequest = next;
        return started;
    }

    /** Hands the finished child's result back to from. */
    static void returnFrom(Activity from, Activity child) {
        ShadowActivity shadowChild = shadowOf(child);
        shadowOf(from).receiveResult(_lastRequest.intent, shadowChild.getResultCode(), shadowChild.getResultIntent());
        idle();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void press(android.app.Dialog dialog, int which) {
        // The app may use either AlertDialog class, and each has its own getButton.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        idle();
    }

    static void tapItem(ListView listView, int position) {
        // A fresh row view is built for the click, and the position doubles as the row id.
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
        idle();
    }

    static List<String> items(ListView listView) {
        List<String> items = new ArrayList<>();
        ListAdapter adapter = listView.getAdapter();
        // String.valueOf turns a null item into "null" instead of failing.
        for (int i = 0; i < adapter.getCount(); i++) items.add(String.valueOf(adapter.getItem(i)));
        return items;
    }

    static void touch(View view, int action, float x, float y) {
        // The event has down and event time 0 and no modifier keys; it is recycled once
        // dispatched.
        MotionEvent ev = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(ev);
        ev.recycle();
    }

    static void drag(View view, float x1, float y1, float x2, float y2) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 5; i++) {
            // The five moves are evenly spaced and the last one lands on the end point; from x 0
            // to 100 they go to 20, 40, 60, 80 and 100.
            touch(view, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
        }
        touch(view, MotionEvent.ACTION_UP, x2, y2);
        idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> List<T> find(View root, Class<T> viewClass) {
        List<T> found = new ArrayList<>();
        // The root itself is checked first, then children depth-first, so results come in layout
        // order.
        if (viewClass.isInstance(root)) found.add((T) root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(find(group.getChildAt(i), viewClass));
        }
        return found;
    }

    static SQLiteDatabase db() {
        // Each call opens a new helper on the app's own database file.
        return new ListActivity.DBHelper(context()).getWritableDatabase();
    }

    static void addGroup(String id, String name) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        db().insert("groupList", null, values);
    }

    static void addDocument(String id, String name, String date, String groupId) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("date", date);
        values.put("groupid", groupId);
        // Every added document gets line type 2.
        values.put("linetype", 2);
        db().insert("documentList", null, values);
    }
}
