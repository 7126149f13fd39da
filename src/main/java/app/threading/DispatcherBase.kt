package app.threading

import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Shared base type for dispatchers that run their blocks on the main thread.
 */
abstract class DispatcherBase : MainCoroutineDispatcher()
