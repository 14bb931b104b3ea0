// Stand-in for the Vungle SDK's native ad (obfuscated com.vungle.ads.N, likely NativeAd; Vungle is not served): load failures and image binding.
package com.vungle.ads;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** A native ad; its images are bound into the app's views. */
public class N extends u_2 {
    /** Load callbacks, as R8 named them. */
    public static final class b {
        private b() {
        }

        /** Tells the native ad's listener that it failed to load. */
        public static void c(N ad, m0_2 error) {
            u_2.a.b(ad, error);
        }
    }

    /** Image binding, as R8 named it. */
    public static final class d {
        private d() {
        }

        /** Shows a downloaded ad image in its view. */
        public static void a(ImageView view, Bitmap bitmap) {
            view.setImageBitmap(bitmap);
        }
    }
}
