/*
 * Binds the open_snappay layout: a RelativeLayout root holding a RecyclerView and an EditText. The
 * root is also exposed as a public field. The inflate overloads create the view and pass it to
 * bind. bind can also wrap a view that already exists. bind looks up the two real children by id.
 * If either is missing it throws with that id's name; otherwise it returns a binding with all
 * fields set.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class OpenSnappayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by lookup in bind, so a layout without this id makes bind throw.
   */
  @NonNull
  public final RecyclerView openSnapPayrecyclerview;

  /**
   * Not a separate child: bind fills it with the root itself, so it and getRoot return the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout opensnappay;

  @NonNull
  public final EditText rupeesEdittext;

  private OpenSnappayBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView openSnapPayrecyclerview, @NonNull RelativeLayout opensnappay,
      @NonNull EditText rupeesEdittext) {
    this.rootView = rootView;
    this.openSnapPayrecyclerview = openSnapPayrecyclerview;
    this.opensnappay = opensnappay;
    this.rupeesEdittext = rupeesEdittext;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenSnappayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenSnappayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater returns the inflated view rather than the parent; a true
    // flag then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.open_snappay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenSnappayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id is set before each lookup so that a break leaves it naming the view that failed.
    missingId: {
      id = R.id.openSnapPayrecyclerview;
      RecyclerView openSnapPayrecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (openSnapPayrecyclerview == null) {
        break missingId;
      }

      // Taken from the root by a cast instead of a lookup, so this step never breaks; a root that
      // is not a RelativeLayout throws ClassCastException here, before the EditText is checked.
      RelativeLayout opensnappay = (RelativeLayout) rootView;

      id = R.id.rupeesEdittext;
      EditText rupeesEdittext = ViewBindings.findChildViewById(rootView, id);
      if (rupeesEdittext == null) {
        break missingId;
      }

      return new OpenSnappayBinding((RelativeLayout) rootView, openSnapPayrecyclerview,
          opensnappay, rupeesEdittext);
    }
    // For example, a layout without the text field gives a message ending in id/rupeesEdittext.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
