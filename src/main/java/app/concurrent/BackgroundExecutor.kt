/*
 * Runs blocks one at a time, in the order they were submitted, on one shared background thread;
 * their results are discarded.
 */
package app.concurrent

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object BackgroundExecutor {
	@JvmField
	val executor: ExecutorService = Executors.newSingleThreadExecutor()

	@JvmStatic
	fun execute(block: () -> Any?) {
		executor.execute(Runnable { block() })
	}
}
