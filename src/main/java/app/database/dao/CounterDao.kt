/*
 * Declares the Counter table's operations: insert returns a Long id, delete and deleteWithoutGoal
 * return Int counts, and the reads fetch by id, observe one goal's counters, list them between two
 * date strings, or take the latest while skipping one id.
 */
package app.database.dao

import androidx.lifecycle.LiveData
import app.contract.BaseContract
import tech.torbevik.dws.app.architecture.model.room.entities.Counter

/**
 * Room DAO of the Counter table (counterDao()); CounterDaoImpl implements it.
 */
abstract class CounterDao : BaseContract<Any?> {
    abstract fun insert(counter: Any?): Long
    abstract fun update(counter: Any?)
    abstract fun delete(counter: Any?): Int
    abstract fun deleteWithoutGoal(): Int
    abstract fun clearGoalId(goalId: Int)
    abstract fun getById(counterId: Int): Counter?
    abstract fun observeByGoalId(goalId: Int): LiveData<List<Counter>>
    abstract fun getByGoalBetween(goalId: Int, startDate: String, endDate: String): List<Counter>
    abstract fun getLatestExcluding(goalId: Int, id: Int): Counter?
    abstract fun getLatestUnpausedExcluding(goalId: Int, id: Int): Counter?
}
