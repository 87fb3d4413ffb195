/*
 * Base for forum request handlers that requires a non-null listener; the listener reaches
 * BaseRequest2's constructor before the null check throws.
 */
package app.forums.listener;

import app.http.request.BaseRequest2;
import app.http.request.Callback;


@SuppressWarnings("unchecked")
public abstract class ForumsListenerBase<T extends Callback.ErrorListener> extends BaseRequest2<T> {

	@SuppressWarnings("unchecked")
	public ForumsListenerBase(final T pListener) {
		super(pListener);
		if (pListener == null) {
			throw new NullPointerException("listener");
		}
	}
}
