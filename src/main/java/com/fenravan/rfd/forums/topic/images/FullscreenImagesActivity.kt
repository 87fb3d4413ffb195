/*
 * Shows a swipeable full-screen pager of images whose URI strings come from the intent's "uris"
 * array, opening at the intent's "position". onCreate finishes when no URIs arrive and clamps the
 * start index. It then attaches an ImagePagerAdapter with this activity as its ProgressHandler, so
 * the adapter can show and hide the progress bar. A page-change listener keeps the "n/total"
 * counter in step, and onResume reapplies immersive flags and reports the screen to analytics.
 */
package com.fenravan.rfd.forums.topic.images

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import app.analytics.AnalyticsTracker
import app.databinding2.FullscreenBindingBase
import app.di.AppComponent
import app.forum.topic.grid.ImagePagerAdapter
import com.fenravan.rfd.R
import com.fenravan.rfd.global.RFDApplication
import kotlin.math.abs
import kotlin.math.min

/**
 * Sticky immersive mode hides the navigation bar, which reappears briefly on an edge swipe, while
 * the stable full-screen layout keeps content from shifting as bars come and go.
 */
private const val UI_FLAGS = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

class FullscreenImagesActivity : AppCompatActivity(), ImagePagerAdapter.ProgressHandler {
    companion object {}

    lateinit var analytics: AnalyticsTracker

    private lateinit var binding: FullscreenBindingBase
    private lateinit var imageUris: Array<String>
    private var position: Int = 0

    @Suppress("UNUSED_PARAMETER")
    fun onCloseClick(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics = ((application as RFDApplication).appComponent as AppComponent).analyticsProvider.get()

        binding = DataBindingUtil.setContentView(this, R.layout.activity_fullscreen_images)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        window?.statusBarColor = ContextCompat.getColor(this, R.color.status_bar_article)

        // A missing array becomes empty, which the check below turns into finishing the activity.
        imageUris = intent.getStringArrayExtra("uris") ?: arrayOf()
        position = intent.getIntExtra("position", 0)

        if (imageUris.isEmpty()) {
            finish()
            return
        }

        // Negative positions are mirrored and large ones capped at the last index, e.g. -2 → 2, and
        // 9 with 5 URIs → 4.
        position = min(abs(position), imageUris.size - 1)

        // Sets the counter for the start page up front, since the listener added below only reacts
        // to selection changes.
        updatePaginator(position)
        binding.fullscreenContent.adapter = ImagePagerAdapter(this, imageUris, this)
        binding.fullscreenContent.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) { }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

            override fun onPageSelected(position: Int) {
                updatePaginator(position)
            }
        })
        binding.fullscreenContent.currentItem = position
    }

    override fun onResume() {
        super.onResume()

        // Reapplied on each resume because the system can clear these flags while the activity is
        // away.
        window.decorView.systemUiVisibility = UI_FLAGS
        analytics.trackActivityScreen(this, "Fullscreen Images")
    }

    @SuppressLint("SetTextI18n")
    private fun updatePaginator(position: Int) {
        // Shows the one-based position over the total, e.g. index 2 with 5 URIs shows "3/5".
        binding.paginator.text = "${position + 1}/${imageUris.size}"
    }

    override fun showProgress() = binding.progressBar.show()

    override fun hideProgress() = binding.progressBar.hide()
}
