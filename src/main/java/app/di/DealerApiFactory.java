/*
 * Assembles the deals API client. The shared OkHttpAdapter is wrapped in a DecryptingSender built
 * with a fixed string argument, and the sender goes into DealsApiClient. The client's userAgent
 * and baseUrl are then set from the application. In AppComponent, OfferStoreFactory is its only
 * consumer.
 */
package app.di;

import android.app.Application;

import com.fenravan.rfd.R;
import com.fenravan.rfd.global.RFDApplication;

import javax.inject.Provider;

import app.deals.api.DealsApiClient;
import app.http.request.BaseRequest;
import api.http.okhttp.DecryptingSender;
import api.http.okhttp.OkHttpAdapter;
import dagger.internal.Factory;

public final class DealerApiFactory implements Factory {
  public final AppModule module;

  public final Provider<Application> applicationProvider;

  public final Provider<OkHttpAdapter> clientProvider;

  public DealerApiFactory(AppModule module, Provider<Application> applicationProvider,
      Provider<OkHttpAdapter> clientProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Object get() {
    Application application = applicationProvider.get();
    OkHttpAdapter client = clientProvider.get();
    DecryptingSender sender = new DecryptingSender(client,
        "UhH0PDp7N+pIJ8F8DuAr/pvXvFrkAvWwnxgSsLexiqR92JlAqd8I1p2IBS+g/yGyFq35STPYTQ8=");
    BaseRequest dealsApiClient = new DealsApiClient(sender);
    // Both fields are assigned after construction. The cast throws ClassCastException unless the
    // Application is an RFDApplication.
    dealsApiClient.userAgent = ((RFDApplication) application).getUserAgent();
    dealsApiClient.baseUrl = application.getString(R.string.rfd_api_endpoint);
    dagger.internal.Preconditions.checkNotNull(dealsApiClient, "Cannot return null from a non-@Nullable @Provides method");
    return dealsApiClient;
  }
}
