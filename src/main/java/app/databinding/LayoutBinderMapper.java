/*
 * Resolves Android data-binding requests for this app's layouts, turning either a root view's tag
 * string or an R.layout id into a generated binding object. getLayoutId maps a tag such as
 * "layout/deal_card_0" to its R.layout id through LayoutTagMap.tagLayoutIds. getDataBinder maps an
 * R.layout id through layoutIdMap to a private number from 1 to 42, checks that the view's tag is
 * the exact string expected for that layout, and constructs the matching binding class. The two
 * static tables and the switch must agree entry by entry, and collectDependencies hands back
 * further mappers for layouts this class does not know.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenravan.rfd.R;

import app.alerts5.AlertsDataBinderMapper;

import app.databinding2.FullscreenBindingImpl;
import app.databinding2.DealCardBindingImpl;
import app.databinding2.DealDamCardBinding;
import app.databinding2.ArticleDetailBinding;
import app.databinding2.ArticleDetailBinding2;
import app.databinding2.WebViewBinding;
import app.databinding2.DealDetailBindingImpl;
import app.databinding2.DealsGridBindingImpl;
import app.databinding2.HomeFragmentBindingImpl;
import app.databinding2.FragmentHomeTabBindingImpl;
import app.databinding2.TopicListBinding;
import app.databinding2.TopicDetailBinding;
import app.databinding2.StoreFragmentBinding;
import app.databinding2.StoreListBindingImpl;
import app.databinding2.HomeArticleBindingImpl;
import app.databinding2.HomeCountdownBinding;
import app.databinding2.HomeFlyerCardBindingImpl;
import app.databinding2.HomeFlyerCard2Binding;
import app.databinding2.OfferCardBinding;
import app.databinding2.OfferDetailBinding;
import app.databinding2.HomePromoBinding2;
import app.databinding2.StoreItemBindingImpl;
import app.databinding2.HomeStoresBindingImpl;
import app.databinding2.ItemBinding;
import app.databinding2.TopicItemBinding;
import app.databinding2.PostItemBinding;
import app.databinding2.NoMorePostsBindingImpl;
import app.databinding2.HotDealsPostItemBinding;
import app.databinding2.HotDealsProgressItemBinding;
import app.databinding2.HotDealsBinding;
import app.databinding2.HotDealsTopicItemBindingImpl;
import app.databinding2.AttachmentItemBinding;
import app.databinding2.NoConnectionBindingImpl;
import app.databinding2.OfferWidthBindingImpl;
import app.databinding2.OfferItemBindingImpl;
import app.databinding2.FlyerItemBinding3;
import app.databinding2.DealerItemBinding;
import app.databinding2.IconRowBinding;
import app.databinding2.OfferCardBinding3;
import app.databinding2.TopicItemBindingImpl;
import app.databinding2.TabsBinding;
import app.databinding2.ToolbarBinding;

import app.util.StringBuilders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds two static lookup tables and a factory switch keyed by 42 private layout numbers. Adding a
 * layout means a new constant, a layoutIdMap entry, a tagLayoutIds entry and a switch case, all
 * using the same tag string. If any one is missing, that layout is either never found or rejected
 * with an exception.
 */
public class LayoutBinderMapper extends DataBinderMapper {
  /**
   * The private layout numbers run consecutively from 1 to 42. Zero is left unused because
   * SparseIntArray.get returns 0 for a key it does not hold, and getDataBinder reads 0 as "not one
   * of this mapper's layouts".
   */
  private static final int LAYOUT_ACTIVITYFULLSCREENIMAGES = 1;

  private static final int LAYOUT_DEALCARD = 2;

  private static final int LAYOUT_DEALDAMCARD = 3;

  /**
   * Going by the switch, this number builds an ArticleDetailBinding. The fragment_article_details
   * layout (number 5) builds ArticleDetailBinding2, so class names here do not follow layout
   * names.
   */
  private static final int LAYOUT_DIALOGRATINGOVERVIEW = 4;

  private static final int LAYOUT_FRAGMENTARTICLEDETAILS = 5;

  private static final int LAYOUT_FRAGMENTBROWSER = 6;

