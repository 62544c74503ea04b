/*
 * Serializable ValueHolder for one value; toString shows only the value.
 */
package unnamed

import java.io.Serializable

class ValueWrapper<T>(override val value: T) : ValueHolder<T>, Serializable {
    override fun toString(): String {
        return value.toString()
    }
}
