/*
 * Obtains the DealersDb through DealersDb.Companion.getInstance, using the application. The
 * component caches the result, and CacheFactory takes its DAO from it. checkNotNull turns a null
 * database into a NullPointerException with the standard Dagger message.
 */
package app.di;

import android.app.Application;

import com.fenravan.rfdapilib.db.dealers.DealersDb;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseFactory implements Factory {
  public final AppModule module;

  public final Provider<Application> applicationProvider;

  public DatabaseFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    Application application = applicationProvider.get();
    DealersDb database = DealersDb.Companion.getInstance(application);
    Preconditions.checkNotNull(database, "Cannot return null from a non-@Nullable @Provides method");
    return database;
  }
}
