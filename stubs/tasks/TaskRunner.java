// Stand-in for a Firebase Messaging service's intent handler (obfuscated internal; which class is not known): processes one delivered intent.
package tasks;

import android.content.Intent;

/** Handles an intent a Firebase service was started with. */
public interface TaskRunner {
    void process(Intent intent);
}
