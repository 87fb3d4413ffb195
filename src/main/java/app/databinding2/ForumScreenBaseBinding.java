/*
 * Holds the views of a deal screen and two view model slots, a DealerAlertViewModel and a
 * DealsViewModel, for subclasses to bind. The constructor receives the mapped views in a fixed
 * order. It keeps the ones the screen code reads, under field names that describe their role on
 * this screen rather than the parameter names.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

import app.alerts.DealerAlertViewModel;
import app.deal.detail.DealsViewModel;

public abstract class ForumScreenBaseBinding extends ViewDataBinding {
    public final TextView body;
    public final Button getDealButton;
    public final NestedScrollView scrollView;
    public final TextView dealerText;
    public final TextView expiryDate;
    public final Group expiryDateGroup;
    public final ImageView image;
    public final ProgressWheel loading;
    public final TextView message;
    public final TextView postedDate;
    public final Group postedDateGroup;
    public final TextView relatedHeader;
    public final RecyclerView relatedOffers;
    public final TextView startDate;
    public final Group startDateGroup;
    public final TextView startDateLabel;
    public final ToggleButton alertToggle;
    public final TextView title;
    public final Toolbar toolbar;
    /**
     * Subclasses provide the setters below; this class only holds the references.
     */
    public DealerAlertViewModel mBlogViewModel;
    public DealsViewModel mForumViewModel;

    public abstract void setBlogViewModel(DealerAlertViewModel dealAlertViewModel);

    public abstract void setForumViewModel(DealsViewModel dealsViewModel);

    /**
     * The views arrive in the order of the fields' names: title2 is the body, followButton2 the
     * Get deal button, header2 the dealer name, and so on down to alertDescription, the title.
     */
    public ForumScreenBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appbar, View divider, Barrier divider2, TextView title2, Button followButton2, NestedScrollView scrollView2, TextView header2, TextView subtitle2, Group emptyGroup2, TextView loadingMoreMessage, Guideline guidelineStart, Guideline guidelineEnd, Guideline guidelineCenter, ImageView avatar2, ProgressWheel progress2, TextView headline2, TextView summary2, Group contentGroup2, TextView loadingMessage, TextView countDownTextView, RecyclerView list2, TextView offersCount, Group errorGroup2, TextView alertTitle, ToggleButton alertTypeToggle, TextView alertDescription, Toolbar toolbar2) {
        // The app bar, dividers, guidelines, loadingMoreMessage and loadingMessage are accepted
        // but kept in no field, so other code can reach them only through the root view.
        super(_bindingComponent, _root, _localFieldCount);
        // Each assignment pairs a parameter with a field of another name. Swapping two parameters
        // of the same type, such as the many TextViews, would bind the wrong view without any
        // compile error.
        this.body = title2;
        this.getDealButton = followButton2;
        this.scrollView = scrollView2;
        this.dealerText = header2;
        this.expiryDate = subtitle2;
        this.expiryDateGroup = emptyGroup2;
        this.image = avatar2;
        this.loading = progress2;
        this.message = headline2;
        this.postedDate = summary2;
        this.postedDateGroup = contentGroup2;
        this.relatedHeader = countDownTextView;
        this.relatedOffers = list2;
        this.startDate = offersCount;
        this.startDateGroup = errorGroup2;
        this.startDateLabel = alertTitle;
        this.alertToggle = alertTypeToggle;
        this.title = alertDescription;
        this.toolbar = toolbar2;
    }
}
