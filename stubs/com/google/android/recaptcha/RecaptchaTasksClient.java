// Stand-in for reCAPTCHA Enterprise's RecaptchaTasksClient (not served here).
package com.google.android.recaptcha;

import com.google.android.gms.tasks.Task;

/** Gets a reCAPTCHA token for an action; no stand-in code makes a client. */
public interface RecaptchaTasksClient {
    Task<String> executeTask(RecaptchaAction action);
}
