/*
 * Receives the result of a Wi-Fi P2P request. Type 0 passes a failure's reason code, or a success,
 * to the private resetState overloads. Any other type logs the outcome under the tag "TESTTAG".
 */
package app.home.actions;

import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;

import app.async.ViewStyler;

public final class WifiP2pActionListener implements WifiP2pManager.ActionListener {

    public final int type;

    public WifiP2pActionListener(int i) {
        this.type = i;
    }

    @Override
    public final void onFailure(int reason) {
        switch (type) {
            case 0:
                resetState(reason);
                return;
            default:
                // reason is the framework's failure code, such as WifiP2pManager.BUSY or
                // P2P_UNSUPPORTED.
                ViewStyler.logWithCode(reason, "onFailure: connection failed  For android 33", "TESTTAG");
        }
    }

    @Override
    public final void onSuccess() {
        switch (type) {
            case 0:
                resetState();
                return;
            default:
                Log.e("TESTTAG", "onSuccess: connection success For android 33");
        }
    }

    private final void resetState() {
    }

    private final void resetState(int reason) {
    }
}
