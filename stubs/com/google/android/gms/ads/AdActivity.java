// Stand-in for Google Mobile Ads' AdActivity (not served here): the activity full-screen ads run in.
package com.google.android.gms.ads;

import android.app.Activity;

/** The activity that hosts full-screen ads; the stand-in never starts it. */
public final class AdActivity extends Activity {
}
