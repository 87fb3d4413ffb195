/*
 * Builds share data for a deal offer. The constructor fixes the English title, the "Deal" type and
 * the offer id as key. getUrl assembles, on each call, the web endpoint, "/deal/", a category
 * slug, the offer slug and a trailing slash.
 */
package app.link;

import android.content.res.Resources;

import app.category.DealCategory;

import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.rfd.model.Offer;

import java.util.Objects;

/** Give data about the deal */
public final class DealShareItem implements ShareItem {

  public final Resources resources;

  public final Offer offer;

  public final String type;

  public final String title;

  public final String key;

  @Override
  public String getUrl() {
    StringBuilder sb = new StringBuilder();
    String urlBase = sb.append(resources.getString(R.string.rfd_web_endpoint)).append("/deal/").toString();
    // Offers whose category id maps to no DealCategory keep this slug.
    String categorySlug = "home-garden";
    DealCategory category = DealCategory.fromId(offer.getCategoryId());

    if (category != null) {
      categorySlug = category.slug;
      Objects.requireNonNull(categorySlug, "category.slug");
    }

    // With category slug "home-garden" and offer slug "lamp-sale" the result is the endpoint
    // followed by "/deal/home-garden/lamp-sale/".
    return new StringBuilder()
        .append(urlBase)
        .append(categorySlug)
        .append("/")
        .append(offer.getSlug())
        .append("/")
        .toString();
  }

  @Override
  public String getKey() {
    return key;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getType() {
    return type;
  }

  /**
   * @param resources Resource file of the application
   * @param offer Data Item
   */
  public DealShareItem(Resources resources, Offer offer) {
    if (resources == null) {
      throw new NullPointerException("resources");
    }
    if (offer == null) {
      throw new NullPointerException("offer");
    }

    this.resources = resources;
    this.offer = offer;
    this.title = this.offer.getTitleEn();
    this.type = "Deal";
    // The key is the offer id as decimal text, so two offers with the same id share a key.
    this.key = String.valueOf(this.offer.getOfferId());
  }
}
