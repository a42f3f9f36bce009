/*
 * Supplies a pager with up to two fragments, an articles page and an article search page. Each is
 * created once in the constructor, and only when its flag is set.
 */
package app.chat.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.articles.ArticleSearchFragment;
import app.articles.ArticlesFragment;

public class ChatPagerAdapter extends FragmentStatePagerAdapter
{
    private ArticlesFragment firstPage;
    private ArticleSearchFragment secondPage;
    private boolean hasSecondPage;
    private boolean hasFirstPage;

    public ChatPagerAdapter(FragmentManager fragmentManager, boolean hasFirstPage, boolean hasSecondPage)
    {
        super(fragmentManager);
        this.hasSecondPage = hasSecondPage;
        this.hasFirstPage = hasFirstPage;
        if(hasFirstPage) {
            firstPage = new ArticlesFragment();
        }
        if(hasSecondPage) {
            secondPage = new ArticleSearchFragment();
        }
    }
    public boolean isSecondPage()
    {
        return hasSecondPage;
    }

    public boolean isFirstPage()
    {
        return hasFirstPage;
    }

    @Override
    public int getCount()
    {
        // Two pages only when both flags are set; every other combination reports one.
        if(hasSecondPage && hasFirstPage)  return 2;
        return 1;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Position 0 gives the articles page when it exists; every other case gives the search
        // page. With only search enabled, position 0 returns the search page.
        if (position == 0 && hasFirstPage)
        {
            return firstPage;
        } else
        {
           return secondPage;
        }
    }
}
