package unnamed

/**
 * Returns an empty read-only set.
 */
fun <T> emptySet(): Set<T> = EmptySet

/**
 * Returns the empty set for an empty set, a single-element set for a set of one element,
 * and this set otherwise.
 */
fun <T> Set<T>.optimizeReadOnlySet(): Set<T> {
    return when (size) {
        0 -> emptySet()
        // The single element goes into a new set rather than returning this one.
        1 -> setOf(iterator().next())
        else -> this
    }
}
