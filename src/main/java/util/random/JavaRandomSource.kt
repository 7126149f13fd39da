/*
 * Adapts a java.util.Random, supplied by subclasses, to RandomSource's nextInt.
 */
package util.random

import java.util.Random

abstract class JavaRandomSource : RandomSource() {
    public abstract fun random(): Random

    override fun nextInt(): Int {
        return random().nextInt()
    }


}
