/*
 * Binds one row of an article search list: an optional section header and the article title, with
 * a tap on the title layout passed to the ArticleListener. The header shows only on recent-search
 * or recent-viewed rows.
 */
package app.chat.cards;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.articles2.ChatUtils;
import app.chat.state.UiUtils;
import app.drawable.StringRes2;
import app.drawable.ViewIds;
import app.models.ArticleData;
import app.listeners.ArticleListener;

public class SearchArticleViewHolder extends RecyclerView.ViewHolder {
    private TextView headerText, articleTitle;
    private LinearLayout titleLayout;
    private ArticleListener listener;

    public SearchArticleViewHolder(View itemView, ArticleListener listener) {
        super(itemView);
        this.listener = listener;
        headerText = itemView.findViewById(ViewIds.siq_search_header);
        headerText.setTypeface(UiUtils.getMediumTypeface());
        articleTitle = itemView.findViewById(ViewIds.siq_search_article_title);
        articleTitle.setTypeface(UiUtils.getRegularTypeface());
        titleLayout = itemView.findViewById(ViewIds.siq_search_title_layout);
    }

    public void bind(final ArticleData article, boolean isRecentSearch, boolean isRecentViewed) {
        // When both flags are true, the recent-search header wins. Visibility is set in every case
        // because rows are recycled.
        if (isRecentSearch || isRecentViewed) {
            headerText.setVisibility(View.VISIBLE);
            if (isRecentSearch) {
                headerText.setText(StringRes2.articles_recent_search);
            } else {
                headerText.setText(StringRes2.articles_recent_viewed);
            }
        } else {
            headerText.setVisibility(View.GONE);
        }
        // The title is decoded before display.
        articleTitle.setText(ChatUtils.decodeText(article.getTitle()));
        // The listener is fixed for the life of the holder, so either every bind sets a click
        // handler or none does. Each handler captures the article of its own bind.
        if (listener != null) {
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onArticleClick(article);
                }
            });
        }
    }
}
