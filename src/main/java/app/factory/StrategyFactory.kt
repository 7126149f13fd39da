package app.factory

import app.util.random.ThreadLocalRandomProvider
import strategy.BaseStrategyFactory
import util.random.RandomSource

open class StrategyFactory : BaseStrategyFactory() {
    /**
     * Every call returns a new provider instance.
     */
    override fun newStrategy(): RandomSource {
        return ThreadLocalRandomProvider()
    }
}
