/*
 * Returns the Application held by ApplicationHolder, read when get runs. checkNotNull throws
 * NullPointerException if the holder's field is null, and AppComponent caches the first result.
 */
package app.di;

import android.app.Application;

import dagger.internal.Factory;

public final class ApplicationFactory implements Factory {
  public final ApplicationHolder holder;

  public ApplicationFactory(ApplicationHolder holder) {
    this.holder = holder;
  }

  @Override
  public Object get() {
    Application application = holder.application;
    dagger.internal.Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable @Provides method");
    return application;
  }
}
