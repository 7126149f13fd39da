package app.text

import kotlin.jvm.internal.Lambda

/**
 * Turns an inclusive index range into the substring of input it covers; for example, 0..1 of "abc"
 * gives "ab".
 */
public class RangeToSubstring constructor(private val input: CharSequence): Lambda<String>(1), (IntRange) -> String {
    override fun invoke(range: IntRange): String {
        return input.substring(range)
    }
}
