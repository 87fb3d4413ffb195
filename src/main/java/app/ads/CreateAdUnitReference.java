/*
 * Wraps OffersFragment's ad-view factory as a Kotlin zero-argument function reference, so code
 * holding a Function0 can build an ad view on demand. The fragment given to the constructor
 * becomes the bound receiver. getOwner, getName and getSignature describe the referenced member
 * for Kotlin reflection, and invoke calls the fragment.
 */
package app.ads;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class CreateAdUnitReference extends FunctionReference implements Function0 {
    public CreateAdUnitReference(final OffersFragment offersFragment) {
        // Arity 0 matches Function0; the fragment is stored as the receiver, which invoke casts
        // back to OffersFragment.
        super(0, offersFragment);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(OffersFragment.class);
    }

    @Override
    public final String getName() {
        // The name and the signature string from getSignature() must keep describing createAdUnit.
        return "createAdUnit";
    }

    @Override
    public final String getSignature() {
        return "createAdUnit()Lcom/google/android/gms/ads/doubleclick/PublisherAdView;";
    }

    @Override
    public Object invoke() {
        return ((OffersFragment) this.receiver).createAdView();
    }
}