  private static final int LAYOUT_FRAGMENTDEAL = 7;

  private static final int LAYOUT_FRAGMENTDEALSTAB = 8;

  private static final int LAYOUT_FRAGMENTHOME = 9;

  private static final int LAYOUT_FRAGMENTHOMETAB = 10;

  private static final int LAYOUT_FRAGMENTNEWHOTDEALS = 11;

  private static final int LAYOUT_FRAGMENTNEWTOPIC = 12;

  private static final int LAYOUT_FRAGMENTSTORE = 13;

  private static final int LAYOUT_FRAGMENTSTORES2 = 14;

  private static final int LAYOUT_HOMEARTICLE = 15;

  private static final int LAYOUT_HOMECOUNTDOWN = 16;

  private static final int LAYOUT_HOMEFLYERCARD = 17;

  private static final int LAYOUT_HOMEFLYERCARD2 = 18;

  private static final int LAYOUT_HOMEOFFERCARD = 19;

  private static final int LAYOUT_HOMEPRODUCT = 20;

  private static final int LAYOUT_HOMEPROMO = 21;

  private static final int LAYOUT_HOMESTOREITEM = 22;

  private static final int LAYOUT_HOMESTORES = 23;

  private static final int LAYOUT_HOMETOPICCARD = 24;

  private static final int LAYOUT_HOMETOPICITEM = 25;

  private static final int LAYOUT_HOTDEALSFIRSTPOSTITEM = 26;

  private static final int LAYOUT_HOTDEALSNOMOREPOSTS = 27;

  private static final int LAYOUT_HOTDEALSPOSTITEM = 28;

  private static final int LAYOUT_HOTDEALSPROGRESSITEM = 29;

  private static final int LAYOUT_HOTDEALSTOPICADUNITITEM = 30;

  private static final int LAYOUT_HOTDEALSTOPICITEM = 31;

  private static final int LAYOUT_IMAGEITEM = 32;

  /**
   * This is the only layout whose expected tag starts with "layout-v21/" rather than "layout/".
   * Both tagLayoutIds and the switch case use that prefix.
   */
  private static final int LAYOUT_NOCONNECTION = 33;

  private static final int LAYOUT_RELATEDDEAL = 34;

  private static final int LAYOUT_STOREDEALITEM = 35;

  private static final int LAYOUT_STOREFLYERITEM = 36;

  private static final int LAYOUT_STOREITEM2 = 37;

  private static final int LAYOUT_STOREITEM2HEADING = 38;

  private static final int LAYOUT_STOREPRODUCTITEM = 39;

  private static final int LAYOUT_STORETOPICITEM = 40;

  private static final int LAYOUT_TABS = 41;

  /**
   * The highest number, 42, equals the entry count. That count is the initial capacity given to
   * both layoutIdMap and tagLayoutIds.
   */
  private static final int LAYOUT_TOOLBAR = 42;

  // Maps R.layout ids to the local layout numbers used in the switch below
  public static final SparseIntArray layoutIdMap = new SparseIntArray(42);

