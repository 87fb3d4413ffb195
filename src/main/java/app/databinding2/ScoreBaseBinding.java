/*
 * Declares a binding for a score layout: a nullable TopicItem model set through an abstract
 * setter, plus final references to a title, left and right labels, a ScoreView and a footer.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.forums.topics.TopicItem;
import com.welterix.components.ui.ScoreView;

public abstract class ScoreBaseBinding extends ViewDataBinding {

    @Nullable
    public TopicItem viewModel;

    /**
     * Parameter names differ from field names: leftTitle goes to leftLabel, rightTitle to
     * rightLabel, scoreText to scoreView and footer to footerLabel.
     */
    public ScoreBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView title, TextView leftTitle, TextView rightTitle, ScoreView scoreText, TextView footer) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = title;
        this.leftLabel = leftTitle;
        this.rightLabel = rightTitle;
        this.scoreView = scoreText;
        this.footerLabel = footer;
    }

    public abstract void setViewModel(@Nullable TopicItem model);

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView leftLabel;

    @NonNull
    public final TextView rightLabel;

    @NonNull
    public final ScoreView scoreView;

    @NonNull
    public final TextView footerLabel;

}
