// Stand-in for a Vungle SDK ad presenter (obfuscated com.vungle.ads.internal.presenter.f, likely
// NativeAdPresenter; Vungle is not served), as far as its delayed step goes.
package com.vungle.ads.internal.presenter;

/** Shows an ad and notes when its view was last seen on screen. */
public class f_2 {
    /** Time of the last visibility report, in milliseconds; 0 before the first. */
    public long lastVisibleAt;

    /** The delayed visibility step: records the time it was scheduled for, never going back. */
    public static void b(f_2 presenter, long time) {
        if (time > presenter.lastVisibleAt) {
            presenter.lastVisibleAt = time;
        }
    }
}
