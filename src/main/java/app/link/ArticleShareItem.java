/*
 * Builds share data for a news article. The constructor fixes the title, the "Article" type and a
 * key made from the article type and id, while getUrl rebuilds the web link on each call from the
 * web endpoint resource. Featured articles link under "/feature/" and all others under
 * "/latest-news/" with a date path; both end in the slug and a slash.
 */
package app.link;

import android.content.res.Resources;

import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.rfd.model.Article;

import java.util.Objects;

import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;

/** ARticle Share data provider */
public final class ArticleShareItem implements ShareItem {

  public final Resources resources;

  public final Article article;

  public final String type;

  public final String title;

  public final String key;

  @Override
  public String getUrl() {
    String endpoint = resources.getString(R.string.rfd_web_endpoint);
    Objects.requireNonNull(endpoint, "resources.getString(R.string.rfd_web_endpoint)");
    // Objects.equals lets a null article type fall to the news branch. The date part is the
    // publish date formatted as two-digit year, month and day in the device's default zone, so the
    // same article can get a different path on devices in zones that put it on another day.
    String base =
        endpoint
            + ((Objects.equals(article.getType(), "featured"))
                ? "/feature/"
                : ("/latest-news/"
                    + DateTimeFormatter.ofPattern("yy'/'MM'/'dd").withZone(ZoneId.systemDefault()).format(article.getPublishDate())
                    + "/"));
    return base + article.getSlug() + "/";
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

  public ArticleShareItem(Resources resources, Article article) {
    if (resources == null) {
      throw new NullPointerException("resources");
    }
    if (article == null) {
      throw new NullPointerException("article");
    }

    this.resources = resources;
    this.article = article;
    this.title = this.article.getTitle();
    this.type = "Article";
    // Type "news" with id 42 gives the key "news-42".
    this.key = this.article.getType() + "-" + this.article.getArticleId();
  }
}
