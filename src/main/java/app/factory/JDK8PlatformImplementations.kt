/*
 * Platform implementation whose default random source is a new ThreadLocalRandomProvider on each
 * call.
 */
package app.factory

import app.util.random.ThreadLocalRandomProvider
import platform.PlatformImplementations
import util.random.RandomSource

open class JDK8PlatformImplementations : PlatformImplementations() {
    override fun defaultPlatformRandom(): RandomSource {
        return ThreadLocalRandomProvider()
    }
}
