/*
 * Horizontal scroll view that can stop intercepting touches, so its children get them, and that
 * tells a listener which way it is scrolling. scrollDisabled decides whether down, up and move
 * events are intercepted. While isAnimation is false, each scroll change with an offset strictly
 * between 0 and twice base_width calls scrollHorizontal with +1 for a move to the right or -1
 * otherwise. The package-private flags and base_width are set by other code, and setListener must
 * be called before any such scroll happens.
 */
package net.dordavio.pocketnotefreemium;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewForList extends HorizontalScrollView {

    private HorizontalScrollViewForListListener _listener;

    private Context _context;
    private int x_down = 0;
    private int x_up = 0;
    /**
     * Sets the upper bound of the offset range that produces direction reports; 0 makes the range
     * empty.
     */
    int base_width = 0;
    boolean scrollDisabled = false;
    boolean isAnimation = false;

    public HorizontalScrollViewForList(Context context) {
        super(context);
        _context = context;
    }

    public void setListener(HorizontalScrollViewForListListener listener) {
        this._listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {

            // POINTER_DOWN and CANCEL leave this true, so those events always go to the superclass
            // regardless of scrollDisabled.
            boolean intercept = true;
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    intercept = !scrollDisabled;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    intercept = !scrollDisabled;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
                case MotionEvent.ACTION_MOVE:
                    intercept = !scrollDisabled;
                    break;
            }

            if (intercept) {
                return super.onInterceptTouchEvent(ev);

            } else {
                // Not intercepting lets the child views handle the gesture, so this view does not
                // scroll.
                return false;
            }

        } catch (Exception e) {
            Utility.catchError("onInterceptTouchEvent", e);
        }
        // Reached only after an exception; the event then goes to the children.
        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);

        try {

            // While this flag is set, scroll changes produce no listener calls.
            if (isAnimation) {
                return;
            }

            // With base_width 300, offsets 1 to 599 are reported and 0 or 600 and above are not;
            // an unchanged offset counts as -1.
            if (l > 0 && l < base_width * 2) {
                if (oldl < l) {
                    _listener.scrollHorizontal(1);
                } else {
                    _listener.scrollHorizontal(-1);
                }
            }

        } catch (Exception e) {
            Utility.catchError("onScrollChanged", e);
        }
    }
}
