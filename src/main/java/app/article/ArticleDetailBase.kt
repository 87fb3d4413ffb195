/*
 * Declares an empty abstract type with no members or behavior.
 */
package app.article

abstract class ArticleDetailBase {
}
