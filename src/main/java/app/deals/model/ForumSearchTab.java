/*
 * A tab that runs a forum topic search in an embedded web view. It keeps only the title, query and
 * resources. Each getFragment call builds a new web-view fragment, with a URL formed from two
 * string resources and the encoded query.
 */
package app.deals.model;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenravan.rfd.R;

import app.browser.WebViewFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.StandardCharsets;

public final class ForumSearchTab implements Tab {
    public final String title;
    public final String query;
    public final Resources resources;

    public ForumSearchTab(String title, String query, Resources resources) {
        if (title == null) {
            throw new NullPointerException("title");
        }
        if (query == null) {
            throw new NullPointerException("query");
        }
        if (resources == null) {
            throw new NullPointerException("resources");
        }

        this.title = title;
        this.query = query;
        this.resources = resources;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Fragment getFragment() {
        // URLEncoder turns spaces into "+" and escapes reserved characters, so "gift card & more"
        // becomes "gift+card+%26+more". If the charset name is rejected, the raw query is used
        // instead.
        String encodedQuery;
        try {
            encodedQuery = URLEncoder.encode(this.query, StandardCharsets.UTF_8.toString());
        } catch (UnsupportedEncodingException | IllegalCharsetNameException exception) {
            encodedQuery = this.query;
        }

        // The endpoint string is joined to the search-path string, and the encoded query fills
        // that resource's format argument.
        String url = resources.getString(R.string.forums_web_endpoint) + resources.getString(R.string.forums_web_search_topics, encodedQuery);
        Fragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("allow_browsing", false);
        bundle.putSerializable("headers", null);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }
}
