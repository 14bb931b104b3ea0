// Stand-in for reCAPTCHA Enterprise's RecaptchaAction (not served here): the action a token is for.
package com.google.android.recaptcha;

/** An action to verify; no stand-in code makes one. */
public final class RecaptchaAction {
    private RecaptchaAction() {
    }
}
