/*
 * Abstract test on an input, plus the continuations that input should resume.
 */
package unnamed

import kotlin.coroutines.Continuation

abstract class Selector<in F> {
    abstract infix fun accepts(input: F): Boolean

    abstract infix fun resumeTargets(input: F): Array<out Continuation<Unit>>

}
