/*
 * Button that, after each measure pass, makes its text smaller one pixel at a time until an
 * estimate of the text width fits the measured width, with 6 pixels as the smallest size.
 */
package net.dordavio.pocketnotefreemium;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.Button;

public class PNButton2 extends Button {

    private Paint mPaint = new Paint();

    public PNButton2(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With a width of 0, the loop would drive the size straight down to the smallest value, so
        // shrinking is skipped.
        if (getMeasuredWidth() > 0) {
            // ボタンの幅を越える場合は文字を小さくする
            shrinkTextSize();
        }
    }

    private void shrinkTextSize() {
        float size = getTextSize();
        // Only the local size changes inside the loop; the button's text size is set once after
        // the loop.
        while (getMeasuredWidth() < getTextWidth(size)) {
            size = size - 1;
            if (size <= 6) {
                size = 6;
                break;
            }
        }
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    float getTextWidth(float textSize) {
        mPaint.setTextSize(textSize);
        // The estimate is two thirds of what mPaint measures at that size, so measured text of 90
        // pixels counts as 60.
        return mPaint.measureText(getText().toString()) / 3 * 2;
    }
}
