// Stand-in for Firebase Auth's internal reCAPTCHA Enterprise handler (obfuscated; firebase-auth is not served): where the reCAPTCHA client comes from.
package recaptcha;

import com.google.android.gms.tasks.Task;
import com.google.android.recaptcha.RecaptchaTasksClient;

/** Holds the task that creates the reCAPTCHA client actions are run on. */
public final class RecaptchaHelper {
    public final Task<RecaptchaTasksClient> clientTask;

    public RecaptchaHelper(Task<RecaptchaTasksClient> clientTask) {
        this.clientTask = clientTask;
    }
}
