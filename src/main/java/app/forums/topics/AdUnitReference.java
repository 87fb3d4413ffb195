/*
 * Zero-argument function that asks the HotDealsFragment to create an ad unit ViewGroup. It matches
 * TopicAdapter's adUnitViewCreator, which calls it for each ad holder.
 */
package app.forums.topics;

import android.view.ViewGroup;

import com.fenravan.rfd.forums.hotdeals.HotDealsFragment;

import kotlin.jvm.functions.Function0;

public final class AdUnitReference
  implements Function0<ViewGroup>
{
  public final HotDealsFragment fragment;

  public AdUnitReference(HotDealsFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public ViewGroup invoke()
  {
    return fragment.createAdUnit();
  }
}
