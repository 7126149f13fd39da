package tech.torbevik.dws.app.architecture.model.room.entities

import java.util.Date

/**
 * A row of the Counter table: one run of a goal, from StartDate to EndDate (null while it runs),
 * with its day count, whether it is the goal's record, and the comment left when it ended.
 */
class Counter(
    var startDate: Date?,
    record: Boolean,
    var paused: Boolean
) {
    var id: Int = 0
    var goalId: Int? = null
    var endDate: Date? = null
    var counter: Int = 0
    var record: Boolean = record
    var endComment: String? = null
    var stopped: Boolean = false

    constructor(goalId: Int?, startDate: Date?, paused: Boolean) : this(startDate, false, paused) {
        this.goalId = goalId
    }
}
