/*
 * Static helpers that format deal data into Android views: prices and savings with a trailing
 * ".00" dropped, grouped counts and plural strings, absolute and relative expiry text, and
 * category icons. Several setters also hide their view when the input is empty, null or zero.
 * setRelativeExpiry builds its text with relativeExpiry, and formatPrice and formatSavings share
 * removeSuffix. setCategoryIcon reads the static CATEGORY_ICONS table, filled once when the class
 * loads, and falls back through DealCategory parents.
 */
package app.binding.offer;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.rfd.model.Offer;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.Temporal;

import java.text.NumberFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.category.DealCategory;

public final class OfferBindingAdapters {

    /**
     * Shows the offer's price, minus any trailing ".00", when the price string has at least one
     * character; an empty price hides the view with GONE.
     */
    public static final void formatPrice(TextView textView, Offer offer) {
        if (offer.getPrice().length() > 0) {
            textView.setText(removeSuffix(offer.getPrice()));
            textView.setVisibility(View.VISIBLE);
            return;
        }
        textView.setVisibility(View.GONE);
    }

    /**
     * Sets localized date text from the instant's epoch milliseconds, using the fixed DateUtils
     * flag value; a null instant leaves both text and visibility as they were.
     */
    public static final void setDate(TextView textView, Instant dealBadge) {
        if (dealBadge != null) {
            textView.setText(DateUtils.formatDateTime(textView.getContext(), dealBadge.toEpochMilli(), 524288));
        }
    }

    /**
     * Groups digits with US separators only from 1000 upward, so 999 stays "999" and 12345 becomes
     * "12,345"; values below 1000, negatives included, go through String.valueOf unchanged.
     */
    public static final void setFormattedNumber(TextView textView, int num) {
        String format;
        if (num >= 1000) {
            format = NumberFormat.getInstance(Locale.US).format(num);
        } else {
            format = String.valueOf(num);
        }
        textView.setText(format);
    }

    /**
     * Shows savings only when price and savings are both non-empty, so a savings value without a
     * price hides the view; the savings, minus a trailing ".00", fills the store_product_savings
     * format string.
     */
    public static final void formatSavings(TextView textView, Offer offer) {
        boolean hasPrice = offer.getPrice().length() > 0;
        if (hasPrice && (offer.getSavings().length() > 0)) {
            Context context = textView.getContext();
            Resources resources = context.getResources();
            textView.setText(resources.getString(R.string.store_product_savings, removeSuffix(offer.getSavings())));
            textView.setVisibility(View.VISIBLE);
            return;
        }
        textView.setVisibility(View.GONE);
    }

    /**
     * The raw count picks the plural form while the US-grouped text fills the placeholder, so 1500
     * selects the form for 1500 and prints "1,500".
     */
    public static final void formatNumber(TextView textView, int pluralsResId, int num) {
        Context context = textView.getContext();
        Resources resources = context.getResources();
        String format = NumberFormat.getInstance(Locale.US).format(num);
        textView.setText(resources.getQuantityString(pluralsResId, num, format));
    }

    // Drops a trailing ".00" from an amount.
    public static final String removeSuffix(String str) {
        // Matches only the exact three-character ending: "12.00" becomes "12", while "12.50" and
        // "12.0" are returned unchanged.
        if (str.endsWith(".00")) {
            str = str.substring(0, str.length() - ".00".length());
        }
        return str;
    }

    /**
     * Treats the int as a string resource id. 0 hides the view (8 is View.GONE) without touching
     * its text; any other value sets the text and keeps the view visible (0 is View.VISIBLE).
     */
    public static final void setStringResId(TextView textView, int num) {
        int visible = 0;
        if (num == 0) {
            visible = 8;
        } else {
            textView.setText(num);
        }
        textView.setVisibility(visible);
    }

    /**
     * A null expiry hides the view; otherwise the text comes from relativeExpiry measured against
     * the current clock, since null is passed as the reference instant.
     */
    public static final void setRelativeExpiry(TextView textView, Instant dealBadge) {
        int visible = 0;
        if (dealBadge != null) {
            textView.setText(OfferBindingAdapters.relativeExpiry(dealBadge, null));
        } else {
            visible = 8;
        }
        textView.setVisibility(visible);
    }

    public static final void setRelativeExpiryDate(TextView textView, LocalDate localDate) {
        // Only dates after epoch day 0 are written; null, that day or earlier leave the text as it
        // was. The pattern gives the abbreviated month, the day and a four-digit year in the
        // default locale.
        if (localDate != null && localDate.getLong(ChronoField.EPOCH_DAY) > 0) {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMM d, yyyy");
            textView.setText(formatter.format(localDate));
        }
    }

