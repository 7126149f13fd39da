package model.goal

import java.util.Date

/**
 * goal (the CounterId) is nullable; step starts at 0.
 */
class Progress(
    @JvmField
    var count: Int,
    goal: Int?,
    @JvmField
    var day: Int,
    @JvmField var date: Date?
) {
    @JvmField
    var step: Int = 0

    @JvmField
    var goal: Int? = goal
}
