package app.ui.cards;

import android.content.Context;
import android.view.View;

import com.fenravan.rfdapilib.rfd.model.Flyer;

import app.deeplink2.FlyerIntent;

import i.k.j_2;

public class FlyerCard extends ClickBroadcaster {
	public Flyer flyer;
	public String title;
	public int index;

	public final j_2 visible;

	public boolean loading = false;

	public FlyerCard(Flyer flyer, String title, Context context) {
		// The card starts hidden.
		this.visible = new j_2(false);
		this.flyer = flyer;
		this.title = title;
	}

	@Override
	public void dispatchClick(View view) {
		// Listeners run before the flyer screen is launched for this flyer's id.
		super.dispatchClick(view);
		new FlyerIntent(flyer.flyerId).launch(view.getContext());
	}
}
