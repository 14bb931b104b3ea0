package app.listeners

class LanguageItem(
    val countryIcon: Int,
    val countryName: String,
    val lanCode: String
) {

    var selected = false

    init {
        selected = false
    }

    /** The language's display name, as LanguageAdapter names it. */
    val name: String
        get() = countryName

    /** The flag drawable shown beside the name, as LanguageAdapter names it. */
    val flagRes: Int
        get() = countryIcon

    /** The language code, as LanguageAdapter names it. */
    val code: String
        get() = lanCode

    /** Whether this is the chosen language; the same flag as selected. */
    var isSelected: Boolean
        get() = selected
        @JvmName("setIsSelected")
        set(value) {
            selected = value
        }

    /**
     * Equality and hash include `selected`, so toggling it changes both. Don't toggle an item
     * while it is a hash-set member or map key.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is LanguageItem) {
                val item = other
                if (this.countryIcon == item.countryIcon && this.countryName == item.countryName &&
                    this.lanCode == item.lanCode && this.selected == item.selected
                ) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Example: icon 1, with the name, code and selected hashes all 0, gives
        // ((1·31+0)·31+0)·31+0 = 29791. Larger values wrap on Int overflow.
        val iconHash = this.countryIcon * 31
        val nameHash = (iconHash + this.countryName.hashCode()) * 31
        val codeHash = (nameHash + this.lanCode.hashCode()) * 31
        return this.selected.hashCode() + codeHash
    }

    override fun toString(): String {
        return "Language(countryIcon=" + this.countryIcon + ", countryName=" + this.countryName + ", lanCode=" + this.lanCode + ", selected=" + this.selected + ")"
    }
}
