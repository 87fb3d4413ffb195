/*
 * Creates the forums client on top of the shared OkHttpAdapter, aimed at the endpoint in the
 * forums_api_endpoint string resource. It then sets the client's userAgent from the application
 * before returning it.
 */
package app.di;

import android.app.Application;

import com.fenravan.rfd.R;
import com.fenravan.rfd.global.RFDApplication;

import javax.inject.Provider;

import app.forums2.ForumsApi;
import app.http.request.BaseRequest;
import api.http.okhttp.OkHttpAdapter;
import dagger.internal.Factory;

public final class ApiClientFactory implements Factory {
  public final AppModule module;

  public final Provider<OkHttpAdapter> clientProvider;

  public final Provider<Application> applicationProvider;

  public ApiClientFactory(AppModule module, Provider<OkHttpAdapter> clientProvider,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    OkHttpAdapter client = clientProvider.get();
    Application application = applicationProvider.get();
    BaseRequest api = new ForumsApi(client, application.getString(R.string.forums_api_endpoint));
    // The cast requires the Application to be an RFDApplication; any other Application class makes
    // get throw ClassCastException.
    api.userAgent = ((RFDApplication) application).getUserAgent();
    dagger.internal.Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
