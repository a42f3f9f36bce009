/*
 * Shows article categories and a recently viewed list, or an empty state with a start-chat button,
 * or a progress bar while no categories are stored. onCreateView finds and styles the views.
 * onActivityCreated then builds the adapters, may start a category fetch and wires the click
 * handlers, so it relies on those views already being found. updateViews re-reads the categories
 * from ChatUtils on every call and picks one of the three states. Broadcasts refresh the screen
 * only between onResume and onPause. Tapping a category swaps in an ArticleListFragment for it.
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
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.ui.activities.ArticlesActivity;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.ui.activities.SalesIQActivity;

import java.util.ArrayList;

import app.articles.listeners.CategoryClickListener;
import app.articles.listeners.ArticleSearchClickListener;
import app.articles.models.ArticleData;
import app.articles.models.CategoryMapper;
import app.articles2.ArticleCategoriesFetcher;
import app.articles2.ChatUtils;
import app.articles2.SessionState;
import app.articles2.ThemeUtils;
import app.chat.adapters.ArticleSearchAdapter;
import app.chat.adapters.DepartmentAdapter;
import app.chat.state.UiUtils;
import app.drawable.ColorRes2;
import app.drawable.LayoutRes;
import app.drawable.StringRes2;
import app.drawable.ViewIds;

public class ArticleCategoryFragment extends ArticleBaseFragment {

    private RecyclerView categoryRecycler;
    private RecyclerView recentRecycler;
    private LinearLayout emptyStateLayout;
    private RelativeLayout startChatLayout;
    private ImageView startChatIcon;
    private TextView startChatText;
    private ProgressBar progressBar;

    private NestedScrollView articlesScrollView;

    /**
     * categoryAdapter is null until onActivityCreated, and updateViews returns early while it is;
     * recentAdapter stays null when no recently viewed articles exist at creation.
     */
    private DepartmentAdapter categoryAdapter;
    private ArticleSearchAdapter recentAdapter;

    /**
     * Taken from the "title" argument and null without arguments; onResume puts it on the action
     * bar when k1() returns true.
     */
    private String title;

    @Override
    public boolean isNavigationHidden() {
        return false;
    }

    /**
     * False before onActivityCreated creates the adapter, and false while the adapter holds zero
     * items.
     */
    public boolean hasArticles() {
        return categoryAdapter != null && categoryAdapter.getItemCount() > 0;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Acts only when the "message" extra equals "articles", ignoring case. It refreshes the views
     * and asks the activity to rebuild its options menu, logging rather than rethrowing any
     * exception from the menu call.
     */
    private BroadcastReceiver articlesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("message").equalsIgnoreCase("articles")) {
                updateViews();
                try {
                    if (getActivity() != null) {
                        getActivity().invalidateOptionsMenu();
                    }
                } catch (Exception e) {
                    Log.e("Mobilisten", e.getMessage(), e);
                }
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The category fetch starts only when SessionState.isChatEnabled() is false and
        // ChatUtils.canFetchArticles() allows it, and nothing here waits for it. When no
        // categories are stored, the same flag makes updateViews show the empty state (true) or
        // the progress bar (false).
        if (!SessionState.isChatEnabled() && ChatUtils.canFetchArticles()) {
            ArticleCategoriesFetcher articleCategoriesFetcher = new ArticleCategoriesFetcher();
            articleCategoriesFetcher.start();
        }

        if (getArguments() != null) {
            title = getArguments().getString("title");
        }
        // Tapping a category opens an ArticleListFragment whose "category_id" and "title"
        // arguments come from that category, so it can load and title its list.
        categoryAdapter = new DepartmentAdapter(null, new CategoryClickListener() {
            @Override
            public void onCategoryClick(CategoryMapper category) {
                Bundle bundle = new Bundle();
                bundle.putString("category_id", category.getId());
                bundle.putString("title", category.getName());

                Fragment fragment = new ArticleListFragment();
                fragment.setArguments(bundle);
                // The back stack entry lets Back return to the categories. commitAllowingStateLoss
                // does not throw after the activity has saved its state, but this transaction may
                // then be lost on restore.
                getActivity().getSupportFragmentManager().beginTransaction().replace(ViewIds.siq_article_base_frame, fragment, ArticleListFragment.class.getName()).addToBackStack(ArticleListFragment.class.getName()).commitAllowingStateLoss();
            }
        });
        categoryRecycler.setAdapter(categoryAdapter);
        categoryRecycler.setHasFixedSize(true);
        categoryRecycler.setNestedScrollingEnabled(false);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        updateViews();


        // Recently viewed articles are read once, at creation; neither the receiver nor onResume
        // refreshes this list. With zero entries the recycler is hidden and recentAdapter is never
        // created.
        ArrayList<ArticleData> recentArticlesList = ChatUtils.getRecentlyViewedArticles();
        if (recentArticlesList.size() > 0) {

            recentRecycler.setVisibility(View.VISIBLE);

            recentAdapter = new ArticleSearchAdapter(null, new ArticleSearchClickListener() {
                @Override
                public void onArticleClick(ArticleData article) {
                    // A tapped recent article is recorded as recently viewed again before
                    // ArticlesActivity opens it by "article_id".
                    ChatUtils.addRecentlyViewedArticle(article.getId());
                    Intent intent = new Intent(getActivity(), ArticlesActivity.class);
                    intent.putExtra("article_id", article.getId());
                    startActivity(intent);
                }
            });
            recentRecycler.setAdapter(recentAdapter);
            recentRecycler.setHasFixedSize(true);
            recentRecycler.setNestedScrollingEnabled(false);
            recentRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            recentAdapter.setAnsweredArticles(recentArticlesList);
        } else {
            recentRecycler.setVisibility(View.GONE);
        }

        // Without network, and when the open chat is not reachable offline, only a toast is shown.
        // Otherwise ChatActivity opens with the open chat's id, or with "temp_chid" when there is
        // no open chat or its id is null.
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
        // Inflated without attaching to container, because the fragment manager attaches the view.
        // The button background comes from ThemeUtils.createRoundedDrawable with the theme button
        // color and 4 dp in pixels.
        View view = inflater.inflate(LayoutRes.siq_fragment_article_category, container, false);
        this.articlesScrollView = (NestedScrollView) view.findViewById(ViewIds.siq_articles_view);
        this.categoryRecycler = (RecyclerView) view.findViewById(ViewIds.siq_category_view);
        this.recentRecycler = (RecyclerView) view.findViewById(ViewIds.siq_recently_viewed);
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
     * Example: three stored categories show the scroll view and go into the adapter. None with
     * isChatEnabled() true show the empty state. None with it false show only the progress bar. A
     * null list counts as empty.
     */
    private void updateViews() {
        if (categoryAdapter == null) {
            return;
        }
        ArrayList<CategoryMapper> list = ChatUtils.getArticleCategories();
        if (list != null && list.size() > 0) {
            this.articlesScrollView.setVisibility(View.VISIBLE);
            this.emptyStateLayout.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
            categoryAdapter.updateData(list);
            return;
        }

        if (SessionState.isChatEnabled()) {
            this.articlesScrollView.setVisibility(View.GONE);
            this.emptyStateLayout.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);
            // The start-chat button shows only when all four checks pass. Its text reads as
            // resuming when an open chat exists and as starting otherwise. If any check fails, the
            // empty state stays, without the button.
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

        this.articlesScrollView.setVisibility(View.GONE);
        this.emptyStateLayout.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
    }


    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(articlesReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be a SalesIQActivity or the cast throws. When k1() returns true, the title
        // goes on the action bar if one exists; otherwise r1() is called on the activity.
        if (getActivity() != null && ((SalesIQActivity) getActivity()).k1()) {
            if (((AppCompatActivity) this.getActivity()).getSupportActionBar() != null) {
                ((AppCompatActivity) this.getActivity()).getSupportActionBar().setTitle(title);
            }
        } else if (getActivity() != null) {
            ((SalesIQActivity) getActivity()).r1();
        }
        // The receiver was off while paused, so updateViews re-reads the stored categories to pick
        // up changes made meanwhile.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(articlesReceiver, new IntentFilter("receivearticles"));
            updateViews();
        }
    }
}
