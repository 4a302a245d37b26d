/*
 * Freehand drawing surface: while input is enabled, touch events build a smoothed Path that onDraw
 * shows over mBitmap, and each finished stroke is drawn into mBitmap through mCanvas. Every
 * handled event is also appended to five parallel history lists (x, y, event kind, color, width),
 * which setPenData replays into the bitmap after dropping the last entry. inputStart must run once
 * the view has a size and before any touch, so that the bitmap, canvas and paint exist.
 * setListener must be called first as well, because each handled event is forwarded to the
 * listener.
 */
package net.dordavio.pocketnotefreemium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class CanvasView extends View {

    /**
     * Holds the finished strokes; null until inputStart or allErase creates it at the view's size.
     */
    public Bitmap mBitmap;

    private Canvas mCanvas;
    private Path mPath;
    private Paint mBitmapPaint;
    private Paint mPaint;
    private CanvasListener _listener;

    public int penType = 1;	// pentype 1:ペン１,2:ペン２,3:消しゴムペン。
    public int pen1Size = 3;	// pen1のペンの太さ。1以上。
    public int pen1ColorTag = 1; // pen1のペンの色。
    public int pen2Size = 3;	// pen2のペンの太さ。1以上。penTypeが2の時はPenSize*5。
    public int pen2ColorTag = 1; // pen2のペンの色。
    public int eraseSize = 3;	// 消しゴムペンの太さ。1以上。penTypeが3の時はPenSize*3。
    /**
     * The eraser paints this color rather than clearing pixels.
     */
    private int eraseColor = Color.WHITE; // 消しゴムペンの色。
    public boolean allEraseFlag = false;	// 全消去ボタンが押された時True。
    /**
     * Set by inputStart and cleared by inputEnd; while false, onTouchEvent ignores touches.
     */
    private boolean inputFlag = false;
    /**
     * Color and width from the last changePen. Every recorded event stores them, and setPenData
     * puts them back on the paint after a replay.
     */
    private int _selectColor = 0,_selectSize = 0;
    /**
     * Parallel histories: the same index in all five lists describes one touch event, so every add
     * or remove must touch all five.
     */
    private ArrayList<Float>  _x,_y;
    /**
     * _type codes: 1 finger down, 2 move, 3 finger up.
     */
    private ArrayList<Integer>  _type,_color,_size;

    /**
     * Last point accepted into the path; touch_up and the END replay draw the final line to it.
     */
    private float mX, mY;
    /**
     * Moves under 4 px on both axes are not added to the path, though onTouchEvent still records
     * them.
     */
    private static final float TOUCH_TOLERANCE = 4;
    private final static float MINP = 0.25f;
    private final static float MAXP = 0.75f;

    public CanvasView(Context c) {
        super(c);
        _x = new ArrayList<Float>();
        _y = new ArrayList<Float>();
        _type = new ArrayList<Integer>();
        _color = new ArrayList<Integer>();
        _size = new ArrayList<Integer>();
        mPath = new Path();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        mPaint = new Paint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Draws the committed bitmap first and the stroke in progress on top; exceptions are
            // swallowed so a draw failure never propagates.
            if(mBitmap!=null) canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
            if(mPath!=null && mPaint!=null) canvas.drawPath(mPath, mPaint);
        }  catch (Exception e) {
            e.toString();
        }

    }

    /**
     * Resets the path so each stroke starts fresh at the touch point.
     */
    private void touch_start(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    /**
     * Example: from (10,10), a move to (12,13) has dx 2 and dy 3 and is ignored; a move to (15,10)
     * has dx 5 and adds a curve.
     */
    private void touch_move(float x, float y) {

        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // The previous point is the control point and the midpoint the end, which smooths the
            // stroke: (10,10) to (15,10) gives quadTo(10,10,12.5,10).
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
    }

    /**
     * Needs mCanvas from inputStart; finishes the path at the last accepted point, commits it to
     * the bitmap and clears it so onDraw stops drawing it separately.
     */
    private void touch_up() {
        mPath.lineTo(mX, mY);

        // 描画
        mCanvas.drawPath(mPath, mPaint);
        mPath.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false leaves the event unconsumed when input is off.
        if(inputFlag==false) return false;

        float x = event.getX();
        float y = event.getY();
        // Any touch clears the flag set by allErase.
        allEraseFlag = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
                invalidate();
                _x.add(_x.size(), x);
                _y.add(_y.size(), y);
                _type.add(1);
                _color.add(_selectColor);
                _size.add(_selectSize);
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate();
                _x.add(_x.size(), x);
                _y.add(_y.size(), y);
                _type.add(2);
                _color.add(_selectColor);
                _size.add(_selectSize);
                break;
            case MotionEvent.ACTION_UP:
                touch_up();
                invalidate();
                // The finger-up entry stores (0,0) because replay draws its last line to mX and
                // mY, not to the stored point.
                _x.add(0f);
                _y.add(0f);
                _type.add(3);
                _color.add(_selectColor);
                _size.add(_selectSize);
                break;
        }
        // Runs for every action, including ones that record nothing, so the listener must be set
        // before input begins.
        _listener.handWriteInput(x,y);
        return true;
    }
    // クラスローカル・パラメータの初期設定
    public void inputStart() {
        try {
            if (mBitmap == null) mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mPath = new Path();
            mBitmapPaint = new Paint(Paint.DITHER_FLAG);
            mPaint = new Paint();

            changePen();
            inputFlag = true;
        } catch (Exception e) {
            e.toString();
        }
    }
    // クラスローカル・パラメータの終了処理
    public void inputEnd() {
        inputFlag = false;
    }

    // ペンと消しゴムの変更時に呼び出され、設定を画面に反映
    public void changePen() {
        int selectColor=0;
        int selectSize=0;
        switch (penType) {
            case 1:		// ペン1
                selectColor = Utility.getColor(pen1ColorTag);
                if(pen1Size<1) pen1Size=1;
                selectSize = pen1Size;
                break;
            case 2:		// ペン2
                selectColor = Utility.getColor(pen2ColorTag);
                if(pen2Size<1) pen2Size=1;
                selectSize = pen2Size*5;
                break;
            case 3:		// 消しゴムペン
                selectColor = eraseColor;
                if(eraseSize<1) eraseSize=1;
                selectSize = eraseSize*3;
                break;
        }
        _selectColor = selectColor;
        _selectSize = selectSize;

        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(selectColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(selectSize);

    }

    // 全消去ボタンが押された時呼び出され、全消去を実行
    public void allErase() {
        allEraseFlag =true;
        mBitmap = null;
        mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mPath.reset();
        invalidate();
    }
    public void setListener(CanvasListener listener) {
        _listener = listener;
    }

    /**
     * Drops the last history entry and, if at least 3 remain, redraws every remaining event into
     * the bitmap, applying each event's own color and width before drawing.
     */
    public void setPenData() {
        int type;
        try {
            if(_type.size()==0) return;
            _x.remove(_x.size() - 1);
            _y.remove(_y.size() - 1);
            _type.remove(_type.size() - 1);
            _color.remove(_color.size() - 1);
            _size.remove(_size.size() - 1);
            // Fewer than 3 entries cannot hold a down, move and up sequence, so the history is
            // cleared instead of replayed.
            if(_type.size()<3) {
                clearPenData();
                allEraseFlag = false;
                return;
            }

            boolean beforeMove = false;
            mPath.reset();

            for (int i = 0; i < _x.size(); i++) {
                type = _type.get(i);
                switch(type) {
                    case 1:  //1:BEGIN
                        // A new BEGIN while the previous stroke never reached END first finishes
                        // that stroke with a line to its last point.
                        if(beforeMove) {
                            mPath.lineTo(mX, mY);
                            if(mBitmap!=null) mCanvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
                            // 描画
                            mCanvas.drawPath(mPath, mPaint);
                        }
                        // Paint is set per event. The current pen is set back after the replay.
                        mPaint.setColor(_color.get(i));
                        mPaint.setStrokeWidth(_size.get(i));

                        touch_start(_x.get(i), _y.get(i));
                       if(mBitmap!=null)  mCanvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
                        // 描画
                        mCanvas.drawPath(mPath, mPaint);
                        beforeMove = true;
                        break;
                    case 2:  //2:MOVE
                        mPaint.setColor(_color.get(i));
                        mPaint.setStrokeWidth(_size.get(i));
                        touch_move(_x.get(i), _y.get(i));
                        if(mBitmap!=null) mCanvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
                        // 描画
                        mCanvas.drawPath(mPath, mPaint);
                        beforeMove = true;
                        break;
                    case 3:  //3:END
                        mPaint.setColor(_color.get(i));
                        mPaint.setStrokeWidth(_size.get(i));
                        mPath.lineTo(mX, mY);
                        if(mBitmap!=null) mCanvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
                        // 描画
                        mCanvas.drawPath(mPath, mPaint);
                        beforeMove = false;
                        break;
                }
            }
            // Clears the replay path and restores the current pen, so the next live stroke does
            // not inherit the last replayed color or width.
            mPath.reset();
            mPaint.setColor(_selectColor);
            mPaint.setStrokeWidth(_selectSize);
            allEraseFlag = false;
        } catch (Exception e) {
            Utility.catchError("setPenData",e);
        }
    }

    // 履歴データを初期設定に戻す
    public void clearPenData() {
        try {
            _x.clear();
            _y.clear();
            _type.clear();
            _color.clear();
            _size.clear();
        } catch (Exception e) {
            Utility.catchError("clearPenData",e);
        }
    }

}
