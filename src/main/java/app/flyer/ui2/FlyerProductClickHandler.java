/*
 * Turns a click on a flyer product row into a launch of FlyerActivity. The clicked position
 * indexes the products list, and the product's flyer id looks up a Flyer in flyerStore. That flyer
 * and the product's page are put into the intent.
 */
package app.flyer.ui2;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.fenravan.rfd.flyers.FlyerActivity;
import com.fenravan.rfdapilib.rfd.model.Flyer;
import com.fenravan.rfdapilib.rfd.model.FlyerProduct;

import app.ui.holder.FlyerProductHolder;

import androidx.collection.SparseArrayCompat;

import java.util.List;

public class FlyerProductClickHandler implements FlyerProductHolder.PositionListener {

    public Context context;
    public List<FlyerProduct> products;
    public SparseArrayCompat<Flyer> flyerStore;

    public FlyerProductClickHandler(Context context, List<FlyerProduct> products, SparseArrayCompat<Flyer> flyerStore){
        this.context = context;
        this.products = products;
        this.flyerStore = flyerStore;
    }

    /**
     * adapterPosition must be a valid index into products, because List.get throws for any other
     * value.
     */
    @Override
    public void onPositionClick(int adapterPosition) {

        //Get the FlyerProduct from the click position
        FlyerProduct flyerProduct = products.get(adapterPosition);
        //Check the flyer store for the correct flyer
        Flyer flyer = flyerStore.get(flyerProduct.getFlyerId());
        //Launch the activity
        Intent i = new Intent(context, FlyerActivity.class);
        // If flyerStore has no entry for the id, get returns null and a null flyer extra is still
        // put.
        i.putExtra("flyer",(Parcelable) flyer);
        i.putExtra("flyer_start",flyerProduct.getFlyerPage());
        context.startActivity(i);
    }
}
