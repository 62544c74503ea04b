/*
 * Holds a position and an offset, with equality and hashing based on both fields. Because both
 * fields are var, changing one after using the object as a hash key changes its hash.
 */
package unnamed

class ViewPosition(var lastPosition: Int, var lastOffset: Int) {

    override fun hashCode(): Int {
        var result = lastPosition
        // For example, position 2 with offset 5 hashes to 31*2+5 = 67.
        result = 31 * result + lastOffset
        return result
    }

    override fun toString(): String {
        return "ViewPosition(lastPosition=$lastPosition, lastOffset=$lastOffset)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewPosition) return false

        if (lastPosition != other.lastPosition) return false
        if (lastOffset != other.lastOffset) return false

        return true
    }
}
