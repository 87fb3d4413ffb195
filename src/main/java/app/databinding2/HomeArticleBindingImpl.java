/*
 * Binds an Article to the home article card: setArticle stores it and requests a rebind, and
 * executeBindings copies its title into the title view and hands the article to the image loader.
 * Flag 0x1 marks a new article and 0x2 is set by invalidateAll; either one makes the pass rewrite
 * both views.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.util.JsonTypes;

import com.fenravan.rfdapilib.rfd.model.Article;

public class HomeArticleBindingImpl extends HomeArticleBindingBase {

  public HomeArticleBindingImpl(DataBindingComponent bindingComponent, View root) {
    // No id-mapped views, so null is passed; the three slots 0 to 2 hold the card, image and
    // title.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
  }
  private HomeArticleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.cardview.widget.CardView) bindings[0]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.cardView.setTag(null);
    this.imageView.setTag(null);
    this.titleView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 alone passes the 0x3 test, so the first pass runs even before any article is set.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Only id 1 is accepted; other ids return false, and a value that is not an Article throws on
    // the cast.
    if (1 == variableId) {
      setArticle((com.fenravan.rfdapilib.rfd.model.Article) variable);
    }
    else  {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setArticle(Article article) {
    this.mArticle = article;
    synchronized(this) {
        // OR keeps a pending 0x2, so after construction this gives 0x3.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing together means a setArticle arriving mid-pass sets new flags and
    // schedules another pass.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
        // localize variables for thread safety
        // article
        com.fenravan.rfdapilib.rfd.model.Article article = mArticle;
        // article.title
        java.lang.String articleTitle = null;


        if ((dirtyFlags & 0x3L) != 0) {



                // A null article leaves the title null, and loadImage still receives the null
                // article.
                if (article != null) {
                    // read article.title
                    articleTitle = article.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The loader receives the whole article object rather than a single field.
            JsonTypes.loadImage(this.imageView, article);
            TextViewBindingAdapter.setText(this.titleView, articleTitle);
        }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): article
      flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
