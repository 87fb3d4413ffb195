/*
 * Creates RouteConfig from a new UriRouter, a new UrlMapper and the forums_web_endpoint string
 * resource read through the application. The component caches the RouteConfig, so the endpoint
 * string is read once at the first get.
 */
package app.di;

import android.app.Application;

import com.fenravan.rfd.R;

import javax.inject.Provider;

import app.deeplink.UrlMapper;
import app.deeplink2.UriRouter;
import app.quote.RouteConfig;
import dagger.internal.Factory;

public final class WebConfigFactory implements Factory {
  public final AppModule module;

  public final Provider<Application> applicationProvider;

  public WebConfigFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    Application application = applicationProvider.get();
    RouteConfig web = new RouteConfig(new UriRouter(), new UrlMapper(),
        application.getString(R.string.forums_web_endpoint));
    dagger.internal.Preconditions.checkNotNull(web, "Cannot return null from a non-@Nullable @Provides method");
    return web;
  }
}
