package com.bumptech.glide

import com.google.firebase.auth.FirebaseAuth

/**
 * Holder of the app's FirebaseAuth, which App stores when it starts; read before that, it is
 * the default instance.
 */
object AuthProvider {
    @JvmStatic
    var firebaseAuth: FirebaseAuth? = null
        get() {
            if (field == null) {
                field = FirebaseAuth.getInstance()
            }
            return field
        }
}
