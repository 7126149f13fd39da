package model.goal

/**
 * number and label are plain Java fields; total keeps accessors.
 */
class PageEntry(
    @JvmField var number: Int, @JvmField var label: String, var total: Int
)
