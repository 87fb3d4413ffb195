/*
 * Opens an article detail screen by reading the launching intent's extras and handing them to an
 * ArticleDetailFragment placed in the content2 container. When both a full Article and its Author
 * arrive as parcelables, they are passed straight through. Otherwise the fragment gets the id,
 * slug and type, so it has something to find the article by.
 */
package com.fenravan.rfd.news

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.article.ArticleDetailFragment
import com.fenravan.rfd.R
import com.fenravan.rfdapilib.rfd.model.Article
import com.fenravan.rfdapilib.rfd.model.Author

class ArticleActivity : AppCompatActivity() {

    companion object {
        /**
         * These are the intent extra keys. ARTICLE and ARTICLE_AUTHOR are reused as fragment
         * argument keys and the id keeps ARTICLE_ID, but slug and type are passed on as "slug" and
         * "type".
         */
        const val ARTICLE = "article"
        const val ARTICLE_SLUG = "article_slug"
        const val ARTICLE_ID = "article_id"
        const val ARTICLE_TYPE = "article_type"
        const val ARTICLE_AUTHOR = "author"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_article)
        val article = intent.getParcelableExtra<Article>(ARTICLE)
        val author = intent.getParcelableExtra<Author>(ARTICLE_AUTHOR)
        // A missing id defaults to 0 and a missing slug or type to an empty string, so the
        // fallback bundle always holds all three keys.
        val articleId = intent.getIntExtra(ARTICLE_ID, 0)
        val articleSlug = intent.getStringExtra(ARTICLE_SLUG) ?: ""
        val articleType = intent.getStringExtra(ARTICLE_TYPE) ?: ""

        // After recreation the fragment manager restores the existing fragment, and replacing here
        // would discard it for a fresh one.
        if (savedInstanceState == null) {
            val newsDetails: Fragment = if (article != null && author != null) {
                ArticleDetailFragment().apply {
                    val bundle = Bundle()
                    bundle.putParcelable(ARTICLE, article)
                    bundle.putParcelable(ARTICLE_AUTHOR, author)
                    arguments = bundle
                }
            } else {
                ArticleDetailFragment().apply {
                    val bundle = Bundle()
                    bundle.putInt(ARTICLE_ID, articleId)
                    bundle.putString("slug", articleSlug)
                    bundle.putString("type", articleType)
                    arguments = bundle
                }
            }

            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.content2, newsDetails)
            fragmentTransaction.commit()
        }
    }
}
