package app.background

/** The goal list's observer (kind 12) under the name MainActivity uses for it. */
typealias RecordObserver = app.ui.listeners.MainActivityObserver
