/*
 * Shows a list of articles in a RecyclerView, building each row from the article item layout and
 * passing the ArticleListener to every holder it creates. Each row is filled by casting its list
 * element to ArticleData and handing it to the holder's bind.
 */
package app.chat.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.chat.cards.ArticleViewHolder;
import app.drawable.LayoutRes;
import models.ArticleData;
import listeners.ArticleListener;

public class ArticleAdapter extends RecyclerView.Adapter {
    private ArrayList items;
    private ArticleListener listener;

    @Override
    public ArticleViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final ArticleViewHolder articleViewHolder = new ArticleViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.siq_item_article, parent, false), listener);
        return articleViewHolder;
    }

    public ArticleAdapter(final ArrayList items, final ArticleListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Swaps in the new list reference and rebinds every row. Passing null shows an empty list,
     * because getItemCount returns 0 for null.
     */
    public void updateData(ArrayList items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void bindItem(final ArticleViewHolder viewHolder, int position) {
        viewHolder.bind((ArticleData) items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ArticleViewHolder) holder, position);
    }
}
