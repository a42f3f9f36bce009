/*
 * Builds and shows the app's pop-ups: full-screen alert dialogs, a searchable country picker,
 * tooltips anchored to views, and error snackbars routed through the hosting BaseActivity. Every
 * dialog-building method stores its new Dialog in one static weak reference shared by all
 * instances. dismiss() closes whatever dialog that reference holds, so the constructor and most
 * button handlers close the most recently built dialog rather than a particular one. The snackbar
 * methods share the listener set through setOnDismissListener. That listener is read only when a
 * snackbar closes, so it may be set after the display call returns.
 */
package com.zalriren.snaphomework.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.adapters.CountryAdapter;
import com.zalriren.snaphomework.constants.CountryCodes;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.RoundedImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.models.Country;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.recyclerviewutils.DividerItemDecoration;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.utils.CustomTypefaceSpan;
import com.zalriren.snaphomework.utils.GetCountryName;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Instances cannot be subclassed. Each one holds a context and its Sizes helper, while the last
 * dialog opened is tracked statically so that a later instance can close it.
 */
public final class ShowDialog {
    /**
     * Shared by every instance and overwritten by each dialog-building method, so it only ever
     * points at the most recently created dialog. Being weak, it does not keep a closed dialog or
     * its context alive. dismiss() sets it to null only after a successful dismissal.
     */
    private static WeakReference<Dialog> mDialogWeakReference;
    /**
     * Stays null when the constructor receives null. Only myNotesBookAlert, selectRole and
     * showSnapNotesPrivacyAlert check for that; the other methods need a non-null context.
     */
    private Context context;
    /**
     * Rows currently shown by the country picker. The adapter is given this same list, so it is
     * edited in place and then notifyDataSetChanged is called. Click positions index into this
     * list.
     */
    private List<Country> countryList;
    /**
     * Full, unfiltered copy of the countries. Every search reads from it, and it restores the list
     * when the query is cleared.
     */
    private List<Country> filtercountryList;
    /**
     * Built in the constructor from the display metrics, so it is null when the context was null.
     */
    private Sizes size;
    /**
     * Called with a null dialog argument after an error snackbar closes, since no Dialog is
     * involved there.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * Closing any still-showing dialog tracked by the shared reference means a new helper replaces
     * the previous pop-up, even one opened by another instance. With a null context it returns
     * early and leaves every field null.
     */
    public ShowDialog(Context context) {
        if (context == null) {
            return;
        }
        this.context = context;
        dismiss();
        size = new Sizes(this.context.getResources().getDisplayMetrics());
    }

