package com.fenravan.rfd.stores

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.alerts.StoreFragment
import com.fenravan.rfd.R

/**
 * Hosts a StoreFragment for the store named by the launching intent, by id or by slug.
 */
class StoreActivity : AppCompatActivity() {
    companion object {
        const val STORE_DEALER_ID = "store_dealer_id"
        const val STORE_DEALER_SLUG = "store_dealer_slug"
    }

    /**
     * A missing id is sent as 0 and a missing slug as "", so the fragment looks the store up by
     * whichever one was given.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store)
        val dealerId = intent.getIntExtra(STORE_DEALER_ID, 0)
        val dealerSlug = intent.getStringExtra(STORE_DEALER_SLUG) ?: ""

        // Skipped on recreation because the fragment manager restores the fragment already added.
        if (savedInstanceState == null) {
            val fragment: Fragment = StoreFragment()
            fragment.arguments = Bundle().apply {
                // The fragment reads the store under "deal_id" and "deal_slug", not the intent key
                // names.
                putInt("deal_id", dealerId)
                putString("deal_slug", dealerSlug)
            }

            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.content, fragment)
            fragmentTransaction.commit()
        }
    }
}