  static {
	// Runs once when the class is loaded, so the table is filled before any getDataBinder call can
	// read it. Each R.layout id gets the constant whose case in getDataBinder builds its binding.
	// If a put is missing, getDataBinder sees 0 for that id and returns null instead of a binding.
	layoutIdMap.put(R.layout.activity_fullscreen_images, LAYOUT_ACTIVITYFULLSCREENIMAGES);
	layoutIdMap.put(R.layout.deal_card, LAYOUT_DEALCARD);
	layoutIdMap.put(R.layout.deal_dam_card, LAYOUT_DEALDAMCARD);
	layoutIdMap.put(R.layout.dialog_rating_overview, LAYOUT_DIALOGRATINGOVERVIEW);
	layoutIdMap.put(R.layout.fragment_article_details, LAYOUT_FRAGMENTARTICLEDETAILS);
	layoutIdMap.put(R.layout.fragment_browser, LAYOUT_FRAGMENTBROWSER);
	layoutIdMap.put(R.layout.fragment_deal, LAYOUT_FRAGMENTDEAL);
	layoutIdMap.put(R.layout.fragment_deals_tab, LAYOUT_FRAGMENTDEALSTAB);
	layoutIdMap.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
	layoutIdMap.put(R.layout.fragment_home_tab, LAYOUT_FRAGMENTHOMETAB);
	layoutIdMap.put(R.layout.fragment_new_hot_deals, LAYOUT_FRAGMENTNEWHOTDEALS);
	layoutIdMap.put(R.layout.fragment_new_topic, LAYOUT_FRAGMENTNEWTOPIC);
	layoutIdMap.put(R.layout.fragment_store, LAYOUT_FRAGMENTSTORE);
	layoutIdMap.put(R.layout.fragment_stores2, LAYOUT_FRAGMENTSTORES2);
	layoutIdMap.put(R.layout.home_article, LAYOUT_HOMEARTICLE);
	layoutIdMap.put(R.layout.home_countdown, LAYOUT_HOMECOUNTDOWN);
	layoutIdMap.put(R.layout.home_flyer_card, LAYOUT_HOMEFLYERCARD);
	layoutIdMap.put(R.layout.home_flyer_card_2, LAYOUT_HOMEFLYERCARD2);
	layoutIdMap.put(R.layout.home_offer_card, LAYOUT_HOMEOFFERCARD);
	layoutIdMap.put(R.layout.home_product, LAYOUT_HOMEPRODUCT);
	layoutIdMap.put(R.layout.home_promo, LAYOUT_HOMEPROMO);
	layoutIdMap.put(R.layout.home_store_item, LAYOUT_HOMESTOREITEM);
	layoutIdMap.put(R.layout.home_stores, LAYOUT_HOMESTORES);
	layoutIdMap.put(R.layout.home_topic_card, LAYOUT_HOMETOPICCARD);
	layoutIdMap.put(R.layout.home_topic_item, LAYOUT_HOMETOPICITEM);
	layoutIdMap.put(R.layout.hot_deals_first_post_item, LAYOUT_HOTDEALSFIRSTPOSTITEM);
	layoutIdMap.put(R.layout.hot_deals_no_more_posts, LAYOUT_HOTDEALSNOMOREPOSTS);
	layoutIdMap.put(R.layout.hot_deals_post_item, LAYOUT_HOTDEALSPOSTITEM);
	layoutIdMap.put(R.layout.hot_deals_progress_item, LAYOUT_HOTDEALSPROGRESSITEM);
	layoutIdMap.put(R.layout.hot_deals_topic_ad_unit_item, LAYOUT_HOTDEALSTOPICADUNITITEM);
	layoutIdMap.put(R.layout.hot_deals_topic_item, LAYOUT_HOTDEALSTOPICITEM);
	layoutIdMap.put(R.layout.image_item, LAYOUT_IMAGEITEM);
	layoutIdMap.put(R.layout.no_connection, LAYOUT_NOCONNECTION);
	layoutIdMap.put(R.layout.related_deal, LAYOUT_RELATEDDEAL);
	layoutIdMap.put(R.layout.store_deal_item, LAYOUT_STOREDEALITEM);
	layoutIdMap.put(R.layout.store_flyer_item, LAYOUT_STOREFLYERITEM);
	layoutIdMap.put(R.layout.store_item2, LAYOUT_STOREITEM2);
	layoutIdMap.put(R.layout.store_item2_heading, LAYOUT_STOREITEM2HEADING);
	layoutIdMap.put(R.layout.store_product_item, LAYOUT_STOREPRODUCTITEM);
	layoutIdMap.put(R.layout.store_topic_item, LAYOUT_STORETOPICITEM);
	layoutIdMap.put(R.layout.tabs, LAYOUT_TABS);
	layoutIdMap.put(R.layout.toolbar, LAYOUT_TOOLBAR);
  }

  /**
   * Turns a root view's tag string into an R.layout id, using 0 to mean "unknown". For example,
   * "layout/toolbar_0" yields R.layout.toolbar, while "layout/toolbar_1" or any other unlisted
   * string yields 0.
   */
  @Override
  public int getLayoutId(String tag) {
	// A null tag is answered with 0 before the map is touched, so a view without a tag is reported
	// as unknown rather than looked up.
	if (tag == null) {
	  return 0;
	}
	// HashMap.get returns null for an absent key, and the ternary tests that before unboxing. An
	// unknown tag therefore gives 0 instead of a NullPointerException from intValue.
	Integer tmpVal = LayoutTagMap.tagLayoutIds.get(tag);
	return tmpVal == null ? 0 : tmpVal.intValue();
  }

