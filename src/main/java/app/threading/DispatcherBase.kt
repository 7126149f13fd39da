package app.threading

import app.startup.StartupTask

/**
 * Shared base type for dispatchers, each of which also runs as a startup task.
 */
abstract class DispatcherBase : StartupTask()
