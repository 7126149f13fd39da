package swipe

/** The swipe-to-delete callback under the name the main list's callback extends. */
typealias SwipeCallback = ui.swipe.SwipeDeleteCallback
