package wifi

/**
 * The hotspot credentials the host shows as a QR code (Gson JSON) and the joining phone reads
 * back: network name and password. Also imported as WifiPayload.
 */
class WifiCredentials {
    /**
     * Empty defaults stay when the JSON lacks a field, since Gson uses the no-arg constructor.
     */
    var ssid: String = ""
    var password: String = ""
}
