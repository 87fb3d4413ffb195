/*
 * RecyclerView holder that keeps a home flyer card binding and hands its root view to the base
 * holder as the item view.
 */
package app.ui.holder;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.HomeFlyerCardBinding;

public class AdHolder extends RecyclerView.ViewHolder {

  public final HomeFlyerCardBinding item;

  public AdHolder(HomeFlyerCardBinding item) {
    super(item.getRoot());
    this.item = item;
  }
}
