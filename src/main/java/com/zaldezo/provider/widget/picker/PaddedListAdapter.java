package com.zaldezo.provider.widget.picker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Horizontal picker rows: one empty slot before and after the values, each slot a third of the
 * screen width, so the first and last value can sit in the middle. Position i + 1 shows value i;
 * the selected position is drawn bold.
 */
public class PaddedListAdapter extends RecyclerView.Adapter<PaddedListAdapter.ViewHolder> {

    private final Context context;
    private final List<String> items;
    private int selectedIndex = -1;

    public PaddedListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(20);
        int width = context.getResources().getDisplayMetrics().widthPixels / 3;
        view.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        boolean padding = position == 0 || position == getItemCount() - 1;
        holder.text.setText(padding ? "" : items.get(position - 1));
        holder.text.setTypeface(null, position == selectedIndex ? Typeface.BOLD : Typeface.NORMAL);
        holder.text.setAlpha(position == selectedIndex ? 1f : 0.4f);
    }

    @Override
    public int getItemCount() {
        return items.size() + 2;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
