package app.alerts6

/**
 * Base for wrappers of one String, constructible only within its module.
 */
abstract class TextWrapper internal constructor(val value: String)
