/*
 * Turns a Wi-Fi P2P device-info callback into a single string call on the stored callback. Both
 * type branches do the same thing: they pass the device name, or the text "Unknown Device" when
 * either the device or its name is null.
 */
package app.home.actions;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;

import app.callbacks.Consumer2;
import kotlin.jvm.functions.Function1;

public final class DeviceNameListener implements WifiP2pManager.DeviceInfoListener {

    public final int type;
    public final Function1 callback;

    public DeviceNameListener(Function1 callback, int i) {
        this.type = i;
        this.callback = callback;
    }

    public final void onDeviceInfoAvailable(WifiP2pDevice device) {
        switch (type) {
            case 0:
                String deviceName = device != null ? device.deviceName : "Unknown Device";
                if (deviceName == null) {
                    deviceName = "Unknown Device";
                }
                ((Consumer2) callback).invoke(deviceName);
                return;
            default:
                String deviceName2 = device != null ? device.deviceName : "Unknown Device";
                if (deviceName2 == null) {
                    deviceName2 = "Unknown Device";
                }
                ((Consumer2) callback).invoke(deviceName2);
        }
    }
}
