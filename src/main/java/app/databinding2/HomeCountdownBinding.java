/*
 * Keeps the card, the title and the click listener as plain fields; each setter records its bit
 * and schedules a rebind, and executeBindings updates only the views whose bits are set. The
 * countdown text is the one observed value. It is registered in local slot 0, so a change to it
 * arrives through onFieldChange, sets bit 0x1 and leads to a rebind of that text alone.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.cards.CountdownCard;

import com.fenravan.rfd.R;

/**
 * Binding for the home_countdown layout: the block's title and the card's countdown text, which
 * follows the card's observable text as the timer ticks. A click on the card goes to the listener.
 * Bit 0x1 marks a new countdown text, 0x2 a new card, 0x4 a new title, 0x8 a new listener and 0x10
 * a full rebind.
 */
public class HomeCountdownBinding extends ViewDataBinding {

    public CountdownCard card;
    public String title;
    public View.OnClickListener listener;
    public final CardView cardView;
    public final TextView titleView;
    public final TextView countdownView;
    /**
     * The constructor's invalidateAll replaces -1 with 0x10, so the first pass touches every view.
     */
    public long dirtyFlags = -1;

    public HomeCountdownBinding(DataBindingComponent bindingComponent, View root) {
        // Three views are mapped, in the order card, title, countdown.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private HomeCountdownBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, used for the observed countdown text.
        super(bindingComponent, root, 1);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.countdownView = (TextView) bindings[2];
        this.countdownView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static HomeCountdownBinding bind(View view) {
        return (HomeCountdownBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.home_countdown);
    }

    public CountdownCard getCard() {
        return card;
    }

    public void setCard(CountdownCard card) {
        this.card = card;
        synchronized (this) {
            dirtyFlags |= 0x2;
        }
        requestRebind();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            dirtyFlags |= 0x4;
        }
        requestRebind();
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
        synchronized (this) {
            dirtyFlags |= 0x8;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Mask 0x13 is the text bit, the card bit or the full-rebind bit; a new card brings a new
        // field to observe.
        if ((dirtyFlags & 0x13) != 0) {
            ObservableField<String> countdownText = card != null ? card.countdownText : null;
            // Registering in slot 0 drops the observation of the previous card's field, so ticks
            // from an old card no longer mark this binding dirty.
            updateRegistration(0, countdownText);
            TextViewBindingAdapter.setText(this.countdownView, countdownText != null ? countdownText.get() : null);
        }
        // Mask 0x14 is the title bit or a full rebind.
        if ((dirtyFlags & 0x14) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
        // Mask 0x18 is the listener bit or a full rebind; a null listener clears the one set
        // before.
        if ((dirtyFlags & 0x18) != 0) {
            this.cardView.setOnClickListener(listener);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the listener, id 3, can be set through this path; the card and the title need their
        // own setters.
        if (variableId == 3) {
            setListener((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            // Returning true tells the base class that the change needs a rebind.
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10;
        }
        requestRebind();
    }
}
