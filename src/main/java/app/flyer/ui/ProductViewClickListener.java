/*
 * Opens the detail fragment's product URL through UiUtils on a view-button click; the button gets
 * this listener only when that URL is non-empty.
 */
package app.flyer.ui;

import android.view.View;

import app.prefs.UiUtils;

public class ProductViewClickListener implements View.OnClickListener {
    public final ProductDetailFragment detailFragment;

    public ProductViewClickListener(ProductDetailFragment detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onClick(View v) {
        UiUtils.openUrl(detailFragment.getContext(), detailFragment.product.getUrl());
    }
}
