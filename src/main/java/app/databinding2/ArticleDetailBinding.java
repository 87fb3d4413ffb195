/*
 * Binds a rating dialog's title and message text to a RatingViewModel and watches the view model's
 * screen LiveData, so the texts refresh when a new DialogScreen is posted. A new detail, a full
 * invalidation or a LiveData change each set a bit in dirtyFlags and request a rebind.
 * executeBindings later takes a snapshot of those bits, clears them, re-registers the observer on
 * the current LiveData, and writes each text together with its content description. Bit 1 marks a
 * screen change, bit 2 a new detail and bit 4 a full invalidation.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.rating.DialogScreen;
import app.rating.RatingViewModel;
import com.fenravan.rfd.R;

public class ArticleDetailBinding extends DialogRatingOverviewBinding {

    /**
     * Puts the layout's R.id.image view in slot 3 of the four-slot bindings array filled by
     * mapBindings.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    public long dirtyFlags = -1L;
    public final ScrollView rootScroll;

    static {
        viewsWithIds.put(R.id.image, 3);
    }

    public ArticleDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewsWithIds));
    }

    private ArticleDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (ImageView) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
        this.rootScroll = (ScrollView) bindings[0];
        this.rootScroll.setTag(null);
        this.messageView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 4 forces both texts to be rewritten even when neither the detail nor its LiveData
     * changed, because executeBindings tests the mask 7.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 28 is the only one accepted; any other id returns false, so the caller knows
        // the value was not applied.
        if (28 == variableId) {
            setDetail((RatingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDetail(RatingViewModel detail) {
        this.detail = detail;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the screen LiveData registered in executeBindings, and only a fieldId
        // of 0 on it marks bit 1 and reports that a rebind is needed.
        if (localFieldId != 0) {
            return false;
        }
        LiveData screen = (LiveData) object;
        return onChangeScreen(fieldId);
    }

    public final boolean onChangeScreen(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags2;
        // Reading and clearing the flags under the lock means a setter that runs after this point
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RatingViewModel detail2 = this.detail;
        String message = null;
        long changedFlags = dirtyFlags2 & 7;
        String title;
        if (changedFlags != 0) {
            LiveData detailScreen;
            if (detail2 != null) {
                detailScreen = detail2.getScreen();
            } else {
                detailScreen = null;
            }
            // Moves observer slot 0 onto the current detail's LiveData, or drops it when the
            // detail is null, so later posts reach onFieldChange.
            updateLiveDataRegistration(0, detailScreen);
            DialogScreen detailScreenValue;
            if (detailScreen != null) {
                detailScreenValue = (DialogScreen) detailScreen.getValue();
            } else {
                detailScreenValue = null;
            }
            // A null detail, LiveData or posted value leaves message and title null, which clears
            // both views.
            if (detailScreenValue != null) {
                message = detailScreenValue.getMessage();
                title = detailScreenValue.getTitle();
            } else {
                title = null;
            }
        } else {
            title = null;
        }
        if (changedFlags != 0) {
            // Example: after setDetail alone dirtyFlags is 2; 2 & 7 is nonzero, so both views are
            // rewritten from the new screen.
            TextViewBindingAdapter.setText(this.messageView, message);
            this.messageView.setContentDescription(message);
            TextViewBindingAdapter.setText(this.titleView, title);
            this.titleView.setContentDescription(title);
        }
    }
}
