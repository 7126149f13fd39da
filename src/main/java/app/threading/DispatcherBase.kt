package app.threading

import kotlinx.coroutines.MainCoroutineDispatcher as StartupTask

/**
 * Shared base type for dispatchers, each of which also runs as a startup task.
 */
abstract class DispatcherBase : StartupTask()
