/*
 * Extension functions that copy an IterableSource into collections, wrap it as an Iterable, or map
 * it into a TransformingSequence.
 */
package unnamed

public inline fun <T, C : MutableCollection<in T>> IterableSource<out T>.toCollection(destination: C): C {
    for (item in this) {
        destination.add(item)
    }
    return destination
}

/**
 * The wrapper asks the source for a new iterator on each call, so it can be iterated as often as
 * the source allows.
 */
fun <T> IterableSource<T>.asIterable(): Iterable<T> {
    return object : Iterable<T> {
        override fun iterator(): Iterator<T> = this@asIterable.iterator()
    }
}

fun <T, R> IterableSource<T>.map(transform: (T) -> R): IterableSource<R> {
    return TransformingSequence(this, transform)
}

fun <T> IterableSource<T>.toList(): List<T> {
    return this.toMutableList().optimizeReadOnlyList()
}

fun <T> IterableSource<T>.toMutableList(): MutableList<T> {
    return toCollection(ArrayList<T>())
}
