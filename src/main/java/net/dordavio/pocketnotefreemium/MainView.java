/*
 * Draws dashed grey ruled lines into an offscreen bitmap once, and onDraw then paints that bitmap.
 * drawLine must be called with the target size before anything appears. _drawlineType 0 draws
 * nothing, 2 draws horizontal and vertical lines, and any other value draws horizontal lines only.
 * Line spacing fontHeight comes from Utility.baseLength. endproc releases the bitmap.
 */
package net.dordavio.pocketnotefreemium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class MainView extends View {

    private Bitmap bitmap = null;
    public int _drawlineType = 2;
    public int fontHeight = 35;

    public MainView(Context context) {
        super(context);
    }

    public void drawLine(int width, int height) {

        // フォントサイズ設定
        if (Utility.smartphoneFlag) {
            // On a phone the spacing is a fourteenth of baseLength (700 gives 50); otherwise it is
            // a thirtieth with a minimum of 35 (1200 gives 40, 900 gives 30 and is raised to 35).
            fontHeight = Utility.baseLength / 14;
        } else {
            fontHeight = Utility.baseLength / 30;
            if (fontHeight < 35) {
                fontHeight = 35;
            }
        }

        // paintインスタンスの生成
        Paint paint = new Paint();
        // 点線の間隔
        paint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        // アンチエイリアスを使用
        paint.setAntiAlias(true);
        // 線の幅
        paint.setStrokeWidth(1);
        // 枠線と中身
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(188, 185, 185));

        // 描写
        // 線のパスを生成
        Path path = new Path();

        bitmap = null;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);

        //横線
        if (_drawlineType != 0) {
            // The path is never reset, so each drawPath call paints every segment added so far;
            // the finished image is the same.
            for (int h = 0; h < height; h = h + fontHeight) {
                path.moveTo(0, h);
                path.lineTo(width, h);
                canvas.drawPath(path, paint);
            }
        }
        //縦線
        if (_drawlineType == 2) {
            for (int w = 0; w < width; w = w + fontHeight) {
                path.moveTo(w, 0);
                path.lineTo(w, height);
                canvas.drawPath(path, paint);
            }
        }

        // 描写
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (bitmap != null) {
            // Nothing is drawn before drawLine has run or after endproc.
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        super.onDraw(canvas);
    }

    public void endproc() {
        try {
            // Calling this with no bitmap, before drawLine or a second time, throws
            // NullPointerException, which is caught here.
            bitmap.recycle();
            bitmap = null;
        } catch (Exception e) {
            e.toString();
        }
    }
}
