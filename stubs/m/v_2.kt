// Stand-in for appcompat's MenuPresenter.Callback (obfuscated m.v; androidx.appcompat:appcompat is
// served), under the names R8 gave its methods.
package m

/** Told when a menu closes or a submenu opens. */
interface v_2 {
    /** onCloseMenu: [menu] closed; [allMenusAreClosing] when every open menu is closing. */
    fun a(menu: androidx.appcompat.view.menu.MenuBuilder?, allMenusAreClosing: Boolean)

    /** onOpenSubMenu: a submenu of [menu] opens; true when the callback handled it. */
    fun d(menu: androidx.appcompat.view.menu.MenuBuilder?): Boolean
}
