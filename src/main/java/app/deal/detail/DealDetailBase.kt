package app.deal.detail

/**
 * The base of the deal screen's states (EmptyState, LoadingState, ErrorState), each a singleton.
 */
abstract class DealDetailBase
