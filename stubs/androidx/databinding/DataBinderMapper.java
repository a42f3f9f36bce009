// Stand-in for the data-binding runtime (androidx.databinding), written from its callers in this
// app: a mapper turns an inflated layout into its binding class.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
  /** Binds the layout root view, or returns null when this mapper does not know layoutId. */
  public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId);

  /** Binds a layout whose top-level views were added straight into a parent. */
  public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View[] view, int layoutId);

  /** Layout id for a root tag such as "layout/header_new_0", or 0 when unknown. */
  public abstract int getLayoutId(String tag);

  public abstract String convertBrIdToString(int id);

  /** Mappers of the libraries this one builds on; each is consulted as well. */
  public List<DataBinderMapper> collectDependencies() {
    return Collections.emptyList();
  }
}
