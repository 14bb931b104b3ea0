/*
 * Main-thread tasks for the zip screen, one per mode, that either update its status line or end
 * the screen. Modes 0 and 2 show an error toast, reset the shared TransferSession and close the
 * screen. Mode 4 shows a different toast and closes the screen without a reset. Modes 1, 3 and any
 * other value only replace the status text with a fixed string.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import com.example.smartswitchaws.view.activities.ZipActivity;

import app.async.ViewStyler;
import app.backup.TransferSession;

import app.databinding.ActivityZipBinding;

public final class ZipActivityRunnable implements Runnable {
    public final ZipActivity activity;
    public final int mode;

    public ZipActivityRunnable(ZipActivity zipActivity, int mode) {
        this.mode = mode;
        this.activity = zipActivity;
    }

    @Override
    public final void run() {
        ZipActivity zipActivity = this.activity;
        switch (this.mode) {
            case 0: {
                int defaultFlag = ZipActivity.DEFAULT_FLAG;
                Toast makeText3 = Toast.makeText(zipActivity.getApplicationContext(), zipActivity.getString(2132017275), 0);
                makeText3.show();

                androidx.lifecycle.MutableLiveData liveData2 = TransferSession.statusLiveData;
                // The reset comes before finish, so the session is already cleared when the screen
                // goes away.
                TransferSession.reset();
                zipActivity.finish();
                return;
            }
            case 1: {
                int defaultFlag = ZipActivity.DEFAULT_FLAG;
                ActivityZipBinding binding = zipActivity.getBinding();
                String string = zipActivity.getString(2132017994);
                binding.statusText.setText(string);
                return;
            }
            case 2:
                try {
                    Log.e("TAG", "onFileUploadFailure: ");
                    Toast makeText = Toast.makeText(zipActivity.getApplicationContext(), zipActivity.getString(2132017275), 0);
                    makeText.show();

                    androidx.lifecycle.MutableLiveData liveData = TransferSession.statusLiveData;
                    TransferSession.reset();

                    // Unlike mode 0, this skips finish when the screen is already closing, and any
                    // exception is logged instead of escaping run.
                    if (!zipActivity.isFinishing()) {
                        zipActivity.finish();
                    }
                } catch (Exception e) {
                    String str = "onFileUploadFailure: ";
                    // Logs through ViewStyler with the same tag and prefix as the message above.
                    ViewStyler.logError(str, e.getMessage(), "TAG");
                }
                return;
            case 3: {
                ActivityZipBinding binding3 = zipActivity.getBinding();
                String string3 = zipActivity.getString(2132017993);
                binding3.statusText.setText(string3);
                return;
            }
            case 4:
                try {
                    Toast makeText2 = Toast.makeText(zipActivity.getApplicationContext(), zipActivity.getString(2132017642), 0);
                    makeText2.show();
                    zipActivity.finish();
                    return;
                } catch (Exception unused) {
                    return;
                }
            default: {
                ActivityZipBinding binding2 = zipActivity.getBinding();
                String string2 = zipActivity.getString(2132017316);
                binding2.statusText.setText(string2);
                return;
            }
        }
    }
}
