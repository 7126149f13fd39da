package app.database.dao

import android.graphics.Typeface
import android.view.View
import androidx.lifecycle.LiveData
import app.contract.BaseContract
import tech.torbevik.dws.app.architecture.model.room.entities.Counter

/**
 * Abstract contract that mixes counter queries with view, typeface and threading hooks; every
 * member is abstract, so behaviour comes only from subclasses.
 */
abstract class CounterDao : BaseContract<Any?> {
    abstract fun getCount(): Int
    abstract fun post(task: Runnable)
    abstract fun getCounter(counterId: Int): Counter
    abstract fun getCounterLive(counterId: Int): LiveData<*>
    /**
     * Time bounds are plain strings; their expected format is set by the implementation.
     */
    abstract fun queryCounters(targetId: Int, startTime: String, endTime: String): List<Counter>
    abstract fun findCounter(targetId: Int, shift: Int): Counter
    abstract fun findCounterByPair(targetId: Int, shift: Int): Counter
    abstract fun isEnabled(): Boolean
    abstract fun getView(position: Int): View
    abstract fun setCount(count: Int)
    abstract fun applyTypeface(tf: Typeface?, isBold: Boolean)
    abstract fun isReady(): Boolean
    abstract fun runOnUi(task: Runnable)
    abstract fun select(value: Int)
}
