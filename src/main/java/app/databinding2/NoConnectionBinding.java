/*
 * Holds the retry container and button of the no-connection layout and its DealsLoadable view
 * model; ArticleDetailBinding2 includes it and passes its own view model through setViewModel.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.deals.DealsLoadable;

public abstract class NoConnectionBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final Button retryButton;
    public DealsLoadable mViewModel;

    public abstract void setViewModel(DealsLoadable dealsViewModel);

    public NoConnectionBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, LinearLayout container2, Button retryButton2, TextView subtitle) {
        // The icon and subtitle views are not kept.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container2;
        this.retryButton = retryButton2;
    }
}
