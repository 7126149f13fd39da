/*
 * Pairs a mutable integer code with a mutable name for one goal type.
 */
package model.goal

class GoalType(
    var code: Int,
    var name: String
)
