package app.home.blocks;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.rfd.model.ContentBlock;

import app.home.ContentListener;
import app.feed.block.BaseBlock;

/**
 * Base class for holders displaying a block with a header.
 */
public abstract class HeaderHolder extends BlockHolder implements View.OnClickListener {

    @NonNull
    public final View moreButton;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final View headerView;

    @NonNull
    public BaseBlock blockData; //Set on bind(BaseBlock)

    /**
     * All four views must exist in the item layout, or findViewById returns null and bind()
     * throws.
     */
    public HeaderHolder(View itemView) {
        super(itemView);
        headerView = itemView.findViewById(R.id.home_block_header);
        titleView = itemView.findViewById(R.id.home_title);
        subtitleView = itemView.findViewById(R.id.home_subtitle);
        moreButton = itemView.findViewById(R.id.home_more_button);
    }

    @Override
    public void bind(@NonNull BaseBlock blockData) {
        // Store the data associated with this block
        this.blockData = blockData;
        ContentBlock contentBlock = blockData.contentBlock;
        // relUri must be non-null; a non-empty value turns the header into a link.
        CharSequence relUri = contentBlock.getRelUri();

        // Set the header click listener
        headerView.setOnClickListener(this);

        // Populate the text views
        setTextOrHide(titleView, contentBlock.getTitle());
        setTextOrHide(subtitleView, contentBlock.getSubTitle());

        // Set title view based on whether or not we should add a button
        boolean isNotEmpty = relUri.length() > 0;
        // setOnClickListener makes the header clickable, so the state is set after it. Reversing
        // the order would leave a header with no target clickable.
        if (isNotEmpty) {
            moreButton.setVisibility(View.VISIBLE);
            headerView.setClickable(true);
            headerView.setFocusable(true);
        } else {
            moreButton.setVisibility(View.GONE);
            headerView.setClickable(false);
            headerView.setFocusable(false);
        }
    }

    /**
     * Pass on the click event.
     */
    @Override
    public void onClick(View v) {
        ContentListener contentListener = blockData.listener;
        contentListener.onItemClicked(blockData);
    }

    /**
     * Empty text hides the view. Text must be non-null or length() throws.
     */
    public final void setTextOrHide(@NonNull TextView tv, String text) {
        if (text.length() > 0) {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }
}
