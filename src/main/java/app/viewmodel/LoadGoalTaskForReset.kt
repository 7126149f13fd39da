/*
 * Fetches a goal's stats by id and posts them into ResetGoalViewModel.
 */
package app.viewmodel

class LoadGoalTaskForReset(
    private val viewModel: ResetGoalViewModel,
    private val goalId: Int
) : () -> Unit {
    override fun invoke() {
        viewModel.goal.postValue(viewModel.repository.getStats(goalId))
    }
}