  /**
   * Keeps the tag table in a nested class so its static initializer runs only on first access to
   * tagLayoutIds, which getLayoutId triggers. Filling layoutIdMap does not fill this table.
   */
  public static class LayoutTagMap {
    /**
     * A requested capacity of 42 rounds up to 64 buckets, and with HashMap's default load factor
     * of 0.75 the resize threshold is 48. All 42 entries therefore fit without a rehash.
     */
    public static final HashMap<String,Integer> tagLayoutIds = new HashMap<String, Integer>(42);

    static {
      // Keys follow "<resource folder>/<layout name>_0", and each must match, character for
      // character, the literal checked in the corresponding getDataBinder case. Otherwise
      // getLayoutId and getDataBinder disagree about the same view.
      tagLayoutIds.put("layout/activity_fullscreen_images_0", R.layout.activity_fullscreen_images);
      tagLayoutIds.put("layout/deal_card_0", R.layout.deal_card);
      tagLayoutIds.put("layout/deal_dam_card_0", R.layout.deal_dam_card);
      tagLayoutIds.put("layout/dialog_rating_overview_0", R.layout.dialog_rating_overview);
      tagLayoutIds.put("layout/fragment_article_details_0", R.layout.fragment_article_details);
      tagLayoutIds.put("layout/fragment_browser_0", R.layout.fragment_browser);
      tagLayoutIds.put("layout/fragment_deal_0", R.layout.fragment_deal);
      tagLayoutIds.put("layout/fragment_deals_tab_0", R.layout.fragment_deals_tab);
      tagLayoutIds.put("layout/fragment_home_0", R.layout.fragment_home);
      tagLayoutIds.put("layout/fragment_home_tab_0", R.layout.fragment_home_tab);
      tagLayoutIds.put("layout/fragment_new_hot_deals_0", R.layout.fragment_new_hot_deals);
      tagLayoutIds.put("layout/fragment_new_topic_0", R.layout.fragment_new_topic);
      tagLayoutIds.put("layout/fragment_store_0", R.layout.fragment_store);
      tagLayoutIds.put("layout/fragment_stores2_0", R.layout.fragment_stores2);
      tagLayoutIds.put("layout/home_article_0", R.layout.home_article);
      tagLayoutIds.put("layout/home_countdown_0", R.layout.home_countdown);
      tagLayoutIds.put("layout/home_flyer_card_0", R.layout.home_flyer_card);
      tagLayoutIds.put("layout/home_flyer_card_2_0", R.layout.home_flyer_card_2);
      tagLayoutIds.put("layout/home_offer_card_0", R.layout.home_offer_card);
      tagLayoutIds.put("layout/home_product_0", R.layout.home_product);
      tagLayoutIds.put("layout/home_promo_0", R.layout.home_promo);
      tagLayoutIds.put("layout/home_store_item_0", R.layout.home_store_item);
      tagLayoutIds.put("layout/home_stores_0", R.layout.home_stores);
      tagLayoutIds.put("layout/home_topic_card_0", R.layout.home_topic_card);
      tagLayoutIds.put("layout/home_topic_item_0", R.layout.home_topic_item);
      tagLayoutIds.put("layout/hot_deals_first_post_item_0", R.layout.hot_deals_first_post_item);
      tagLayoutIds.put("layout/hot_deals_no_more_posts_0", R.layout.hot_deals_no_more_posts);
      tagLayoutIds.put("layout/hot_deals_post_item_0", R.layout.hot_deals_post_item);
      tagLayoutIds.put("layout/hot_deals_progress_item_0", R.layout.hot_deals_progress_item);
      tagLayoutIds.put("layout/hot_deals_topic_ad_unit_item_0", R.layout.hot_deals_topic_ad_unit_item);
      tagLayoutIds.put("layout/hot_deals_topic_item_0", R.layout.hot_deals_topic_item);
      tagLayoutIds.put("layout/image_item_0", R.layout.image_item);
      // The key keeps the "layout-v21/" folder prefix. A view tagged "layout/no_connection_0" is
      // therefore unknown to getLayoutId and is rejected by case LAYOUT_NOCONNECTION.
      tagLayoutIds.put("layout-v21/no_connection_0", R.layout.no_connection);
      tagLayoutIds.put("layout/related_deal_0", R.layout.related_deal);
      tagLayoutIds.put("layout/store_deal_item_0", R.layout.store_deal_item);
      tagLayoutIds.put("layout/store_flyer_item_0", R.layout.store_flyer_item);
      tagLayoutIds.put("layout/store_item2_0", R.layout.store_item2);
      tagLayoutIds.put("layout/store_item2_heading_0", R.layout.store_item2_heading);
      tagLayoutIds.put("layout/store_product_item_0", R.layout.store_product_item);
      tagLayoutIds.put("layout/store_topic_item_0", R.layout.store_topic_item);
      tagLayoutIds.put("layout/tabs_0", R.layout.tabs);
      tagLayoutIds.put("layout/toolbar_0", R.layout.toolbar);
    }
  }

