/*
 * Represents a titled tab whose fragment is built on first request and reused after that.
 * getFragment puts the blocks and a tag derived from the title into the fragment's arguments, then
 * caches the instance for later calls.
 */
package app.deals.model

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.home.HomeTabFragment
import com.fenravan.rfdapilib.rfd.model.ContentBlock
import java.util.ArrayList

class ContentTab(private val title: String, val blocks: List<ContentBlock>) : Tab {

    override fun getTitle() = title

    private var cachedFragment: HomeTabFragment? = null

    override fun getFragment(): Fragment {
        val cachedFrag = cachedFragment
        if (cachedFrag != null)
            return cachedFrag
        // Only spaces are replaced: the title "Hot Deals" gives the tag "tab-hot_deals".
        val tag = "tab-" + title.lowercase().replace(" ", "_")
        return HomeTabFragment().apply {
            arguments = Bundle().apply {
                // The list is copied into an ArrayList because putParcelableArrayList only accepts
                // that type.
                putParcelableArrayList("blocks", ArrayList(blocks))
                putString("tag", tag)
            }
        }.also { cachedFragment = it }
    }


}
