/*
 * formatMessage appends " value: " and the value to the message, so 5 and "x" give "x value: 5".
 */
package app.database.dao

import app.contract.BaseContract

abstract class ValueFormatter : BaseContract<Any?> {
    fun formatMessage(value: Any, message: String): String {
        return message + " value: " + value
    }

    abstract fun getValue(): Any
    abstract fun withListener(listener: String, transform: (Any?) -> Any?): ValueFormatter
}
