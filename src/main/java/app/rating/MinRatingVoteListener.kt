/*
 * Single-method callback for an integer value, implementable as a lambda.
 */
package app.rating

fun interface MinRatingVoteListener {
    fun onValue(value: Int)
}
