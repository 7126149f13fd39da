package app.notifications

/**
 * One line of the progress notification: the goal it is about ([id]), its title ([name]), the
 * text shown for it ([message]) and the drawable of its level ([icon]).
 */
class NotificationItem(
    val id: Int,
    val name: String,
    val message: String,
    val icon: Int
)
