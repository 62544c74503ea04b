/*
 * Holds one Node and prints it wrapped as Removed[element].
 */
package unnamed

class Removed(
    val element: Node
) {
    override fun toString(): String = "Removed[$element]"
}
