package app.forum.topic

/**
 * The loading state of the topic screen; its subclasses are the State* singletons, compared by
 * identity.
 */
abstract class PostItemBase
