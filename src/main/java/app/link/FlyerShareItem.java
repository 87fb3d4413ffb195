/*
 * Builds share data for a flyer, computing all four values once in the constructor. The title
 * joins the dealer's English name and the flyer title, and the URL appends the flyer's web path to
 * the main web endpoint.
 */
package app.link;

import android.content.res.Resources;

import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.rfd.model.Dealer;
import com.fenravan.rfdapilib.rfd.model.Flyer;


/** Show Flyer share data */
public final class FlyerShareItem implements ShareItem {

  public final String url;

  public final String type;

  public final String title;

  public final String key;

  @Override
  public String getUrl() {
    return url;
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

  public FlyerShareItem(Resources resources, Flyer flyer) {
    String dealerName;

    if (resources == null) {
      throw new NullPointerException("resources");
    }
    if (flyer == null) {
      throw new NullPointerException("flyer");
    }

    StringBuilder sb = new StringBuilder();
    Dealer dealer = flyer.getDealer();
    // A missing dealer or name leaves an empty name, so a flyer titled "Weekly" gets the title " -
    // Weekly Flyer".
    if (dealer == null || (dealerName = dealer.getNameEn()) == null) {
      dealerName = "";
    }

    this.title = sb.append(dealerName).append(" - ").append(flyer.getTitle()).append(" Flyer").toString();
    this.url = resources.getString(R.string.rfd_web_endpoint) + flyer.getWebPath();
    this.type = "Flyer";
    this.key = String.valueOf(flyer.getFlyerId());
  }
}
