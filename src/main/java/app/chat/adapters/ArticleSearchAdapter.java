/*
 * Shows article rows in a RecyclerView, one SearchArticleViewHolder per ArticleData, with taps
 * passed to the listener given at construction. Each of the three setters replaces the whole list
 * and sets a flag that decides whether the first row is marked as a filtered or an answered
 * result.
 */
package app.chat.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.chat.cards.SearchArticleViewHolder;
import app.chat.listeners.ArticleSearchListener;
import app.chat.models.ArticleData;
import app.drawable.LayoutRes;

public class ArticleSearchAdapter extends RecyclerView.Adapter {
    private ArrayList articles;
    private ArticleSearchListener listener;
    private boolean isArticlesFiltered = false;
    private boolean isArticlesAnswered = false;

    public ArticleSearchAdapter(ArrayList articles, ArticleSearchListener listener) {
        this.listener = listener;
        this.articles = articles;
    }

    /**
     * Each entry is cast to ArticleData, so the list must hold only that type. The two flags reach
     * the holder as true only for the row at position 0.
     */
    public void bindArticle(SearchArticleViewHolder holder, int position) {
        ArticleData articleData = (ArticleData) articles.get(position);
        holder.bind(articleData, isArticlesFiltered && position == 0, isArticlesAnswered && position == 0);
    }

    @Override
    public SearchArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewFor) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.siq_item_search_article, parent, false);
        return new SearchArticleViewHolder(view, listener);
    }

    /**
     * Only the filtered flag is cleared here; the answered flag keeps whatever value it had.
     */
    public void setArticles(ArrayList articles) {
        this.articles = articles;
        isArticlesFiltered = false;
        notifyDataSetChanged();
    }

    public void setFilteredArticles(ArrayList articles) {
        this.articles = articles;
        isArticlesFiltered = true;
        notifyDataSetChanged();
    }

    public void setAnsweredArticles(ArrayList articles) {
        this.articles = articles;
        isArticlesAnswered = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return articles != null ? articles.size() : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindArticle((SearchArticleViewHolder) holder, position);
    }
}
