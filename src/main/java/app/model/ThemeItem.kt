package app.model

/** An entry of the theme list: the colour resource that stands for the theme. */
class ThemeItem {
    var color: Int = 0
}
