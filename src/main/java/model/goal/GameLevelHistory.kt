/*
 * Pairs a goal with a game level and an event date, optionally tied to a counter.
 */
package model.goal

import java.util.Date

/**
 * counterId is nullable; id starts at 0.
 */
class GameLevelHistory(
    @JvmField
    var goalId: Int,
    counterId: Int?,
    @JvmField
    var gameLevelId: Int,
    @JvmField var eventDate: Date?
) {
    @JvmField
    var id: Int = 0

    @JvmField
    var counterId: Int? = counterId
}
