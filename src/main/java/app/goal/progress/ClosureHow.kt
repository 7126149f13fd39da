package app.goal.progress

/**
 * How the record tab shows a goal: FINISHED_GOAL shows an ended record (or a paused goal's record),
 * RESUMED_GOAL the streak still running.
 */
enum class ClosureHow {
    FINISHED_GOAL,
    RESUMED_GOAL
}
