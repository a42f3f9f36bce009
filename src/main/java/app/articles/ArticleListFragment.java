/*
 * Shows the articles of one category, named by the "category_id" and "title" arguments. It uses
 * the same three states as the category screen: the list, an empty state with a start-chat button,
 * or a progress bar. onCreateView finds and styles the views. onActivityCreated reads the
 * arguments, may start a fetch for the category, builds the adapter and click handlers, then calls
 * updateViews. updateViews re-reads the stored articles for the category on every call. The
 * receiver refreshes the screen on "articles" messages between onResume and onPause.
 */
package app.articles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.ui.activities.ArticlesActivity;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.ui.activities.SalesIQActivity;

import java.util.ArrayList;

import app.articles.listeners.ArticleClickListener;
import app.articles.models.ArticleData;
import app.articles2.ArticlesFetcher;
import app.articles2.ChatUtils;
import app.articles2.SessionState;
import app.articles2.ThemeUtils;
import app.chat.adapters.ArticleAdapter;
import app.chat.state.UiUtils;
import app.drawable.ColorRes2;
import app.drawable.LayoutRes;
import app.drawable.StringRes2;
import app.drawable.ViewIds;

public class ArticleListFragment extends ArticleBaseFragment {

    private RecyclerView articlesRecycler;
    private LinearLayout emptyStateLayout;
    private RelativeLayout startChatLayout;
    private ImageView startChatIcon;
    private TextView startChatText;
    private ProgressBar progressBar;

    private ArticleAdapter articlesAdapter;

    private String title;
    /**
     * Null when no arguments were given; it keys the fetch, the stored-article lookup and the
     * isAllowedKey check.
     */
    private String categoryId;

    @Override
    public boolean isNavigationHidden() {
        return false;
    }

    public boolean hasArticles() {
        return articlesAdapter != null && articlesAdapter.getItemCount() > 0;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Acts only on an "articles" message. Any exception from rebuilding the options menu,
     * including when the fragment has no activity, is caught and logged.
     */
    private BroadcastReceiver articlesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("message").equalsIgnoreCase("articles")) {
                updateViews();
                try {
                    getActivity().invalidateOptionsMenu();
                } catch (Exception e) {
                    Log.e("Mobilisten", e.getMessage(), e);
                }
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            categoryId = getArguments().getString("category_id");
            title = getArguments().getString("title");
        }

        // The fetch for this category starts only when SessionState.isAllowedKey(categoryId) is
        // false and ChatUtils.canFetchArticles() allows it. When no articles are stored,
        // updateViews uses the same check to choose the empty state (true) or the progress bar
        // (false).
        if (!SessionState.isAllowedKey(categoryId) && ChatUtils.canFetchArticles()) {
            ArticlesFetcher articlesFetcher = new ArticlesFetcher(categoryId, 99);
            articlesFetcher.start();
        }

        // Tapping an article opens ArticlesActivity with its id. Unlike the recently viewed list
        // on the category screen, nothing is recorded as recently viewed here.
        articlesAdapter = new ArticleAdapter(null, new ArticleClickListener() {
            @Override
            public void onArticleClick(ArticleData article) {
                Intent intent = new Intent(getActivity(), ArticlesActivity.class);
                intent.putExtra("article_id", article.getId());
                startActivity(intent);
            }
        });
        articlesRecycler.setAdapter(articlesAdapter);
        articlesRecycler.setHasFixedSize(true);
        articlesRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        updateViews();

        // Same flow as the category screen: a toast without network and without offline access to
        // the open chat; otherwise ChatActivity opens with the chat's id or "temp_chid".
        startChatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SalesIQChat chat = ChatUtils.getOpenChat();
                if (!ChatUtils.isChatAccessibleOffline(chat) && !UiUtils.isNetworkAvailable()) {
                    Toast.makeText(getContext(), StringRes2.livechat_common_nointernet, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                if (chat != null && chat.getChid() != null) {
                    intent.putExtra("chid", chat.getChid());
                } else {
                    intent.putExtra("chid", "temp_chid");
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.siq_fragment_articles_list, container, false);
        // This layout's article list uses the siq_category_view id.
        this.articlesRecycler = (RecyclerView) view.findViewById(ViewIds.siq_category_view);
        this.emptyStateLayout = (LinearLayout) view.findViewById(ViewIds.siq_articles_emptystate);
        this.startChatLayout = (RelativeLayout) view.findViewById(ViewIds.siq_empty_state_startchat_layout);
        startChatLayout.setBackground(ThemeUtils.createRoundedDrawable(0, ThemeUtils.getThemeColor(startChatLayout.getContext(), ColorRes2.siq_emptyview_button_backgroundcolor), UiUtils.dpToPx(4), 0, 0));
        this.startChatIcon = (ImageView) view.findViewById(ViewIds.siq_empty_state_button_icon);
        this.startChatIcon.setColorFilter(ThemeUtils.getThemeColor(startChatIcon.getContext(), ColorRes2.siq_emptyview_button_iconcolor));
        this.startChatText = (TextView) view.findViewById(ViewIds.siq_empty_state_startchat);
        this.startChatText.setTypeface(UiUtils.getRegularFont());
        this.progressBar = (ProgressBar) view.findViewById(ViewIds.siq_articles_progress);
        this.progressBar.getIndeterminateDrawable().setColorFilter(ThemeUtils.getAccentColor(getContext()), PorterDuff.Mode.SRC_ATOP);
        return view;
    }

    /**
     * Example: two stored articles show the list and go into the adapter. None with isAllowedKey
     * true show the empty state, with the start-chat button only when all four chat checks pass.
     * None with it false show only the progress bar.
     */
    private void updateViews() {
        if (articlesAdapter == null) {
            return;
        }
        ArrayList<ArticleData> list = ChatUtils.getArticles(categoryId);
        if (list != null && list.size() > 0) {
            this.articlesRecycler.setVisibility(View.VISIBLE);
            this.emptyStateLayout.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
            articlesAdapter.updateData(list);
            return;
        }

        if (SessionState.isAllowedKey(categoryId)) {
            this.articlesRecycler.setVisibility(View.GONE);
            this.emptyStateLayout.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);
            if (ChatUtils.isChatAvailable() && !ChatUtils.isChatRestricted() && ChatUtils.isOperatorAvailable() && ChatUtils.canStartChat()) {
                this.startChatLayout.setVisibility(View.VISIBLE);
                SalesIQChat chat = ChatUtils.getOpenChat();
                if (chat != null) {
                    this.startChatText.setText(StringRes2.articles_pursuechat);
                } else {
                    this.startChatText.setText(StringRes2.articles_startchat);
                }
                return;
            }
            this.startChatLayout.setVisibility(View.GONE);
            return;
        }

        this.articlesRecycler.setVisibility(View.GONE);
        this.emptyStateLayout.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, so a paused fragment gets no broadcasts.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(articlesReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing first catches article changes stored while the receiver was off. The host
        // must be a SalesIQActivity. When k1() returns true the title goes on the action bar;
        // otherwise r1() is called.
        updateViews();
        if (((SalesIQActivity) getActivity()).k1()) {
            ((AppCompatActivity) this.getActivity()).getSupportActionBar().setTitle(title);
        } else {
            ((SalesIQActivity) getActivity()).r1();
        }
        getActivity().invalidateOptionsMenu();
        // Stays registered for "receivearticles" until the next onPause.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(articlesReceiver, new IntentFilter("receivearticles"));
    }
}
