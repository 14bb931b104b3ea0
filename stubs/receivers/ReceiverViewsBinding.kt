// Stand-in for Crashlytics' UserMetadata (com.google.firebase:firebase-crashlytics), whose metadata
// store and session id are private in the served class.
package receivers

import store.MetadataStore

/** The metadata of the current crash session: where it is stored ([service]) and the session id ([name]). */
class ReceiverViewsBinding(@JvmField val service: MetadataStore, @JvmField var name: String)
