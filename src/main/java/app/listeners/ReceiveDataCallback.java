/*
 * One-argument callback for the receive screen. Kind 0 takes a Boolean connectivity state and
 * shows an offline message when it is false. Any other kind takes a Firebase user and, when it is
 * present, requests a fresh ID token and passes the completion to a task callback built with that
 * user and the activity. Unit is returned in every case.
 */
package app.listeners;

public final class ReceiveDataCallback implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final com.example.smartswitchaws.view.activities.ReceiveDataActivity activity;

    public ReceiveDataCallback(
            com.example.smartswitchaws.view.activities.ReceiveDataActivity receiveDataActivity,
            int i) {
        this.kind = i;
        this.activity = receiveDataActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        final com.example.smartswitchaws.view.activities.ReceiveDataActivity receiveDataActivity = this.activity;
        switch (this.kind) {
            case 0:
                int keyCode = com.example.smartswitchaws.view.activities.ReceiveDataActivity.DEFAULT_KEY_CODE;
                // Unboxing happens next, so a null argument here would throw; callers must pass a
                // non-null Boolean.
                Boolean bool = (Boolean) obj;
                if (!bool.booleanValue()) {
                    androidx.lifecycle.MutableLiveData state = app.backup.AnimationState.state;
                    app.backup.AnimationState.showMessage(receiveDataActivity, "You are currently offline", 2131231871);
                }
                return unit;
            default:
                com.google.firebase.auth.FirebaseUser user = (com.google.firebase.auth.FirebaseUser) obj;
                if (user == null) {
                    return unit;
                }
                final com.google.android.gms.tasks.Task task =
                        user.getIdToken(true);
                if (task == null) {
                    return unit;
                }
                task.addOnCompleteListener(new app.dispatch.TaskCallback(13, user, receiveDataActivity));
                return unit;
        }
    }
}
