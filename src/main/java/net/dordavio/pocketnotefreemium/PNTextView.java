/*
 * A plain TextView subclass that adds nothing beyond the context-only constructor.
 */
package net.dordavio.pocketnotefreemium;

import android.content.Context;
import android.widget.TextView;

public class PNTextView extends TextView {

    public PNTextView(Context context) {
        super(context);
    }
}