  /**
   * Builds the binding for a single root view. It returns null for a layout id this mapper does
   * not map, throws when the view has no tag or the wrong tag, and otherwise returns a new binding
   * for that view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get gives 0 when layoutId was never put. An unknown id skips the whole block
    // and falls through to the final return of null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so views of other mappers'
      // layouts are never checked. A missing tag on a known layout is an error for every case
      // alike, so it is tested once before the switch.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string. The literal's equals is called with the tag, so
      // a tag that is not an equal String fails the test and leads to the
      // IllegalArgumentException. The exception message names the layout, and the received tag is
      // passed along with it.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFULLSCREENIMAGES: {
          if ("layout/activity_fullscreen_images_0".equals(tag)) {
            return new FullscreenBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for activity_fullscreen_images is invalid. Received: ", tag));
        }
        // Worked trace: layoutId R.layout.deal_card maps to 2 in layoutIdMap, which selects this
        // case. A view tagged "layout/deal_card_0" then gets a new DealCardBindingImpl, while a
        // view tagged "layout/deal_card_1" gets the exception.
        case  LAYOUT_DEALCARD: {
          if ("layout/deal_card_0".equals(tag)) {
            return new DealCardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for deal_card is invalid. Received: ", tag));
        }
        case  LAYOUT_DEALDAMCARD: {
          if ("layout/deal_dam_card_0".equals(tag)) {
            return new DealDamCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for deal_dam_card is invalid. Received: ", tag));
        }
        // The dialog_rating_overview layout is bound with ArticleDetailBinding, as noted at its
        // constant.
        case  LAYOUT_DIALOGRATINGOVERVIEW: {
          if ("layout/dialog_rating_overview_0".equals(tag)) {
            return new ArticleDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for dialog_rating_overview is invalid. Received: ", tag));
        }
        // This layout is bound with ArticleDetailBinding2, which is distinct from the class used
        // for dialog_rating_overview.
        case  LAYOUT_FRAGMENTARTICLEDETAILS: {
          if ("layout/fragment_article_details_0".equals(tag)) {
            return new ArticleDetailBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for fragment_article_details is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTBROWSER: {
          if ("layout/fragment_browser_0".equals(tag)) {
            return new WebViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for fragment_browser is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTDEAL: {
          if ("layout/fragment_deal_0".equals(tag)) {
            return new DealDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for fragment_deal is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTDEALSTAB: {
          if ("layout/fragment_deals_tab_0".equals(tag)) {
            return new DealsGridBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for fragment_deals_tab is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new HomeFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for fragment_home is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTHOMETAB: {
          if ("layout/fragment_home_tab_0".equals(tag)) {
            return new FragmentHomeTabBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for fragment_home_tab is invalid. Received: ", tag));
        }
        // The fragment_new_hot_deals layout builds a TopicListBinding. The chosen class comes from
        // this case, not from the layout name.
        case  LAYOUT_FRAGMENTNEWHOTDEALS: {
          if ("layout/fragment_new_hot_deals_0".equals(tag)) {
            return new TopicListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for fragment_new_hot_deals is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTNEWTOPIC: {
          if ("layout/fragment_new_topic_0".equals(tag)) {
            return new TopicDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for fragment_new_topic is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTSTORE: {
          if ("layout/fragment_store_0".equals(tag)) {
            return new StoreFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for fragment_store is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTSTORES2: {
          if ("layout/fragment_stores2_0".equals(tag)) {
            return new StoreListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for fragment_stores2 is invalid. Received: ", tag));
        }
        case  LAYOUT_HOMEARTICLE: {
          if ("layout/home_article_0".equals(tag)) {
            return new HomeArticleBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for home_article is invalid. Received: ", tag));
        }
        case  LAYOUT_HOMECOUNTDOWN: {
          if ("layout/home_countdown_0".equals(tag)) {
            return new HomeCountdownBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for home_countdown is invalid. Received: ", tag));
        }
        case  LAYOUT_HOMEFLYERCARD: {
          if ("layout/home_flyer_card_0".equals(tag)) {
            return new HomeFlyerCardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for home_flyer_card is invalid. Received: ", tag));
        }
        case  LAYOUT_HOMEFLYERCARD2: {
          if ("layout/home_flyer_card_2_0".equals(tag)) {
            return new HomeFlyerCard2Binding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for home_flyer_card_2 is invalid. Received: ", tag));
        }
        case  LAYOUT_HOMEOFFERCARD: {
          if ("layout/home_offer_card_0".equals(tag)) {
            return new OfferCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for home_offer_card is invalid. Received: ", tag));
        }
        case  LAYOUT_HOMEPRODUCT: {
          if ("layout/home_product_0".equals(tag)) {
            return new OfferDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for home_product is invalid. Received: ", tag));
        }
        case  LAYOUT_HOMEPROMO: {
          if ("layout/home_promo_0".equals(tag)) {
            return new HomePromoBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for home_promo is invalid. Received: ", tag));
        }
        case  LAYOUT_HOMESTOREITEM: {
          if ("layout/home_store_item_0".equals(tag)) {
            return new StoreItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for home_store_item is invalid. Received: ", tag));
        }
        case  LAYOUT_HOMESTORES: {
          if ("layout/home_stores_0".equals(tag)) {
            return new HomeStoresBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for home_stores is invalid. Received: ", tag));
        }
        case  LAYOUT_HOMETOPICCARD: {
          if ("layout/home_topic_card_0".equals(tag)) {
            return new ItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for home_topic_card is invalid. Received: ", tag));
        }
        case  LAYOUT_HOMETOPICITEM: {
          if ("layout/home_topic_item_0".equals(tag)) {
            return new TopicItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for home_topic_item is invalid. Received: ", tag));
        }
        case  LAYOUT_HOTDEALSFIRSTPOSTITEM: {
          if ("layout/hot_deals_first_post_item_0".equals(tag)) {
            return new PostItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for hot_deals_first_post_item is invalid. Received: ", tag));
        }
        case  LAYOUT_HOTDEALSNOMOREPOSTS: {
          if ("layout/hot_deals_no_more_posts_0".equals(tag)) {
            return new NoMorePostsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for hot_deals_no_more_posts is invalid. Received: ", tag));
        }
        case  LAYOUT_HOTDEALSPOSTITEM: {
          if ("layout/hot_deals_post_item_0".equals(tag)) {
            return new HotDealsPostItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for hot_deals_post_item is invalid. Received: ", tag));
        }
        case  LAYOUT_HOTDEALSPROGRESSITEM: {
          if ("layout/hot_deals_progress_item_0".equals(tag)) {
            return new HotDealsProgressItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for hot_deals_progress_item is invalid. Received: ", tag));
        }
        // The hot_deals_topic_ad_unit_item layout builds a HotDealsBinding, while
        // hot_deals_topic_item below builds HotDealsTopicItemBindingImpl.
        case  LAYOUT_HOTDEALSTOPICADUNITITEM: {
          if ("layout/hot_deals_topic_ad_unit_item_0".equals(tag)) {
            return new HotDealsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for hot_deals_topic_ad_unit_item is invalid. Received: ", tag));
        }
        case  LAYOUT_HOTDEALSTOPICITEM: {
          if ("layout/hot_deals_topic_item_0".equals(tag)) {
            return new HotDealsTopicItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for hot_deals_topic_item is invalid. Received: ", tag));
        }
        case  LAYOUT_IMAGEITEM: {
          if ("layout/image_item_0".equals(tag)) {
            return new AttachmentItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for image_item is invalid. Received: ", tag));
        }
        // The expected tag carries the "layout-v21/" prefix, matching the tagLayoutIds entry.
        // Changing either string alone breaks the pairing between getLayoutId and this case.
        case  LAYOUT_NOCONNECTION: {
          if ("layout-v21/no_connection_0".equals(tag)) {
            return new NoConnectionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for no_connection is invalid. Received: ", tag));
        }
        case  LAYOUT_RELATEDDEAL: {
          if ("layout/related_deal_0".equals(tag)) {
            return new OfferWidthBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for related_deal is invalid. Received: ", tag));
        }
        case  LAYOUT_STOREDEALITEM: {
          if ("layout/store_deal_item_0".equals(tag)) {
            return new OfferItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for store_deal_item is invalid. Received: ", tag));
        }
        case  LAYOUT_STOREFLYERITEM: {
          if ("layout/store_flyer_item_0".equals(tag)) {
            return new FlyerItemBinding3(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for store_flyer_item is invalid. Received: ", tag));
        }
        case  LAYOUT_STOREITEM2: {
          if ("layout/store_item2_0".equals(tag)) {
            return new DealerItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for store_item2 is invalid. Received: ", tag));
        }
        case  LAYOUT_STOREITEM2HEADING: {
          if ("layout/store_item2_heading_0".equals(tag)) {
            return new IconRowBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for store_item2_heading is invalid. Received: ", tag));
        }
        case  LAYOUT_STOREPRODUCTITEM: {
          if ("layout/store_product_item_0".equals(tag)) {
            return new OfferCardBinding3(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for store_product_item is invalid. Received: ", tag));
        }
        case  LAYOUT_STORETOPICITEM: {
          if ("layout/store_topic_item_0".equals(tag)) {
            return new TopicItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for store_topic_item is invalid. Received: ", tag));
        }
        case  LAYOUT_TABS: {
          if ("layout/tabs_0".equals(tag)) {
            return new TabsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for tabs is invalid. Received: ", tag));
        }
        // Last case. Every value from 1 to 42 has a case, and each case either returns a binding
        // or throws.
        case  LAYOUT_TOOLBAR: {
          if ("layout/toolbar_0".equals(tag)) {
            return new ToolbarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringBuilders.concat("The tag for toolbar is invalid. Received: ", tag));
        }
      }
    }
    // Reached only when layoutIdMap returned 0, because every case in the switch returns or
    // throws. A null result therefore means the layout id is not mapped here, not that a tag was
    // wrong.
    return null;
  }

  /**
   * Overload for a layout whose binding spans several root views. It returns null for a null or
   * empty array before any lookup. For a mapped layout id it throws when the first view has no
   * tag, and in every other case it returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
	// The emptiness check comes first so that views[0] below can never index an empty array or
	// dereference a null one.
	if(views == null || views.length == 0) {
		return null;
	}
	// Same translation as in the single-view overload: an unmapped id gives 0 and goes straight to
	// the null return, with no tag check.
	int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the tags of the remaining views are not read.
      Object tag = views[0].getTag();
      if(tag == null) {
		  throw new RuntimeException("view must have a tag");
		}
    }
    return null;
  }

  /**
   * Lists other DataBinderMapper instances, so that layouts missing from this class's tables can
   * be resolved by them. A fresh list and fresh mapper instances are created on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Mapper from the androidx data binding base adapters library, fully qualified here because
    // its simple name is not imported.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Mapper from the app.alerts5 package, added after the library mapper.
    result.add(new AlertsDataBinderMapper());
    return result;
  }

  /**
   * No variable name is looked up through this mapper.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for every localId, including 0 and negative values, with no table consulted.
    return null;
  }
}
