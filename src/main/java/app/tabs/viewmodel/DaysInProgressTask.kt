package app.tabs.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.util.enums.AppLog
import kotlin.jvm.internal.Lambda

class DaysInProgressTask(
    @JvmField val viewModel: CurrentProgressViewModel,
    @JvmField val tabIndex: Int,

    @JvmField val result: MutableLiveData<Int>

): Lambda<Any?>(0), Function0<Any?> {

    /**
     * On any exception -1 is posted, so observers always get a value; postValue hands it to the main thread.
     */
    override fun invoke(): Any {
        try {
            result.postValue(viewModel.repository.getDaysSinceStart(tabIndex))
        } catch (e: Exception) {
            Log.e("TabCurrentProgVM", "Error calculating days in progress.", e)
            AppLog.report("Error calculating days in progress.", e, app.reflection.CrashReporter.reporter)
            result.postValue(-1)
        }
        return Unit
    }
}
