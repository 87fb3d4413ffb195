/*
 * Makes a LiveData deliver each value passed to setValue at most once. setValue raises the shared
 * pending flag, and every observer added through observe is wrapped so that it forwards a change
 * only if it is the one that clears that flag. A newly added observer therefore does not receive a
 * previously held value unless that value is still pending.
 */
package app.alerts5;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {

	/**
	 * Set by every setValue(value) and cleared by the first wrapper that claims it.
	 */
	public final AtomicBoolean pending = new AtomicBoolean(false);

	@Override
	public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
		// This check runs before the new observer is added, so the warning starts with the second
		// active registration. With two observers, whichever wrapper runs first takes the flag and
		// the other receives nothing.
		if (hasActiveObservers()) {
			Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
		}
		super.observe(owner, new Observer<T>() {
			@Override
			public void onChanged(T value) {
				// compareAndSet reads and clears the flag in one step, so two wrappers can never
				// both see true for the same setValue.
				if (pending.compareAndSet(true, false)) {
					observer.onChanged(value);
				}
			}
		});
	}

	/**
	 * postValue is not overridden here; MutableLiveData routes it to setValue on the main thread,
	 * so posted values raise the flag too.
	 */
	@Override
	public void setValue(T value) {
		// The flag must be raised before super.setValue, because that call dispatches
		// synchronously to active observers and the wrappers test the flag during it.
		pending.set(true);
		super.setValue(value);
	}
}
