package app.alerts.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.deals.alerts.databinding.HotdealsItemBinding;


public final class KeywordViewHolder extends RecyclerView.ViewHolder {

    public final HotdealsItemBinding binding;

    public KeywordViewHolder(HotdealsItemBinding binding) {
        // binding.getRoot() is read before the null check, so a null binding throws a plain
        // NullPointerException here.
        super(binding.getRoot());
        this.binding = binding;

        if (binding == null) {
            throw new NullPointerException("binding");
        }
    }
}
