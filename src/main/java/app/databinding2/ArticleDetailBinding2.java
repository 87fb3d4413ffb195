/*
 * Binds the article detail screen to an ArticleViewModel. The constructor maps the inflated
 * layout's views into slots, and each rebind reads the view model's article, author and loading
 * LiveData into the title, date, image, body and progress views. setViewModel, invalidateAll and
 * the LiveData change callbacks set a dirty-flag bitmask under a lock. executeBindings clears that
 * mask first, then uses it to choose which groups of views to refresh. The included no-connection
 * layout is a nested binding that gets the same view model, lifecycle owner and invalidation, and
 * it is run at the end of every pass.
 */
package app.databinding2;

import android.text.format.DateUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.rfd.model.Article;
import com.fenravan.rfdapilib.rfd.model.Author;

import org.threeten.bp.Instant;

import app.article.ArticleViewModel;
import app.util.JsonTypes;

import ui.binding.ViewBindingAdapters;

public class ArticleDetailBinding2 extends ArticleBinding {
    /**
     * Describes the single include: the layout at index 0 holds the no_connection layout, whose
     * binding goes into slot 7 of the 14-slot array.
     */
    public static final ViewDataBinding.IncludedLayouts includes;
    /**
     * Maps view ids that carry no binding expressions to slots 8 to 13, so mapBindings can place
     * them by id.
     */
    public static final SparseIntArray sViewsWithIds;
    public final CoordinatorLayout root;
    public final NoConnectionBinding noConnection;
    // 1: article, 2: author, 4: loading, 8: view model, 16: everything
    public long dirtyFlags;

