/*
 * Finds where the first of several delimiters occurs in text from a start index, and reports the
 * position and length of that match.
 */
package app.text

import kotlin.jvm.internal.Lambda

/**
 * Finds the first of [delimiters] in a [CharSequence] from a start index
 * and returns its index and length.
 *
 * @param ignoreCase `true` to ignore character case when comparing strings.
 */
class IndexOfAnyFunction(private val delimiters: List<String>, private val ignoreCase: Boolean)
    : Lambda<Pair<Int, Int>?>(2), (CharSequence, Int) -> Pair<Int, Int>? {

    override fun invoke(input: CharSequence, startIndex: Int): Pair<Int, Int>? {
        // Fast path: with one case-sensitive delimiter, a single indexOf call is enough.
        val match: Pair<Int, String>? = if (!ignoreCase && delimiters.size == 1) {
            val string = delimiters.single()
            val index = input.indexOf(string, startIndex, false)
            if (index < 0) null else index to string
        } else {
            var found: Pair<Int, String>? = null
            // A negative start is clamped to 0. The scan runs up to input.length inclusive, so an
            // empty delimiter can still match at the very end.
            val indices = startIndex.coerceAtLeast(0)..input.length
            if (input is String) {
                for (index in indices) {
                    // At each index the delimiters are tried in list order. For example, with "ab"
                    // listed before "a" and both matching, "ab" is chosen.
                    val matchingString = delimiters.firstOrNull { it.regionMatches(0, input, index, it.length, ignoreCase) }
                    if (matchingString != null) {
                        found = index to matchingString
                        break
                    }
                }
            } else {
                for (index in indices) {
                    val matchingString = delimiters.firstOrNull { it.regionMatches(0, input, index, it.length, ignoreCase) }
                    if (matchingString != null) {
                        found = index to matchingString
                        break
                    }
                }
            }
            found
        }
        // The delimiter is reduced to its length; for example, "ab" found at 3 gives (3, 2). The
        // result is null when nothing matched.
        return match?.run { first to second.length }
    }
}
