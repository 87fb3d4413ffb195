/*
 * Inflates every layout listed in the two data-binding layout registries, both through
 * DataBindingUtil.inflate and by binding a plainly inflated view. Each way must produce the same
 * binding class, with every instance View field filled. Faults are collected in a list and
 * asserted empty at the end, so one run reports every broken layout at once. A second test renders
 * one offer card through OffersAdapter in a RecyclerView on a live Robolectric activity. It checks
 * the card's texts, waits for Glide to deliver the thumbnail, and checks that a click hands the
 * offer to the adapter's callback.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alerts5.AlertsDataBinderMapper;
import app.databinding2.OfferCardBinding3;
import app.offers.OffersAdapter;

import com.fenravan.rfd.R;
import com.fenravan.rfd.dev.AppHost;
import com.fenravan.rfdapilib.rfd.model.Offer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

/** The row layouts the lists inflate, through the data-binding registry as the lists reach it. */
@RunWith(RobolectricTestRunner.class)
public class RowBindingsTest {
    /**
     * Layouts resolve their theme attributes against AppTheme through this wrapper, not against
     * the bare application context.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final LayoutInflater inflater = LayoutInflater.from(context);
    /**
     * The parent only supplies layout params; each inflate passes attachToRoot false, so nothing
     * is ever added to it.
     */
    private final ViewGroup parent = new FrameLayout(context);

    @Test
    public void everyRegisteredLayoutInflatesIntoItsBindingWithEachBoundView() throws Exception {
        List<String> faults = new ArrayList<>();
        // The topic's post list sets the component its post rows need, as PostsAdapter does.
        DataBindingUtil.setDefaultComponent(app.binding.offer.PostBodyBinder.INSTANCE);
        // The keys of each SparseIntArray are layout resource ids; the values are not read here.
        for (SparseIntArray layouts : new SparseIntArray[] {LayoutBinderMapper.layoutIdMap, AlertsDataBinderMapper.layoutIds}) {
            for (int i = 0; i < layouts.size(); i++) {
                int layout = layouts.keyAt(i);
                // The resource entry name is used as the assertion message and fault prefix, so a
                // failure names the layout.
                String name = context.getResources().getResourceEntryName(layout);
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout, parent, false);
                // Lists that inflate plainly and bind the view reach the same class through the root's tag.
                ViewDataBinding bound = DataBindingUtil.bind(inflater.inflate(layout, parent, false));
                assertSame(name, binding.getClass(), bound.getClass());
                // Walks from the generated class up through its superclasses and stops before
                // ViewDataBinding, so fields declared on abstract base bindings are checked but
                // the framework's own fields are not.
                for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        // Static fields and fields that are not Views, such as bound variables,
                        // are skipped; only view references must be non-null after inflation.
                        if (Modifier.isStatic(f.getModifiers()) || !View.class.isAssignableFrom(f.getType())) continue;
                        // Generated view fields are not always public, so reflection access is
                        // opened before reading them.
                        f.setAccessible(true);
                        if (f.get(binding) == null) faults.add(name + ": " + c.getSimpleName() + "." + f.getName());
                    }
                }
            }
        }
        // Guards against an empty registry, which would let the loop pass without checking
        // anything.
        assertTrue(LayoutBinderMapper.layoutIdMap.size() > 0);
        assertEquals(Collections.emptyList(), faults);
    }

    @Test
    public void offerCardShowsItsOfferAndItsImageAndReportsTheClick() throws Exception {
        // Starts the local server that the thumbnail request is answered from.
        AppHost.server();
        // The expiry is noon tomorrow in the system zone, which is what makes the card read "Ends
        // Tomorrow" below.
        Offer offer = new Offer(7, 0, "", false, true, null, null,
                LocalDate.now().plusDays(1).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant(), null, null, 0, "", "Title",
                "Half-price headphones", "10.00", "49.00", "", "", "", 12345, "", null);
        List<Offer> clicked = new ArrayList<>();
        // The click callback appends to clicked, so the last assertion can see exactly which offer
        // was passed.
        OffersAdapter adapter = new OffersAdapter(clicked::add, R.layout.store_product_item, 0f);
        adapter.setOffers(Collections.singletonList(offer));
        // The list as a screen shows it: a RecyclerView on an activity, drawn frame by frame.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().visible().get();
        RecyclerView list = new RecyclerView(new ContextThemeWrapper(screen, R.style.AppTheme));
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        screen.setContentView(list);
        // Idling lets the RecyclerView lay out and bind position 0;
        // findViewHolderForAdapterPosition would return null before that.
        AppHost.idle(100);
        OfferCardBinding3 row = DataBindingUtil.getBinding(list.findViewHolderForAdapterPosition(0).itemView);

        assertEquals("Half-price headphones", row.titleText.getText().toString());
        // The offer's "49.00" is shown as 49, and "10.00" appears below as "Save $10", so whole
        // amounts show without cents.
        assertEquals("49", row.priceText.getText().toString());
        assertEquals("Save $10", row.savingsText.getText().toString());
        assertEquals("Ends Tomorrow", row.expiryText.getText().toString());

        // The picture comes from the image host (the stand-in), through the app's Glide request manager.
        ImageView image = row.thumbnailImage;
        // Polls up to 100 times with 50 ms of idling each, about five seconds in all, and stops as
        // soon as Glide has set a BitmapDrawable.
        for (int i = 0; i < 100 && !(image.getDrawable() instanceof BitmapDrawable); i++) AppHost.idle(50);
        // The message prints whatever drawable is present if the image never arrived.
        assertTrue(String.valueOf(image.getDrawable()), image.getDrawable() instanceof BitmapDrawable);

        row.offerCard.performClick();
        assertEquals(Collections.singletonList(offer), clicked);
    }
}
