package app.crash

import app.reflection.CrashReporter

/**
 * Installed by [CrashReporter.installLogcatHandler]: on a crash the recent logcat lines go to the
 * crash log first, then the previous handler takes the exception. [limit] is the line limit the
 * reporter was installed with; the reporter's own line count decides what is read.
 */
class LogcatUncaughtHandler(
    val limit: Int,
    private val previous: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        CrashReporter.reporter.recordLogcat()
        previous?.uncaughtException(thread, throwable)
    }
}
