package app.text

/**
 * An empty sequence counts as blank, and so does one made only of characters for which
 * isWhitespace is true.
 */
public inline fun CharSequence.isBlank(): Boolean = length == 0 || indices.all { this[it].isWhitespace() }

/**
 * Returns `true` if the region of this string starting at [thisOffset] matches the region of [other]
 * starting at [otherOffset].
 *
 * @param ignoreCase `true` to ignore character case when comparing strings.
 */
public fun String.regionMatches(
    thisOffset: Int,
    other: String,
    otherOffset: Int,
    length: Int,
    ignoreCase: Boolean
): Boolean {
    if (!ignoreCase)
        return (this as java.lang.String).regionMatches(thisOffset, other, otherOffset, length)
    else
        return (this as java.lang.String).regionMatches(ignoreCase, thisOffset, other, otherOffset, length)
}

/**
 * Returns a new string obtained by replacing all occurrences of the [oldValue] substring in this string
 * with the specified [newValue] string.
 *
 * @param ignoreCase `true` to ignore character case when matching a string. By default `false`.
 */
public fun String.replace(oldValue: String, newValue: String, ignoreCase: Boolean = false): String {
    var index = indexOf(oldValue, ignoreCase = ignoreCase)
    // With no match the receiver itself is returned, not a copy.
    if (index < 0) return this

    val oLength = oldValue.length
    // An empty oldValue still advances the search by one character.
    val searchStep = oLength.coerceAtLeast(1)
    val nLength = newValue.length

    // The hint allows for one replacement, and the builder grows if there are more. For "aXbX"
    // with X replaced by "YY" it is 4 - 1 + 2 = 5.
    val newLengthHint = 0 + (this.length - oLength) + nLength
    // A negative sum can only come from Int overflow, and is reported as OutOfMemoryError.
    if (newLengthHint < 0) throw OutOfMemoryError()
    val sb = StringBuilder(newLengthHint)

    var i = 0
    do {
        sb.append(this, i, index)
        sb.append(newValue)

        i = index + oLength
        // Only an empty oldValue can match at the end of the string, and searching past that point
        // would run beyond the string.
        if (index >= this.length) break
        index = indexOf(oldValue, startIndex = index + searchStep, ignoreCase = ignoreCase)
    } while (index > 0)
    // Appends the text after the last match.
    sb.append(this, i, this.length)
    return sb.toString()
}

/**
 * Returns `true` if this string starts with the specified [prefix].
 *
 * @param ignoreCase `true` to ignore character case when comparing strings. By default `false`.
 */
public fun String.startsWith(prefix: String, ignoreCase: Boolean = false): Boolean {
    if (!ignoreCase)
        return (this as java.lang.String).startsWith(prefix)
    else
        return regionMatches(0, prefix, 0, prefix.length, ignoreCase)
}
