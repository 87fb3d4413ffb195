package app.alerts.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.core.main.databinding.ItemKeywordBinding;


public final class KeywordViewHolder extends RecyclerView.ViewHolder {

    public final ItemKeywordBinding binding;

    public KeywordViewHolder(ItemKeywordBinding binding) {
        // binding.j is read before the null check, so a null binding throws a plain
        // NullPointerException here.
        super(binding.j);
        this.binding = binding;

        if (binding == null) {
            throw new NullPointerException("binding");
        }
    }
}
