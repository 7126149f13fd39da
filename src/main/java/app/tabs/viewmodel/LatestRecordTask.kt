package app.tabs.viewmodel

import kotlin.jvm.internal.Lambda
import tech.torbevik.dws.app.architecture.model.room.AppDatabase

class LatestRecordTask(
    @JvmField val viewModel: ProgressViewModel,
    @JvmField val recordId: Int,

) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any {
        val progressData = viewModel.progressData
        val repository = viewModel.repository
        var targetId = recordId
        // A recordId of zero or less means using the top goal; with no goal, id 0 is queried.
        if (targetId <= 0) {
            val latestHistory = (repository.database as AppDatabase).goalDao().topGoal
            targetId = if (latestHistory == null) 0 else latestHistory.id
        }

        progressData.postValue((repository.database as AppDatabase).statisticsDao().getStatusAt(targetId))
        return Unit
    }
}
