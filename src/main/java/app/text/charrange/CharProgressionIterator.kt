/*
 * Iterates characters from first toward last by step, working on their integer codes.
 */
package app.text.charrange

class CharProgressionIterator(
    first: Char,
    last: Char,
    private val step: Int
) : Iterator<Char> {

    private val last: Int
    private var hasNext: Boolean
    private var next: Int

    override fun hasNext(): Boolean {
        return hasNext
    }

    override fun next(): Char {
        val value = next
        // For 'a'..'c' with step 1, a and b advance next, and c clears hasNext.
        if (value == last) {
            if (!hasNext) {
                throw NoSuchElementException()
            }
            hasNext = false
        } else {
            next = step + value
        }
        return value.toChar()
    }

    init {
        var hasElements = false
        // A positive step needs first <= last, and any other step needs first >= last. Otherwise
        // next starts at last with hasNext false, so the first call to next() throws.
        if (if (step > 0) first.compareTo(last) <= 0 else first.compareTo(last) >= 0) {
            hasElements = true
        }
        this.hasNext = hasElements
        this.last = last.toInt()
        this.next = if (!hasElements) this.last else first.toInt()
    }

}
