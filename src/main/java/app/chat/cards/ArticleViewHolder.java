/*
 * Renders one article row in a RecyclerView list. The constructor looks up every child view once
 * and applies the shared text typeface, a ripple background and a tinted like icon. bind then
 * fills those views from an ArticleData each time the row is reused: it picks the icon by theme,
 * words the view count by its size, hides the like group when there are no likes, and forwards row
 * clicks to the ArticleClickListener given at construction.
 */
package app.chat.cards;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.articles2.ChatUtils;
import app.articles2.ThemeUtils;
import app.chat.listeners.ArticleClickListener;
import app.chat.models.ArticleData;
import app.chat.state.UiUtils;
import app.drawable.DrawableIds;
import app.drawable.StringRes2;
import app.drawable.ViewIds;

public class ArticleViewHolder extends RecyclerView.ViewHolder {

    private RelativeLayout parent;
    private ImageView icon;
    private TextView name;
    private TextView views;
    private TextView likes;
    private View separator;
    private ImageView likesIcon;

    private ArticleClickListener listener;

    /**
     * Done once per holder because the views and their styling do not depend on the article; bind
     * only changes text, visibility and the click handler.
     */
    public ArticleViewHolder(View itemView, ArticleClickListener articleClickListener) {
        super(itemView);
        this.listener = articleClickListener;
        this.parent = itemView.findViewById(ViewIds.siq_article_parent);
        this.parent.setBackground(this.parent.getResources().getDrawable(DrawableIds.salesiq_ripple));
        this.icon = itemView.findViewById(ViewIds.siq_article_icon);
        this.name = itemView.findViewById(ViewIds.siq_article_name);
        this.name.setTypeface(UiUtils.getTextTypeface());
        this.views = itemView.findViewById(ViewIds.siq_article_views);
        this.views.setTypeface(UiUtils.getTextTypeface());
        this.likes = itemView.findViewById(ViewIds.siq_article_likes);
        this.likes.setTypeface(UiUtils.getTextTypeface());
        this.separator = itemView.findViewById(ViewIds.siq_article_separatorview);
        this.likesIcon = itemView.findViewById(ViewIds.siq_articles_likes_icon);
        likesIcon.setImageDrawable(ChatUtils.getTintedDrawable(likesIcon.getContext(), DrawableIds.salesiq_vector_like_flat, Color.parseColor("#b36f7c8e")));
    }

    public void bind(final ArticleData article) {
        // The icon is picked on every bind from the current theme name, matched case-insensitively
        // against DARK, so any other theme name gets the light vector.
        if("DARK".equalsIgnoreCase(ThemeUtils.getThemeName(icon.getContext()))){
            icon.setImageDrawable(icon.getContext().getResources().getDrawable(DrawableIds.salesiq_vector_article_dark));
        } else {
            icon.setImageDrawable(icon.getContext().getResources().getDrawable(DrawableIds.salesiq_vector_article));
        }
        name.setText(ChatUtils.decodeText(article.getTitle()));
        final String viewsStr;
        // Only counts above one use the plural format: 5 gives articles_views_many with 5, while 1
        // and also 0 fall to articles_views_one.
        if (article.getViewCount() > 1) {
            viewsStr = String.format(views.getContext().getString(StringRes2.articles_views_many), article.getViewCount());
        } else {
            viewsStr = String.format(views.getContext().getString(StringRes2.articles_views_one), article.getViewCount());
        }
        views.setText(viewsStr);
        // Separator, count and icon are shown or hidden together, and both branches set visibility
        // because a recycled row may still hold the previous article's state.
        if (article.getLikeCount() > 0) {
            separator.setVisibility(View.VISIBLE);
            likes.setVisibility(View.VISIBLE);
            likesIcon.setVisibility(View.VISIBLE);
            likes.setText(String.valueOf(article.getLikeCount()));
        } else {
            separator.setVisibility(View.GONE);
            likes.setVisibility(View.GONE);
            likesIcon.setVisibility(View.GONE);
        }
        // A new listener is set per bind so the click captures this article, not one bound earlier
        // to the same row; with a null listener clicks do nothing.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onArticleClick(article);
                }
            }
        });
    }

}
