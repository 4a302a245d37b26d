/*
 * Draws one straight line between two stored points, in a color that Utility.getColor looks up
 * from _colorTag, with optional arrowheads: none when _arrowFlag is 0, one at the end point when
 * it is 1 or more, and another at the start point when it is 2. drawLine stores the points and
 * asks for a redraw, and onDraw rebuilds the whole path each time. getBitmap copies what has been
 * drawn.
 */
package net.dordavio.pocketnotefreemium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class LineView extends View {

    public int _frontBackType = 2;
    public String _frontBackDateTime = "20160101000000000";
    public int _colorTag = 1;
    public int _arrowFlag = 0;
    public int _width = 0;
    public int _height = 0;
    public int _realX = 0;
    public int _realY = 0;

    public int _minX;
    public int _minY;
    public int _maxX;
    public int _maxY;

    public LineView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Utility.getColor(_colorTag));

        // 線のパスを生成
        Path path = new Path();
        // The points are in this view's own coordinates, so they must lie within its bounds to be
        // seen.
        path.moveTo(_minX, _minY);
        path.lineTo(_maxX, _maxY);

        // 矢印を追加
        if (_arrowFlag >= 1) {

            // 回転角度計算
            int x3 = _maxX - _minX;
            int y3 = _maxY - _minY;
            // Dividing the offsets by the length gives the unit direction (dx, dy) of the line,
            // pointing toward the tip.
            double d = Math.sqrt(x3 * x3 + y3 * y3);
            double dx = x3 / d;
            double dy = y3 / d;

            // 回転角度計算 b
            double xo = _maxX, yo = _maxY, b = 5, h = 10;
            // The two wing offsets each run h = 10 pixels back from the tip and b = 5 pixels to
            // opposite sides; for a line pointing along +x (dx 1, dy 0) they are (-10, -5) and
            // (-10, 5).
            double xp = b * dy - h * dx, yp = -b * dx - h * dy;
            double xq = -b * dy - h * dx, yq = b * dx - h * dy;

            path.moveTo((int) xo, (int) yo);
            path.lineTo((float) (xo + xp), (float) (yo + yp));
            path.moveTo(_maxX, _maxY);
            path.lineTo((float) (xo + xq), (float) (yo + yq));
        }
        // The same construction with the direction reversed puts the second arrowhead on the start
        // point.
        if (_arrowFlag == 2) {

            // 回転角度計算
            int x3 = _minX - _maxX;
            int y3 = _minY - _maxY;
            double d = Math.sqrt(x3 * x3 + y3 * y3);
            double dx = x3 / d;
            double dy = y3 / d;

            // 回転角度計算 b
            double xo = _minX, yo = _minY, b = 5, h = 10;
            double xp = b * dy - h * dx, yp = -b * dx - h * dy;
            double xq = -b * dy - h * dx, yq = b * dx - h * dy;

            path.moveTo((int) xo, (int) yo);
            path.lineTo((float) (xo + xp), (float) (yo + yp));
            path.moveTo(_minX, _minY);
            path.lineTo((float) (xo + xq), (float) (yo + yq));
        }

        // 描写
        canvas.drawPath(path, paint);
    }

    /**
     * 線を表示する。
     * @param minX 始点X
     * @param minY 始点Y
     * @param maxX 終点X
     * @param maxY 終点Y
     */
    public void drawLine(int minX, int minY, int maxX, int maxY) {

        this._minX = minX;
        this._minY = minY;
        this._maxX = maxX;
        this._maxY = maxY;
        invalidate();
    }

    public Bitmap getBitmap() {

        // The drawing cache is on only for this copy; createBitmap makes a separate bitmap that
        // outlives the cache, and there is no catch, so any exception reaches the caller.
        this.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(getDrawingCache());
        this.setDrawingCacheEnabled(false);
        return bitmap;
    }

}
