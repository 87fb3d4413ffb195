package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.rating.RatingViewModel;

import com.fenravan.rfd.R;

/**
 * Base binding for the dialog_rating_overview layout: the app icon and the current screen's title
 * and message. The subclass (ArticleDetailBinding) binds the view model's screen to the texts.
 */
public abstract class DialogRatingOverviewBinding extends ViewDataBinding {
    public RatingViewModel detail;
    public final ImageView icon;
    public final TextView messageView;
    public final TextView titleView;

    public DialogRatingOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView icon, TextView messageView, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.messageView = messageView;
        this.titleView = titleView;
    }

    public abstract void setDetail(RatingViewModel detail);

    public static DialogRatingOverviewBinding inflate(LayoutInflater inflater) {
        return (DialogRatingOverviewBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.dialog_rating_overview, null, false, DataBindingUtil.getDefaultComponent());
    }
}
