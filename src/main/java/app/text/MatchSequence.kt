/*
 * Splits input lazily into the ranges that lie between the matches found by getNextMatch. Each
 * iterator starts at startIndex clamped into the input. It yields the text before each match and
 * resumes just after it, and finally yields the rest of the input as a last range. hasNext and
 * next share one computed-ahead element through nextState and nextItem.
 */
package app.text

public class MatchSequence constructor(
        private val input: CharSequence,
        private val startIndex: Int,
        private val limit: Int,
        private val getNextMatch: (CharSequence, Int) -> Pair<Int, Int>?
): Sequence<IntRange> {

    public override fun iterator(): Iterator<IntRange> {
        return object: Iterator<IntRange> {
            var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
            var nextItem: IntRange? = null
            var currentStartIndex: Int = startIndex.coerceIn(0, input.length)
            var nextSearchIndex: Int = currentStartIndex
            var counter: Int = 0

            /**
             * Computes one piece ahead. A nextSearchIndex of -1 means the last piece was already
             * produced, so the state becomes done.
             */
            private fun calcNext() {
                if (nextSearchIndex < 0) {
                    nextState = 0
                    nextItem = null
                }
                else {
                    // With limit 2, the second call raises counter to 2 and yields the remainder
                    // without searching, so at most limit ranges result. A limit of 0 or below
                    // never stops early. A search index past the end, left by an empty match at
                    // the last position, also ends the sequence.
                    if (limit > 0 && ++counter >= limit || nextSearchIndex > input.length) {
                        nextItem = currentStartIndex .. input.lastIndex
                        nextSearchIndex = -1
                    }
                    else {
                        val match = getNextMatch(input, nextSearchIndex)
                        if (match == null) {
                            // This trailing piece can be empty; for example, "a," yields 2..1
                            // after its comma.
                            nextItem = currentStartIndex .. input.lastIndex
                            nextSearchIndex = -1
                        }
                        else {
                            val (index, length) = match
                            // For "a,b" with a match at (1, 1), this yields 0 until 1 ("a"), and
                            // the next piece starts at 2. The following call finds no match and
                            // yields 2..2 ("b").
                            nextItem = currentStartIndex until index
                            currentStartIndex = index + length
                            // Next search start is moved by one if the last length was zero.
                            nextSearchIndex = currentStartIndex + (if (length == 0) 1 else 0)
                        }
                    }
                    nextState = 1
                }
            }

            override fun next(): IntRange {
                if (nextState == -1)
                    calcNext()
                if (nextState == 0)
                    throw NoSuchElementException()
                val result = nextItem as IntRange
                // Clear the yielded item
                nextItem = null
                // Resetting to -1 makes the next hasNext or next call compute the following piece,
                // so each piece is computed only once.
                nextState = -1
                return result
            }

            override fun hasNext(): Boolean {
                if (nextState == -1)
                    calcNext()
                return nextState == 1
            }
        }
    }
}
