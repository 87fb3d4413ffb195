package ui.binding;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import org.threeten.bp.Instant;

/**
 * Static binding adapters shared by the row bindings.
 */
public final class ViewBindingAdapters {

    /**
     * Shows the view, or removes it from the layout (GONE).
     */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the view while value is set, removes it from the layout (GONE) while it is null.
     */
    public static void setVisibleIfPresent(View view, Object value) {
        setVisible(view, value != null);
    }

    /**
     * The time since the date, such as "5 minutes ago"; no date clears the text.
     */
    public static void setBadge(TextView textView, Instant date) {
        textView.setText(date != null ? DateUtils.getRelativeTimeSpanString(date.toEpochMilli()) : null);
    }
}
