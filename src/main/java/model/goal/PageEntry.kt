package model.goal

/**
 * number, label and total are plain Java fields; label is null where Name is NULL.
 */
class PageEntry(
    @JvmField var number: Int, @JvmField var label: String?, @JvmField var total: Int
)
