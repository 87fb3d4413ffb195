/*
 * Binds an attachment to a single image view. setAttachment stores the attachment and marks it
 * dirty; executeBindings then sets the image's content description from the attachment's
 * description and hands the attachment to the thumbnail loader. No fields are observed, so only
 * setAttachment and invalidateAll lead to a pass.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenravan.rfdapilib.forums.model.Attachment;

import app.category.ImageUrl;
import app.binding.offer.PostBodyBinder;

public class AttachmentItemBinding extends AttachmentBaseBinding {
    /**
     * Bit 2 marks the attachment, bit 4 a full invalidation.
     */
    public long dirtyFlags;

    public AttachmentItemBinding(DataBindingComponent bindingComponent, View root) {
        // One slot holds the image, which is itself the root at index 0; no fields are observed.
        super(bindingComponent, root, 0, (ImageView) ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null)[0]);
        this.dirtyFlags = -1;
        this.image.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Attachment attachment = this.attachment;
        String postImageContentDescription = null;
        // 6 covers bit 2 and bit 4, so either a new attachment or a full invalidation refreshes
        // the image.
        long attachmentDirty = dirtyFlags2 & 6L;
        // A null attachment leaves the description null, and the attachment still reaches the
        // thumbnail loader below.
        if (attachmentDirty != 0 && attachment != null) {
            postImageContentDescription = attachment.getDescription();
        }
        if (attachmentDirty != 0) {
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.image.setContentDescription(postImageContentDescription);
            }
            PostBodyBinder.loadThumbnail(this.image, attachment);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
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
        if (9 == variableId) {
            ImageUrl imageUrl = (ImageUrl) variable;
        } else if (2 == variableId) {
            setAttachment((Attachment) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
        synchronized (this) {
            // ORed in so that a pending full invalidation (4) is not lost.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change can mark this binding dirty.
        return false;
    }
}
