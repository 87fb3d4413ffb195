/*
 * Dialog click handler that jumps to the chosen page: it collapses the fragment's app bar for any
 * page past the first, calls goToPage on the list view model, then dismisses the dialog.
 */
package app.forum.topic;

import android.content.DialogInterface;

import app.databinding2.NewTopicBinding;

import kotlin.UninitializedPropertyAccessException;

public final class SortDialogClickListener implements DialogInterface.OnClickListener {
    public final TopicDetailFragment owner;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Rows are zero-based, so row 0 is page 1 and row 2 is page 3.
        int page = which + 1;
        if (page > 1) {
            NewTopicBinding newTopicBinding = this.owner.binding;
            if (newTopicBinding != null) {
                newTopicBinding.appBar.setExpanded(false);
            } else {
                throw new UninitializedPropertyAccessException("lateinit property binding has not been initialized");
            }
        }
        this.owner.getListViewModel().goToPage(page);
        dialogInterface.dismiss();
    }

    public SortDialogClickListener(TopicDetailFragment sortDialogOwner) {
        this.owner = sortDialogOwner;
    }
}
