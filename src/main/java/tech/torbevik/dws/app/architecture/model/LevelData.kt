/*
 * Plain mutable holder for one level's id, name and image string.
 */
package tech.torbevik.dws.app.architecture.model

class LevelData(
    var levelId: Int,
    var levelName: String,
    var levelImg64: String
)
