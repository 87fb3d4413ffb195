package app.alerts.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.core.main.databinding.ItemTopicBinding;


public final class TopicViewHolder extends RecyclerView.ViewHolder {

    public final ItemTopicBinding binding;

    public TopicViewHolder(ItemTopicBinding binding) {
        // binding.j is read before the null check, so a null binding fails here with
        // NullPointerException.
        super(binding.j);
        this.binding = binding;

        if (binding == null) {
            throw new NullPointerException("binding");
        }
    }
}
