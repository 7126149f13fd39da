package model.goal

import java.util.Date

/**
 * goal is nullable although the constructor takes a non-null Int; step starts at 0.
 */
class Progress(
    var count: Int,
    goal: Int,
    var day: Int,
    var date: Date
) {
    var step: Int = 0

    var goal: Int? = goal
}
