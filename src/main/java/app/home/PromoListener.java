/*
 * Callback for clicks on a Promo and for dismissal of a Promo, each passing the promo concerned.
 */
package app.home;

public interface PromoListener {

    void onPromoClicked(Promo promoItem);

    void onPromoDismissed(Promo promoItem);
}
