/*
 * Base type for article screens; each reports whether navigation is hidden.
 */
package app.articles;

import androidx.fragment.app.Fragment;

public abstract class ArticleBaseFragment extends Fragment {

    public abstract boolean isNavigationHidden();

}
