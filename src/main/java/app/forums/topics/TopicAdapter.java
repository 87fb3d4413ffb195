/*
 * RecyclerView adapter that lays out an optional promo row, the topic rows and an optional
 * trailing progress footer, with one topic row optionally drawn as an ad unit. Row indexes are
 * computed from promoCount(), topics.size() and hasFooter, so those three must match what was last
 * notified; setPromo, FooterToggleTask and ResetAdPosition keep them in step. getItemViewType
 * picks one of four types, onCreateViewHolder inflates the matching holder, and onBindViewHolder
 * fills it, giving topic rows a TopicItem built from the click and sort-field callbacks.
 */
package app.forums.topics;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.HomePromoBinding;
import app.databinding2.HotDealsBindingBase;
import app.databinding2.HotDealsTopicItemBinding;
import app.home.Promo;
import app.home.PromoListener;

import com.fenravan.rfdapilib.forums.model.Topic;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.threeten.bp.Instant;

public final class TopicAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  /**
   * Index of the row drawn as an ad unit. The constructor sets it to -1, which matches no row.
   */
  public int adUnitPosition;
  public final Function0<ViewGroup> adUnitViewCreator;
  /**
   * Whether the last row is the footer. Flipping it must be paired with an insert or remove
   * notification, as FooterToggleTask does.
   */
  public boolean hasFooter;
  /**
   * Null when there is no promo; when set, it occupies position 0 and shifts every topic down by
   * one.
   */
  public Promo promo;
  public final PromoListener promoListener;
  public final Function1<Topic, Instant> sortFieldCallback;
  /**
   * Indexed by adapter position minus promoCount(); it starts as an empty ArrayList with capacity
   * 30.
   */
  public List<Topic> topics;
  public final Function1<Topic, Unit> topicClickListener;
  
  public TopicAdapter(Function1<? super Topic, Unit> topicClickListener, PromoListener promoListener, Function1<? super Topic, Instant> sortFieldCallback, Function0<? extends ViewGroup> adUnitViewCreator)
  {
    super();
    // All four callbacks are required; a null one throws NullPointerException naming it.
    if (topicClickListener == null)
    {
      throw new NullPointerException("topicClickListener");
    }
    if (promoListener == null)
    {
      throw new NullPointerException("promoListener");
    }
    if (sortFieldCallback == null)
    {
      throw new NullPointerException("sortFieldCallback");
    }
    if (adUnitViewCreator == null)
    {
      throw new NullPointerException("adUnitViewCreator");
    }
    this.topicClickListener = ((Function1)topicClickListener);
    this.promoListener = promoListener;
    this.sortFieldCallback = ((Function1)sortFieldCallback);
    this.adUnitViewCreator = ((Function0)adUnitViewCreator);
    topics = ((List)new ArrayList(30));
    adUnitPosition = -1;
  }
  
  /**
   * Returns 1 when a promo is set, else 0; this is the offset between adapter positions and topic
   * indexes.
   */
  public final int promoCount()
  {
    Promo currentPromo = promo;
    int count;
    if (currentPromo != null) {
      count = 1;
    } else {
      count = 0;
    }
    return count;
  }
  
  @Override
  public int getItemCount()
  {
    // Example: with a promo set, 3 topics and the footer shown, the count is 1 + 3 + 1 = 5 rows.
    int promos = promoCount();
    int footer;
    if (hasFooter) {
      footer = 1;
    } else {
      footer = 0;
    }
    return promos + topics.size() + footer;
  }
  
  @Override
  public int getItemViewType(int position)
  {
    // Types: 1 is the promo, 2 a topic, 3 the ad unit and 4 the footer. With a promo and 3 topics,
    // position 0 is type 1, positions 1 to 3 are type 2 or 3, and position 4 is type 4.
    if ((position == 0) && (promo != null)) {
      return 1;
    }
    if (position < topics.size() + promoCount())
    {
      // The ad unit takes the place of a topic row, so it is matched only inside the topic range.
      if (position == adUnitPosition) {
        return 3;
      }
      return 2;
    }
    return 4;
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
  {
    if (viewHolder != null) {
      if ((viewHolder instanceof TopicViewHolder))
      {
        // TopicViewHolder is created for type 1 and carries the promo binding.
        TopicViewHolder promoHolder = (TopicViewHolder)viewHolder;
        Promo currentPromo = promo;
        PromoListener listener = promoListener;
        if (listener != null)
        {
          promoHolder.getBinding().setViewModel(currentPromo);
          promoHolder.getBinding().setHandler(listener);
          promoHolder.getBinding().executePendingBindings();
          return;
        }
        throw new NullPointerException("listener");
      }
      if ((viewHolder instanceof ItemViewHolder))
      {
        // Ad rows are also bound to the topic at their index; with a promo, position 2 reads
        // topics.get(1).
        Topic topic = topics.get(position - promoCount());
        ItemViewHolder adUnitHolder = (ItemViewHolder)viewHolder;
        TopicItem model = new TopicItem(topic, topicClickListener, sortFieldCallback);
        adUnitHolder.getBinding().setTopic(model);
        adUnitHolder.getBinding().executePendingBindings();
        return;
      }
      if ((viewHolder instanceof EmptyViewHolder))
      {
        // These holders are created for type 2 and for any type other than 1, 3 or 4.
        Topic topic = topics.get(position - promoCount());
        EmptyViewHolder topicHolder = (EmptyViewHolder)viewHolder;
        TopicItem model = new TopicItem(topic, topicClickListener, sortFieldCallback);
        topicHolder.getBinding().setViewModel(model);
        topicHolder.getBinding().executePendingBindings();
        return;
      }
      // Any other holder is left unbound.
      return;
    }
    throw new NullPointerException("viewHolder");
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    RecyclerView.ViewHolder holder;
    if (parent != null) {
      // Type 1 inflates the promo layout, 3 the ad layout and 4 the progress footer; any other
      // type gets the topic item layout.
      if (viewType != 1)
      {
        if (viewType != 3)
        {
          if (viewType != 4)
          {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            HotDealsTopicItemBinding itemBinding = HotDealsTopicItemBinding.inflate(inflater, parent, false);
            holder = new EmptyViewHolder(itemBinding);
          }
          else
          {
            ProgressViewHolder.Companion companion = ProgressViewHolder.Companion;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            holder = companion.create(inflater, parent);
          }
        }
        else
        {
          LayoutInflater inflater = LayoutInflater.from(parent.getContext());
          // A new ad view is requested for each ad holder and added only when the creator returns
          // one; otherwise the container stays empty.
          ViewGroup adView = adUnitViewCreator.invoke();
          HotDealsBindingBase adUnitBinding = HotDealsBindingBase.inflate(inflater, parent, false);
          ItemViewHolder adUnitHolder = new ItemViewHolder(adUnitBinding);
          holder = adUnitHolder;
          if (adView != null) {
            adUnitHolder.getBinding().adContainer.addView(adView);
          }
        }
      }
      else
      {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        HomePromoBinding promoBinding = HomePromoBinding.inflate(inflater, parent, false);
        holder = new TopicViewHolder(promoBinding);
      }
    } else {
      throw new NullPointerException("parent");
    }
    return holder;
  }
  
  /**
   * Only a change between having and not having a promo is applied, and it is notified at position
   * 0. Replacing one promo with another keeps the stored promo and notifies nothing.
   */
  public final void setPromo(Promo newPromo)
  {
    if ((promo == null) && (newPromo != null))
    {
      promo = newPromo;
      notifyItemInserted(0);
      return;
    }
    if ((promo != null) && (newPromo == null))
    {
      promo = null;
      notifyItemRemoved(0);
    }
  }
}
