/*
 * Builds Android Handlers, optionally asynchronous ones whose messages are not held back by
 * synchronization barriers. At object initialization it builds a main-looper dispatcher from such
 * an async handler.
 */
package app.threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandlers {
    @Volatile
    private var choreographer: Choreographer? = null

    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (async) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28 the static createAsync factory is looked up and invoked reflectively
                // with a null receiver.
                return Handler::class.java.getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
                ).invoke(null, looper) as Handler
            }
            // Older releases reach the (Looper, Callback, boolean) constructor by reflection; when
            // it is absent, the result is an ordinary synchronous handler.
            val constructor = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
            } catch (ignore: NoSuchMethodException) {
                return Handler(looper)
            }
            return constructor.newInstance(looper, null, java.lang.Boolean.TRUE)
        } else {
            return Handler(looper)
        }
    }

    init {
        // Builds the main-thread dispatcher; any failure leaves it null.
        val mainDispatcher: DispatcherBase? = try {
            Result.success(
                createHandler(
                    Looper.getMainLooper(), true
                ).let { HandlerContext(it, null, false) }
            )
        } catch (t: Throwable) {
            Result.failure<HandlerContext>(t)
        }.getOrNull()
    }
}
