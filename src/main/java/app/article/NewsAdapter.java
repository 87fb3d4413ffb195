/*
 * Feeds a RecyclerView with news articles fetched page by page, 20 at a time, through the
 * DealsService loader, and opens an ArticleActivity for a tapped row. The constructor requests
 * page 1 and adds a scroll listener that asks for the next page when the last visible row is
 * within three of the end and fewer than totalCount articles are held. The loader answers through
 * onArticlesLoaded or onError, which append rows and authors, clear the loading flag and drive the
 * LoadListener. The loading flag keeps the adapter from issuing a second request while one is
 * pending, and page holds the last page asked for.
 */
package app.article;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.android.images.cms.JsonTypes;
import app.deals.api.DealsService;
import app.rfd.response.ArticlesResponseHandler;
import app.prefs.CropMode;
import app.prefs.ImageFormat;

import com.fenravan.rfd.R;
import com.fenravan.rfd.news.ArticleActivity;
import com.fenravan.rfdapilib.rfd.model.Article;
import com.fenravan.rfdapilib.rfd.model.ArticleCollection;
import com.fenravan.rfdapilib.rfd.model.Author;
import com.fenravan.rfdapilib.rfd.model.Meta;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ArticlesResponseHandler.ArticlesListener {
    public Context context;
    public List<Article> articles;
    public SparseArrayCompat<Author> authors;
    public LoadListener listener;
    /**
     * Set before each getArticles call and cleared in both callbacks; while it is true, scrolling
     * requests nothing.
     */
    public boolean loading = false;
    public DealsService loader;
    public RecyclerView recyclerView;
    /**
     * Server total capped at 60, so paging stops after three pages of 20; it stays 0 until the
     * first response, which blocks scroll paging until then.
     */
    public int totalCount = 0;

    public interface LoadListener {
        void onDataLoaded();

        void onEmpty();
    }

    public class ArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView authorView;
        public TextView dateView;
        public ImageView imageView;
        public TextView titleView;

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns -1 (NO_POSITION) while the row is being removed or its
            // layout is pending, hence the check.
            int pos = getAdapterPosition();
            if (pos >= 0) {
                Article article = (Article) NewsAdapter.this.articles.get(pos);
                Intent intent = new Intent(NewsAdapter.this.context, ArticleActivity.class);
                intent.putExtra("article", (Parcelable) article);
                // SparseArrayCompat.get gives null for an author id that never arrived, so this
                // extra may be null.
                intent.putExtra("author", (Parcelable) NewsAdapter.this.authors.get(article.getAuthorId()));
                NewsAdapter.this.context.startActivity(intent);
            }
        }

        public ArticleViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.article_title);
            this.authorView = view.findViewById(R.id.article_author);
            this.dateView = view.findViewById(R.id.article_publish_date);
            this.imageView = view.findViewById(R.id.article_preview_image);
            view.setOnClickListener(this);
        }
    }

    public NewsAdapter(Context context, RecyclerView recyclerView, LoadListener listener, DealsService loader) {
        this.context = context;
        this.articles = new ArrayList(20);
        this.authors = new SparseArrayCompat<>(10);
        this.recyclerView = recyclerView;
        this.listener = listener;
        this.loader = loader;
        int size = this.articles.size();
        this.articles.clear();
        notifyItemRangeRemoved(0, size);
        // First request is page 1 of 20 articles with a null third argument, answered through this
        // adapter's ArticlesListener methods.
        this.page = 1;
        if (!this.loading) {
            this.loading = true;
            this.loader.getArticles(1, 20, null, this);
        }
        // Load the next page once the list is scrolled near its end
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!NewsAdapter.this.loading) {
                    // The cast needs a LinearLayoutManager; NewsFragment installs one before
                    // creating this adapter.
                    int pastVisibleItems = ((LinearLayoutManager) NewsAdapter.this.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    RecyclerView.LayoutManager mgr = NewsAdapter.this.recyclerView.getLayoutManager();
                    int totalItemCount = mgr.getItemCount();
                    // Example: with 20 rows held and totalCount 60, scrolling so that row index 17
                    // (20 - 3) is visible triggers page 2, and paging ends once 60 rows are held.
                    if (totalItemCount > 0 && pastVisibleItems >= totalItemCount - 3 && NewsAdapter.this.articles.size() < NewsAdapter.this.totalCount) {
                        // page advances before the request is sent; onError steps it back if the
                        // request fails.
                        int nextPage = ++NewsAdapter.this.page;

                        if (!NewsAdapter.this.loading) {
                            NewsAdapter.this.loading = true;
                            NewsAdapter.this.loader.getArticles(nextPage, 20, null, NewsAdapter.this);
                        }
                    }
                }
            }
        });
    }

    public int page = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArticleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.article_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ArticleViewHolder holder = (ArticleViewHolder) viewHolder;
        Article article = (Article) this.articles.get(position);
        // Null when no author with this id has been loaded, which leaves the author line empty.
        Author author = this.authors.get(article.getAuthorId());
        holder.titleView.setText(article.getTitle());
        // Publish time is shown relative to now through DateUtils, e.g. a text such as "3 hours
        // ago".
        holder.dateView.setText(DateUtils.getRelativeTimeSpanString(article.getPublishDate().toEpochMilli()));
        if (author != null) {
            holder.authorView.setText(author.getFullname());
        } else {
            holder.authorView.setText("");
        }
        // Only a positive preview id loads an image; otherwise the pending Glide load is cleared
        // and the view hidden, so a reused row does not keep the previous row's picture.
        if (article.getImagePreviewId() > 0) {
            // Builds a 100 by 100, original-crop JPEG URL from the CMS endpoint string resource
            // and the preview id.
            String previewImage = JsonTypes.imageUrl(this.context.getString(R.string.rfd_images_cms_endpoint), String.valueOf(article.getImagePreviewId()), 100, 100, CropMode.original, ImageFormat.jpg);
            holder.imageView.setVisibility(View.VISIBLE);
            app.util.JsonTypes.glideWith(this.context).load(previewImage).into(holder.imageView);
        } else {
            app.util.JsonTypes.glideWith(this.context).clear(holder.imageView);
            holder.imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onArticlesLoaded(List<Article> newArticles, List<Author> newAuthors, Meta info, List<ArticleCollection> series) {
        // New rows are appended at the old end, so the insert notice starts at the old size; e.g.
        // 20 held plus 20 new notifies positions 20 to 39.
        int oldCount = this.articles.size();
        this.articles.addAll(newArticles);
        for (Author author : newAuthors) {
            this.authors.append(author.getAuthorId(), author);
        }
        int newCount = newArticles.size();
        notifyItemRangeInserted(oldCount, newCount);
        // Recomputed on each response from the server's total; e.g. 150 becomes 60 and 35 stays
        // 35.
        this.totalCount = Math.min(info.getTotalItems(), 60);
        this.loading = false;
        this.listener.onDataLoaded();
        // onDataLoaded runs first, so the loading view is hidden before the empty view is shown.
        if (this.totalCount == 0) {
            this.listener.onEmpty();
        }
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        this.loading = false;
        // Undoes the increment made by the scroll listener, so the same page is asked for next
        // time; page never drops below 1.
        if (this.page > 1) {
            this.page--;
        }
        // Only an empty list ends the loading view and reports empty; a failed later page keeps
        // the rows already shown.
        if (this.articles.isEmpty()) {
            this.listener.onDataLoaded();
            this.listener.onEmpty();
        }
    }

    @Override
    public int getItemCount() {
        return this.articles.size();
    }
}
