// Stand-in name for appcompat's MenuBuilder (obfuscated m.k; androidx.appcompat:appcompat is served
// and the class is public).
package m

/** A menu's items and state. */
typealias k_2 = androidx.appcompat.view.menu.MenuBuilder
