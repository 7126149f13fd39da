package model.goal

import java.util.Date

/**
 * id starts at 0 and description null until set after construction. Each property is named after
 * its Goal column, except type (GoalTypeId), startDate (CreationDate) and rank (Order).
 */
class Goal(
    type: Int,
    currentCounterId: Int,
    recordCounterId: Int,
    title: String?,
    startDate: Date?,
    rank: Int) {

    @JvmField
    var id: Int = 0

    @JvmField
    var description: String? = null

    @JvmField
    var startDate: Date? = startDate

    @JvmField
    var rank: Int = rank
    @JvmField
    var currentCounterId: Int = currentCounterId
    @JvmField
    var recordCounterId: Int = recordCounterId
    @JvmField
    var type: Int = type
    @JvmField
    var title: String? = title

    @JvmField
    var lastMilestoneNotificationDate: Date? = null
    @JvmField
    var paused: Boolean = false

    @JvmField
    var stopped: Boolean = false
    @JvmField
    var favorite: Boolean = false
    @JvmField
    var archived: Boolean = false
}
