package app.forum.topic;

import android.content.DialogInterface;

import app.databinding2.NewTopicBinding;

import o.t.c.h_2;

public final class SortDialogClickListener implements DialogInterface.OnClickListener {
    public final TopicDetailFragment.SortDialogOwner owner;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Dialog items start at 0 and pages start at 1, so item 0 opens page 1.
        int page = which + 1;
        // The app bar is collapsed for any page after the first. Page 1 leaves it as it is.
        if (page > 1) {
            NewTopicBinding newTopicBinding = this.owner.fragment.binding;
            if (newTopicBinding != null) {
                newTopicBinding.appBar.setExpanded(false);
            } else {
                h_2.b("binding");
                throw null;
            }
        }
        TopicDetailFragment.listViewModelOf(this.owner.fragment).goToPage(page);
        dialogInterface.dismiss();
    }

    public SortDialogClickListener(TopicDetailFragment.SortDialogOwner sortDialogOwner) {
        this.owner = sortDialogOwner;
    }
}
