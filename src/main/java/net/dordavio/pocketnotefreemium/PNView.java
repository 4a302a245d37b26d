package net.dordavio.pocketnotefreemium;

import android.content.Context;
import android.view.View;

/**
 * A view that keeps the size it is laid out with in _width and _height.
 */
public class PNView extends View {

    public int _width = 0;
    public int _height = 0;

    public PNView(Context context) {
        super(context);
    }
}
