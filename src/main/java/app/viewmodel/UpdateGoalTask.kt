/*
 * Edits StartViewModel's goal in place, saves it through the goal DAO and posts it back to
 * observers.
 */
package app.viewmodel

import app.util.enums.EnumLabels

class UpdateGoalTask(
    private val viewModel: StartViewModel,
    private val name: String,
    private val category: Int,
    private val priority: Int
) : () -> Unit {

    override fun invoke() {
        val goal = viewModel.goal.value
        // This throws if no goal has been loaded, because value is then null.
        goal!!.title = name
        goal.type = EnumLabels.mapTwoState(category)
        goal.rank = priority
        viewModel.repository.database
                .goalDao().update(goal)
        viewModel.goal.postValue(goal)
    }
}
