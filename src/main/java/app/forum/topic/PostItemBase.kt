package app.forum.topic

/**
 * Because the class is sealed, its subclasses are fixed at compile time, so a when over it can be
 * exhaustive.
 */
sealed class PostItemBase
