/*
 * Abstract read source of Goal items: an observable count, the current and selected goal, indexed
 * access, value lookup and two item lists.
 */
package app.database.dao

import androidx.lifecycle.LiveData
import app.contract.BaseContract
import model.goal.Goal

abstract class ItemSource : BaseContract<Goal> {
    abstract fun getLiveCount(): LiveData<Int>?
    abstract fun getCurrent(): Goal?
    abstract fun getByIndex(position: Int): Goal
    abstract fun getSelectedId(): Int?
    abstract fun getItems(): List<Goal>?
    abstract fun getAll(): List<Goal>?
    abstract fun getValueAt(index: Int): Int?
}
