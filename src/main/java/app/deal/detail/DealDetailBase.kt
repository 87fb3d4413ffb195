package app.deal.detail

/**
 * Sealed, so subclasses must live in this package and module.
 */
sealed class DealDetailBase
