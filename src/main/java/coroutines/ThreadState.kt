/*
 * Holds, for one updateThreadContext call, each element updated and its prior value at matching
 * slots; index tracks the next slot.
 */
package coroutines

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

class ThreadState(
    @JvmField
    val context: CoroutineContext,
    size: Int
) {
    @JvmField
    var index: Int = 0

    @JvmField
    val elements: Array<ThreadContextElement<Any?>> = arrayOfNulls<ThreadContextElement<*>>(size) as Array<ThreadContextElement<Any?>>
    @JvmField
    val values: Array<Any?> = arrayOfNulls(size)
}
