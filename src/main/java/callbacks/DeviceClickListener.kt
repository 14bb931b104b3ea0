package callbacks

/**
 * Click callback of the Wi-Fi Direct peer list: position is the tapped device's index in the
 * list the adapter shows.
 */
interface DeviceClickListener {
    fun onDeviceClick(position: Int)
}
