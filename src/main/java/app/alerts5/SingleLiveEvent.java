package app.alerts5;

import android.util.Log;

import i.o.l_2;
import i.o.s;
import i.o.t;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends s<T> {

	/**
	 * Set by every b(value) and cleared by the first wrapper that claims it.
	 */
	public final AtomicBoolean pending = new AtomicBoolean(false);

	@Override
	public void a(l_2 owner, final t<? super T> observer) {
		if (b()) {
			Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
		}
		super.a(owner, new t<T>() {
			@Override
			public void c(T value) {
				// compareAndSet lets exactly one wrapper pass per value, even when several
				// observers are registered.
				if (pending.compareAndSet(true, false)) {
					observer.c(value);
				}
			}
		});
	}

	@Override
	public void b(T value) {
		pending.set(true);
		super.b(value);
	}
}
