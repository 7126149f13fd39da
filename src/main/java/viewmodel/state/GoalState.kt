/*
 * Holder of a goal with an optional date and an index starting at 0.
 */
package viewmodel.state

import java.util.Date
import model.goal.Goal

class GoalState {
    lateinit var goal: Goal
    @JvmField
    var date: Date? = null
    @JvmField
    var index: Int = 0
}
