// Stand-in for an R8 lambda class that R8 moved into androidx.fragment.app (obfuscated
// androidx.fragment.app.s): a one-argument callback, used as a LiveData observer's function
// (FunctionObserver kind 5) and as DataStore's actor completion handler (SwitchLambda kind 2).
// The app's own one-argument functions (ContactsCallback, SelectionUpdater, …) were that class's
// cases, so the name stands for any of them.
package androidx.fragment.app

/** Any one-argument callback. */
typealias s_2 = (Any?) -> Unit
