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

import app.core.ui.deals.alerts.DealAlertViewModel;
import app.deal.detail.DealsViewModel;

/**
 * Holds the forum screen views and two view models, each with its own setter.
 */
public abstract class ForumScreenBaseBinding extends ViewDataBinding {
    public final TextView title;
    public final Button followButton;
    public final NestedScrollView scrollView;
    public final TextView header;
    public final TextView subtitle;
    public final Group emptyGroup;
    public final ImageView avatar;
    public final ProgressWheel progress;
    public final TextView headline;
    public final TextView summary;
    public final Group contentGroup;
    public final TextView counter;
    public final RecyclerView list;
    public final TextView footer;
    public final Group errorGroup;
    public final TextView message;
    public final ToggleButton toggle;
    public final TextView label;
    public final Toolbar toolbar;
    public DealAlertViewModel blogViewModel;
    public DealsViewModel forumViewModel;

    public abstract void setBlogViewModel(DealAlertViewModel dealAlertViewModel);

    public abstract void setForumViewModel(DealsViewModel dealsViewModel);

    /**
     * Several views are stored under other names. countDownTextView becomes counter, offersCount
     * becomes footer, alertTitle becomes message, alertTypeToggle becomes toggle and
     * alertDescription becomes label.
     */
    public ForumScreenBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appbar, View divider, Barrier divider2, TextView title2, Button followButton2, NestedScrollView scrollView2, TextView header2, TextView subtitle2, Group emptyGroup2, TextView loadingMoreMessage, Guideline guidelineStart, Guideline guidelineEnd, Guideline guidelineCenter, ImageView avatar2, ProgressWheel progress2, TextView headline2, TextView summary2, Group contentGroup2, TextView loadingMessage, TextView countDownTextView, RecyclerView list2, TextView offersCount, Group errorGroup2, TextView alertTitle, ToggleButton alertTypeToggle, TextView alertDescription, Toolbar toolbar2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title2;
        this.followButton = followButton2;
        this.scrollView = scrollView2;
        this.header = header2;
        this.subtitle = subtitle2;
        this.emptyGroup = emptyGroup2;
        this.avatar = avatar2;
        this.progress = progress2;
        this.headline = headline2;
        this.summary = summary2;
        this.contentGroup = contentGroup2;
        this.counter = countDownTextView;
        this.list = list2;
        this.footer = offersCount;
        this.errorGroup = errorGroup2;
        this.message = alertTitle;
        this.toggle = alertTypeToggle;
        this.label = alertDescription;
        this.toolbar = toolbar2;
    }
}
