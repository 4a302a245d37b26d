/*
 * Main horizontal scroll view whose touch interception and scroll position follow the shared
 * Utility._currentObjectTag and Utility.mapTouch values, and which passes every touch event it
 * handles to an optional PNHorizontalViewListener. A tag of 20000 stops interception of down, up,
 * move and pointer-up events; a tag of 10000 with mapTouch set stops interception of move events
 * only. A tag of 1000 or more keeps the scroll position where it was before the touch.
 */
package net.dordavio.pocketnotefreemium;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * メイン用スクロールビュー
 */
public class PNHorizontalScrollView extends HorizontalScrollView {

    private PNHorizontalViewListener _listener;

    private Context _context;

    /**
     * コンストラクタ
     *
     * @param context   コンテキスト
     */
    public PNHorizontalScrollView(Context context) {
        super(context);
        _context = context;
    }

    /**
     * リスナーの設定を行う。
     *
     * @param listener  リスナー
     */
    public void setListener(PNHorizontalViewListener listener) {
        _listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // POINTER_DOWN and CANCEL leave this true, so those events always go to the superclass.
        boolean intercept = true;
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                intercept = Utility._currentObjectTag != 20000;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                intercept = Utility._currentObjectTag != 20000;
                break;
            case MotionEvent.ACTION_MOVE:
                // Blocking only move events lets a map area drag with the tag 10000 while down and
                // up are still intercepted normally.
                if (Utility._currentObjectTag == 20000 ||
                        (Utility._currentObjectTag == 10000 && Utility.mapTouch)) {
                    intercept = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                intercept = Utility._currentObjectTag != 20000;
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        if (intercept) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    /**
     * タッチイベントを処理する。
     *
     * @param ev イベント種類
     * @return true
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 座標の確保
        int x = getScrollX();
        // The offsets are saved before the superclass scrolls so they can be put back below.
        int y = getScrollY();
        super.onTouchEvent(ev);

        try {
            // 横スクロールのタッチを抽出するリスナー
            PNHorizontalViewListener listener = _listener;
            if (listener != null) {
                listener.onHorizontalTouchEvent(ev);
            }
            // 選択状態の場合は座標を維持
            if (Utility._currentObjectTag >= 1000) {
                setScrollX(x);
                setScrollY(y);
            }

        } catch (Exception e) {
            e.toString();
        }
        // Returns true even after an exception, so this view takes every event that reaches it.
        return true;
    }
}
