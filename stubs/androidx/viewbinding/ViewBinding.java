// Stand-in for the data-binding runtime (androidx.viewbinding), written from its callers in this
// app: every generated binding hands out the root view of its layout.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
  @NonNull
  View getRoot();
}
