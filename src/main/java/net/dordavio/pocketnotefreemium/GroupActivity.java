/*
 * Two parallel lists, ids and names, are filled by readGroup from groupList sorted by name. The
 * adapter shows the names, and the same index picks the id when a row is deleted. The database
 * opens in onCreate and closes in onDestroy. The views are created in onCreate but placed only at
 * the first window focus, when the layout has its size. Adding inserts a row with a fresh id from
 * Utility.getMyId and reloads the lists. Tapping a row asks for confirmation, deletes by id, then
 * reloads.
 */
package net.dordavio.pocketnotefreemium;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Group settings: lists the groups by name, adds one from a typed name and deletes one after a
 * confirmation. A deleted group's documents then show under Others in ListActivity.
 */
public class GroupActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private SQLiteDatabase _db;
    /**
     * _groupId and _groupName always have the same length and order, since readGroup clears both
     * and fills them from the same cursor rows; list position i maps to _groupId.get(i).
     */
    private ArrayList<String> _groupId = new ArrayList<String>();
    private ArrayList<String> _groupName = new ArrayList<String>();
    /**
     * The adapter is backed directly by _groupName, so a reload shows once notifyDataSetChanged is
     * called.
     */
    private ArrayAdapter<String> _groupAdapter;
    private boolean _loadFlag = false;

    //画面部品
    private RelativeLayout _relativeLayout;
    private PNView _viewHeader;
    private ImageButton _buttonBack;
    private EditText _editName;
    private ImageButton _buttonAdd;
    private ListView _listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Opened through the same ListActivity.DBHelper that MainActivity uses, and kept open
            // until onDestroy.
            _db = new ListActivity.DBHelper(this).getWritableDatabase();

            _relativeLayout = new RelativeLayout(this);
            setContentView(_relativeLayout);

            _viewHeader = new PNView(this);
            int[] headerColors = {Color.rgb(217, 217, 217), Color.rgb(255, 255, 255)};
            _viewHeader.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, headerColors));

            _buttonBack = Utility.MakeImageButton(this);
            // onClick switches on ids 1 and 3; the name field's id 2 has no case.
            _buttonBack.setId(1);
            _buttonBack.setImageResource(R.drawable.back);
            _buttonBack.setBackground(CommonClass.getGradient1(Color.GRAY));
            _buttonBack.setOnClickListener(this);

            _editName = new EditText(this);
            _editName.setId(2);
            _editName.setSingleLine(true);
            _editName.setBackground(CommonClass.getGradient1(Color.WHITE));

            _buttonAdd = Utility.MakeImageButton(this);
            _buttonAdd.setId(3);
            _buttonAdd.setImageResource(R.drawable.pluswhite);
            _buttonAdd.setBackground(CommonClass.getGradient1(Color.BLUE));
            _buttonAdd.setOnClickListener(this);

            _groupAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, _groupName);
            _listView = new ListView(this);
            _listView.setId(100);
            _listView.setBackgroundColor(Color.WHITE);
            _listView.setAdapter(_groupAdapter);
            _listView.setOnItemClickListener(this);

            // The list is filled before it is placed, so the adapter already holds the rows when
            // the view is added.
            readGroup();
        } catch (Exception e) {
            Utility.catchError("GroupActivity_onCreate", e);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        // Layout sizes are zero before the first focus; _loadFlag keeps the views from being added
        // twice on later focus changes.
        if (!focus || _loadFlag) return;
        _loadFlag = true;
        try {
            int width = _relativeLayout.getWidth();
            int height = _relativeLayout.getHeight();
            int buttonLength = Utility.buttonLength;
            _viewHeader._width = width;
            _viewHeader._height = buttonLength + 20;
            _relativeLayout.addView(_viewHeader, Utility.getLayoutParams(0, 0, width, _viewHeader._height));
            _relativeLayout.addView(_buttonBack, Utility.getLayoutParams(10, 10, buttonLength, buttonLength));
            // The name field fills the gap between the two buttons. With width 1080 and
            // buttonLength 100 it starts at 120 and is 1080 - 200 - 40 = 840 wide, ending at 960,
            // 10 short of the add button at 970.
            _relativeLayout.addView(_editName, Utility.getLayoutParams(buttonLength + 20, 10, width - buttonLength * 2 - 40, buttonLength));
            _relativeLayout.addView(_buttonAdd, Utility.getLayoutParams(width - buttonLength - 10, 10, buttonLength, buttonLength));
            // The list takes everything below the header, whose height is buttonLength + 20.
            _relativeLayout.addView(_listView, Utility.getLayoutParams(0, _viewHeader._height, width, height - _viewHeader._height));
        } catch (Exception e) {
            Utility.catchError("GroupActivity_onWindowFocusChanged", e);
        }
    }

    private void readGroup() {
        // Clearing first keeps both lists in step with the table, so deleted groups disappear and
        // nothing is listed twice.
        _groupId.clear();
        _groupName.clear();
        // Sorted by name, so the list order and the index into _groupId follow the names.
        Cursor c = _db.rawQuery("select id,name from groupList order by name", null);
        while (c.moveToNext()) {
            _groupId.add(c.getString(0));
            _groupName.add(c.getString(1));
        }
        c.close();
        _groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 1: //戻るボタン
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            case 3: //追加ボタン
                try {
                    // The name is trimmed, so a name of only spaces counts as empty and is refused
                    // with an alert.
                    String name = _editName.getText().toString().trim();
                    if (name.length() == 0) {
                        Utility.showAlert(this, "", getString(R.string.Enter_a_group_name));
                        return;
                    }
                    ContentValues values = new ContentValues();
                    // Each group gets a new id; names are not checked against existing ones, so
                    // two groups can share a name with different ids.
                    values.put("id", Utility.getMyId());
                    values.put("name", name);
                    _db.insert("groupList", null, values);
                    // The field is cleared and the lists reloaded, so the new group appears in its
                    // sorted place.
                    _editName.setText("");
                    readGroup();
                } catch (Exception e) {
                    Utility.catchError("GroupActivity_add", e);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // position is final because the OK callback runs later; the message shows the group name
        // at that position.
        builder.setMessage(getString(R.string.delete_this_group) + "\n" + _groupName.get(position));
        builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Deletion is by id rather than name, so only the tapped group goes even when
                    // another has the same name.
                    _db.delete("groupList", "id = ?", new String[]{_groupId.get(position)});
                    readGroup();
                } catch (Exception e) {
                    Utility.catchError("GroupActivity_delete", e);
                }
            }
        });
        // Cancel has no listener; the dialog closes and nothing changes.
        builder.setNegativeButton(getString(R.string.Cancel), null);
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the back button's case, so both paths return RESULT_OK.
        onClick(_buttonBack);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers onCreate failing before the database was opened.
        if (_db != null) _db.close();
    }
}
