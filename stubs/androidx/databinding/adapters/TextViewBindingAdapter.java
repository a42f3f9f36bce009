// Stand-in for the data-binding runtime (androidx.databinding), written from its callers in this
// app: the generated bindings set text through here.
package androidx.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
  /**
   * Sets the text only when it differs from what the view shows, so a rebind with the same value
   * keeps an EditText's cursor and selection. Null counts as the same as empty text.
   */
  public static void setText(TextView view, CharSequence text) {
    CharSequence oldText = view.getText();
    if (text == oldText || (text == null && oldText.length() == 0)) {
      return;
    }
    if (text instanceof Spanned ? text.equals(oldText) : TextUtils.equals(text, oldText)) {
      return;
    }
    view.setText(text);
  }
}
