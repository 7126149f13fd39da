// Stand-in for the name under which app/threading/DispatcherBase imports its base class,
// kotlinx-coroutines' MainCoroutineDispatcher: an alias of it.
package app.startup

typealias StartupTask = kotlinx.coroutines.MainCoroutineDispatcher
