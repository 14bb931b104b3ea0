/*
 * Receives AWS user-state changes as UserStateDetails, or an error message.
 */
package app.backup;

import com.amazonaws.mobile.client.UserStateDetails;

public interface UserStateCallback {
    void onUserStateChanged(UserStateDetails details);
    void onError(String str);
}
