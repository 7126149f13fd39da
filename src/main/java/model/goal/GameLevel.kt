package model.goal

/**
 * id, name and daysCount are plain Java fields; name is null where Name is NULL.
 */
class GameLevel(
    @JvmField var id: Int, @JvmField var name: String?, @JvmField var daysCount: Int
)