    private void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows an error snackbar through the hosting activity, so context must be a BaseActivity or
     * the cast throws. The goto_setting flag is passed straight to showError.
     */
    public void disPlayDialogLand(String updateText, boolean goto_setting, boolean isRestart) {
        ((BaseActivity) context).showError(goto_setting, updateText, new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                // Skips all follow-up work once the activity is finishing or destroyed, so no
                // network change or listener call runs against a closed screen.
                if (((BaseActivity) context).isFinishing() || ((BaseActivity) context).isDestroyed())
                    return;
                // If the network is still unavailable when the snackbar goes away, the activity is
                // told the connection is down.
                if (!Connectivity.isNetworkAvailable(context))
                    ((BaseActivity) context).onNetWorkChange(false);
                if (onDismissListener != null)
                    onDismissListener.onDismiss(null);
            }
        });
    }

    /**
     * Static, so it needs no ShowDialog instance; it takes its context from the anchor view. The
     * text resource is placed in the tvTags view of the custom layout. When visibaliltyslow is
     * true the tooltip closes itself after about three seconds; otherwise it stays until a touch
     * outside it.
     */
    public static void showToolTip(final View anchor, @StringRes int text, boolean visibaliltyslow, final int color) {
        final SimpleTooltip toolTip = new SimpleTooltip.Builder(anchor.getContext())
                .anchorView(anchor)
                .dismissOnInsideTouch(false)
                .dismissOnOutsideTouch(true)
                .text(text)
                .backgroundColor(color)
                .textColor(Color.WHITE)
                .modal(false)
                .animated(true)
                .transparentOverlay(true)
                .contentView(R.layout.celeb_camera__tag_tooltip,R.id.tvTags)
                .onShowListener(new SimpleTooltip.OnShowListener() {
                    @Override
                    public void onShow(SimpleTooltip toolTip) {
                        // Completes the fade-in. The card was set to 0.4 alpha before show, and
                        // here it reaches full opacity over 200 ms.
                        CardView cardView = toolTip.findViewById(R.id.cardView);
                        cardView.animate().alpha(1f).setDuration(200).start();
                    }
                })
                .build();
        // The content view exists once build() returns, so the card and text can be styled before
        // show(). The 0.4 starting alpha gives the show listener something to fade from.
        final CardView cardView = toolTip.findViewById(R.id.cardView);
        cardView.setAlpha(0.4f);
        SnapTextView tvTags = toolTip.findViewById(R.id.tvTags);
        tvTags.setTextColor(Color.WHITE);
        tvTags.setTextSize(TypedValue.COMPLEX_UNIT_PX, anchor.getResources().getDimensionPixelSize(R.dimen.size_12));
        tvTags.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        // Inter-word justification exists only from Android O (API 26). Older versions fall back
        // to left-aligned text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tvTags.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        } else
            tvTags.setGravity(Gravity.LEFT);
        // Overrides the card colour with a fixed value, so the color argument reaches the tooltip
        // only through the builder's backgroundColor.
        cardView.setCardBackgroundColor(Color.parseColor("#bc000000"));
        if (visibaliltyslow) {
            // Auto-hide timeline: 3000 ms after scheduling, the card fades to zero over 200 ms.
            // The tooltip is dismissed when that animation ends, about 3.2 s after show.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (anchor.getContext() != null) {
                                                                        cardView.animate().alpha(0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                                                                            @Override
                                                                            public void onAnimationEnd(Animator animation) {
                                                                                try {
                                                                                    // An outside touch may already have closed the
                                                                                    // tooltip by this point. Any exception from
                                                                                    // dismissing it is caught and printed.
                                                                                    if (anchor.getContext() != null)
                                                                                        toolTip.dismiss();
                                                                                } catch (Exception e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }
                                                                        }).start();
                                                                    }
                                                                }
                                                            },
                    3000);
        }
        // Shown only after styling and scheduling are done, so it first appears at the reduced
        // alpha.
        toolTip.show();
    }

    /**
     * Shows a non-cancelable dialog with the found-schools layout and returns it. Back presses do
     * not close it and no close control is wired here, so the caller must dismiss it.
     */
    public Dialog FoundSchoolsListAlert() {
        final Dialog dialog = new Dialog(context);
        mDialogWeakReference = new WeakReference<>(dialog);
        dialog.setContentView(R.layout.founded_school_alert);
        dialog.setCancelable(false);
        final FrameLayout layout = dialog.findViewById(R.id.root);
        TextView title = dialog.findViewById(R.id.title);
        TextView noSchool = dialog.findViewById(R.id.noSchool);
        title.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        noSchool.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        title.setTextSize(size.getFontSize(40));
        noSchool.setTextSize(size.getFontSize(40));
        title.setPadding(0, size.getMediumPadding(), 0, size.getMediumPadding());
        noSchool.setPadding(0, size.getMediumPadding(), 0, size.getNormalPadding());
        // Width is the screen width minus the Sizes padding on both sides. On a 1080 px screen
        // with a padding of 40 px, that is 1080 - 80 = 1000 px.
        layout.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels - size.getPadding() * 2;
        // Minimum height is a quarter of the screen, e.g. 480 px on a 1920 px screen. The layout
        // height below is the screen height less size.getSize(400).
        layout.setMinimumHeight(context.getResources().getDisplayMetrics().heightPixels / 4);
        layout.getLayoutParams().height = context.getResources().getDisplayMetrics().heightPixels - size.getSize(400);
        dialog.show();
        return dialog;
    }

    /**
     * Shows a searchable list of countries. Tapping a row closes the dialog and passes that
     * Country to onClickLis. Each call rebuilds both lists, so the picker always opens unfiltered.
     */
    public Dialog chooseCountryDialog(final GetCountryName onClickLis) {
        countryList = new ArrayList<>();
        filtercountryList = new ArrayList<>();
        final Dialog dialog = new Dialog(context);
        mDialogWeakReference = new WeakReference<>(dialog);
        dialog.setContentView(R.layout.activity_contact_list_new_popup);
        dialog.setCancelable(true);
        // Back closes the picker, but taps outside it do not.
        dialog.setCanceledOnTouchOutside(false);

        final LinearLayout layout = dialog.findViewById(R.id.layout);
        ProgressBar progress = dialog.findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);

        final EditText editTextsearch = dialog.findViewById(R.id.editTextsearch);

        // Both lists start with the same countries: countryList is what is displayed, and
        // filtercountryList is the master copy that searches read from.
        countryList.addAll(CountryCodes.getCountryNames());
        filtercountryList.addAll(countryList);
        editTextsearch.setHint(context.getResources().getString(R.string.select_country));
        editTextsearch.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        editTextsearch.setTextSize(size.getLoginNormalTextSize());
        // The countries are loaded synchronously before the dialog is shown, so the progress bar
        // is hidden again before the dialog ever appears.
        progress.setVisibility(View.GONE);
        RecyclerView recyclerView = dialog.findViewById(R.id.recycler_view);
        final CountryAdapter myAdapter = new CountryAdapter(new OnRecyclerView() {
            @Override
            public void onClick(int position, View view) {
                // Closes the keyboard and the dialog before reporting the choice. The position
                // indexes countryList, the filtered list the adapter shows, so during a search it
                // still maps to the tapped row. A null onClickLis just closes the picker.
                SuspendKeyPad.suspendKeyPad(context);
                dialog.dismiss();
                if (onClickLis != null)
                    onClickLis.onSelectedName(countryList.get(position));
            }
        }, size, countryList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, R.drawable.item_dacorator));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(myAdapter);
        final ImageView closedbtn = dialog.findViewById(R.id.closedbtn);
        closedbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the query and restores the full list. Setting the text to empty also
                // fires onTextChanged, which hides this button and restores the list a second
                // time.
                SuspendKeyPad.suspendKeyPad(context);
                editTextsearch.setText("");
                countryList.clear();
                countryList.addAll(filtercountryList);
                myAdapter.notifyDataSetChanged();
            }
        });
        editTextsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s and trims it, so a query of only spaces counts as
                // empty and shows every country.
                String searcher = editTextsearch.getText().toString().trim();
                if (searcher.length() == 0) {
                    closedbtn.setVisibility(View.GONE);
                    countryList.clear();
                    countryList.addAll(filtercountryList);
                    myAdapter.notifyDataSetChanged();
                    return;
                }
                // A null name or isoCode would throw inside this block. The error is printed and
                // the displayed list may be left partly filled.
                try {
                    // The close button is visible only while there is a non-empty query.
                    if (closedbtn.getVisibility() == View.GONE)
                        closedbtn.setVisibility(View.VISIBLE);
                    // The displayed list is emptied and the adapter notified before refilling,
                    // then notified again once the matches are in.
                    countryList.clear();
                    myAdapter.notifyDataSetChanged();
                    // Case-insensitive match on name or ISO code, in master-list order. Because
                    // contains already covers startsWith, any substring matches. For the query
                    // "ger", a country named "Germany" matches, since "GERMANY" contains "GER".
                    for (int i = 0; i < filtercountryList.size(); i++) {
                        Country items = filtercountryList.get(i);
                        if (items.name.toUpperCase().startsWith(searcher.toUpperCase())
                                || items.name.toUpperCase().contains(searcher.toUpperCase())
                                || items.isoCode.toUpperCase().startsWith(searcher.toUpperCase())
                                || items.isoCode.toUpperCase().contains(searcher.toUpperCase()))
                            countryList.add(items);
                    }
                    myAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The list area height is the screen height less size.getSize(500). On a 1920 px screen
        // where that offset comes to 500 px, the height is 1420 px.
        layout.getLayoutParams().height = context.getResources().getDisplayMetrics().heightPixels - size.getSize(500);
        dialog.show();
        return dialog;
    }

    /**
     * Same snackbar flow as disPlayDialogLand, but taking a string resource. Returning this lets
     * setOnDismissListener be chained after the call. That still works because the listener is
     * read only when the snackbar closes.
     */
    public ShowDialog disPlayDialog(@StringRes int updateText, boolean goto_setting, boolean isRestart) {
        ((BaseActivity) context).showError(goto_setting, updateText, new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                if (((BaseActivity) context).isFinishing() || ((BaseActivity) context).isDestroyed())
                    return;
                if (!Connectivity.isNetworkAvailable(context))
                    ((BaseActivity) context).onNetWorkChange(false);
                if (onDismissListener != null)
                    onDismissListener.onDismiss(null);
            }
        });
        return this;
    }

    /**
     * Shows a full-window note-book intro with a background image, the user's avatar and a Get
     * Started button. Back does not close it; only the two buttons do. A null userInfo throws
     * before show(), and the exception is caught, so nothing appears.
     */
    public void myNotesBookAlert(final UserInfo userInfo, final View.OnClickListener onClickListener) {
        if (context != null) {
            try {
                final Dialog dialog = new Dialog(context, R.style.AppTheme);
                mDialogWeakReference = new WeakReference<>(dialog);
                // requestWindowFeature must run before setContentView, which is why the window is
                // configured first.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;
                dialog.setContentView(R.layout.dialog_my_snap_note_book);
                dialog.setCancelable(false);
                ImageView ivBg = dialog.findViewById(R.id.ivBg);
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                // The background is decoded at the screen size and center-cropped, and the same
                // drawable serves as its error fallback.
                Glide.with(context).load(R.drawable.bg_note).apply(new RequestOptions()
                        .centerCrop()
                        .dontAnimate()
                        .override(displayMetrics.widthPixels, displayMetrics.heightPixels)
                        .error(R.drawable.bg_note)
                ).into(ivBg);
                SnapTextView tvGetStarted = dialog.findViewById(R.id.tvGetStarted);
                tvGetStarted.setCompoundDrawablesWithIntrinsicBounds(null, null, ImageUtils.getTintDrawable(context, R.drawable.ic_arrow_next, R.color.green), null);
                CircularImageView profileImage = dialog.findViewById(R.id.profileImage);
                // A missing thumbnail, or one without "http" in it, falls back to the bundled
                // avatar. Otherwise the thumbnail is loaded remotely, with the avatar as
                // placeholder and error image.
                if (TextUtils.isEmpty(userInfo.getProfilePicThumb()) || !userInfo.getProfilePicThumb().contains("http")) {
                    profileImage.setImageResource(R.drawable.avatar8);
                } else {
                    Glide.with(context).load(userInfo.getProfilePicThumb())
                            .apply(new RequestOptions().placeholder(ContextCompat.getDrawable(context, R.drawable.avatar8)).error(R.drawable.avatar8))
                            .into(profileImage);
                }
                tvGetStarted.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabling the button first stops a second tap from firing the callback
                        // twice while the dialog closes. dismiss() closes the dialog held in the
                        // shared reference, which is this one unless another dialog has been built
                        // since.
                        v.setClickable(false);
                        onClickListener.onClick(v);
                        dismiss();
                    }
                });
                dialog.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setClickable(false);
                        dismiss();
                    }
                });
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Role picker whose four cards share one handler. The handler locks every card, dims all but
     * the tapped one, and after 700 ms passes the tapped view to onClickListener and closes.
     * Teacher, parent and student carry Integer tags 3, 4 and 5; others has no tag, so getTag()
     * returns null for it.
     */
    public void selectRole(final View.OnClickListener onClickListener) {
        if (context != null) {
            try {
                final Dialog dialog = new Dialog(context, R.style.AppTheme);
                mDialogWeakReference = new WeakReference<>(dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_select_role);
                dialog.setCancelable(false);
                RoundedImageView background = dialog.findViewById(R.id.ivBg);
                // Glide is bound to the view, so the load follows the view's lifecycle, and the
                // decoded resource is cached on disk.
                Glide.with(background).load(R.drawable.doodle)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .into(background);
                final View dialog_content = dialog.findViewById(R.id.dialog_content);
                final ImageView ivClose = dialog_content.findViewById(R.id.ivClose);
                final CardView teacher = dialog_content.findViewById(R.id.teacher);
                teacher.setTag(3);
                final CardView parent = dialog_content.findViewById(R.id.parent);
                parent.setTag(4);
                final CardView student = dialog_content.findViewById(R.id.student);
                student.setTag(5);
                final CardView others = dialog_content.findViewById(R.id.others);
                final CardView logoCard = dialog_content.findViewById(R.id.logoCard);
                final View transparentLayer = dialog_content.findViewById(R.id.transparentLayer);
                // The dialog is shown 50 ms later on the main thread, after this method has
                // finished wiring the click listeners.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.show();
                    }
                }, 50);
                View.OnClickListener onClickListener1 = new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Every card and the close button become unclickable, so no second choice
                        // or close can happen during the delay. The chosen card stays fully opaque
                        // over the dimmed others, and transparentLayer is shown.
                        v.setClickable(false);
                        ivClose.setClickable(false);
                        teacher.setClickable(false);
                        parent.setClickable(false);
                        student.setClickable(false);
                        others.setClickable(false);
                        logoCard.setAlpha(0.4f);
                        teacher.setAlpha(0.3f);
                        parent.setAlpha(0.3f);
                        student.setAlpha(0.3f);
                        others.setAlpha(0.3f);
                        v.setAlpha(1);
                        transparentLayer.setVisibility(View.VISIBLE);
                        // The delayed callback is posted on the tapped view. After the caller's
                        // listener runs, dismiss() closes the shared-reference dialog.
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onClickListener.onClick(v);
                                dismiss();
                            }
                        }, 700);

                    }
                };
                SnapTextView tvIam = dialog_content.findViewById(R.id.tvIam);
                // Keeps the view's current typeface and adds italics.
                tvIam.setTypeface(tvIam.getTypeface(), Typeface.ITALIC);
                teacher.setOnClickListener(onClickListener1);
                parent.setOnClickListener(onClickListener1);
                student.setOnClickListener(onClickListener1);
                others.setOnClickListener(onClickListener1);
                // Closing here skips onClickListener entirely, so the caller receives no role.
                ivClose.setOnClickListener(view -> {
                    dismiss();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a tooltip with the tags text next to anchor; null or empty tags show nothing. The edit
     * icon appears only when isMyBook is true, and tapping it closes the tooltip before forwarding
     * the tap.
     */
    public void showNotesPageTags(View anchor, String tags, boolean isMyBook, View.OnClickListener onClickListener) {
        if (TextUtils.isEmpty(tags))
            return;
        final SimpleTooltip toolTip = new SimpleTooltip.Builder(context)
                .anchorView(anchor)
                .dismissOnInsideTouch(false)
                .dismissOnOutsideTouch(true)
                .text(tags)
                .modal(false)
                .animated(true)
                .transparentOverlay(true)
                .maxWidth(R.dimen.size_250)
                .contentView(R.layout.notes_tag_tooltip, R.id.tvTags)
                .build();
        toolTip.show();
        // The icon is looked up after show(), from the tooltip's content view.
        ImageView ivEdit = toolTip.findViewById(R.id.ivEdit);
        ivEdit.setVisibility(isMyBook ? View.VISIBLE : View.GONE);
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolTip.dismiss();
                if (onClickListener != null)
                    onClickListener.onClick(view);
            }
        });
    }

    /**
     * Shows a privacy notice whose Proceed button runs onClickListener and then closes. tvDontWant
     * and the close icon only close the notice, and back cannot dismiss it.
     */
    public void showSnapNotesPrivacyAlert(final View.OnClickListener onClickListener) {
        if (context != null) {
            try {
                final Dialog dialog = new Dialog(context, R.style.AppTheme);
                mDialogWeakReference = new WeakReference<>(dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;
                dialog.setContentView(R.layout.dialog_snapnotes_privacy_alert);
                dialog.setCancelable(false);
                SnapTextView tvDontWant = dialog.findViewById(R.id.tvDontWant);
                ImageUtils.setBGCompactTintDrawable(tvDontWant, R.drawable.grade_inactive_bg, ContextCompat.getColor(context, android.R.color.white));
                tvDontWant.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setClickable(false);
                        dismiss();
                    }
                });
                dialog.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setClickable(false);
                        dismiss();
                    }
                });
                SnapTextView tvProceed = dialog.findViewById(R.id.tvProceed);
                tvProceed.setCompoundDrawablesWithIntrinsicBounds(null, null, ImageUtils.getTintDrawable(context, R.drawable.ic_arrow_next, R.color.green_1d96b7), null);
                ImageUtils.setBGCompactTintDrawable(tvProceed, R.drawable.send_only_text_bg, ContextCompat.getColor(context, android.R.color.white));
                tvProceed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setClickable(false);
                        onClickListener.onClick(v);
                        dismiss();
                    }
                });
                // The message is built from plain runs and two SpannableStrings whose full length
                // carries a bold SourceSansPro span. SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended
                // at either edge from inheriting the bold.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append("Users are requested not to upload ");

                SpannableString spannableString = new SpannableString("personal images and notes");
                spannableString.setSpan(
                        new CustomTypefaceSpan("bold", CustomTypeFace.SourceSansPro_Bold)
                        , 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString spannableString2 = new SpannableString("educational material like handwritten notes or tutorial videos");
                spannableString2.setSpan(
                        new CustomTypefaceSpan("bold", CustomTypeFace.SourceSansPro_Bold)
                        , 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableStringBuilder.append(spannableString);
                // The three line breaks leave two blank lines between the paragraphs.
                spannableStringBuilder.append(" due to user privacy issues.\n\n\n");
                spannableStringBuilder.append("Relevant ");
                spannableStringBuilder.append(spannableString2);
                spannableStringBuilder.append(" should be posted and tagged for appropriate grades and subjects which are best suited to be shared with other users.");
                ((SnapTextView) dialog.findViewById(R.id.tvMsg)).setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * String overload of the snackbar helper, with the same flow as the resource version.
     */
    public ShowDialog disPlayDialog(String updateText, boolean goto_setting, boolean isRestart) {
        ((BaseActivity) context).showError(goto_setting, updateText, new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                if (((BaseActivity) context).isFinishing() || ((BaseActivity) context).isDestroyed())
                    return;
                if (!Connectivity.isNetworkAvailable(context))
                    ((BaseActivity) context).onNetWorkChange(false);
                if (onDismissListener != null)
                    onDismissListener.onDismiss(null);
            }
        });
        return this;
    }

    /**
     * Closes whichever dialog the shared static reference holds, whichever instance created it.
     * The reference is cleared only when that dialog was showing. A dialog that is built but not
     * yet visible, such as selectRole's during its 50 ms delay, stays referenced and is not
     * closed. Exceptions are caught and printed.
     */
    public void dismiss() {
        try {
            if (mDialogWeakReference != null) {
                if (mDialogWeakReference.get() != null) {
                    if (mDialogWeakReference.get().isShowing()) {
                        mDialogWeakReference.get().dismiss();
                        mDialogWeakReference = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier listener. Only the snackbar callbacks invoke it, not the dialogs built
     * here.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;

    }
}
