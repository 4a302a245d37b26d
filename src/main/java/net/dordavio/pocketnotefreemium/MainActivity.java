/*
 * The editor opens or creates one document from the shared database and builds its header, toolbar
 * and page in onCreate. It places them at the first window focus, once sizes are known. The page
 * holds a MainView that draws the grid, a CanvasView for handwriting on top, and text, line and
 * picture views inserted beneath the canvas; _objects lists those views in saving order.
 * Utility._currentObjectTag is shared touch state: 20000 while writing, the selected view's tag
 * (1000 or more) while one is selected, and 0 after writing ends or the selection is cleared.
 * saveAndFinish writes the document row, and rewrites the objects only when _changed is set.
 */
package net.dordavio.pocketnotefreemium;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The editor: a document's name, date, grid and groups, and its handwriting, texts, lines and
 * pictures on a page that scrolls sideways. Leaving it saves the document.
 */
public class MainActivity extends FragmentActivity
        implements
        CanvasListener,
        DatePickerListener,
        PNHorizontalViewListener,
        View.OnClickListener {
    private final static String DB_TABLE_DOCUMENT = "documentList";
    private final static String DB_TABLE_GROUP = "groupList";
    private final static String DB_TABLE_OBJECT = "objectList";
    // objectList.objectType
    private final static int OBJECT_HANDWRITING = 1;
    private final static int OBJECT_TEXT = 2;
    private final static int OBJECT_LINE = 3;
    private final static int OBJECT_IMAGE = 4;
    /**
     * Request code checked in onActivityResult, so only the image picker's answer is handled.
     */
    private final static int REQUEST_IMAGE = 2;
    /**
     * Choices for the size dialog: PEN_SIZES for either pen, FONT_SIZES when the dialog was opened
     * from the colour button.
     */
    private final static int[] PEN_SIZES = {1, 2, 3, 4, 5, 6, 8, 10};
    private final static int[] FONT_SIZES = {12, 16, 20, 24, 32, 40};

    private SQLiteDatabase _db;
    /**
     * True when no documentId extra arrived; it makes saveDocument insert rather than update, and
     * skips readObjects.
     */
    private boolean _newDocument = false;
    private String _documentId;
    private String _documentDate;
    /**
     * Comma-joined ids of the groups this document belongs to, empty for none; the group dialog
     * splits it and rebuilds it.
     */
    private String _groupIdString = "";
    /**
     * An inputMode of 1 from the intent starts pen 1 as soon as the page is placed.
     */
    private int _inputMode = 0;
    /**
     * Set by any edit of the page, date, groups or grid; while false, saveDocument writes only the
     * document row and leaves objectList as it is.
     */
    private boolean _changed = false;
    private boolean _loadFlag = false;

    private int _screenWidth;
    private int _screenHeight;
    private int _pageWidth;
    private int _pageHeight;

    /* 入力状態 */
    private boolean _writeMode = false;
    private boolean _lineMode = false;
    /**
     * Colour tag for new texts and lines, 1 to 25 as in the colour dialog.
     */
    private int _colorTag = 1;
    /**
     * Cycles 0, 1, 2 and is copied into each new line when it is drawn.
     */
    private int _arrowFlag = 0;
    /**
     * Next tag for an added object, starting at 1000 and rising by one each time, so every
     * object's tag is 1000 or more, which select copies into the shared tag.
     */
    private int _objectTag = 1000;
    /**
     * The handwriting as loaded from the database, or null; Undo replays strokes over a copy of
     * it, and Clear drops it.
     */
    private Bitmap _baseBitmap;
    private View _selectedView;
    private ArrayList<View> _objects = new ArrayList<View>();
    /**
     * Marker for a line's first point; null means the next tap in line mode gives the first point.
     */
    private TouchPoint _touchPoint;
    private float _lineX, _lineY;
    /**
     * Raw screen coordinates: the _down pair from the touch start for the 10-pixel move test, the
     * _last pair from the previous event for drag steps.
     */
    private float _downRawX, _downRawY, _lastRawX, _lastRawY;
    /**
     * Set once a touch strays more than 10 pixels from its start; a moved touch is a drag or
     * scroll, not a tap.
     */
    private boolean _moved = false;
    /**
     * Set by an object's touch listener and cleared at the page's ACTION_DOWN; while it is set,
     * the page's ACTION_UP neither deselects nor adds a line point.
     */
    private boolean _objectTouch = false;

    //画面部品
    private RelativeLayout _relativeLayout;
    private PNView _viewHeader;
    private ImageButton _buttonBack;
    private EditText _editName;
    private Button _buttonDate;
    private Button _buttonGroup;
    private HorizontalScrollView _toolScrollView;
    private LinearLayout _toolLayout;
    private Button _buttonGrid;
    private ImageButton _buttonPen1;
    private ImageButton _buttonPen2;
    private Button _buttonErase;
    private Button _buttonUndo;
    private Button _buttonClear;
    private ImageButton _buttonColor;
    private Button _buttonText;
    private Button _buttonLine;
    private Button _buttonArrow;
    private Button _buttonPhoto;
    private ImageButton _buttonTrash;
    private PNHorizontalScrollView _scrollView;
    private RelativeLayout _pageLayout;
    private MainView _mainView;
    private CanvasView _canvasView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            _db = new ListActivity.DBHelper(this).getWritableDatabase();

            Intent intent = getIntent();
            // A missing documentId means a new document: it gets a fresh id and today's date, and
            // keeps an empty group string.
            _documentId = intent.getStringExtra("documentId");
            if (_documentId == null) {
                _newDocument = true;
                _documentId = Utility.getMyId();
                _documentDate = Utility.getTodayDate();
            } else {
                _documentDate = intent.getStringExtra("documentDate");
                // An existing document takes its date from the intent but its group ids from the
                // database.
                _groupIdString = readGroupId();
            }
            // Taken from the caller; startWriting, select, deselect and the trash button change it
            // later.
            Utility._currentObjectTag = intent.getIntExtra("currentObjectTag", 0);
            _inputMode = intent.getIntExtra("inputMode", 0);
            // A font size of 0 means none has been chosen yet; 20 is the default and is also one
            // of FONT_SIZES.
            if (Utility._fontSize == 0) Utility._fontSize = 20;

            _relativeLayout = new RelativeLayout(this);
            setContentView(_relativeLayout);

            //Header
            _viewHeader = new PNView(this);
            int[] headerColors = {Color.rgb(217, 217, 217), Color.rgb(255, 255, 255)};
            _viewHeader.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, headerColors));

            _buttonBack = Utility.MakeImageButton(this);
            _buttonBack.setId(1);
            _buttonBack.setImageResource(R.drawable.back);
            _buttonBack.setBackground(CommonClass.getGradient1(Color.GRAY));
            _buttonBack.setOnClickListener(this);

            _editName = new EditText(this);
            _editName.setId(2);
            _editName.setSingleLine(true);
            _editName.setBackground(CommonClass.getGradient1(Color.WHITE));
            String name = intent.getStringExtra("documentName");
            _editName.setText(name == null ? "" : name);

            // Ids 3 and 4 here, and 10 to 21 in the toolbar, are the cases onClick switches on.
            _buttonDate = getTextButton(3, Utility.formatDate(_documentDate, this));
            _buttonGroup = getTextButton(4, getString(R.string.Group));

            //Toolbar
            _toolLayout = new LinearLayout(this);
            _toolScrollView = new HorizontalScrollView(this);
            _toolScrollView.addView(_toolLayout);
            _buttonGrid = getTextButton(10, getString(R.string.Grid));
            _buttonPen1 = getImageButton(11, Utility.getPen1ImageName(1));
            _buttonPen2 = getImageButton(12, Utility.getPen2ImageName(1));
            _buttonErase = getTextButton(13, getString(R.string.Erase));
            _buttonUndo = getTextButton(14, getString(R.string.Undo));
            _buttonClear = getTextButton(15, getString(R.string.Clear));
            // getFillColorImageId takes a colour tag from 1 to 25, the same numbers the colour
            // dialog returns.
            _buttonColor = getImageButton(16, Utility.getFillColorImageId(_colorTag));
            _buttonText = getTextButton(17, getString(R.string.Text));
            _buttonLine = getTextButton(18, getString(R.string.Line));
            // The arrow button shows its current number, starting at 0.
            _buttonArrow = getTextButton(19, getString(R.string.Arrow) + " " + _arrowFlag);
            _buttonPhoto = getTextButton(20, getString(R.string.Photo));
            _buttonTrash = getImageButton(21, R.drawable.trash);

            //Page
            _scrollView = new PNHorizontalScrollView(this);
            // The scroll view reports its touches to onHorizontalTouchEvent.
            _scrollView.setListener(this);
            _pageLayout = new RelativeLayout(this);
            _scrollView.addView(_pageLayout);
            _mainView = new MainView(this);
            _mainView.setBackgroundColor(Color.WHITE);
            String documentType = intent.getStringExtra("documentType");
            // documentType arrives as a numeric string; a missing one means 2. The grid button
            // then cycles this value through 0, 1 and 2.
            _mainView._drawlineType = documentType == null ? 2 : Integer.parseInt(documentType);
            _canvasView = new CanvasView(this);
            // The canvas reports each handwriting input to handWriteInput.
            _canvasView.setListener(this);
        } catch (Exception e) {
            Utility.catchError("MainActivity_onCreate", e);
        }
    }

    /**
     * Every text button gets 12sp blue text on the unselected drawable and reports to onClick,
     * which tells the buttons apart by the id given here.
     */
    private Button getTextButton(int id, String text) {
        Button button = new Button(this);
        button.setId(id);
        button.setText(text);
        button.setTextSize(12);
        button.setAllCaps(false);
        button.setPadding(0, 0, 0, 0);
        button.setTextColor(Color.BLUE);
        button.setBackground(Utility.getUnselectDrawable());
        button.setOnClickListener(this);
        return button;
    }

    private ImageButton getImageButton(int id, int imageId) {
        ImageButton button = Utility.MakeImageButton(this);
        button.setId(id);
        button.setImageResource(imageId);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        // The views are placed once, when the layout has its real size.
        if (!focus || _loadFlag) return;
        _loadFlag = true;

        try {
            _screenWidth = _relativeLayout.getWidth();
            _screenHeight = _relativeLayout.getHeight();
            int buttonLength = Utility.buttonLength;
            _viewHeader._width = _screenWidth;
            _viewHeader._height = buttonLength + 20;

            _relativeLayout.addView(_viewHeader, Utility.getLayoutParams(0, 0, _screenWidth, _viewHeader._height));
            _relativeLayout.addView(_buttonBack, Utility.getLayoutParams(10, 10, buttonLength, buttonLength));
            // The name field sits between the back and date buttons. With width 1080 and
            // buttonLength 100 it runs from 120 to 120 + (1080 - 300 - 40) = 860, and the
            // two-button-wide date button starts at 1080 - 200 - 10 = 870.
            _relativeLayout.addView(_editName, Utility.getLayoutParams(buttonLength + 20, 10, _screenWidth - buttonLength * 3 - 40, buttonLength));
            _relativeLayout.addView(_buttonDate, Utility.getLayoutParams(_screenWidth - buttonLength * 2 - 10, 10, buttonLength * 2, buttonLength));

            // The group button lives in the toolbar rather than the header; the array order is the
            // left-to-right order on screen.
            View[] tools = {_buttonGroup, _buttonGrid, _buttonPen1, _buttonPen2, _buttonErase, _buttonUndo, _buttonClear,
                    _buttonColor, _buttonText, _buttonLine, _buttonArrow, _buttonPhoto, _buttonTrash};
            for (View tool : tools) {
                _toolLayout.addView(tool, new LinearLayout.LayoutParams(buttonLength, buttonLength));
            }
            _relativeLayout.addView(_toolScrollView, Utility.getLayoutParams(0, _viewHeader._height, _screenWidth, buttonLength));

            // The page is twice the screen's width and scrolls sideways.
            int pageTop = _viewHeader._height + buttonLength;
            _pageWidth = _screenWidth * 2;
            // Example: a layout 1920 high with buttonLength 100 gives a header of 120, pageTop 220
            // and a page 1700 high.
            _pageHeight = _screenHeight - pageTop;
            _relativeLayout.addView(_scrollView, Utility.getLayoutParams(0, pageTop, _screenWidth, _pageHeight));
            // The grid view goes in before the canvas so the canvas draws on top; addObject later
            // inserts objects at the canvas's index, below it.
            _pageLayout.addView(_mainView, Utility.getLayoutParams(0, 0, _pageWidth, _pageHeight));
            _pageLayout.addView(_canvasView, Utility.getLayoutParams(0, 0, _pageWidth, _pageHeight));
            _mainView.drawLine(_pageWidth, _pageHeight);

            // Objects load only after the canvas is in _pageLayout, because addObject inserts each
            // one at the canvas's index.
            if (!_newDocument) readObjects();
            if (_inputMode == 1) startWriting(1);
        } catch (Exception e) {
            Utility.catchError("MainActivity_onWindowFocusChanged", e);
        }
    }

    //---------------------------------------------------------------------------------
    //ボタンクリックイベント
    //---------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case 1: //戻るボタン
                    saveAndFinish();
                    break;
                case 3: //日付ボタン
                    DatePickerDialogFragment datePicker = new DatePickerDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("date", _documentDate);
                    datePicker.setArguments(args);
                    datePicker.show(getSupportFragmentManager(), "datePicker");
                    break;
                case 4: //グループボタン
                    showGroupDialog();
                    break;
                case 10: //罫線 2 -> 1 -> 0 -> 2
                    // A grid change counts as an edit; the type is saved in the document row's
                    // linetype column.
                    _mainView._drawlineType = (_mainView._drawlineType + 2) % 3;
                    _mainView.drawLine(_pageWidth, _pageHeight);
                    _changed = true;
                    break;
                case 11: //ペン1
                case 12: //ペン2
                    // Ids 11 and 12 give pen types 1 and 2; the eraser uses type 3.
                    int penType = v.getId() - 10;
                    // Tapping the pen in use opens its colour and size choice.
                    if (_writeMode && _canvasView.penType == penType) {
                        showColorDialog(penType);
                    } else {
                        startWriting(penType);
                    }
                    break;
                case 13: //消しゴム
                    // Tapping the eraser while it is active ends writing; otherwise it switches
                    // writing to the eraser.
                    if (_writeMode && _canvasView.penType == 3) {
                        endWriting();
                    } else {
                        startWriting(3);
                    }
                    break;
                case 14: //元に戻す
                    // The strokes are replayed, less the last event, over the picture they
                    // started from.
                    _canvasView.mBitmap = _baseBitmap == null ? null : _baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    // Outside writing mode, inputEnd is called again so the canvas is left as
                    // endWriting leaves it.
                    _canvasView.inputStart();
                    _canvasView.setPenData();
                    if (!_writeMode) _canvasView.inputEnd();
                    _canvasView.invalidate();
                    _changed = true;
                    break;
                case 15: //全消去
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.clear_all_handwriting));
                    builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The canvas and its stroke record are cleared and the base
                                // picture dropped, so a later Undo starts from an empty page.
                                _canvasView.allErase();
                                _canvasView.clearPenData();
                                _baseBitmap = null;
                                _changed = true;
                            } catch (Exception e) {
                                Utility.catchError("buttonClear_onClick", e);
                            }
                        }
                    });
                    builder.setNegativeButton(getString(R.string.Cancel), null);
                    builder.create().show();
                    break;
                case 16: //色
                    // penType 0 sends the chosen colour to _colorTag and the chosen size to the
                    // font size.
                    showColorDialog(0);
                    break;
                case 17: //テキスト
                    // Writing ends first because object touches are ignored while writing.
                    endWriting();
                    PNEditText editText = new PNEditText(this);
                    editText._colorTag = _colorTag;
                    editText._fontSize = Utility._fontSize;
                    // The text is placed 20 pixels into the part of the page now scrolled into
                    // view, and is half a screen wide.
                    editText._realX = _scrollView.getScrollX() + 20;
                    editText._realY = 20;
                    editText._width = _screenWidth / 2;
                    // Focus is requested after the view is added, so typing goes straight into the
                    // new text.
                    addText(editText, "");
                    editText.requestFocus();
                    _changed = true;
                    break;
                case 18: //線
                    endWriting();
                    // In line mode the next two taps on the page give the ends; see addLinePoint.
                    _lineMode = true;
                    _buttonLine.setBackground(Utility.getSelectDrawable());
                    break;
                case 19: //矢印 0 -> 1 -> 2 -> 0
                    // The arrow choice applies to lines drawn afterwards; existing lines keep
                    // their own value.
                    _arrowFlag = (_arrowFlag + 1) % 3;
                    _buttonArrow.setText(getString(R.string.Arrow) + " " + _arrowFlag);
                    break;
                case 20: //写真
                    endWriting();
                    // Counts the pictures already on the page; at Utility.maxPhotoCnt an alert is
                    // shown and the picker is not opened.
                    int photoCount = 0;
                    for (View object : _objects) {
                        if (object instanceof PNImageView) photoCount++;
                    }
                    if (photoCount >= Utility.maxPhotoCnt) {
                        Utility.showAlert(this, "", getString(R.string.photo_limit, Utility.maxPhotoCnt));
                        break;
                    }
                    // The picked image comes back in onActivityResult under REQUEST_IMAGE.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_IMAGE);
                    break;
                case 21: //ゴミ箱
                    // Only the selected object is removed, from both the layout and _objects, so
                    // the next save leaves it out.
                    if (_selectedView == null) break;
                    _pageLayout.removeView(_selectedView);
                    _objects.remove(_selectedView);
                    _selectedView = null;
                    // The shared tag goes back to 0, as in deselect.
                    Utility._currentObjectTag = 0;
                    _changed = true;
                    break;
            }
        } catch (Exception e) {
            Utility.catchError("MainActivity_onClick", e);
        }
    }

    @Override
    public void onBackPressed() {
        saveAndFinish();
    }

    //---------------------------------------------------------------------------------
    //手書き
    //---------------------------------------------------------------------------------
    private void startWriting(int penType) {
        // Any selection is cleared and line mode cancelled, so only one input mode is active at a
        // time.
        deselect();
        _lineMode = false;
        _buttonLine.setBackground(Utility.getUnselectDrawable());
        _canvasView.penType = penType;
        _canvasView.inputStart();
        _writeMode = true;
        // 20000 leaves the page's touches to the canvas.
        Utility._currentObjectTag = 20000;
        // Only the button for penType is highlighted; type 3 highlights the eraser.
        _buttonPen1.setBackground(penType == 1 ? Utility.getSelectDrawable() : Utility.getUnselectDrawable());
        _buttonPen2.setBackground(penType == 2 ? Utility.getSelectDrawable() : Utility.getUnselectDrawable());
        _buttonErase.setBackground(penType == 3 ? Utility.getSelectDrawable() : Utility.getUnselectDrawable());
    }

    private void endWriting() {
        // Returns at once when not writing, so text, line, photo and save can call it
        // unconditionally.
        if (!_writeMode) return;
        _canvasView.inputEnd();
        _writeMode = false;
        Utility._currentObjectTag = 0;
        _buttonPen1.setBackground(Utility.getUnselectDrawable());
        _buttonPen2.setBackground(Utility.getUnselectDrawable());
        _buttonErase.setBackground(Utility.getUnselectDrawable());
    }

    @Override
    public void handWriteInput(float x, float y) {
        // Any stroke marks the page as changed; the coordinates are not used.
        _changed = true;
    }

    //---------------------------------------------------------------------------------
    //色とサイズの選択（penType 1:ペン1、2:ペン2、0:テキストと線）
    //---------------------------------------------------------------------------------
    private void showColorDialog(final int penType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setAdapter(new ColorAdapter(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Rows are counted from 0 and colour tags from 1, so the first row gives tag 1
                    // and the 25th gives tag 25.
                    int colorTag = which + 1;
                    if (penType == 1) {
                        _canvasView.pen1ColorTag = colorTag;
                        _buttonPen1.setImageResource(Utility.getPen1ImageName(colorTag));
                    } else if (penType == 2) {
                        _canvasView.pen2ColorTag = colorTag;
                        _buttonPen2.setImageResource(Utility.getPen2ImageName(colorTag));
                    } else {
                        _colorTag = colorTag;
                        _buttonColor.setImageResource(Utility.getFillColorImageId(colorTag));
                    }
                    // The size choice opens right after each colour choice.
                    showSizeDialog(penType);
                } catch (Exception e) {
                    Utility.catchError("showColorDialog", e);
                }
            }
        });
        builder.create().show();
    }

    private void showSizeDialog(final int penType) {
        // From the colour button (penType 0) the list shows 12 to 40 and sets the font size; from
        // a pen it shows 1 to 10 and sets that pen's size.
        final int[] sizes = penType == 0 ? FONT_SIZES : PEN_SIZES;
        String[] items = new String[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            items[i] = String.valueOf(sizes[i]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (penType == 1) {
                    _canvasView.pen1Size = sizes[which];
                } else if (penType == 2) {
                    _canvasView.pen2Size = sizes[which];
                } else {
                    Utility._fontSize = sizes[which];
                }
                // changePen is called only for pens so the canvas picks up the new size; the font
                // size applies to texts added afterwards.
                if (penType != 0) _canvasView.changePen();
            }
        });
        builder.create().show();
    }

    /**
     * Lists 25 colour swatches; both getItem and the swatch image use position + 1, the tag stored
     * for pens, texts and lines.
     */
    private class ColorAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 25;
        }

        @Override
        public Integer getItem(int position) {
            return position + 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = new ImageView(MainActivity.this);
            imageView.setImageResource(Utility.getFillColorImageId(position + 1));
            imageView.setMinimumHeight(Utility.buttonLength);
            return imageView;
        }
    }

    //---------------------------------------------------------------------------------
    //日付・グループ
    //---------------------------------------------------------------------------------
    @Override
    public void selectDate(String strDate) {
        // The date picker delivers the chosen date string; the raw string is saved and the button
        // shows it formatted.
        _documentDate = strDate;
        _buttonDate.setText(Utility.formatDate(_documentDate, this));
        _changed = true;
    }

    private void showGroupDialog() {
        final ArrayList<String> ids = new ArrayList<String>();
        ArrayList<String> names = new ArrayList<String>();
        Cursor c = _db.rawQuery("select id,name from " + DB_TABLE_GROUP + " order by name", null);
        while (c.moveToNext()) {
            ids.add(c.getString(0));
            names.add(c.getString(1));
        }
        c.close();

        final boolean[] checked = new boolean[ids.size()];
        // Stored ids that are no longer in groupList give indexOf -1 and are skipped, so they drop
        // out when OK rebuilds the string.
        for (String groupId : _groupIdString.split(",")) {
            int index = ids.indexOf(groupId);
            if (index >= 0) checked[index] = true;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.Group));
        builder.setMultiChoiceItems(names.toArray(new String[0]), checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // The checked array changes in place; only OK copies it into _groupIdString, so
                // Cancel leaves the groups as they were.
                checked[which] = isChecked;
            }
        });
        builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArrayList<String> checkedIds = new ArrayList<String>();
                for (int i = 0; i < checked.length; i++) {
                    if (checked[i]) checkedIds.add(ids.get(i));
                }
                // Checked ids are joined in the dialog's name order, for example "a,b" for two
                // groups; none checked gives an empty string.
                _groupIdString = String.join(",", checkedIds);
                _changed = true;
            }
        });
        builder.setNegativeButton(getString(R.string.Cancel), null);
        builder.create().show();
    }

    //---------------------------------------------------------------------------------
    //ページのタッチ（選択した部品の移動、線の2点、空白のタップで選択解除）
    //---------------------------------------------------------------------------------
    @Override
    public void onHorizontalTouchEvent(MotionEvent ev) {
        try {
            // Masking drops the pointer index bits, so second-finger downs and ups match no case.
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Cleared at each page down; an object's listener sets it again when the touch
                    // starts on an object.
                    _objectTouch = false;
                    touchDown(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchMove(ev);
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap is an up with no drag that did not start on an object; in line mode it
                    // gives a line end, otherwise it clears the selection.
                    if (_moved || _objectTouch) break;
                    if (_lineMode) {
                        // Event coordinates are relative to the visible part of the page; adding
                        // the scroll offsets gives page coordinates.
                        addLinePoint(ev.getX() + _scrollView.getScrollX(), ev.getY() + _scrollView.getScrollY());
                    } else {
                        deselect();
                    }
                    break;
            }
        } catch (Exception e) {
            Utility.catchError("onHorizontalTouchEvent", e);
        }
    }

    private void touchDown(MotionEvent ev) {
        _downRawX = _lastRawX = ev.getRawX();
        _downRawY = _lastRawY = ev.getRawY();
        _moved = false;
    }

    private void touchMove(MotionEvent ev) {
        float x = ev.getRawX();
        float y = ev.getRawY();
        // Example: a finger that goes 8 pixels right and 12 down counts as moved, because 12 > 10.
        if (Math.abs(x - _downRawX) > 10 || Math.abs(y - _downRawY) > 10) _moved = true;
        // Objects are dragged only while a view is selected and the shared tag is 1000 or more.
        if (_selectedView != null && Utility._currentObjectTag >= 1000) {
            // The drag uses the change since the last event, not since the down, so each event
            // moves the view a little and the sum follows the finger.
            moveObject(_selectedView, (int) (x - _lastRawX), (int) (y - _lastRawY));
        }
        // Updated after every move, so the next step is measured from here.
        _lastRawX = x;
        _lastRawY = y;
    }

    /**
     * A touch on a text, line or picture selects it and starts its drag. Texts keep the touch for
     * typing; lines and pictures take it.
     */
    private final View.OnTouchListener _objectTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            // In writing or line mode the object ignores the touch and returns false, leaving it
            // to the canvas or the page.
            if (_writeMode || _lineMode) return false;
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    select(v);
                    _objectTouch = true;
                    touchDown(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchMove(ev);
                    break;
            }
            return !(v instanceof PNEditText);
        }
    };

    private void select(View v) {
        // A different earlier selection loses its highlight first; selecting the same view again
        // keeps it selected.
        if (_selectedView != null && _selectedView != v) deselect();
        _selectedView = v;
        v.setBackground(Utility.getSelectDrawable());
        // Selecting alone marks the document as changed, even before any move.
        _changed = true;
        // 1000 or more holds the page still while the object is dragged.
        Utility._currentObjectTag = (Integer) v.getTag();
    }

    private void deselect() {
        if (_selectedView != null) _selectedView.setBackground(Utility.getUnselectDrawable());
        _selectedView = null;
        // While writing, the shared tag stays at 20000.
        if (!_writeMode) Utility._currentObjectTag = 0;
    }

    private void moveObject(View v, int dx, int dy) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        // In a RelativeLayout the margins are the view's page position, so adding the step moves
        // it.
        params.leftMargin += dx;
        params.topMargin += dy;
        v.setLayoutParams(params);
        // The position fields follow the margins, so saveDocument writes where the object now is.
        if (v instanceof PNEditText) {
            ((PNEditText) v)._realX = params.leftMargin;
            ((PNEditText) v)._realY = params.topMargin;
        } else if (v instanceof LineView) {
            ((LineView) v)._realX = params.leftMargin;
            ((LineView) v)._realY = params.topMargin;
        } else if (v instanceof PNImageView) {
            ((PNImageView) v)._realx = params.leftMargin;
            ((PNImageView) v)._realy = params.topMargin;
        }
        _changed = true;
    }

    private void addObject(View v, int x, int y, int width, int height) {
        // Each new object takes the next tag, 1000, 1001 and so on; tags are not reused after a
        // deletion.
        v.setTag(_objectTag++);
        v.setBackground(Utility.getUnselectDrawable());
        v.setOnTouchListener(_objectTouchListener);
        // Objects go under the handwriting, which stays on top.
        _pageLayout.addView(v, _pageLayout.indexOfChild(_canvasView), Utility.getLayoutParams(x, y, width, height));
        // The order in _objects is the order saveDocument numbers and writes the objects.
        _objects.add(v);
    }

    private void addText(PNEditText editText, String text) {
        editText.setText(text);
        editText.setTextColor(Utility.getColor(editText._colorTag));
        editText.setTextSize(editText._fontSize);
        // The height wraps the text; saveDocument stores getHeight, the height measured at save
        // time.
        addObject(editText, editText._realX, editText._realY, editText._width, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    //---------------------------------------------------------------------------------
    //線：1点目に印、2点目で線を引く
    //---------------------------------------------------------------------------------
    private void addLinePoint(float x, float y) {
        // First tap: remember the point and show a marker. Second tap: remove the marker, leave
        // line mode and build the line.
        if (_touchPoint == null) {
            _lineX = x;
            _lineY = y;
            // On phones the marker radius grows with Utility.baseLength but is never under 10; a
            // baseLength of 1000 gives max(20, 10) = 20, a 40-pixel marker.
            int r = Utility.smartphoneFlag ? Math.max(Utility.baseLength / 50, 10) : 10;
            _touchPoint = new TouchPoint(this);
            // The marker is centred on the tap, so its box starts r to the left of it and r above.
            _pageLayout.addView(_touchPoint, Utility.getLayoutParams((int) x - r, (int) y - r, r * 2, r * 2));
            _touchPoint.initialize();
            return;
        }
        _pageLayout.removeView(_touchPoint);
        _touchPoint = null;
        _lineMode = false;
        _buttonLine.setBackground(Utility.getUnselectDrawable());

        // The view's box holds both ends with room for the arrowheads.
        int margin = 15;
        // Example: from (100, 300) to (250, 200) gives left 85, top 185 and a box of 180 by 130,
        // with the ends at (15, 115) and (165, 15) inside the view.
        int left = (int) Math.min(_lineX, x) - margin;
        int top = (int) Math.min(_lineY, y) - margin;
        LineView lineView = new LineView(this);
        lineView._colorTag = _colorTag;
        lineView._arrowFlag = _arrowFlag;
        lineView._realX = left;
        lineView._realY = top;
        lineView._width = (int) Math.abs(_lineX - x) + margin * 2;
        lineView._height = (int) Math.abs(_lineY - y) + margin * 2;
        lineView.drawLine((int) _lineX - left, (int) _lineY - top, (int) x - left, (int) y - top);
        addObject(lineView, left, top, lineView._width, lineView._height);
        _changed = true;
    }

    //---------------------------------------------------------------------------------
    //写真
    //---------------------------------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns for other requests, a cancelled picker, or a result without a URI.
        if (requestCode != REQUEST_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        try {
            Uri uri = data.getData();
            InputStream in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // A picture larger than the visible page is scaled down to fit it.
            float scale = Math.min(1f, Math.min((float) (_screenWidth - 40) / bitmap.getWidth(), (float) (_pageHeight - 40) / bitmap.getHeight()));
            PNImageView imageView = new PNImageView(this);
            // Placed like a new text, 20 pixels into the part of the page now in view.
            imageView._realx = _scrollView.getScrollX() + 20;
            imageView._realy = 20;
            imageView._widthValue = bitmap.getWidth() * scale;
            imageView._heightValue = bitmap.getHeight() * scale;
            addImage(imageView, bitmap);
            _changed = true;
        } catch (Exception e) {
            Utility.catchError("onActivityResult", e);
        }
    }

    private void addImage(PNImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        // FIT_XY stretches the whole bitmap to the stored size; the bitmap itself keeps its full
        // size, and saveDocument saves it that way.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addObject(imageView, (int) imageView._realx, (int) imageView._realy, (int) imageView._widthValue, (int) imageView._heightValue);
    }

    //---------------------------------------------------------------------------------
    //読み込みと保存
    //---------------------------------------------------------------------------------
    private String readGroupId() {
        String groupId = "";
        Cursor c = _db.rawQuery("select groupid from " + DB_TABLE_DOCUMENT + " where id = ?", new String[]{_documentId});
        // A missing row or a NULL groupid gives an empty string.
        if (c.moveToFirst() && c.getString(0) != null) groupId = c.getString(0);
        c.close();
        return groupId;
    }

    private void readObjects() {
        // Column indexes used below: 0 type, 1 and 2 position, 3 and 4 size, 5 to 8 line ends, 9
        // and 10 front/back fields, 11 data, 12 colour, 13 arrow, 14 other.
        Cursor c = _db.rawQuery("select objectType,positionMinX,positionMinY,width,height,lineMinX,lineMinY,lineMaxX,lineMaxY,"
                + "frontBackType,frontBackDateTime,data,color,arrowFlag,other from " + DB_TABLE_OBJECT
                + " where id = ? order by objectNo", new String[]{_documentId});
        while (c.moveToNext()) {
            // Each row has its own try, so a row that fails to load is skipped and the rest still
            // load.
            try {
                byte[] data = c.getBlob(11);
                switch (c.getInt(0)) {
                    case OBJECT_HANDWRITING:
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inMutable = true;
                        // The decoded picture is kept as the Undo base, and the canvas draws on a
                        // separate mutable copy.
                        _baseBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                        _canvasView.mBitmap = _baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        _canvasView.invalidate();
                        break;
                    case OBJECT_TEXT:
                        PNEditText editText = new PNEditText(this);
                        editText._realX = c.getInt(1);
                        editText._realY = c.getInt(2);
                        editText._width = c.getInt(3);
                        editText._frontBackType = c.getInt(9);
                        editText._frontBackDateTime = c.getString(10);
                        editText._colorTag = c.getInt(12);
                        // The font size is stored as text in the other column.
                        editText._fontSize = Float.parseFloat(c.getString(14));
                        // A text's content is stored as UTF-8 bytes in data.
                        addText(editText, new String(data, "UTF-8"));
                        break;
                    case OBJECT_LINE:
                        LineView lineView = new LineView(this);
                        lineView._realX = c.getInt(1);
                        lineView._realY = c.getInt(2);
                        lineView._width = c.getInt(3);
                        lineView._height = c.getInt(4);
                        lineView._frontBackType = c.getInt(9);
                        lineView._frontBackDateTime = c.getString(10);
                        lineView._colorTag = c.getInt(12);
                        lineView._arrowFlag = c.getInt(13);
                        // The ends come from lineMinX to lineMaxY, which saveDocument fills from
                        // the LineView's _minX, _minY, _maxX and _maxY.
                        lineView.drawLine(c.getInt(5), c.getInt(6), c.getInt(7), c.getInt(8));
                        addObject(lineView, lineView._realX, lineView._realY, lineView._width, lineView._height);
                        break;
                    case OBJECT_IMAGE:
                        PNImageView imageView = new PNImageView(this);
                        imageView._realx = c.getInt(1);
                        imageView._realy = c.getInt(2);
                        // The picture's size is read back as whole pixels, as saveDocument wrote
                        // it.
                        imageView._widthValue = c.getInt(3);
                        imageView._heightValue = c.getInt(4);
                        imageView._frontBackType = c.getInt(9);
                        imageView._frontBackDateTime = c.getString(10);
                        addImage(imageView, BitmapFactory.decodeByteArray(data, 0, data.length));
                        break;
                }
            } catch (Exception e) {
                Utility.catchError("readObjects", e);
            }
        }
        c.close();
    }

    private void saveAndFinish() {
        try {
            // Writing ends first, then the document is saved; if the save throws, the catch below
            // keeps the screen open and finish is not reached.
            endWriting();
            saveDocument();
            _mainView.endproc();
            // The shared tag is reset to 0 before leaving.
            Utility._currentObjectTag = 0;
            setResult(RESULT_OK, new Intent());
            finish();
        } catch (Exception e) {
            Utility.catchError("saveAndFinish", e);
        }
    }

    private void saveDocument() throws Exception {
        // The document row and its objects are written in one transaction; endTransaction in
        // finally rolls everything back unless setTransactionSuccessful was reached.
        _db.beginTransaction();
        try {
            ContentValues document = new ContentValues();
            document.put("id", _documentId);
            document.put("name", _editName.getText().toString());
            document.put("date", _documentDate);
            document.put("groupid", _groupIdString);
            document.put("linetype", _mainView._drawlineType);
            // A new document inserts its row; an existing one updates the row with its id.
            if (_newDocument) {
                _db.insert(DB_TABLE_DOCUMENT, null, document);
            } else {
                _db.update(DB_TABLE_DOCUMENT, document, "id = ?", new String[]{_documentId});
            }

            // The objects are written again only when the page was changed.
            if (!_changed) {
                _db.setTransactionSuccessful();
                return;
            }
            // All of the document's objects are deleted and written again, numbered from 0, so
            // removed objects do not come back.
            _db.delete(DB_TABLE_OBJECT, "id = ?", new String[]{_documentId});
            int objectNo = 0;
            // When the canvas has a bitmap, the handwriting is saved as one PNG of that bitmap,
            // sized like it and numbered before the other objects.
            if (_canvasView.mBitmap != null) {
                ContentValues values = objectValues(objectNo++, OBJECT_HANDWRITING, 0, 0, _canvasView.mBitmap.getWidth(), _canvasView.mBitmap.getHeight(), 0, "");
                values.put("data", getPng(_canvasView.mBitmap));
                _db.insert(DB_TABLE_OBJECT, null, values);
            }
            for (View object : _objects) {
                ContentValues values;
                if (object instanceof PNEditText) {
                    PNEditText editText = (PNEditText) object;
                    values = objectValues(objectNo++, OBJECT_TEXT, editText._realX, editText._realY, editText._width, editText.getHeight(),
                            editText._frontBackType, editText._frontBackDateTime);
                    values.put("color", editText._colorTag);
                    // The font size is saved as a string in other; readObjects parses it back as a
                    // float.
                    values.put("other", String.valueOf(editText._fontSize));
                    values.put("data", editText.getText().toString().getBytes("UTF-8"));
                } else if (object instanceof LineView) {
                    LineView lineView = (LineView) object;
                    values = objectValues(objectNo++, OBJECT_LINE, lineView._realX, lineView._realY, lineView._width, lineView._height,
                            lineView._frontBackType, lineView._frontBackDateTime);
                    values.put("lineMinX", lineView._minX);
                    values.put("lineMinY", lineView._minY);
                    values.put("lineMaxX", lineView._maxX);
                    values.put("lineMaxY", lineView._maxY);
                    values.put("color", lineView._colorTag);
                    values.put("arrowFlag", lineView._arrowFlag);
                } else {
                    PNImageView imageView = (PNImageView) object;
                    // The picture's float position and size are cut to whole pixels here.
                    values = objectValues(objectNo++, OBJECT_IMAGE, (int) imageView._realx, (int) imageView._realy,
                            (int) imageView._widthValue, (int) imageView._heightValue, imageView._frontBackType, imageView._frontBackDateTime);
                    values.put("data", getPng(((BitmapDrawable) imageView.getDrawable()).getBitmap()));
                }
                _db.insert(DB_TABLE_OBJECT, null, values);
            }
            _db.setTransactionSuccessful();
        } finally {
            _db.endTransaction();
        }
    }

    /**
     * Fills the columns every object kind shares; the callers add color, data, other and the line
     * columns.
     */
    private ContentValues objectValues(int objectNo, int objectType, int x, int y, int width, int height, int frontBackType, String frontBackDateTime) {
        ContentValues values = new ContentValues();
        values.put("id", _documentId);
        values.put("objectNo", objectNo);
        values.put("objectType", objectType);
        values.put("positionMinX", x);
        values.put("positionMinY", y);
        values.put("width", width);
        values.put("height", height);
        values.put("frontBackType", frontBackType);
        values.put("frontBackDateTime", frontBackDateTime);
        return values;
    }

    private byte[] getPng(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG compression is lossless, so the quality value 100 does not change the result.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers onCreate failing before the database was opened.
        if (_db != null) _db.close();
    }
}
