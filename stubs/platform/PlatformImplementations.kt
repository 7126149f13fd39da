// Stand-in for kotlin.internal.PlatformImplementations (internal in kotlin-stdlib), for the copies in
// util/random and app/factory: `current` is the JDK 8 implementation
// (app.factory.JDK8PlatformImplementations).
package platform

import app.factory.JDK8PlatformImplementations
import util.random.RandomSource

abstract class PlatformImplementations {
    abstract fun defaultPlatformRandom(): RandomSource

    fun defaultRandom(): RandomSource = defaultPlatformRandom()

    companion object {
        @JvmField
        val current: PlatformImplementations = JDK8PlatformImplementations()
    }
}
