/*
 * Gives typed access to the views of the school-selection layout. inflate builds the layout,
 * optionally adds it to a parent, and passes the root to bind. bind looks up twelve required
 * children by id in a fixed order and wraps the progress child in its own SnapLoaderBinding. It
 * either returns the complete binding or throws naming the first id that was not found. The root
 * must be a LinearLayout because bind casts it.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivitySelectSchoolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by R.id.cant_find_Lay; a separate view from cantfindLay below, which comes from
   * R.id.cantfindLay.
   */
  @NonNull
  public final LinearLayout cantFindLay;

  @NonNull
  public final LinearLayout cantfindLay;

  @NonNull
  public final CardView cardPersonal;

  @NonNull
  public final ImageView closedbtn;

  @NonNull
  public final LinearLayout editlayout;

  @NonNull
  public final SnapTextView joinyourschool;

  /**
   * A nested binding built over the view found at R.id.progress, so the loader's own views are
   * reached through it rather than directly.
   */
  @NonNull
  public final SnapLoaderBinding progress;

  @NonNull
  public final ImageView schoolImage;

  @NonNull
  public final RecyclerView schoolList;

  @NonNull
  public final SnapEditText schooleditText;

  @NonNull
  public final SnapTextView txtAddSchl;

  @NonNull
  public final SnapTextView txtAddSchlBelow;

  private ActivitySelectSchoolBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cantFindLay, @NonNull LinearLayout cantfindLay,
      @NonNull CardView cardPersonal, @NonNull ImageView closedbtn,
      @NonNull LinearLayout editlayout, @NonNull SnapTextView joinyourschool,
      @NonNull SnapLoaderBinding progress, @NonNull ImageView schoolImage,
      @NonNull RecyclerView schoolList, @NonNull SnapEditText schooleditText,
      @NonNull SnapTextView txtAddSchl, @NonNull SnapTextView txtAddSchlBelow) {
    this.rootView = rootView;
    this.cantFindLay = cantFindLay;
    this.cantfindLay = cantfindLay;
    this.cardPersonal = cardPersonal;
    this.closedbtn = closedbtn;
    this.editlayout = editlayout;
    this.joinyourschool = joinyourschool;
    this.progress = progress;
    this.schoolImage = schoolImage;
    this.schoolList = schoolList;
    this.schooleditText = schooleditText;
    this.txtAddSchl = txtAddSchl;
    this.txtAddSchlBelow = txtAddSchlBelow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Parentless shortcut: the result is not attached anywhere and takes no layout parameters from a
   * parent.
   */
  @NonNull
  public static ActivitySelectSchoolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always passed false, so the single addView below is the only attach; with
    // attachToParent true a null parent would fail at addView.
    View root = inflater.inflate(R.layout.activity_select_school, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectSchoolBinding bind(@NonNull View rootView) {
    // id always holds the most recently attempted id, so a break reports exactly the lookup that
    // returned null; views already found before it are discarded.
    int id;
    missingId: {
      id = R.id.cant_find_Lay;
      LinearLayout cantFindLay = ViewBindings.findChildViewById(rootView, id);
      if (cantFindLay == null) {
        break missingId;
      }

      id = R.id.cantfindLay;
      LinearLayout cantfindLay = ViewBindings.findChildViewById(rootView, id);
      if (cantfindLay == null) {
        break missingId;
      }

      id = R.id.cardPersonal;
      CardView cardPersonal = ViewBindings.findChildViewById(rootView, id);
      if (cardPersonal == null) {
        break missingId;
      }

      id = R.id.closedbtn;
      ImageView closedbtn = ViewBindings.findChildViewById(rootView, id);
      if (closedbtn == null) {
        break missingId;
      }

      id = R.id.editlayout;
      LinearLayout editlayout = ViewBindings.findChildViewById(rootView, id);
      if (editlayout == null) {
        break missingId;
      }

      id = R.id.joinyourschool;
      SnapTextView joinyourschool = ViewBindings.findChildViewById(rootView, id);
      if (joinyourschool == null) {
        break missingId;
      }

      id = R.id.progress;
      // Fetched as a plain View and handed to SnapLoaderBinding.bind, which builds the nested
      // binding stored in the progress field.
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      SnapLoaderBinding binding_progress = SnapLoaderBinding.bind(progress);

      id = R.id.school_image;
      ImageView schoolImage = ViewBindings.findChildViewById(rootView, id);
      if (schoolImage == null) {
        break missingId;
      }

      id = R.id.school_list;
      RecyclerView schoolList = ViewBindings.findChildViewById(rootView, id);
      if (schoolList == null) {
        break missingId;
      }

      id = R.id.schooleditText;
      SnapEditText schooleditText = ViewBindings.findChildViewById(rootView, id);
      if (schooleditText == null) {
        break missingId;
      }

      id = R.id.txt_add_schl;
      SnapTextView txtAddSchl = ViewBindings.findChildViewById(rootView, id);
      if (txtAddSchl == null) {
        break missingId;
      }

      id = R.id.txt_add_schlBelow;
      SnapTextView txtAddSchlBelow = ViewBindings.findChildViewById(rootView, id);
      if (txtAddSchlBelow == null) {
        break missingId;
      }

      // The root is cast only here, so a root of another type throws ClassCastException after
      // every child lookup has already succeeded.
      return new ActivitySelectSchoolBinding((LinearLayout) rootView, cantFindLay, cantfindLay,
          cardPersonal, closedbtn, editlayout, joinyourschool, binding_progress, schoolImage,
          schoolList, schooleditText, txtAddSchl, txtAddSchlBelow);
    }
    // getResourceName turns the int id into its package:type/entry name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
