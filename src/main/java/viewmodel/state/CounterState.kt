/*
 * Holder linking a goal to its current and record counters; each must be assigned before it is
 * read.
 */
package viewmodel.state

import model.goal.Goal
import tech.torbevik.dws.app.architecture.model.room.entities.Counter

class CounterState {
    lateinit var goal: Goal
    lateinit var currentCounter: Counter
    lateinit var recordCounter: Counter
}
