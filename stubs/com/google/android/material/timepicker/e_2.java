// Stand-in for Material's package-private RadialViewGroup (obfuscated
// com.google.android.material.timepicker.e; com.google.android.material:material is served),
// with the layout step its posted runnable (ActivityRunnable kind 20) calls under R8's name.
package com.google.android.material.timepicker;

import android.content.Context;
import android.util.AttributeSet;

/** A group that lays its children out on a circle, as the time picker's clock face does. */
public class e_2 extends RadialViewGroup {
    public e_2(Context context) {
        super(context);
    }

    public e_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** updateLayoutParams: puts every child on the circle again, after children came or went. */
    public void m() {
        updateLayoutParams();
    }
}
