// Stand-in for the name under which app/factory/StrategyFactory imports its base class, kotlin-stdlib's
// PlatformImplementations (itself the stand-in platform.PlatformImplementations): an alias of it.
package strategy

typealias BaseStrategyFactory = platform.PlatformImplementations
