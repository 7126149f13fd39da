/*
 * Fetches one goal by id from the database on the calling thread and posts it into StartViewModel.
 */
package app.viewmodel

class LoadGoalTask(
    private val viewModel: StartViewModel,
    private val goalId: Int
) : () -> Unit {

    override fun invoke() {
        viewModel.goal.postValue(viewModel.repository
                .database.goalDao().getGoalById(goalId))
    }
}
