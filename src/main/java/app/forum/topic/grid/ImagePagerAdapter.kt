/*
 * Pages through image URIs, each page a PhotoView loaded by Glide. progressbarHandler is told to
 * show progress as each page is created and to hide it when that page's load ends, whether it
 * succeeds or fails. Each page object is the view itself, so isViewFromObject is an identity test
 * and destroyItem removes that same view.
 */
package app.forum.topic.grid

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.ads2.GlideRequestManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView

class ImagePagerAdapter(private val activity: Activity, private val uris: Array<String>, private val progressbarHandler: ProgressHandler) : PagerAdapter() {
    override fun getCount(): Int {
        return uris.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val photoView = PhotoView(container.context)
        photoView.scaleType = ImageView.ScaleType.FIT_CENTER

        // Called once per created page, so neighbouring pages built together each send their own
        // show and later their own hide.
        progressbarHandler.showProgress()

        val listener = object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                progressbarHandler.hideProgress()
                // Returning false leaves Glide's normal failure handling for the target in place.
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                progressbarHandler.hideProgress()
                // Zoom is switched on only after a successful load. Returning false lets Glide set
                // the drawable into photoView.
                photoView.setZoomable(true)
                return false
            }

        }

        (Glide.with(activity) as GlideRequestManager)
                .load(uris[position])
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(listener)
                .into(photoView)

        // -1 is MATCH_PARENT, so the page fills the pager in both directions.
        container.addView(photoView, -1, -1)
        return photoView
    }

    interface ProgressHandler {
        fun showProgress()

        fun hideProgress()
    }
}
