/*
 * Holds marker symbols and unwraps Removed wrappers to their element.
 */
package unnamed

internal object SentinelValues {
    @JvmField
    internal val LIST_EMPTY: Any = Symbol("LIST_EMPTY")
    val CONDITION_FALSE: Any = Symbol("CONDITION_FALSE")

    fun unwrap(node: Any?): Node? = if (node is Removed) node.element else node as Node?
}
