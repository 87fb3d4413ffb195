/*
 * Declares the binding for the home article layout, with final references to its card, image and
 * title views and the Article last set. bind attaches to an already inflated view through the data
 * binding library and casts the result; HomeArticleBindingImpl supplies setArticle and the view
 * updates.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.rfd.model.Article;

public abstract class HomeArticleBindingBase extends ViewDataBinding {
  public final CardView cardView;

  public final ImageView imageView;

  public final TextView titleView;

  public Article mArticle;

  public HomeArticleBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, ImageView imageView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.imageView = imageView;
    this.titleView = titleView;
  }

  public abstract void setArticle(Article article);

  public static HomeArticleBindingBase bind(View view) {
    // Passes R.layout.home_article so the library picks the binding class registered for that
    // layout.
    return (HomeArticleBindingBase) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.home_article);
  }
}
