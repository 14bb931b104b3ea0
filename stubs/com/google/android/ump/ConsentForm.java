// Stand-in for Google UMP's ConsentForm (not served here): never shown, consent is not required.
package com.google.android.ump;

/** A consent form; the stand-in only has its dismissal listener. */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
