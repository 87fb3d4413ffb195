/*
 * Fans one view click out to every registered listener in list order; the card subclasses extend
 * dispatchClick to act after the listeners run.
 */
package app.ui.cards;

import android.view.View;

import java.util.ArrayList;

public class ClickBroadcaster {
	public interface ClickListener {
		void onClick(View view);
	}

	public ArrayList<ClickListener> listeners = new ArrayList<>();

	public void dispatchClick(View view) {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onClick(view);
		}
	}
}
