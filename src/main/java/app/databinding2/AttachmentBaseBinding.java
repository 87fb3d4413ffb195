/*
 * Base binding for the image_item layout, holding its one image view and the bound attachment;
 * inflate builds the concrete binding for that layout through the default binding component.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.forums.model.Attachment;

public abstract class AttachmentBaseBinding extends ViewDataBinding {
    public final ImageView image;
    public Attachment attachment;

    public abstract void setAttachment(Attachment attachment2);

    public static AttachmentBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The cast relies on the layout's binding being a subclass of this one.
        return (AttachmentBaseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.image_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public AttachmentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView image) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
    }
}
