/*
 * Named markers compared by identity; toString shows the name in angle brackets.
 */
package unnamed

internal class Symbol(val name: String) {
    override fun toString(): String = "<$name>"
}
