package app.contract

/**
 * Common type of the Room DAO bases; each base declares the operations its table has.
 */
interface BaseContract<T>
