/*
 * Lets anything with an iterator operator serve in a for loop.
 */
package unnamed

interface IterableSource<T> {

    public operator fun iterator(): Iterator<T>

}
