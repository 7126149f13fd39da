package app.goal

/** The main list's adapter under the name the delete listener uses. */
typealias GoalAdapter2 = tech.torbevik.dws.app.architecture.ui.adapters.GoalAdapter
