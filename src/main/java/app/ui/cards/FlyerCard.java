/*
 * Card for one flyer whose click first notifies its listeners and then opens the flyer screen for
 * that flyer's id, using the clicked view's context.
 */
package app.ui.cards;

import android.content.Context;
import android.view.View;

import com.fenravan.rfdapilib.rfd.model.Flyer;

import app.deeplink2.FlyerIntent;

import androidx.databinding.ObservableBoolean;

public class FlyerCard extends ClickBroadcaster {
	public Flyer flyer;
	public String imageBaseUrl;
	public int index;

	public final ObservableBoolean visible;

	public boolean loading = false;

	public FlyerCard(Flyer flyer, String imageBaseUrl, Context context) {
		// The card starts with visible set to false.
		this.visible = new ObservableBoolean(false);
		this.flyer = flyer;
		this.imageBaseUrl = imageBaseUrl;
	}

	@Override
	public void dispatchClick(View view) {
		super.dispatchClick(view);
		new FlyerIntent(flyer.getFlyerId()).launch(view.getContext());
	}
}
