/*
 * A vertical, horizontally centered composite that inflates its price and label text views into
 * itself, fills them from XML attributes, and lets callers change the label, price, color and
 * strikethrough later.
 */
package com.fenravan.rfd.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.fenravan.rfd.R;

/**
 * Composite view include big amount text with price tag and smaller text below of amount (label)
 */
public class PriceView extends LinearLayout {

    public TextView _priceText;
    public TextView _labelText;

    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_HORIZONTAL);

        LayoutInflater.from(getContext())
                .inflate(R.layout.view_price, this, true);

        _priceText = (TextView) findViewById(R.id.price_amount);
        _labelText = (TextView) findViewById(R.id.price_label);

        @SuppressLint("Recycle") TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PriceView, 0, 0);

        // Indexes follow the order of R.styleable.PriceView: label, then price, then color.
        String label = a.getString(0);
        String price = a.getString(1);
        @ColorInt int priceColor = a.getInt(2, 0);

        _priceText.setText(price);
        // A color of 0, the default when the attribute is absent, keeps the layout's own text
        // color.
        if (priceColor != 0) _priceText.setTextColor(priceColor);

        _labelText.setText(label);
        a.recycle();
    }

    public void setLabel(CharSequence label) {
        _labelText.setText(label);
        invalidate();
        requestLayout();
    }

    public void setPrice(CharSequence priceAmount) {
        _priceText.setText(priceAmount);
        invalidate();
        requestLayout();
    }

    public void setPriceColor(@ColorInt int color) {
        _priceText.setTextColor(color);
    }

    public void setPriceStrikeThrough(boolean isStrike) {
        // OR sets only the strikethrough bit and AND with its complement clears only that bit, so
        // other paint flags such as antialiasing stay as they are.
        _priceText.setPaintFlags(isStrike ? _priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : _priceText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
    }
}