    static {
        includes = new ViewDataBinding.IncludedLayouts(14);
        includes.setIncludes(0, new String[]{"no_connection"}, new int[]{7}, new int[]{R.layout.no_connection});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 8);
        sViewsWithIds.put(R.id.toolbar_layout, 9);
        sViewsWithIds.put(R.id.toolbar, 10);
        sViewsWithIds.put(R.id.guideline_start, 11);
        sViewsWithIds.put(R.id.guideline_end, 12);
        sViewsWithIds.put(R.id.new_article_body, 13);
    }

    public ArticleDetailBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, includes, sViewsWithIds));
    }

    private ArticleDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields, one each for the article, author and
        // loading LiveData registered in executeBindings.
        super(bindingComponent, root, 3, (AppBarLayout) bindings[8], (TextView) bindings[4], (TextView) bindings[5], (Guideline) bindings[12], (Guideline) bindings[11], (ImageView) bindings[1], (ProgressWheel) bindings[6], (WebView) bindings[13], (NestedScrollView) bindings[2], (TextView) bindings[3], (Toolbar) bindings[10], (CollapsingToolbarLayout) bindings[9]);
        // All bits are set until invalidateAll below narrows the mask to 16.
        this.dirtyFlags = -1;
        // The tags served mapBindings in finding these views and are cleared once each view sits
        // in its field.
        titleText.setTag(null);
        subtitleText.setTag(null);
        articleImage.setTag(null);
        articleProgress.setTag(null);
        this.root = (CoordinatorLayout) bindings[0];
        this.root.setTag(null);
        this.noConnection = (NoConnectionBinding) bindings[7];
        // Registers the included binding as a child so that its binding passes follow this one.
        setContainedBinding(this.noConnection);
        nestedScrollView.setTag(null);
        articleBody.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Snapshot and reset happen under the lock, so a flag set by a change that arrives during
        // the pass is kept for the next pass and not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ArticleViewModel viewModel = this.viewModel;
        Article article;
        String articleTitle;
        Instant articlePublishDate;
        String articleAuthorFullName;
        boolean loadingValue;
        // 31 covers every bit; with none set, nothing is read and every value falls to null or
        // false.
        if ((31 & dirtyFlags) != 0) {
            // 25 is article (1) plus view model (8) plus all (16). For example, a flag of 1 from
            // onChangeArticle matches here but not at 26 or 28, so only the article views are
            // refreshed.
            if ((dirtyFlags & 25) != 0) {
                LiveData<Article> vmArticle;
                if (viewModel != null) {
                    vmArticle = viewModel.getArticle();
                } else {
                    vmArticle = null;
                }
                // Points observed field 0 at the current article LiveData, so its changes come
                // back through onFieldChange as local field 0.
                updateLiveDataRegistration(0, vmArticle);
                if (vmArticle != null) {
                    article = vmArticle.getValue();
                } else {
                    article = null;
                }
                if (article != null) {
                    articleTitle = article.getTitle();
                    articlePublishDate = article.getPublishDate();
                } else {
                    articleTitle = null;
                    articlePublishDate = null;
                }
            } else {
                article = null;
                articleTitle = null;
                articlePublishDate = null;
            }
            // 26 is author (2) plus view model and all.
            if ((dirtyFlags & 26) != 0) {
                LiveData<Author> vmAuthor;
                if (viewModel != null) {
                    vmAuthor = viewModel.getAuthor();
                } else {
                    vmAuthor = null;
                }
                updateLiveDataRegistration(1, vmAuthor);
                Author authorValue;
                if (vmAuthor != null) {
                    authorValue = vmAuthor.getValue();
                } else {
                    authorValue = null;
                }
                if (authorValue != null) {
                    articleAuthorFullName = authorValue.getFullname();
                } else {
                    articleAuthorFullName = null;
                }
            } else {
                articleAuthorFullName = null;
            }
            // 28 is loading (4) plus view model and all.
            if ((dirtyFlags & 28) != 0) {
                LiveData<Boolean> vmLoading;
                if (viewModel != null) {
                    vmLoading = viewModel.getLoading();
                } else {
                    vmLoading = null;
                }
                updateLiveDataRegistration(2, vmLoading);
                // A null LiveData or a null value unboxes to false, and setVisible gets that
                // false.
                loadingValue = ViewDataBinding.safeUnbox(vmLoading != null ? vmLoading.getValue() : null);
            } else {
                loadingValue = false;
            }
        } else {
            article = null;
            articleTitle = null;
            articleAuthorFullName = null;
            loadingValue = false;
            articlePublishDate = null;
        }
        if ((26 & dirtyFlags) != 0) {
            // titleText gets the author's full name. articleBody gets the article title further down.
            TextViewBindingAdapter.setText(titleText, articleAuthorFullName);
        }
        if ((25 & dirtyFlags) != 0) {
            // the date text is only replaced when the article has a publish date
            if (articlePublishDate != null) {
                subtitleText.setText(DateUtils.formatDateTime(subtitleText.getContext(), articlePublishDate.toEpochMilli(), 21));
            }
            // A null article is still passed on here and below, so the helpers decide how an
            // absent article looks.
            JsonTypes.loadImage(articleImage, article);
            ViewBindingAdapters.setVisibleIfPresent(nestedScrollView, article);
            TextViewBindingAdapter.setText(articleBody, articleTitle);
        }
        if ((dirtyFlags & 28) != 0) {
            ViewBindingAdapters.setVisible(articleProgress, loadingValue);
        }
        // 24 is view model or all: the included binding only needs a new view model, not article,
        // author or loading changes.
        if ((dirtyFlags & 24) != 0) {
            this.noConnection.setViewModel(viewModel);
        }
        // Runs the included binding's own pending work on every pass, whether or not any bit above
        // was set.
        executeBindingsOn(this.noConnection);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the mask rather than ORing into it, because the 16 bit alone matches
            // every mask in executeBindings.
            this.dirtyFlags = 16;
        }
        // The included binding is invalidated along with this one so both rebind together.
        this.noConnection.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts too, since that work runs from this
        // binding's pass.
        if (this.noConnection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the included binding's own LiveData observers follow the same
        // lifecycle.
        this.noConnection.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateLiveDataRegistration: 0 article, 1 author, 2
        // loading.
        switch (localFieldId) {
            case 0:
                return onChangeArticle(fieldId);
            case 1:
                return onChangeAuthor(fieldId);
            case 2:
                return onChangeLoading(fieldId);
            default:
                return false;
        }
    }

    public final boolean onChangeArticle(int fieldId) {
        // Only field id 0 marks the article dirty; any other id is ignored and reported as no
        // change.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeAuthor(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeLoading(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 28 matches the id that setViewModel passes to notifyPropertyChanged; any other variable
        // is refused with false.
        if (28 != variableId) {
            return false;
        }
        setViewModel((ArticleViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(ArticleViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 8 falls inside masks 25, 26, 28 and 24, so every LiveData group is re-read and
            // re-registered against the new view model on the next pass.
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
}
