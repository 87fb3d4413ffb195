/*
 * Opens a deal detail screen by copying the launching intent's extras into the arguments of a
 * DealDetailFragment placed in the content container. Id, slug and related link data are always
 * passed, defaulting to 0 or an empty string when absent. The parcelable Offer is passed only when
 * the intent carried one.
 */
package com.fenravan.rfd.offers.deal

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.di.AppComponent
import app.deal.detail.DealDetailFragment
import com.fenravan.rfd.R
import com.fenravan.rfd.global.RFDApplication
import com.fenravan.rfdapilib.rfd.model.Offer

class DealActivity : AppCompatActivity() {
    /**
     * These are the intent extra keys. DEAL, RELATED_URI and RELATED_TITLE are also used as
     * fragment argument keys.
     */
    companion object {
        const val DEAL = "deal"
        const val DEAL_ID = "deal_id"
        const val DEAL_SLUG = "deal_slug"
        const val RELATED_URI = "related_uri"
        const val RELATED_TITLE = "related_title"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rfdApplication = application as RFDApplication
        val offerRepository = (rfdApplication.appComponent as AppComponent).offerRepositoryProvider.get()
        setContentView(R.layout.activity_new_deal)
        val deal = intent.getParcelableExtra<Offer>(DEAL)
        val dealId = intent.getIntExtra(DEAL_ID, 0)
        val dealSlug = intent.getStringExtra(DEAL_SLUG) ?: ""
        val relatedUri = intent.getStringExtra(RELATED_URI) ?: ""
        val relatedTitle = intent.getStringExtra(RELATED_TITLE) ?: ""

        // Adding only on a fresh start keeps the fragment that the fragment manager restores after
        // recreation.
        if (savedInstanceState == null) {
            val fragment: Fragment = DealDetailFragment()
            // with returns its last expression, so ending the block with this yields the filled
            // Bundle. Id and slug go under "dealId" and "dealSlug", not the DEAL_ID and DEAL_SLUG
            // intent keys.
            val bundle = with(Bundle()) {
                putInt("dealId", dealId)
                putString("dealSlug", dealSlug)
                // A missing Offer leaves the DEAL key out entirely instead of storing null.
                deal?.let { putParcelable(DEAL, it) }
                putString(RELATED_URI, relatedUri)
                putString(RELATED_TITLE, relatedTitle)
                this
            }

            fragment.arguments = bundle

            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.content, fragment)
            fragmentTransaction.commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // e.g.b.c.e0.d.a(this): an unidentified minified static call, left out (see README)
    }
}
