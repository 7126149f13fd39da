package model.goal

/**
 * Regular class, so equality is by identity, not by code.
 */
class Label(
    var code: Int,
    var name: String
)
