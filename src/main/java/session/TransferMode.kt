package session

/**
 * The role the connection screen was opened in: the sender role from its "sender_user" extra
 * ("local_transfer_sender" or "phone_clone_sender"), the receiver role from its "receiver_user"
 * extra ("local_transfer_receive" or "phone_clone_receiver"). The connection screen sets them
 * when it starts; null when it was not opened in that role.
 */
object TransferMode {
    /**
     * JvmStatic lets Java code use these as static members of TransferMode, without INSTANCE.
     */
    @JvmStatic
    var senderUser: String? = null

    @JvmStatic
    var receiverUser: String? = null

    /**
     * The same value as senderUser: null unless the screen was opened as sender.
     */
    @JvmStatic
    fun senderMode(): String? = senderUser

    @JvmStatic
    fun receiverMode(): String? = receiverUser
}
