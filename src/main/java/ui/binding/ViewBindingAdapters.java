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
     * The time since the date, such as "5 minutes ago"; no date clears the text.
     */
    public static void setBadge(TextView textView, Instant date) {
        textView.setText(date != null ? DateUtils.getRelativeTimeSpanString(date.toEpochMilli()) : null);
    }
}
