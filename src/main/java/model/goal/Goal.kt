package model.goal

import java.util.Date

/**
 * id starts at 0 and title null until set after construction.
 */
class Goal(
    priority: Int,
    count: Int,
    interval: Int,
    note: String,
    startDate: Date,
    rank: Int) {

    var id: Int = 0

    var title : String? = null

    /**
     * Only public read of count; interval and priority have no accessors.
     */
    fun getTarget(): Int {
        return count
    }

    var startDate: Date = startDate

    @JvmField
    var rank: Int = rank
    private var count: Int = count
    private var interval: Int = interval
    private var priority: Int = priority
    var note: String? = note

    var reminderDate: Date? = null
    var enabled: Boolean = false

    var repeating: Boolean = false
    var archived: Boolean = false
    var notified: Boolean = false
}
