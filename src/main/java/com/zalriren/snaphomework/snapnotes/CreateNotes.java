/*
 * Activity screen that builds and posts a SnapNote. On a fresh start it zooms and fades the camera
 * icon, checks camera permission, and opens an arrange screen whose result becomes the attached
 * notes shown in a two-column grid. Grades and topic tags are parsed from JSON held by userInfo
 * into lists whose selection flags the wrapping chip rows read and write. Only one grade can be
 * selected at a time, while tags toggle independently. Post validates the form, then a background
 * task compresses local images, writes the note with its grades, tags and media to the local
 * database, reorders the stored tag JSON, and starts the SnapPosting service before finishing.
 */
package com.zalriren.snaphomework.SnapNotes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.camera.CameraIntentKey;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.snapnotes.adapter.NotesAdapter;
import com.zalriren.snaphomework.create_activtiy.CreateActivity;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.listeners.SpacingItemDecoration;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.imageresizer.ImageResizer;
import com.zalriren.snaphomework.networkoperations.NetworkUtils;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.models.SnapNote;
import com.zalriren.snaphomework.snapnotes.SnapNotePreview;
import com.zalriren.snaphomework.uploading.SnapPosting;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.SnapLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateNotes extends BaseActivity {
	private LinearLayout headerLay;
	private MaterialProgressBar progressBar;
	private ScrollView scrollView;
	private ImageView showAllGradesIcon, showAllTagIcon;
	private LinearLayout gradeContainer, tagsContainer, showAllGradesLay, showAllTagLay;
	private FrameLayout camAnimLay;
	/**
	 * The grade and tag lists own the selection state (selected / isSelected) that the chips,
	 * validation, database writes and saved state all read; chip views are rebuilt from them.
	 */
	private ArrayList<Grade> grades = new ArrayList<>();
	private ArrayList<Tags> tags = new ArrayList<>();
	private SnapEditText titleEdit, authorEdit;
	private SnapTextView moreGradesText, moreTagsText;
	private RecyclerView imagesRecycler;
	/**
	 * Stays null until the first arrange result arrives. A non-null list, even an empty one,
	 * counts as entered data in onBackPressed, and setupImagesList does nothing while it is null.
	 */
	private ArrayList<SnapNote> attachedNotes;
	/**
	 * Request code for the Edit flow. The first attachment pass uses 2222, and onActivityResult
	 * tells the two apart by this value.
	 */
	private int requestCode = 1000;
	private NotesAdapter notesAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_notes);
		// The shared counter is reset on every creation and then overwritten from the bundle when
		// restoring.
		CreateActivity.ATTACH_MEDIA_COUNT = 0;

		initViews();

		// On recreation the lists come from the bundle with their selection flags intact. The
		// animation and JSON loading are skipped, since loadTags and loadGrades append to the
		// lists and would add duplicates and unselected entries.
		if (savedInstanceState != null) {
			camAnimLay.setVisibility(View.GONE);

			CreateActivity.ATTACH_MEDIA_COUNT = savedInstanceState.getInt("attach_media_count");
			attachedNotes = savedInstanceState.getParcelableArrayList("SNAP_NOTES");
			grades = savedInstanceState.getParcelableArrayList("grades");
			tags = savedInstanceState.getParcelableArrayList("tags");

			authorEdit.setText(savedInstanceState.getString("AUTHOR"));
			titleEdit.setText(savedInstanceState.getString("title"));

			populateGrades();
			populateTags();
			setupImagesList();
		} else {
			loadTags();
			loadGrades();
			playCameraAnimation();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both overloads write the same keys through the two-argument version, which does not call
		// super; super is called only in this one.
		onSaveInstanceState(outState, null);
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		// These keys must match the ones read back in onCreate.
		outState.putString("AUTHOR", authorEdit.getText().toString());
		outState.putString("title", titleEdit.getText().toString());
		outState.putParcelableArrayList("SNAP_NOTES", attachedNotes);
		outState.putParcelableArrayList("grades", grades);
		outState.putParcelableArrayList("tags", tags);
		outState.putInt("attach_media_count", CreateActivity.ATTACH_MEDIA_COUNT);
	}

	/**
	 * Each tag object needs "name" and "id", which throw if missing, while "color_code" falls back
	 * to an empty string. A bad entry stops the loop: tags parsed before it stay in the list, and
	 * populateTags is not reached.
	 */
	private void loadTags() {
		try {
			JSONArray tagsArray = new JSONArray(userInfo.getTagJSON());

			SnapLog.print(tagsArray.toString());

			for (int i = 0; i < tagsArray.length(); i++) {
				JSONObject obj = tagsArray.getJSONObject(i);

				// This local shadows the field, so the field is reached through this.tags.
				Tags tags = new Tags();
				tags.name = obj.getString("name");
				tags.id = obj.getInt("id");
				tags.color_code = obj.optString("color_code");
				tags.isSelected = false;

				this.tags.add(tags);
			}

			populateTags();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result removes the animation overlay and shows the header, so a later back press on
		// an empty form takes the default path.
		camAnimLay.setVisibility(View.GONE);
		headerLay.setVisibility(View.VISIBLE);

		// Cancelling the first arrange screen leaves the whole screen. With the header now visible
		// and a fresh form, onBackPressed finishes without asking.
		if (requestCode == 2222 && resultCode == RESULT_CANCELED) {
			onBackPressed();
		} else if (requestCode == 2222 && resultCode == RESULT_OK) {
			// The result replaces attachedNotes, and a new adapter is built on it.
			attachedNotes = data.getParcelableArrayListExtra(CameraIntentKey.SNAP_NOTES);

			setupImagesList();
		} else if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			// The Edit result refills the existing list in place and notifies the adapter made in
			// setupImagesList. This needs both to have been set by an earlier 2222 result.
			attachedNotes.clear();

			ArrayList<SnapNote> notes = data.getParcelableArrayListExtra(CameraIntentKey.SNAP_NOTES);

			attachedNotes.addAll(notes);

			notesAdapter.notifyDataSetChanged();
		}
	}

	private void openArrangeScreen() {
		Intent intent = new Intent(mActivity, ArrangeSnapNotes.class);
		// The boolean extra, keyed by this class name, is sent only on the first pass; the Edit
		// button's intent carries the current notes instead.
		intent.putExtra(CreateNotes.class.getName(), true);

		startActivityForResult(intent, 2222);
		overridePendingTransition(0, 0);
	}

	private void playCameraAnimation() {
		// The header stays hidden until a result arrives or permission is refused. While it is hidden onBackPressed does
		// nothing on an empty form.
		headerLay.setVisibility(View.GONE);

		final ImageView zoomImage = findViewById(R.id.camera);
		// Over 1250 ms the icon grows to 5x and fades to alpha 0.1. disableEvents here is paired
		// with enableEvents when the animation ends.
		ObjectAnimator animX = ObjectAnimator.ofFloat(zoomImage, "scaleX", 5.0f);
		ObjectAnimator animY = ObjectAnimator.ofFloat(zoomImage, "scaleY", 5.0f);
		ObjectAnimator animAlpha = ObjectAnimator.ofFloat(zoomImage, "alpha", 0.1f);
		AnimatorSet animSetXY = new AnimatorSet();
		animSetXY.playTogether(animX, animY, animAlpha);
		animSetXY.setDuration(1250);
		animSetXY.start();

		disableEvents();

		animSetXY.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				zoomImage.clearAnimation();
				// Scale is pinned at the final 5x after clearAnimation.
				zoomImage.setScaleX(5.0f);
				zoomImage.setScaleY(5.0f);

				enableEvents();

				// A true return opens the arrange screen at once. Otherwise the listener's result
				// opens it, or on refusal hides the overlay and shows the header so the form can
				// be used without attachments.
				if (checkCameraPermissions(new PermissionListener() {
					@Override
					public void result(boolean isGranted) {
						if (isGranted) {
							openArrangeScreen();
						} else {
							camAnimLay.setVisibility(View.GONE);
							headerLay.setVisibility(View.VISIBLE);
						}
					}
				})) {
					openArrangeScreen();
				}
			}
		});
	}

	private void initViews() {
		headerLay = findViewById(R.id.headerLay);
		progressBar = findViewById(R.id.pbBar);

		((SnapTextView) findViewById(R.id.header)).setText(R.string.create_snapnotes);
		SnapTextView doneButton = findViewById(R.id.done);
		doneButton.setText(R.string.post);
		doneButton.setVisibility(View.VISIBLE);

		scrollView = findViewById(R.id.scrollView);
		camAnimLay = findViewById(R.id.camAnimLay);
		tagsContainer = findViewById(R.id.tagsContainer);
		gradeContainer = findViewById(R.id.gradeContainer);
		showAllGradesIcon = findViewById(R.id.showAllGrades);
		showAllTagIcon = findViewById(R.id.showAllTag);
		showAllGradesLay = findViewById(R.id.showAllGradesLay);
		showAllTagLay = findViewById(R.id.showAllTagLay);
		// The tag is false while collapsed. The click handlers cast it to boolean and populateTags
		// reads it, so it must be set before either runs.
		showAllGradesLay.setTag(false);
		showAllTagLay.setTag(false);
		moreGradesText = findViewById(R.id.more_grades);
		moreTagsText = findViewById(R.id.more_tags);
		((SnapTextView) findViewById(R.id.addTag)).setText(R.string.select_topic);
		titleEdit = findViewById(R.id.tvTitle);
		authorEdit = findViewById(R.id.tvAuthor);
		final SnapTextView preview = findViewById(R.id.tvPreview);
		final SnapTextView edit = findViewById(R.id.tvEdit);
		Drawable bgDrawable = ImageUtils.getTintDrawable(this, R.drawable.grade_active_bg, R.color.gray_333);
		ImageUtils.setBgDrawable(preview, bgDrawable);
		ImageUtils.setBgDrawable(edit, bgDrawable);

		imagesRecycler = findViewById(R.id.mImages);

		findViewById(R.id.leftIcon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MessageDialog messageDialog;
				int message = 0;
				// Checks run in a fixed order and the first failure picks the message: at least
				// one attachment, a non-blank title, one grade, then connectivity. A title of "
				// " has length 3 but trims to 0, so it fails. Passing every check posts and
				// returns before the dialog.
				if (attachedNotes != null && attachedNotes.size() > 0) {
					if (titleEdit.getText().length() > 0 && titleEdit.getText().toString().trim().length() > 0) {
						if (hasSelectedGrade()) {
							if (NetworkUtils.isInternetAvailable(mActivity)) {
								submitNotes(v);
								return;
							} else {
								messageDialog = new MessageDialog(mActivity);
								message = R.string.internet;
							}
						} else {
							messageDialog = new MessageDialog(mActivity);
							message = R.string.select_grade_valdiation;
						}
					} else {
						messageDialog = new MessageDialog(mActivity);
						message = R.string.please_enter_title;
					}
				} else {
					messageDialog = new MessageDialog(mActivity);
					message = R.string.please_attach_atleast_one_document;
				}

				messageDialog.show(message, false, false);
			}
		});

		showAllGradesLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle acts only while the label is visible, which populateGrades turns on
				// once a third row exists.
				if (moreGradesText.getVisibility() == View.VISIBLE) {
					if ((boolean) v.getTag()) {
						v.setTag(false);

						setGradesExpanded(false);
						moreGradesText.setText(R.string.more_grades);
						showAllGradesIcon.setImageResource(R.drawable.drop_down);
					} else {
						v.setTag(true);

						setGradesExpanded(true);
						showAllGradesIcon.setImageResource(R.drawable.drop_down_up);
						moreGradesText.setText("");

						// The scroll is posted so it runs after the newly shown rows are laid out,
						// bringing them into view.
						scrollView.post(new Runnable() {
							@Override
							public void run() {
								scrollView.fullScroll(ScrollView.FOCUS_DOWN);
							}
						});
					}
				}
			}
		});

		showAllTagLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label becomes visible only when populateTags makes more than five rows.
				if (moreTagsText.getVisibility() == View.VISIBLE) {
					if ((boolean) v.getTag()) {
						v.setTag(false);

						setTagsExpanded(false);
						showAllTagIcon.setImageResource(R.drawable.drop_down);
						moreTagsText.setText(R.string.more_topics);
					} else {
						v.setTag(true);

						setTagsExpanded(true);
						showAllTagIcon.setImageResource(R.drawable.drop_down_up);
						moreTagsText.setText("");

						scrollView.post(new Runnable() {
							@Override
							public void run() {
								scrollView.fullScroll(ScrollView.FOCUS_DOWN);
							}
						});
					}
				}
			}
		});

		preview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Clicks are turned off for 200 ms so a double tap cannot start the preview twice.
				v.setClickable(false);

				Intent intent = new Intent(mActivity, SnapNotePreview.class);
				intent.putExtra(CameraIntentKey.SNAP_NOTES, attachedNotes);
				intent.putExtra(CreateNotes.class.getName(), true);
				startActivity(intent);

				v.postDelayed(new Runnable() {
					@Override
					public void run() {
						v.setClickable(true);
					}
				}, 200);
			}
		});

		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The same 200 ms click guard as Preview.
				v.setClickable(false);

				Intent intent = new Intent(mActivity, ArrangeSnapNotes.class);
				intent.putExtra(CameraIntentKey.SNAP_NOTES, attachedNotes);
				// The requestCode field (1000) sends the result to the branch that refills the
				// list in place.
				startActivityForResult(intent, requestCode);

				v.postDelayed(new Runnable() {
					@Override
					public void run() {
						v.setClickable(true);
					}
				}, 200);
			}
		});
	}

	/**
	 * Each entry needs "grade_name", "grade_id" and "master_grade_id". Both id and grade_id take
	 * grade_id, which the exclusive-selection loop compares. A parse error stops the loop and
	 * skips populateGrades.
	 */
	private void loadGrades() {
		try {
			JSONArray gradesArray = new JSONArray(userInfo.getJSON());

			for (int i = 0; i < gradesArray.length(); i++) {
				JSONObject obj = gradesArray.getJSONObject(i);

				Grade grade = new Grade();
				grade.name = obj.getString("grade_name");
				grade.id = grade.grade_id = obj.getInt("grade_id");
				grade.master_grade_id = obj.getInt("master_grade_id");

				grades.add(grade);
			}

			populateGrades();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chips are wrapped greedily into horizontal rows. Example: with a 720 px screen, small
	 * padding 8 and 200 px chips, width runs 8, 216, 424, 632, then 840 > 710, so the fourth chip
	 * starts row two at 208.
	 */
	private void populateGrades() {
		gradeContainer.removeAllViews();

		LinearLayout horizontal = new LinearLayout(mActivity);
		horizontal.setOrientation(LinearLayout.HORIZONTAL);
		gradeContainer.addView(horizontal, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		float width = size.getSmallPadding();
		int maxWidth = getResources().getDisplayMetrics().widthPixels;

		for (int i = 0; i < grades.size(); i++) {
			final Grade grade = grades.get(i);

			final TextView gradeText = new TextView(mActivity);
			gradeText.setText(grade.name);
			gradeText.setTextSize(size.getFontSize());
			gradeText.setTypeface(CustomTypeFace.SourceSansPro_Regular);
			gradeText.setMaxLines(1);

			int background;

			if (grade.selected) {
				gradeText.setTextColor(Color.WHITE);
				background = R.drawable.grade_active_bg;
			} else {
				gradeText.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
				background = R.drawable.grade_inactive_bg;
			}

			gradeText.setBackgroundResource(background);

			gradeText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (grade.selected) {
						grade.selected = false;
						gradeText.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
						gradeText.setBackgroundResource(R.drawable.grade_inactive_bg);
					} else {
						grade.selected = true;
						gradeText.setTextColor(Color.WHITE);
						gradeText.setBackgroundResource(R.drawable.grade_active_bg);

						//Making only one grade active at one time.
						for (Grade other : grades) {
							if (other.id != grade.id) {
								other.selected = false;
							}
						}

						populateGrades();
					}
				}
			});

			gradeText.setPadding(size.getPadding(), size.getSmallPadding(), size.getPadding(), size.getSmallPadding());

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			// measure(0, 0) passes unspecified specs, so the chip reports its natural width before
			// it is attached.
			gradeText.measure(0, 0);
			width = width + gradeText.getMeasuredWidth() + size.getSmallPadding();

			// The 10 px margin keeps rows from filling the whole screen width.
			if (width > (maxWidth - 10)) {
				horizontal = new LinearLayout(mActivity);
				horizontal.setOrientation(LinearLayout.HORIZONTAL);
				width = size.getSmallPadding() + gradeText.getMeasuredWidth();

				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params1.topMargin = size.getSmallPadding();
				gradeContainer.addView(horizontal, params1);

				// Every row after the second is created hidden. setGradesExpanded shows or hides
				// the same rows.
				if (gradeContainer.getChildCount() > 2) {
					horizontal.setVisibility(View.GONE);
				}
			} else {
				// A chip that starts a row gets no left margin, and neither does the first chip
				// overall.
				if (i > 0) {
					params.leftMargin = size.getSmallPadding();
				}
			}

			horizontal.addView(gradeText, params);
		}

		// The strip is shown here once a third row exists; nothing in this method hides it again.
		if (gradeContainer.getChildCount() > 2) {
			moreGradesText.setVisibility(View.VISIBLE);
			showAllGradesLay.setBackgroundResource(R.drawable.drop_down_strip);
			showAllGradesIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rows 0 and 1 always stay visible, matching the two-row threshold in populateGrades.
	 */
	private void setGradesExpanded(boolean expand) {
		for (int i = 0; i < gradeContainer.getChildCount(); i++) {
			if (i > 1) {
				if (expand) {
					gradeContainer.getChildAt(i).setVisibility(View.VISIBLE);
				} else {
					gradeContainer.getChildAt(i).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * The first five rows always stay visible, matching the child-count threshold of 5 in
	 * populateTags.
	 */
	private void setTagsExpanded(boolean expand) {
		for (int i = 0; i < tagsContainer.getChildCount(); i++) {
			if (i > 4) {
				if (expand) {
					tagsContainer.getChildAt(i).setVisibility(View.VISIBLE);
				} else {
					tagsContainer.getChildAt(i).setVisibility(View.GONE);
				}
			}
		}
	}

	private void populateTags() {
		tagsContainer.removeAllViews();

		LinearLayout horizontal = new LinearLayout(mActivity);
		horizontal.setOrientation(LinearLayout.HORIZONTAL);
		tagsContainer.addView(horizontal, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		float width = size.getSmallPadding();
		// The tag limit is narrower than the grade limit: size.getSize(10) is taken off here as
		// well as the 10 in the comparison.
		int maxWidth = getResources().getDisplayMetrics().widthPixels - size.getSize(10);

		for (int i = 0; i < tags.size(); i++) {
			final Tags tag = tags.get(i);

			final TextView tagText = new TextView(mActivity);
			tagText.setText(tag.name);
			tagText.setTextSize(size.getFontSize());
			tagText.setTypeface(CustomTypeFace.SourceSansPro_Regular);
			tagText.setMaxLines(1);

			int background;

			if (tag.isSelected) {
				tagText.setTextColor(Color.WHITE);
				background = R.drawable.tag_active_bg;
			} else {
				tagText.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
				background = R.drawable.tag_inactive_bg;
			}

			tagText.setBackgroundResource(background);
			// Tags toggle independently, so only this chip is restyled and no rebuild is needed.
			tagText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tag.isSelected) {
						tag.isSelected = false;
						tagText.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
						tagText.setBackgroundResource(R.drawable.tag_inactive_bg);
					} else {
						tag.isSelected = true;
						tagText.setTextColor(Color.WHITE);
						tagText.setBackgroundResource(R.drawable.tag_active_bg);
					}
				}
			});

			tagText.setPadding(size.getPadding(), size.getSmallPadding(), size.getPadding(), size.getSmallPadding());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			tagText.measure(0, 0);
			width = width + tagText.getMeasuredWidth() + size.getSmallPadding();

			if (width > (maxWidth - 10)) {
				horizontal = new LinearLayout(mActivity);
				horizontal.setOrientation(LinearLayout.HORIZONTAL);
				width = size.getSmallPadding() + tagText.getMeasuredWidth();

				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params1.topMargin = size.getSmallPadding();
				tagsContainer.addView(horizontal, params1);

				// Unlike grades, extra rows stay visible when the list is already expanded, so a
				// rebuild keeps the expanded state.
				if (tagsContainer.getChildCount() > 5 && !(boolean) showAllTagLay.getTag()) {
					horizontal.setVisibility(View.GONE);
				}
			} else {
				if (i > 0) {
					params.leftMargin = size.getSmallPadding();
				}
			}

			horizontal.addView(tagText, params);
		}

		if (tagsContainer.getChildCount() > 5 && !(boolean) showAllTagLay.getTag()) {
			moreTagsText.setVisibility(View.VISIBLE);
			showAllTagLay.setBackgroundResource(R.drawable.drop_down_strip);
			showAllTagIcon.setVisibility(View.VISIBLE);
		}
	}

	private boolean hasSelectedGrade() {
		for (int i = 0; i < grades.size(); i++) {
			if (grades.get(i).selected) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Tags with id 0 are never returned, matching the database loop in submitNotes.
	 */
	private ArrayList<Tags> getSelectedTags() {
		ArrayList<Tags> selectedTags = new ArrayList<>();

		for (int i = 0; i < this.tags.size(); i++) {
			if (this.tags.get(i).id != 0) {
				if (this.tags.get(i).isSelected) {
					selectedTags.add(this.tags.get(i));
				}
			}
		}

		return selectedTags;
	}

	private ArrayList<Grade> getSelectedGrades() {
		ArrayList<Grade> selected = new ArrayList<>();

		for (int i = 0; i < grades.size(); i++) {
			if (grades.get(i).selected) {
				selected.add(grades.get(i));
			}
		}

		return selected;
	}

	private void setupImagesList() {
		if (attachedNotes == null) {
			return;
		}

		// Two columns in a vertical staggered grid.
		StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		imagesRecycler.setLayoutManager(gridLayoutManager);
		// addItemDecoration adds to any decorations already set, so each call of this method
		// stacks one more spacing decoration on the same RecyclerView.
		imagesRecycler.addItemDecoration(new SpacingItemDecoration(size.getSize(5)));

		notesAdapter = new NotesAdapter(userInfo.getUserID(), attachedNotes);
		imagesRecycler.setAdapter(notesAdapter);
	}

	private void submitNotes(final View view) {
		for (SnapNote note : attachedNotes) {
			// This check runs on the UI thread, so a missing file shows a message without starting
			// the task or hiding the button.
			if (!new File(note.path).exists()) {
				new MessageDialog(mActivity).showMessage("File " + note.name + " is not available. Please check attachments", false, false);
				return;
			}
		}

		new AsyncTask<Void, Void, Void>() {
			String error;
			String localCreated;
			long noteId;
			ArrayList<Tags> selectedTags;

			@Override
			protected void onPreExecute() {
				// This runs on the main thread: it shows progress, hides the Post button passed
				// in, and takes a snapshot of the selected tags for the background work and the
				// service intent.
				progressBar.setVisibility(View.VISIBLE);
				view.setVisibility(View.GONE);
				selectedTags = getSelectedTags();
			}

			@Override
			protected Void doInBackground(Void... voids) {
				for (SnapNote note : attachedNotes) {
					File file = new File(note.path);

					// The files are checked again here, before any image is compressed.
					if (!file.exists()) {
						error = "File " + note.name + " is not available.";
						return null;
					}

					// Only local images are compressed before posting
					if (note.sourceType.equals("local") && note.media_type == 1) {
						// The new file name comes from ImageUtils.getFilename for the current
						// user. The bitmap is resized with the bounds 1024 and 1365, passed
						// through rotateBitmap using the original file, and saved.
						File compressFile = new File(ImageUtils.getFilename(userInfo.getUserID()));

						Bitmap bmp = ImageResizer.resize(file, 1024, 1365);

						if (ImageResizer.saveToFile(ImageUtils.rotateBitmap(file.getAbsolutePath(), bmp), compressFile, mActivity)) {
							// The note now points at the compressed copy, so the database rows and
							// the service see that path. A captured original is deleted only after
							// a successful save.
							note.path = compressFile.getAbsolutePath();

							if (note.isCapture) {
								if (file.exists()) {
									file.delete();
								}
							}
						} else {
							// Stopping here leaves notes handled earlier with their rewritten
							// paths.
							error = "File " + note.name + " compressing issue.";
							return null;
						}
					}
				}

				// "HH" is the 24-hour clock, so 14:05:09 is written as
				// 14:05:09.
				localCreated = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
				SnapDatabaseHelper db = SnapDatabaseHelper.getInstance(mActivity);

				// 14 is also sent as the service's "Type" extra. The note is stored with the user
				// id as publishedTo, the school id as publishedBy and "0" as the college id.
				int requestedFor = 14;
				int publishedTo = userInfo.getUserID();
				String name = "", classId = "0";
				String collegeId = classId;
				int publishedBy = userInfo.getSchoolID();

				// The author is stored trimmed, or as "" when the field is empty.
				if (authorEdit.length() > 0) {
					name = "" + authorEdit.getText().toString().trim();
				}
				// The count argument is the number of attached notes. A return of -1 is handled
				// below as an insert failure.
				noteId = db.insertActivity(publishedTo, name, collegeId, requestedFor, publishedBy, localCreated, titleEdit.getText().toString().trim(),
						"", "", attachedNotes.size(), "", 1);

				// Grades, tags and every media item are linked to the new row's id.
				if (noteId != -1) {
					for (int i = 0; i < grades.size(); i++) {
						if (grades.get(i).selected) {
							db.insertGrades(noteId, grades.get(i).id, grades.get(i).name, userInfo.getUserID());
						}
					}

					for (int i = 0; i < tags.size(); i++) {
						if (tags.get(i).id != 0) {
							if (tags.get(i).isSelected) {
								db.insertTags(noteId, tags.get(i).id, tags.get(i).name);
							}
						}
					}

					for (SnapNote note : attachedNotes) {
						db.insertSnapNotesMedia(noteId, note);
					}

					// The stored tag JSON, and with it the order loadTags shows next time, changes
					// only when at least one tag is selected.
					if (selectedTags.size() > 0) {
						// Slots 0 to 2 are filled with placeholders so tags with ids 1, 2 and 3
						// can be written at fixed positions. Other tags are appended, selected
						// ones before unselected. With selected ids {5, 2} and unselected {1, 3,
						// 7}: [0,1,2] becomes [0,t2,2,t5], then [t1,t2,t3,t5,t7]. A tag that fails
						// to parse is skipped, and the placeholder of any of ids 1 to 3 that is
						// absent is dropped before saving.
						JSONArray sortedArray = new JSONArray();
						sortedArray.put(0);
						sortedArray.put(1);
						sortedArray.put(2);

						//Moved selected tags to top
						for (int i = 0; i < selectedTags.size(); i++) {
							try {
								if (selectedTags.get(i).id == 1) {
									sortedArray.put(0, new JSONObject(selectedTags.get(i).toString()));
								} else if (selectedTags.get(i).id == 2) {
									sortedArray.put(1, new JSONObject(selectedTags.get(i).toString()));
								} else if (selectedTags.get(i).id == 3) {
									sortedArray.put(2, new JSONObject(selectedTags.get(i).toString()));
								} else {
									sortedArray.put(new JSONObject(selectedTags.get(i).toString()));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						//Adding the un-selected items
						for (int i = 0; i < tags.size(); i++) {
							try {
								if (!tags.get(i).isSelected) {
									if (tags.get(i).id == 1) {
										sortedArray.put(0, new JSONObject(tags.get(i).toString()));
									} else if (tags.get(i).id == 2) {
										sortedArray.put(1, new JSONObject(tags.get(i).toString()));
									} else if (tags.get(i).id == 3) {
										sortedArray.put(2, new JSONObject(tags.get(i).toString()));
									} else {
										sortedArray.put(new JSONObject(tags.get(i).toString()));
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						JSONArray cleanArray = new JSONArray();
						// optJSONObject returns null for the bare integer placeholders, which is
						// how they are left out.
						for (int i = 0; i < sortedArray.length(); i++) {
							if (sortedArray.optJSONObject(i) != null) {
								cleanArray.put(sortedArray.optJSONObject(i));
							}
						}

						// The stored tag JSON is replaced only when at least one object survived.
						if (cleanArray.length() > 0) {
							userInfo.setTagJSON(cleanArray.toString());
						}
					}
				} else {
					error = "Snapnotes sending failed due to internal device memory.";
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// On error the message is shown and the screen stays open.
				if (!TextUtils.isEmpty(error)) {
					new MessageDialog(mActivity).showMessage(error, false, false);
				} else {
					Intent intent = new Intent(mActivity, SnapPosting.class);
					// The long row id is narrowed to int for the service.
					intent.putExtra("id", (int) noteId);
					intent.putExtra("IMGPATH", attachedNotes);
					intent.putParcelableArrayListExtra("grades", getSelectedGrades());
					intent.putParcelableArrayListExtra("tags", selectedTags);
					intent.putExtra("title", titleEdit.getText().toString().trim());
					// The trimmed author text travels under the "amount" key.
					intent.putExtra("amount", authorEdit.length() > 0 ? "" + authorEdit.getText().toString().trim() : "");
					intent.putExtra("token", "");
					intent.putExtra("description", "");
					intent.putExtra("local_created", localCreated);
					intent.putExtra("Type", 14);

					// The same intent starts the service and is returned as this activity's
					// result.
					startService(intent);

					setResult(RESULT_OK, intent);

					finish();
					overridePendingTransition(R.anim.right_in, R.anim.right_out);
				}
			}
		}.execute();
	}

	@Override
	public void onBackPressed() {
		// Any entered title, author, grade, tag, or a non-null attachment list brings up a
		// confirmation first. Confirming resets the shared media counter and finishes; Cancel only
		// closes the dialog.
		if (titleEdit.length() > 0 || authorEdit.length() > 0 || hasSelectedGrade() || attachedNotes != null || getSelectedTags().size() > 0) {
			AlertDialog attachment_list_alert = new AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle).setTitle(R.string.SnapNotes).setMessage(R
					.string
					.do_you_want_to_cancle).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface arg0, int arg1) {
					CreateActivity.ATTACH_MEDIA_COUNT = 0;
					finish();

					overridePendingTransition(R.anim.right_in, R.anim.right_out);
				}
			}).setNegativeButton(R.string.cancel_btn, null).

					setOnDismissListener(new DialogInterface.OnDismissListener() {

						public void onDismiss(DialogInterface dialog) {
						}
					}).create();
			attachment_list_alert.show();
		} else if (headerLay.getVisibility() == View.VISIBLE) {
			super.onBackPressed();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
	}
}
