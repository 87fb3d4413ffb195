package app.alerts.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.deals.alerts.databinding.KeywordItemBinding;


public final class TopicViewHolder extends RecyclerView.ViewHolder {

    public final KeywordItemBinding binding;

    public TopicViewHolder(KeywordItemBinding binding) {
        // binding.getRoot() is read before the null check, so a null binding fails here with
        // NullPointerException.
        super(binding.getRoot());
        this.binding = binding;

        if (binding == null) {
            throw new NullPointerException("binding");
        }
    }
}
