package base

/**
 * The application base: the platform Application, with nothing of its own.
 */
open class BaseApplication : android.app.Application()
