package app.ads;

import o.t.c.o_2;

/**
 * Bound reference to OffersFragment.createAdView, bound to the fragment passed in.
 */
public final class CreateAdUnitReference extends o.t.c.g_2 implements o.t.b.a {
    public CreateAdUnitReference(final OffersFragment offersFragment) {
        super(0, offersFragment);
    }

    @Override
    public final o.v.c d() {
        return o_2.a(OffersFragment.class);
    }

    @Override
    public final String c() {
        // The name and the signature string from h() must keep describing createAdUnit.
        return "createAdUnit";
    }

    @Override
    public final String h() {
        return "createAdUnit()Lcom/google/android/gms/ads/doubleclick/PublisherAdView;";
    }

    @Override
    public Object invoke() {
        return OffersFragment.createAdView((OffersFragment) this.f);
    }
}
