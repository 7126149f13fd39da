/*
 * Abstract source of counter state, either current or for a goal id.
 */
package app.channel

import viewmodel.state.CounterState

abstract class StatusSource {

    abstract fun getStatus(): CounterState?

    abstract fun getStatusAt(goalId: Int): CounterState?
}
