/*
 * Abstract binding for a flyer card that exposes a title text, a top-cropped image and a card
 * view. It also holds the flyer and the click listener. Callers pass those two values through the
 * abstract setFlyer and setListener, which an implementing class must provide.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.alerts.FlyerAdapter;
import com.fenravan.rfd.views.ImageViewTopCrop;
import com.fenravan.rfdapilib.rfd.model.Flyer;

public abstract class FlyerItemBinding2 extends ViewDataBinding {

    public Flyer flyer;
    public FlyerAdapter.FlyerClickListener flyerListener;
    public final TextView title;
    public final ImageViewTopCrop image;
    public final CardView card;

    public FlyerItemBinding2(Object component, View view, int localFieldCount
            , TextView title, ImageViewTopCrop image, CardView card) {
        super(component, view, localFieldCount);

        this.title = title;

        this.image = image;

        this.card = card;

    }

    public abstract void setFlyer(Flyer flyer);

    public abstract void setListener(FlyerAdapter.FlyerClickListener flyerListener);

}
