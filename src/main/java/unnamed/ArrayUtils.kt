/*
 * Small array and list conversion helpers.
 */
package unnamed

import java.util.Arrays
import java.util.Collections

object ArrayUtils {

    /**
     * Returns os itself only when reuse is allowed and its runtime type is already Object[];
     * otherwise it copies os into a new Object[].
     */
    fun <T> toObjectArray(os: Array<T>, reuseObjectArray: Boolean): Array<Any?> = if (reuseObjectArray && os.javaClass == Array<Any>::class.java) os as Array<Any?> else Arrays.copyOf(os, os.size, Array<Any?>::class.java)

    fun <T> singletonListOf(o: T): List<T> = Collections.singletonList(o)
}