    /**
     * Returns "Expired", "Ends Today", "Ends Tomorrow", or "Until " plus a weekday or a month and
     * day. A non-null now fixes the reference instant; null uses Instant.now(). An expiry exactly
     * equal to now is not before it, so it falls through to the day count and yields "Ends Today".
     */
    public static final String relativeExpiry(Instant dealBadge, Instant now) {
        Instant localDateTime = now != null ? now : Instant.now();
        if (dealBadge.isBefore(localDateTime)) {
            return "Expired";
        }
        ZonedDateTime end = ZonedDateTime.ofInstant(dealBadge, ZoneId.systemDefault());
        ZoneId id = ZoneId.systemDefault();
        Temporal now2 = ZonedDateTime.ofInstant(localDateTime, id);
        ChronoUnit timeUnit = ChronoUnit.DAYS;
        // Calendar days from now to the expiry, both in the same zone. 0 gives "Ends Today" and 1
        // gives "Ends Tomorrow". 2 to 6 give the weekday name, and 7 or more give month and day.
        long between = ((ZonedDateTime) now2).toLocalDate().until(end.toLocalDate(), timeUnit);
        if (between == 0) {
            return "Ends Today";
        }
        if (between == 1) {
            return "Ends Tomorrow";
        }
        StringBuilder builder = new StringBuilder("Until ");
        // Formatting uses Locale.US and the system zone, which is the same zone used for the day
        // count, so the printed day matches the counted one. For example, a count of 3 prints the
        // full weekday name and a count of 10 prints the abbreviated month and day.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(between < 7 ? "EEEE" : "MMM d", Locale.US);
        builder.append(formatter.withZone(ZoneId.systemDefault()).format(dealBadge));
        return builder.toString();
    }

    // Category id to icon drawable.
    public static final Map<Integer, Integer> CATEGORY_ICONS;

    static {
        // Filled once when the class loads; setCategoryIcon checks ids here before falling back to
        // parent categories.
        Map<Integer, Integer> icons = new LinkedHashMap<>();
        icons.put(2, R.drawable.c_5159);
        icons.put(3, R.drawable.c_3);
        icons.put(4, R.drawable.c_4);
        icons.put(5, R.drawable.c_5);
        icons.put(6, R.drawable.c_6);
        icons.put(7, R.drawable.c_7);
        icons.put(8, R.drawable.c_8);
        icons.put(9, R.drawable.c_9);
        icons.put(10, R.drawable.c_10);
        icons.put(11, R.drawable.c_11);
        icons.put(12, R.drawable.c_12);
        icons.put(53, R.drawable.c_53);
        icons.put(196, R.drawable.c_5146);
        icons.put(194, R.drawable.c_194);
        icons.put(5113, R.drawable.c_5113);
        icons.put(5114, R.drawable.c_5114);
        icons.put(5119, R.drawable.c_5119);
        icons.put(5121, R.drawable.c_5121);
        icons.put(5123, R.drawable.c_5123);
        icons.put(5124, R.drawable.c_5124);
        icons.put(5125, R.drawable.c_5125);
        icons.put(5126, R.drawable.c_5126);
        icons.put(5127, R.drawable.c_5127);
        icons.put(5129, R.drawable.c_5129);
        icons.put(5131, R.drawable.c_5131);
        icons.put(5132, R.drawable.c_5132);
        icons.put(5136, R.drawable.c_5136);
        icons.put(5138, R.drawable.c_5138);
        icons.put(5139, R.drawable.c_5139);
        icons.put(5143, R.drawable.c_5143);
        icons.put(5146, R.drawable.c_5146);
        icons.put(5147, R.drawable.c_5147);
        icons.put(5149, R.drawable.c_5149);
        icons.put(5150, R.drawable.c_5150);
        icons.put(5151, R.drawable.c_5151);
        icons.put(5153, R.drawable.c_5153);
        icons.put(5156, R.drawable.c_5156);
        icons.put(5159, R.drawable.c_5159);
        icons.put(5161, R.drawable.c_5161);
        icons.put(6545, R.drawable.c_6545);
        icons.put(6546, R.drawable.c_6546);
        CATEGORY_ICONS = icons;
    }

    /**
     * 0 hides the view. An id with a table entry shows that drawable. Otherwise the call recurses
     * with the category's parent id, and an unknown id or one without a parent becomes 0, which
     * hides the view on the next call.
     */
    public static final void setCategoryIcon(ImageView imageView, int num) {
        if (num == 0) {
            imageView.setVisibility(View.GONE);
            return;
        }
        Integer num2 = CATEGORY_ICONS.get(num);
        if (num2 != null) {
            int intValue = num2.intValue();
            imageView.setImageResource(intValue);
            imageView.setVisibility(View.VISIBLE);
            return;
        }
        // No icon of its own: fall back to the parent category's icon.
        DealCategory category = DealCategory.fromId(num);
        int id;
        if (category != null) {
            DealCategory parent = category.getParent();
            id = parent != null ? parent.id : 0;
        } else {
            id = 0;
        }
        // Stops the method from calling itself with the same id when the parent id equals the
        // current one, which would recurse without end; that case hides the view instead.
        if (id != num) {
            setCategoryIcon(imageView, id);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
