/*
 * Data-binding class for a forum post row that combines three inputs: the user's name, rank and
 * post count; the topic's offer with price, savings and expiry; and the post's body and time. Each
 * setter stores its value, sets one dirty bit (user 1, topic 2, post 4, while invalidateAll uses
 * 8) and requests a rebind. executeBindings takes and clears the bits under the lock and adds
 * branch bits from 16 to 8192 that record which conditional values to compute in this pass. It
 * then updates only the view sets whose masks (9, 10 or 12) match. The post body is drawn by a
 * PostBodyBinder supplied through the DataBindingComponent.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.offer.OfferBindingAdapters;
import app.binding.offer.PostBodyBinder;

import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.forums.model.Offer;
import com.fenravan.rfdapilib.forums.model.Post;
import com.fenravan.rfdapilib.forums.model.Topic;
import com.fenravan.rfdapilib.forums.model.User;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;

import ui.binding.ViewBindingAdapters;

public class PostItemBinding extends HotDealsFirstPostBinding {

    /**
     * Maps layout ids of views with no binding expressions to slots 15 to 21 of the array that
     * mapBindings fills, so the superclass still receives them.
     */
    public static final SparseIntArray idToIndex = new SparseIntArray();

    static {
        idToIndex.put(R.id.guideline_start, 15);
        idToIndex.put(R.id.guideline_end, 16);
        idToIndex.put(R.id.posts_icon, 17);
        idToIndex.put(R.id.price_label, 18);
        idToIndex.put(R.id.savings_label, 19);
        idToIndex.put(R.id.expiry_label, 20);
        idToIndex.put(R.id.body_barrier, 21);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 8.
     */
    public long dirtyFlags = -1L;

    public PostItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 22 slots: 0 is the root ConstraintLayout, 1 to 14 are tagged views, and 15
        // to 21 come from idToIndex.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, null, idToIndex));
    }

    private PostItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[13],
                (Barrier) bindings[21],
                (TextView) bindings[5],
                (TextView) bindings[12],
                (Group) bindings[11],
                (TextView) bindings[20],
                (Guideline) bindings[16],
                (Guideline) bindings[15],
                (TextView) bindings[14],
                (View) bindings[6],
                (TextView) bindings[2],
                (ImageView) bindings[17],
                (TextView) bindings[8],
                (Group) bindings[7],
                (TextView) bindings[18],
                (TextView) bindings[4],
                (ImageView) bindings[3],
                (TextView) bindings[10],
                (Group) bindings[9],
                (TextView) bindings[19],
                (TextView) bindings[1]);
        // Requires the component to supply a PostBodyBinder, which executeBindings calls for the
        // post body.
        this.ensureBindingComponentIsNotNull(PostBodyBinder.class);
        this.container.setTag(null);
        this.timeText.setTag(null);
        this.titleText.setTag(null);
        this.badgeGroup.setTag(null);
        this.bodyText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.divider.setTag(null);
        this.authorText.setTag(null);
        this.dateText.setTag(null);
        this.repliesGroup.setTag(null);
        this.repliesText.setTag(null);
        this.avatarImage.setTag(null);
        this.viewsText.setTag(null);
        this.quoteGroup.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        User user = this.user;
        Topic topic = this.topic;
        Post post = this.post;

        String username = null;
        String rank = null;
        boolean hasTotalPosts = false;
        int totalPosts = 0;

        // Mask 9 means a user change or a full invalidation.
        if ((dirtyFlags & 9L) != 0) {
            if (user != null) {
                // read user.username
                username = user.getUsername();
                // read user.rank
                rank = user.getRank();
                // read user.totalPosts
                totalPosts = user.getTotalPosts();
            }

            // This is false only when rank is an empty string; it controls both the rank text and
            // the avatar image.
            hasTotalPosts = !(rank != null ? rank.isEmpty() : false);
        }

        boolean hasOffer = false;
        boolean hasPrice = false;
        String priceString = null;
        String savings = null;
        LocalDate expiresAt = null;

        if ((dirtyFlags & 10L) != 0) {
            Offer offer = null;

            if (topic != null) {
                // read topic.offer
                offer = topic.getOffer();
            }

            hasOffer = offer != null;
            // Sets branch bits for this pass: 32, 512 and 8192 mark an offer, while 16, 256 and
            // 4096 mark its absence. Bit 512 later gates the expiry check.
            if ((dirtyFlags & 10L) != 0) {
                if (hasOffer) {
                    dirtyFlags |= 32;
                    dirtyFlags |= 512;
                    dirtyFlags |= 8192;
                } else {
                    dirtyFlags |= 16;
                    dirtyFlags |= 256;
                    dirtyFlags |= 4096;
                }
            }

            if (offer != null) {
                // read topic.offer.price
                priceString = offer.getPrice();
                // read topic.offer.expiresAt
                expiresAt = offer.getExpiresAt();
                // read topic.offer.savings
                savings = offer.getSavings();
            }

            // This is false only when price is an empty string; bit 128 records a price and bit 64
            // its absence.
            hasPrice = !(priceString != null ? priceString.isEmpty() : false);

            if ((dirtyFlags & 10L) != 0) {
                dirtyFlags |= hasPrice ? 128 : 64;
            }
        }

        Instant postTime = null;

        // Mask 12 means a post change or a full invalidation.
        if ((dirtyFlags & 12L) != 0) {
            if (post != null) {
                // read post.postTime
                postTime = post.getPostTime();
            }
        }

        boolean expiresAtNull = false;

        // Despite its name, this holds whether the offer has an expiry; it is computed only when
        // bit 512 marked an offer.
        if ((dirtyFlags & 512) != 0) {
            expiresAtNull = expiresAt != null;
        }

        boolean savingsHasLength = false;

        // Runs when bit 32 (offer) or 64 (no price) is set; the result is false only when savings
        // is an empty string.
        if ((dirtyFlags & 96) != 0) {
            savingsHasLength = !(savings != null ? savings.isEmpty() : false);
        }

        boolean quoteGroupOfferView = false;
        boolean repliesGroupTotalPostsView = false;
        boolean badgeGroupExpiresAtLabelView = false;

        if ((dirtyFlags & 10) != 0) {
            // The savings group needs an offer with savings, and the price group needs an offer
            // with a price. Both use the flags as they stand before savingsHasLength is widened
            // below.
            quoteGroupOfferView = hasOffer ? savingsHasLength : false;
            repliesGroupTotalPostsView = hasOffer ? hasPrice : false;
            // From here on: savings or price present
            if (hasPrice) {
                savingsHasLength = true;
            }
            // The expiry group needs an offer with an expiry.
            badgeGroupExpiresAtLabelView = hasOffer ? expiresAtNull : false;

            if ((dirtyFlags & 10) != 0) {
                // Bit 2048 records that price or savings is present, and bit 1024 that neither is.
                if (savingsHasLength) {
                    dirtyFlags |= 2048;
                } else {
                    dirtyFlags |= 1024;
                }
            }
        }

        boolean dateTextHasText = expiresAtNull;
        boolean savingsVisible = savingsHasLength;

        // When neither price nor savings is present, the expiry check is redone from expiresAt,
        // because the earlier result depended on bit 512.
        if ((dirtyFlags & 1024) != 0) {
            dateTextHasText = expiresAt != null;
        }

        boolean dividerVisible = false;

        if ((dirtyFlags & 10) != 0) {
            // The divider shows when price, savings or expiry is present. Example: an offer with
            // price "10", empty savings and no expiry shows the price group, hides the savings and
            // expiry groups, and keeps the divider visible.
            dividerVisible = savingsVisible || dateTextHasText;
        }

        if ((dirtyFlags & 12) != 0) {
            // Runs for post changes and full passes; the body binder is the instance the
            // constructor required from the binding component.
            this.mBindingComponent.getPostBodyBinder().bindPostBody(this.container, post);
            ViewBindingAdapters.setBadge(this.timeText, postTime);
            PostBodyBinder.bindLastEdit(this.bodyText, post);
        }

        if ((dirtyFlags & 10) != 0) {
            // Offer-dependent views: titleText gets the expiry date, dateText the price and
            // viewsText the savings, while the three groups and the divider get their visibility.
            OfferBindingAdapters.setRelativeExpiryDate(this.titleText, expiresAt);
            ViewBindingAdapters.setVisible(this.badgeGroup, badgeGroupExpiresAtLabelView);
            ViewBindingAdapters.setVisible(this.divider, dividerVisible);
            TextViewBindingAdapter.setText(this.dateText, priceString);
            ViewBindingAdapters.setVisible(this.repliesGroup, repliesGroupTotalPostsView);
            TextViewBindingAdapter.setText(this.viewsText, savings);
            ViewBindingAdapters.setVisible(this.quoteGroup, quoteGroupOfferView);
        }

        if ((dirtyFlags & 9) != 0) {
            // User-dependent views: authorText gets the post count, grouped from 1000 up;
            // repliesText gets the rank and footerText the username. A null user gives a count of
            // 0.
            OfferBindingAdapters.setFormattedNumber(this.authorText, totalPosts);
            TextViewBindingAdapter.setText(this.repliesText, rank);
            ViewBindingAdapters.setVisible(this.repliesText, hasTotalPosts);
            ViewBindingAdapters.setVisible(this.avatarImage, hasTotalPosts);
            TextViewBindingAdapter.setText(this.footerText, username);
        }

    }

    @Override
    public void setPost(@Nullable Post Post) {
        this.post = Post;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        // Property ids 17, 24 and 26 for post, topic and user are the same ones setVariable
        // dispatches on.
        this.notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setTopic(@Nullable Topic Topic) {
        this.topic = Topic;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        this.notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setUser(@Nullable User User) {
        this.user = User;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        this.notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unknown ids return false, so the caller can tell that this layout does not handle the
        // variable.
        if (26 == variableId) {
            this.setUser((User) variable);
        } else if (24 == variableId) {
            this.setTopic((Topic) variable);
        } else if (17 == variableId) {
            this.setPost((Post) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // No observable fields are bound, so every field change reports false.
        switch (localFieldId) {
            default: {
                return false;
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all pending bits with 8, which matches the 9, 10 and 12 masks and so
            // refreshes every view set.
            this.dirtyFlags = 8;
        }
        this.requestRebind();
    }
}
