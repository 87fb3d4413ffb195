package app.deal.detail

/**
 * The base of the deal screen's states (EmptyState, ConnectionErrorState, ErrorState), each a singleton.
 */
abstract class DealDetailBase
