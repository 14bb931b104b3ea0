// Stand-in for Firebase Auth's internal exception for a failed reCAPTCHA config fetch (obfuscated; firebase-auth is not served).
package authinternal;

import com.google.firebase.FirebaseException;

/** The project's reCAPTCHA config could not be fetched; callers go on without reCAPTCHA. */
public class RecaptchaConfigException extends FirebaseException {
    public RecaptchaConfigException(String message) {
        super(message);
    }
}
