// Stand-in for kotlin.internal.PlatformImplementations (internal in kotlin-stdlib), for the copies in
// util/random and app/factory: `current` is the JDK 8 implementation (app.factory.StrategyFactory).
package platform

import app.factory.StrategyFactory
import util.random.RandomSource

abstract class PlatformImplementations {
    abstract fun newStrategy(): RandomSource

    fun defaultRandom(): RandomSource = newStrategy()

    companion object {
        @JvmField
        val current: PlatformImplementations = StrategyFactory()
    }
}
