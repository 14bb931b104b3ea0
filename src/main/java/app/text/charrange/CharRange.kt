package app.text.charrange

class CharRange(
    start: Char,
    endInclusive: Char
) {
    // kotlin.ranges.CharProgression's constructor is internal to the standard library, so the
    // bounds are kept here.

    /** The first character of the range. */
    val first: Char = start

    /** The last character of the range; before [first] when the range is empty. */
    val last: Char = endInclusive

    /**
     * Two ranges are equal when both are empty or their bounds match.
     */
    override fun equals(other: Any?): Boolean {
        if (other is CharRange) {
            // All empty ranges are equal to each other.
            if (first > last) {
                if (other.first > other.last) {
                    return true
                }
            }
            return first == other.first && last == other.last
        }
        return false
    }

    override fun hashCode(): Int {
        // All empty ranges return -1, keeping hashCode consistent with equals.
        if (first > last) {
            return -1
        }
        // For 'a'..'c' this gives 97 * 31 + 99 = 3106.
        return first.code * 31 + last.code
    }

    override fun toString(): String {
        return "$first..$last"
    }

    companion object {
        init {
            // Builds the empty range (first after last) when the class is loaded.
            CharRange('\u0001', '\u0000')
        }
    }

}
