package util.random

import platform.PlatformImplementations
import java.io.Serializable

/**
 * Random number generator source.
 */
public abstract class RandomSource {
    /**
     * Generates random `Int` value.
     */
    public abstract fun nextInt(): Int

    /**
     * Default instance, delegating to the platform's generator.
     */
    public companion object DelegatingRandom : RandomSource(), Serializable {
        /**
         * Resolved once when the companion is initialised; every nextInt call shares this
         * generator.
         */
        private val platformRandom: RandomSource = PlatformImplementations.current.defaultRandom()

        override fun nextInt(): Int =
            platformRandom.nextInt()
    }


}
