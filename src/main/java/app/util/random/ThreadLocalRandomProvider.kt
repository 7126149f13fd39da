/*
 * Supplies JavaRandomSource with the calling thread's ThreadLocalRandom instance on each random()
 * call.
 */
package app.util.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import util.random.JavaRandomSource

class ThreadLocalRandomProvider : JavaRandomSource() {
    override fun random(): Random {
        return ThreadLocalRandom.current()
    }
}
