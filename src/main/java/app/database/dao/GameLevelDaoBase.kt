package app.database.dao

import androidx.lifecycle.LiveData
import app.contract.BaseContract

/**
 * Declares only a LiveData stream and a count, both supplied by subclasses.
 */
abstract class GameLevelDaoBase : BaseContract<Any?> {
    abstract fun getLiveData(): LiveData<*>
    abstract fun getCount(): Int
}
