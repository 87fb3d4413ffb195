/*
 * Declares the abstract binding for an article screen. It holds final references to the app bar,
 * text views, header image, progress wheel, web view, scroll container and toolbar handed to its
 * constructor. It also holds a view model slot that subclasses fill through setViewModel. Several
 * views are stored in fields named differently from their constructor parameters, so the
 * argument's position, not its name, decides which field it lands in.
 */
package app.databinding2;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import app.article.ArticleViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

public abstract class ArticleBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final TextView articleBody;
    public final ImageView articleImage;
    public final ProgressWheel articleProgress;
    public final WebView articleWebView;
    public final NestedScrollView nestedScrollView;
    public ArticleViewModel viewModel;
    public final TextView subtitleText;
    public final Toolbar toolbar;
    public final TextView titleText;

    public abstract void setViewModel(ArticleViewModel articleViewModel);

    /**
     * Routing by position: the first TextView argument becomes titleText, the second becomes
     * subtitleText, and the TextView passed after the scroll view becomes articleBody.
     */
    public ArticleBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBar2, TextView articleBody2, TextView articleCategory, Guideline articleHMargin, Guideline articleVMargin, ImageView articleImage2, ProgressWheel articleProgress2, WebView articleWebView2, NestedScrollView scroll, TextView articleViews, Toolbar toolbar2, CollapsingToolbarLayout toolbarLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar2;
        this.titleText = articleBody2;
        this.subtitleText = articleCategory;
        this.articleImage = articleImage2;
        this.articleProgress = articleProgress2;
        this.articleWebView = articleWebView2;
        this.nestedScrollView = scroll;
        this.articleBody = articleViews;
        this.toolbar = toolbar2;
    }
}
