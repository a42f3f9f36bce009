/*
 * Lets a user compose a notice with a title, a message, attached media, grades and a send-to
 * audience, then stores it in the local database and queues it for upload. Media picked through
 * the scan or camera screen come back in onActivityResultCallback, go through addMedia into
 * IMGPATH, and setSelectedImage rebuilds the thumbnail strip from that list. Pressing done runs
 * checkCoditions, then snapPostingTask writes the activity, media, grades and tag rows on a worker
 * thread. callPostingService then runs on the main thread, hands the same data to FileUploading as
 * WorkManager input, and returns it to the caller as the result intent. The static
 * CreateActivity.ATTACH_MEDIA_COUNT is shared with other screens, so it is reset here and saved
 * across recreation.
 */
package com.zalriren.snaphomework.cordinator_principal;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SnapApplication;
import com.zalriren.snaphomework.create_activtiy.CreateActivity;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.dialog.ShowImageVideo;
import com.zalriren.snaphomework.dialog.UpgradeDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.CommonMessages;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.player.AudioPlayer;
import com.zalriren.snaphomework.player.PlayerActivity;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.scanlibrary.ScanActivity;
import com.zalriren.snaphomework.snapnotes.adapter.PostNoteSelectAdapter;
import com.zalriren.snaphomework.uploading.FileUploading;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.SuspendKeyPad;
import com.zalriren.snaphomework.utils.TimeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateNotice extends BaseActivity implements OnClickListener
{
	/**
	 * Request code for the grade picker; the camera/scan flow uses 2222 and the filter flow uses
	 * 3333, both as literals.
	 */
	private static final int SELECT_GRADE=152;
	private SnapTextView done;
	private Context mContext;
	private TextInputEditText message;
	private RecyclerView rcTags,rcGrades;
	private PostNoteSelectAdapter adapter;
	private ArrayList<Tags>list = new ArrayList<Tags>();
	/**
	 * No-op listener attached to validation dialogs, so dismissing them changes nothing on this
	 * screen.
	 */
	DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface arg0) {}
    };
    private boolean isAllGradeSelected;
    /**
     * Media attached to the notice, in display order. Most sources insert at index 0, so the
     * newest item usually shows first after the camera tile. Saved and restored under
     * "media_contents".
     */
    private ArrayList<MediaFileInfo> IMGPATH = new ArrayList<>();
    /**
     * Set to today as yyyy-MM-dd by setDueDateToday and sent as "selectedDate" with the upload.
     */
    private String dateSelectedByUser;
    private LinearLayout root;
	/**
	 * Starts with a "Select Grade" placeholder whose grade_id is -2. Tapping that chip opens the
	 * grade picker. The picker's result replaces the whole list.
	 */
	private ArrayList<Grade> gradeList = new ArrayList<>();
	/**
	 * Index into IMGPATH of the image sent to the filter screen, used when the filtered result
	 * comes back under request code 3333.
	 */
	private int selectedImageIndex;
	private LinearLayout slectedImgContnr;
	private Dialog showImageDialog;
	private TextInputEditText title;
	private SnapLoader snapLoaderheader ;
	private ScrollView scrollView;
	
	/**
	 * Bound to the main looper so the database worker in snapPostingTask can hand its result back
	 * to UI code.
	 */
	private final Handler handler=new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_homework_worksheeet_new);
		mContext = this;
		// Reset before anything is restored. A fresh screen starts with no counted attachments; a
		// recreated one overwrites this from the saved bundle.
		CreateActivity.ATTACH_MEDIA_COUNT = 0;
		initUi();
		// On recreation, every list and text field is restored from the keys written in
		// onSaveInstanceState before the adapters and thumbnail strip are built. This keeps the
		// placeholder grade and existing tags from being created again.
		if (savedInstanceState != null)
		{
			CreateActivity.ATTACH_MEDIA_COUNT = savedInstanceState.getInt("attach_media_count");
			IMGPATH = savedInstanceState.getParcelableArrayList("media_contents");
			gradeList = savedInstanceState.getParcelableArrayList("grades");
			list = savedInstanceState.getParcelableArrayList("tags");
			message.setText(savedInstanceState.getString("message"));
			title.setText(savedInstanceState.getString("title"));
			setDueDateToday();
			setGradeAdapter();
			setTagAdapter();
			setSelectedImage();
		}
		else{
			setDueDateToday();
			Grade grade=new Grade();
			grade.grade_id=-2;
			grade.grade_name="Select Grade";
			gradeList.add(grade);
			
			setGradeAdapter();
			setTagAdapter();
			setSelectedImage();
		}
		Intent intent=getIntent();
		// A share into the app is read only on first creation; after rotation the restored state
		// already holds it. A shared text replaces the message, otherwise the shared media list
		// replaces IMGPATH.
		if(savedInstanceState == null && intent.hasExtra("sharing")){
			if(intent.hasExtra("message")){
			message.setText(getIntent().getStringExtra("message"));
			}else{
			IMGPATH=intent.getParcelableArrayListExtra("media_contents");
			setSelectedImage();
		}
		}
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys written here must match the ones read in onCreate.
		outState.putString("message", message.getText().toString());
		outState.putString("title", title.getText().toString());
		outState.putParcelableArrayList("media_contents", IMGPATH);
		outState.putParcelableArrayList("grades", gradeList);
		outState.putParcelableArrayList("tags", list);
		outState.putInt("attach_media_count", CreateActivity.ATTACH_MEDIA_COUNT);
	}

	private void initUi() 
	{
		rcTags=findViewById(R.id.rcTags);
		rcGrades=findViewById(R.id.rcGrades);
		root=findViewById(R.id.root);
		// Kept hidden until setTagAdapter makes it visible once the adapters are in place.
		root.setVisibility(View.GONE);
		snapLoaderheader = new SnapLoader((FrameLayout) findViewById(R.id.loader));
		
		root.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Returning false lets the touch carry on to child views after the keypad is
				// hidden.
				SuspendKeyPad.suspendKeyPad(mActivity);
				
				return false;
			}
		});
		
		scrollView=findViewById(R.id.scrollView1);

		Toolbar toolbar = findViewById(R.id.toolbar);
		slectedImgContnr = findViewById(R.id.slectedImgContnr);
		findViewById(R.id.slectedImgContnr).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				hideKeyBoard();
			}
		});
		done = toolbar.findViewById(R.id.done);
		message = findViewById(R.id.message);
		title = findViewById(R.id.title);
		title.setTypeface(CustomTypeFace.SourceSansPro_Regular);
		message.setTypeface(CustomTypeFace.SourceSansPro_Regular);
		final TextInputLayout emailLay = findViewById(R.id.emailLay);
		emailLay.setHint(getString(R.string.write_message));
		emailLay.setTypeface(CustomTypeFace.SourceSansPro_Regular);
		final TextInputLayout TitleLay = findViewById(R.id.TitleLay);
		TitleLay.setHint(getString(R.string.write_title));
		TitleLay.setTypeface(CustomTypeFace.SourceSansPro_Regular);

		TextView headerText = toolbar.findViewById(R.id.headertext);
		ImageView left_icon = toolbar.findViewById(R.id.leftIcon);
		headerText.setText(mContext.getResources().getString(R.string.create_notice));
		message.setTextSize(size.getFontSize(45));
		title.setTextSize(size.getFontSize(45));
		done.setOnClickListener(this);
		// Done starts hidden and the message watcher toggles it. Any non-empty message shows it;
		// clearing the message hides it again.
		done.setVisibility(View.GONE);
		// Caps the message box at a third of the screen height, so a long message scrolls inside
		// the field instead of pushing the media and grade rows away.
		message.setMaxHeight(getResources().getDisplayMetrics().heightPixels/3);
		message.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					done.setVisibility(View.VISIBLE);

				} else {
					done.setVisibility(View.GONE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		SnapTextView gradename = findViewById(R.id.gradename);
		gradename.setTextSize(size.getFontSize(40));
		gradename.setText(getString(R.string.grades));
		SnapTextView addtag = findViewById(R.id.addtag);
		addtag.setText(mContext.getResources().getString(R.string.send_to));
		addtag.setTextSize(size.getFontSize(40));
		// Hides the keypad on any touch of the send-to label, while returning false so normal
		// touch handling still happens.
		addtag.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				hideKeyBoard();
				return false;
			}
		});
		setSupportActionBar(toolbar);
		left_icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onClick(View view) 
	{
		switch (view.getId())
		{
		case R.id.done:
			hideKeyBoard();
			checkCoditions(view);
			break;
		}
	}

	/**
	 * Validation runs in a fixed order and stops at the first failure. First it needs either
	 * attached media or message text, then a selected grade, then a selected send-to tag. An
	 * account status of 117 shows the upgrade dialog instead of posting. Only when all checks pass
	 * does snapPostingTask run.
	 */
	private void checkCoditions(View view) 
	{
		SuspendKeyPad.suspendKeyPad(mContext);
		checkAvailableFiles(IMGPATH);
		if (CreateActivity.ATTACH_MEDIA_COUNT <= 0 && message.getText().toString().length() <= 0)
		{
			new ShowDialog(mContext).disPlayDialog(R.string.enter_message_valdiation,false,false).setOnDismissListener(dismissListener);
			return;
		}
		if(isGradeSelected())
		{
			if(isSelectedTag())
			{
				if (userInfo.getAccountStatus() == 117) 
				{
					ArrayList<CommonMessages> commonMessages = getCommonMessages(false, true, false);
					// The dialog is kept in a static weak reference on the application object
					// rather than a field here.
					SnapApplication.mDialogWeakReference = new UpgradeDialog(mActivity).upgradeNow(commonMessages.get(0).title, commonMessages.get(0).description, false, false,true);
					return;
				}
				snapPostingTask();
			}
			else
			{
				new ShowDialog(mContext).disPlayDialog(R.string.send_to_create_notice,false,false).setOnDismissListener(dismissListener);
			}
		}
		else
		{
			new ShowDialog(mContext).disPlayDialog(R.string.select_grade_valdiation,false,false).setOnDismissListener(dismissListener);
		}
	}
	/**
	 * Builds today's date as yyyy-MM-dd with zero-padded month and day. Calendar months start at
	 * 0, so index 2 becomes "03", and day 7 becomes "07". Adding 0 days leaves the date unchanged.
	 */
	private void setDueDateToday() 
	{
		Calendar now = Calendar.getInstance();
		now.add(Calendar.DAY_OF_YEAR, 0);
		String month =(now.get(Calendar.MONTH) + 1) <= 9 ? "0"+ (now.get(Calendar.MONTH) + 1) : "" + (now.get(Calendar.MONTH) + 1);
		String day = now.get(Calendar.DAY_OF_MONTH) <= 9 ? "0" + now.get(Calendar.DAY_OF_MONTH) : "" + now.get(Calendar.DAY_OF_MONTH);
		dateSelectedByUser = now.get(Calendar.YEAR) + "-" + month + "-" + day;
		SnapLog.print(dateSelectedByUser);
	}

	@Override
	public void onActivityResultCallback(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResultCallback(requestCode, resultCode, data);
		message.requestFocus();
		// 2222 is the camera/scan request and 3333 the filter request; both deliver media through
		// addMedia.
		if((requestCode == 2222 || requestCode == 3333) && resultCode == RESULT_OK)
		{
			// Trace for a filter result: with [A,B,C] and selectedImageIndex 1, addMedia inserts F
			// at the front, giving [F,A,B,C]. The size is then 4 = 3+1, so remove(0) leaves
			// [A,B,C] and set(1, F) gives [A,F,C]. If the picked path was skipped as a duplicate,
			// the size check fails and nothing is swapped.
			int sizeBefore = IMGPATH.size();
			addMedia(data);
			// The filtered image takes the place of the one it was made from.
			if (requestCode == 3333 && IMGPATH.size() == sizeBefore + 1 && selectedImageIndex < sizeBefore)
			{
				IMGPATH.set(selectedImageIndex, IMGPATH.remove(0));
				setSelectedImage();
			}
		}
		else if(requestCode==SELECT_GRADE && resultCode==RESULT_OK)
		{
			gradeList.clear();
			// The picker returns the complete grade list, placeholder handling included, so the
			// old contents are cleared rather than merged.
			gradeList.addAll(data.<Grade>getParcelableArrayListExtra("data"));
			adapter.notifyDataSetChanged();
			// Role 2 is the only role for which the "All Grade" shortcut is computed and later
			// used in posting.
			if(userInfo.getRoleID()==2)
			{
				checkAllGradeSelectedOrNot(gradeList);
			}
			// Shows done once grades come back, even while the message is still empty.
			if(gradeList.size()>0)
			{
				done.setVisibility(View.VISIBLE);
			}
		}
	}
	// check whether all grades are selected
	private void checkAllGradeSelectedOrNot(ArrayList<Grade> gradeSelectedList) 
	{
		ArrayList<Grade> gradeList=getAllGrades();// fetching all grades
		Grade gradeSelectionCategory=new Grade();
		gradeSelectionCategory.grade_id=-2;
		gradeSelectionCategory.grade_name="Select Grade";
		gradeList.add(gradeSelectionCategory);
		isAllGradeSelected=(gradeList.size()==gradeSelectedList.size());
	}
	// returns all grades stored for the user
	private ArrayList<Grade> getAllGrades() 
	{
		ArrayList<Grade> list = new ArrayList<>();
		try
		{
			JSONArray jArrayGradeBeans = new JSONArray(userInfo.getJSON());
			SnapLog.print(jArrayGradeBeans.toString());
			for (int i = 0; i < jArrayGradeBeans.length(); i++)
			{
				JSONObject jObjectRe = jArrayGradeBeans.getJSONObject(i);
				Grade g1 = new Grade();
				g1.grade_name = jObjectRe.getString("grade_name");
				g1.reference_grade_id = jObjectRe.getString("reference_grade_id");
				g1.grade_id = jObjectRe.getInt("grade_id");
				g1.isSelected = false;
				list.add(g1);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return list;
	}

	private boolean isSelectedTag()
	{
		for(int i=0;i<list.size();++i)
		{
			if(list.get(i).isSelected)
				return true;
		}
		return false;
	}
	/**
	 * Builds a new horizontal adapter on every call. Its click listener does nothing here, so tag
	 * selection is left entirely to the adapter.
	 */
	private void setAdapterForSentToTag(ArrayList<Tags> list)
	{
		PostNoteSelectAdapter adapter=new PostNoteSelectAdapter(list);
		LinearLayoutManager llm=new LinearLayoutManager(mActivity);
		llm.setOrientation(LinearLayoutManager.HORIZONTAL);
		rcTags.setLayoutManager(llm);
		rcTags.setAdapter(adapter);
		adapter.setOnItemClickListener(new OnRecyclerView() {
			@Override
			public void onClick(int position, View viewRoot) {}
		});
		
	}
	/**
	 * Creates the grade adapter once and later only refreshes it, because the adapter holds
	 * gradeList itself and the list is changed in place. The click listener is replaced on every
	 * call.
	 */
	private void setGradeAdapter()
	{

		if(adapter==null)
		{
			adapter=new PostNoteSelectAdapter(gradeList,true);
			LinearLayoutManager llm=new LinearLayoutManager(mActivity);
			llm.setOrientation(LinearLayoutManager.HORIZONTAL);
			rcGrades.setLayoutManager(llm);
			rcGrades.setAdapter(adapter);
		}else
		{
			adapter.notifyDataSetChanged();
		}
		adapter.isSingleSelection();
		adapter.setOnItemClickListener(new OnRecyclerView() {
			@Override
			public void onClick(int position,View viewRoot) 
			{
				// The -2 placeholder opens the picker with the current list. Any other chip is
				// removed at once, and the range notify updates positions for the chips after it.
				if(gradeList.get(position).grade_id==-2)
				{
					launchActivityForResult(new Intent(CreateNotice.this, GradeSlectionCreateNotice.class).putExtra("selectedlist",gradeList),SELECT_GRADE);
					overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}else
				{
					gradeList.remove(position);
					adapter.notifyItemRemoved(position);
					adapter.notifyItemRangeChanged(position,gradeList.size());
					adapter.notifyDataSetChanged();
				}

			}
		});
		
	}
	/**
	 * Turns the selected send-to tags into one tag. With both tags selected it returns a combined
	 * tag with id 5. With one selected it returns that tag, and with none an empty Tags object.
	 */
	private Tags getSelectedTag() {
		int selectedTag=0;
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i).isSelected)
			{
				selectedTag++;
			}
		}
		if(selectedTag==2){
			Tags t=new Tags();
			t.name="Teachers & Parents";
			t.id=5;
			return t;
		}
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i).isSelected)
			{
				return list.get(i);
			}
		}
		return new Tags();
	}
	private boolean isGradeSelected() 
	{
		for(int i=0;i<gradeList.size();++i)
		{
			if(gradeList.get(i).isSelected)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Chooses how to build entries from the intent type string. "dropbox" appends to the end; the
	 * other types insert at index 0. Duplicate paths are skipped only for the "dropbox", "docs"
	 * and "other" lists. Audio, scanned JPEG and the video fallback are always added.
	 */
	private void addMedia(Intent data) 
	{
		if (data.getType().equals("dropbox"))
		{
			ArrayList<MediaFileInfo> images = data.getParcelableArrayListExtra("data");
			for (int i = 0; i < images.size(); ++i)
			{ if (!isContains(images.get(i).path)) {
				IMGPATH.add(images.get(i));
			}
			}
			setSelectedImage();
		}
		else if (data.getType().equals("audio"))
		{
			MediaFileInfo file = new MediaFileInfo();
			// A recording becomes media_type 4 with a wav extension, which setSelectedImage shows
			// as a file icon instead of a thumbnail.
			file.path = data.getExtras().getString("path");
			file.name = new File(file.path).getName();
			file.media_type = 4;
			file.source_type = "local";

			file.extension = "wav";
			IMGPATH.add(0, file);
			setSelectedImage();
		}
		else if (data.getType().equals("docs"))
		{
			ArrayList<MediaFileInfo> images = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
			for (int i = 0; i < images.size(); ++i)
			{ if (!isContains(images.get(i).path)) {
				IMGPATH.add(0, images.get(i));
			}
			}
			setSelectedImage();
		}
		else if (data.getType().equals("other"))
		{
			ArrayList<MediaFileInfo> images = data.getParcelableArrayListExtra("data");
			for (int i = 0; i < images.size(); ++i)
			{
				if (!isContains(images.get(i).path)) {
					IMGPATH.add(0, images.get(i));
				}
			}
			setSelectedImage();
		}
		else if (data.getType().equals("image/jpeg"))
		{
			// A scanned page arrives as a Uri under "scannedResult" and becomes a local jpg with
			// media_type 1. It is also added to the device gallery.
			Uri uri = data.getExtras().getParcelable("scannedResult");
			try
			{
				MediaFileInfo mediafileInfo = new MediaFileInfo();
				mediafileInfo.source_type = "local";
				mediafileInfo.media_type = 1;
				mediafileInfo.extension = "jpg";
				mediafileInfo.name = new File(uri.getPath()).getName();
				mediafileInfo.path = uri.getPath();
				IMGPATH.add(0, mediafileInfo);
				setSelectedImage();
				ImageUtils.addPicInGallery(mActivity, uri);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			setSelectedImage();
		}
		else
		{
			// Any other type is treated as a recorded video. The Uri's path is read with
			// MediaMetadataRetriever, and the duration string is parsed as milliseconds, so a
			// missing duration makes Long.parseLong throw.
			Uri uri = data.getData();
			MediaFileInfo mediafileInfo = new MediaFileInfo();
			mediafileInfo.path = uri.getPath();
			mediafileInfo.media_type = 3;
			mediafileInfo.name = new File(uri.getPath()).getName();
			mediafileInfo.extension = "mp4";
			mediafileInfo.source_type = "local";
			MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
			mediaMetadataRetriever.setDataSource(mediafileInfo.path);
			mediafileInfo.duration = TimeUtils.getVideoDuration(Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
			IMGPATH.add(0, mediafileInfo);
			setSelectedImage();
		}
	}
	/**
	 * Matches by exact path string, a linear scan of IMGPATH.
	 */
	private boolean isContains(String path) 
	{
		for (int i = 0; i < IMGPATH.size(); i++)
		{
			if (IMGPATH.get(i).path.equals(path)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Locks the UI and hides done before any work starts, so a second tap cannot post twice. Each
	 * post creates a new single-thread executor for the database work.
	 */
	private void snapPostingTask(){
		disableEvents();
		done.setVisibility(View.GONE);
		done.setClickable(false);
		snapLoaderheader.start();
		/*stores the notice locally off the main thread*/
		ExecutorService executor=Executors.newSingleThreadExecutor();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final SnapDatabaseHelper snapDatabaseHelper =SnapDatabaseHelper.getInstance(mActivity);
				final String CurrentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(System.currentTimeMillis());
				String errorMessage="";
				boolean isFileNotFoundDueToMv=false;
				// Inserts the notice as activity type 4 with the current time as both creation
				// timestamps. A returned id of -1 means the insert failed, and the error message
				// set below reports it.
				final long activityId = snapDatabaseHelper.insertActivity(userInfo.getUserID(), "", "0", 4, userInfo.getSchoolID(), CurrentDateTime, title.getText().toString(), "" + message.getText().toString(), CurrentDateTime, IMGPATH.size(), "",0);
				if (activityId != -1)
				{

					for (int i = 0; i < IMGPATH.size(); i++){
						final MediaFileInfo m = IMGPATH.get(i);
						// Only local files are compressed. If compressing one fails, the loop
						// stops, remembers the file name for the error and skips inserting the
						// remaining media.
						if(m.source_type.equals("local")){
							if(!ImageUtils.compressImage(mActivity, m)){
								isFileNotFoundDueToMv=true;
								errorMessage="File "+m.name+" is not available.";
								break;
							}
						}
						IMGPATH.get(i).id = (int) snapDatabaseHelper.insertMedia(activityId, m);
					}

					if (isFileNotFoundDueToMv)
					{

						snapDatabaseHelper.deleteActivity((int)activityId);


					}

					// Role 2 with every grade picked is stored as one "All Grade" row with id 0.
					// Role 9 with a non-zero premium status stores the expanded reference grade
					// ids. All others store each selected grade.
					if (userInfo.getRoleID() == 2 && isAllGradeSelected)
					{
						snapDatabaseHelper.insertGrades(activityId, 0, "All Grade", userInfo.getUserID());
					}
					else
					{
						ArrayList<Grade> list = new ArrayList<Grade>();
						if (userInfo.getRoleID() == 9 && userInfo.premiumStatus() !=0)
						{
							list.addAll(createGradeListFromReferenceGradeIds(gradeList));
						}
						else
						{
							list.addAll(gradeList);
						}
						for (int i = 0; i < list.size(); i++)
						{
							if (list.get(i).isSelected) {
								snapDatabaseHelper.insertGrades(activityId, list.get(i).grade_id, list.get(i).grade_name, userInfo.getUserID());
							}
						}
					}
					Tags tag = getSelectedTag();
					snapDatabaseHelper.insertTags(activityId, tag.id, tag.name);

				}else{
					errorMessage="Activity posting failed due to internal device memory.";
				}
				// An empty errorMessage is how callPostingService recognises success, so every
				// failure path above must leave it non-empty.
				final String msg=errorMessage;
				final int id=(int)activityId;
				final String time=CurrentDateTime;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callPostingService(msg,id,time);
					}
				});


			}
		});
		
	}
	/**
	 * Runs on the main thread after the database work. On error it deletes the compressed copies,
	 * restores done, stops the loader and shows the message. On success it builds the grade and
	 * tag lists with the same role rules as the database step, except that "All Grade" uses id -1
	 * here.
	 */
	private void callPostingService(String errorMessage,int activityId,String CurrentDateTime) {
		enableEvents();
		if (!TextUtils.isEmpty(errorMessage))
		{
			ImageUtils.deleteCompressedImage(IMGPATH);
			done.setVisibility(View.VISIBLE);
			done.setClickable(true);
			snapLoaderheader.stop();
			new ShowDialog(mActivity).disPlayDialog(errorMessage, false,false);
			return;
		}
		ArrayList<Tags> list=new ArrayList<>();
		list.add(getSelectedTag());
		ArrayList<Grade> grades = new ArrayList<Grade>();
		if (userInfo.getRoleID() == 2 && isAllGradeSelected)
		{
			Grade g = new Grade();
			g.grade_id = -1;
			g.grade_name = "All Grade";
			grades.add(g);
		}
		else
		{
			if (userInfo.premiumStatus() !=0 && userInfo.getRoleID() == 9)
			{
				grades.addAll(createGradeListFromReferenceGradeIds(gradeList));
			}
			else
			{
				grades.addAll(getSelectedGradeList());
			}
		}
		Data.Builder inputData = new Data.Builder();
		inputData.putInt("id", activityId);
		// WorkManager Data holds only primitives and strings, so the media, grade and tag lists
		// are sent as Gson JSON.
		inputData.putString("IMGPATH", new Gson().toJson(IMGPATH));
		inputData.putString("grades", new Gson().toJson(grades));
		inputData.putString("tags", new Gson().toJson(list));
		inputData.putString("title", title.getText().toString().trim());
		inputData.putString("amount", "");
		inputData.putString("token", "");
		inputData.putString("description", message.getText().toString());

		inputData.putString("local_created", CurrentDateTime);
		inputData.putInt("Type", 4);
		inputData.putString("selectedDate",dateSelectedByUser);
		// Uploading is queued before the screen finishes, so the upload does not depend on this
		// activity staying alive.
		FileUploading.startUploading(getApplicationContext(),inputData.build());
		setResultCallback(activityId, grades, list, CurrentDateTime);
		
	}
	private ArrayList<Grade> getSelectedGradeList()
	{
		ArrayList<Grade> list = new ArrayList<>();
		for(Grade grade:gradeList)
		{
			if(grade.isSelected)
			{
				list.add(grade);
			}
		}
		return list;
	}
	/**
	 * Expands each selected grade's comma-separated reference_grade_id into one selected Grade per
	 * id. For example, grade 7 named "Grade 5" with "12,13" gives id 12 named "Grade 5" and id 13
	 * with no name, both with master_grade_id 7. Each part must be a plain integer, or parseInt
	 * throws.
	 */
	private ArrayList<Grade> createGradeListFromReferenceGradeIds(ArrayList<com.zalriren.snaphomework.models.Grade> gradeList)
	{
		ArrayList<Grade> list = new ArrayList<>();

		for(com.zalriren.snaphomework.models.Grade g:gradeList)
		{
			if(g.isSelected && g.reference_grade_id != null)
			{
				String gradeIds[] = g.reference_grade_id.split(",");
				int count = 0;
				for (String gradeId : gradeIds)
				{
					Grade grade = new Grade();
					grade.isSelected = true;
					grade.grade_id = Integer.parseInt(gradeId);
					if (count == 0) {
						grade.grade_name = g.grade_name;
					}
					count++;
					grade.master_grade_id = g.grade_id;
					list.add(grade);
				}
			}
		}

		return list;
	}
	/**
	 * The first parameter carries the local activity id. The intent carries the same values given
	 * to the upload worker and is returned to the caller as the result before the screen closes.
	 */
	private void setResultCallback(int miliSecond,ArrayList<Grade> grades,ArrayList<Tags> list2,String time) 
	{
		Intent postNote=new Intent(mContext, FileUploading.class);
		postNote.putExtra("id",miliSecond);
		postNote.putExtra("IMGPATH",IMGPATH);
		postNote.putParcelableArrayListExtra("grades",grades);
		postNote.putParcelableArrayListExtra("tags",list2);
		postNote.putExtra("title",title.getText().toString().trim());
		postNote.putExtra("amount","");
		postNote.putExtra("token", "");
		postNote.putExtra("description",message.getText().toString());
		
		postNote.putExtra("local_created",time);
		postNote.putExtra("Type",4);
		postNote.putExtra("selectedDate",dateSelectedByUser);
		setResult(RESULT_OK, postNote);
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent)
	{
		SuspendKeyPad.suspendKeyPad(mContext);
		return super.onTouchEvent(motionEvent);
	}
	void scrolltoBottom()
	{
		// Posted so the scroll runs after the rebuilt thumbnails have been laid out.
		scrollView.post(new Runnable() {
			@Override
			public void run() 
			{
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}
	
	void hideKeyBoard()
	{
		SuspendKeyPad.suspendKeyPad(mContext);
	}

	/**
	 * Rebuilds the whole strip on each call: the camera tile first, then one view per IMGPATH
	 * entry. The click handlers capture fixed indexes, and these stay valid only because every
	 * change to IMGPATH is followed by this rebuild.
	 */
	private void setSelectedImage() {

		checkAvailableFiles(IMGPATH);
		slectedImgContnr.removeAllViews();
		final int width = size.getSize(460);
		final int height = size.getSize(400);

		ImageView cameraImgView = new ImageView(mActivity);
		cameraImgView.setImageDrawable(ImageUtils.getTintDrawable(mActivity, R.drawable.ic_camera_icon, R.color.teacherheader));
		cameraImgView.setBackgroundResource(R.drawable.student_name_inactive_bg);
		int padding = size.getSize(140);
		cameraImgView.setPadding(padding, padding, padding, padding);
		cameraImgView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View parentView) {
				// The tile is disabled for 100 ms to absorb double taps. The camera opens right
				// away when permission is already held, or from the permission callback once it is
				// granted. Ten items is the limit.
				parentView.setClickable(false);
				if (IMGPATH.size() < 10) {
					if (checkCameraPermissions(ispermitted -> {
						if (ispermitted) {
							requestCamera1();
						}
					})) {
						requestCamera1();
					}
				} else {
					new ShowDialog(mActivity).disPlayDialog(R.string.cant_add_more_than_10_images, false, false);
				}
				parentView.postDelayed(new Runnable() {
					@Override
					public void run() {
						parentView.setClickable(true);
					}
				}, 100);
			}
		});
		LayoutParams cameraImgParam = new LayoutParams(width, height);
		cameraImgParam.leftMargin = size.getMediumPadding();
		cameraImgParam.rightMargin = size.getSmallPadding();
		slectedImgContnr.addView(cameraImgView, cameraImgParam);

		for (int i = 0; i < IMGPATH.size(); i++)
		{ final MediaFileInfo fileInfo = IMGPATH.get(i);

		final View inflatedView = getLayoutInflater().inflate(R.layout.selected_images_view,null);
		ImageView filterIcon = inflatedView.findViewById(R.id.ivFilter);
		final LinearLayout linearLayout = inflatedView.findViewById(R.id.imgLay);
		final RelativeLayout lay1 = inflatedView.findViewById(R.id.iconLay);
		final TextView fileName = inflatedView.findViewById(R.id.txtFileName);
		final TextView timerText = inflatedView.findViewById(R.id.time);
		fileName.setTypeface(CustomTypeFace.SourceSansPro_Regular);
		timerText.setTypeface(CustomTypeFace.SourceSansPro_Regular);
		fileName.setEllipsize(TruncateAt.MIDDLE);
		fileName.setSingleLine();
		fileName.setTextSize(size.getLoginMiddleTextSize());
		timerText.setTextSize(size.getLoginMediumTextSize());
		final ImageView previewImage = inflatedView.findViewById(R.id.thumbImage);
		ImageView cancelImage = inflatedView.findViewById(R.id.selected);
		cancelImage.setImageResource(R.drawable.cross_white);
		cancelImage.setBackgroundResource(R.drawable.black_circle);
		cancelImage.setPadding(size.getSize(25), size.getSize(25), size.getSize(25), size.getSize(25));
		cancelImage.getLayoutParams().width = size.getSize(80);
		cancelImage.getLayoutParams().height = size.getSize(80);

		try
		{
			if (fileInfo.source_type.equals("local"))
			{
				// Local audio (4) and media_type 2 show a file icon with the name. Other local
				// media show a cropped Glide thumbnail, with a duration badge for video (3) and a
				// filter button otherwise.
				if (fileInfo.media_type == 4 || fileInfo.media_type == 2) {
					linearLayout.getLayoutParams().height = height;
					linearLayout.setBackgroundResource(R.drawable.student_name_inactive_bg);
					previewImage.setPadding(size.getSize(100), size.getSize(100), size.getSize(100), size.getSize(100));
					fileName.setPadding(0, 0, 0, size.getSmallPadding());
					previewImage.setScaleType(ScaleType.FIT_CENTER);
					fileName.setVisibility(View.VISIBLE);
					fileName.setText(fileInfo.name);
					FileUtils.setFileIcon(fileInfo.extension, previewImage);
				} else
				{
					linearLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
					linearLayout.setBackgroundResource(R.drawable.student_name_inactive_bg);
					previewImage.setScaleType(ScaleType.FIT_XY);
					int shortPadding = size.getSize(5);
					previewImage.setPadding(shortPadding, shortPadding, shortPadding, shortPadding);
					if (fileInfo.media_type == 3)
					{
						lay1.setVisibility(View.VISIBLE);
						timerText.setText(fileInfo.duration);
					}
					else
					{
						filterIcon.setVisibility(View.VISIBLE);
					}
					Glide.with(mActivity.getApplicationContext())
							.load(fileInfo.path)
							.apply(new RequestOptions().override(width, height).centerCrop())
							.thumbnail(0.1f)
							.into(previewImage);
				}
				if (fileInfo.source_type.equals("local"))
				{
					final int pos = i;
					inflatedView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View parentView) {
							// Tapping an image opens a viewer over all local images, starting at
							// the tapped one's position in that image-only list. Audio opens the
							// player dialog, video the player screen, and anything else the system
							// file opener.
							if (IMGPATH.get(pos).media_type == 1)
							{
								hideKeyBoard();
								parentView.setClickable(false);
								ArrayList<String> IMGPATH = new ArrayList<>();
								int imagePathPosition = 0;
								for (int i = 0; i < CreateNotice.this.IMGPATH.size(); ++i)
								{
									if (CreateNotice.this.IMGPATH.get(i).source_type.equals("local") && CreateNotice.this.IMGPATH.get(i).media_type == 1)
									{
										IMGPATH.add(CreateNotice.this.IMGPATH.get(i).path);
										if (CreateNotice.this.IMGPATH.get(i).path.equals(fileInfo.path))
										{
											imagePathPosition = IMGPATH.size() - 1;
										}
									}
								}
								if (IMGPATH.size() > 0)
								{
									showImageDialog = new ShowImageVideo(mContext).Display(IMGPATH, imagePathPosition);
								}
							}
							else if (CreateNotice.this.IMGPATH.get(pos).media_type == 4) {
								new AudioPlayer(mActivity, fileInfo.path).show();
							} else if (fileInfo.media_type == 3) {
								PlayerActivity.playVideo(mActivity, CreateNotice.this.IMGPATH.get(pos).path, "", false, 4,null);
							} else {
								FileUtils.openFile(mActivity, fileInfo.path, fileInfo.extension);
							}
							parentView.setClickable(true);
						}
					});
					final int pos1 = i;
					filterIcon.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(final View parentView) {
							parentView.setClickable(false);
							parentView.postDelayed(new Runnable() {
								@Override
								public void run() {
									parentView.setClickable(true);
								}
							}, 150);
							// Records which item is being filtered, so the result for request code
							// 3333 can replace it in place.
							selectedImageIndex = pos1;
							Intent intent = new Intent(mActivity, ScanActivity.class);
							intent.putExtra("selectContent", 5);
							intent.putExtra("ImageBasePath", IMGPATH.get(selectedImageIndex).path);
							launchActivityForResult(intent, 3333);
						}
					});
				}
			}
			else
			{
				// Non-local entries show their path with a type icon and have no click or filter
				// handlers.
				linearLayout.getLayoutParams().height = height;
				linearLayout.setBackgroundResource(R.drawable.student_name_inactive_bg);
				previewImage.setPadding(size.getNormalPadding(),size.getNormalPadding(), size.getNormalPadding(), 0);
				fileName.setPadding(0, 0, 0, size.getSmallPadding());
				previewImage.setScaleType(ScaleType.FIT_CENTER);
				fileName.setVisibility(View.VISIBLE);
				fileName.setText(fileInfo.path);
				FileUtils.setFileIcon(fileInfo.extension, previewImage);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		final int imgPosition = i;
		// Removes the entry at the captured index, keeps the shared attachment count in step, and
		// rebuilds the strip so later indexes are renumbered.
		cancelImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyBoard();
				IMGPATH.remove(imgPosition);
				--CreateActivity.ATTACH_MEDIA_COUNT;
				setSelectedImage();
			}

		});
		inflatedView.setPadding(size.getSmallPadding(), 0, size.getSmallPadding(), 0);
		LayoutParams layoutParams = new LayoutParams(width, height);
		slectedImgContnr.addView(inflatedView, layoutParams);
	}
		scrolltoBottom();
	}

	/**
	 * Send-to tags: parents (id 3) and teachers (id 4).
	 */
	private void setTagAdapter()
	{
		root.setVisibility(View.VISIBLE);
		message.requestFocus();
		// The two tags are created only when none exist, so tags restored from saved state keep
		// their selection.
		if (list.isEmpty())
		{
			for(int i=0;i<2;++i)
			{
				Tags tags=new Tags();

				if(i==0)
				{
					tags.name="Parents";
					tags.id=3;
				}else
				{
					tags.name="Teachers";
					tags.id=4;
				}
				list.add(tags);
			}
		}
		setAdapterForSentToTag(list);
	}

	private void requestCamera1() {
		// Syncs the shared attachment count with the current list before opening the scan screen
		// in content mode 4.
		CreateActivity.ATTACH_MEDIA_COUNT = IMGPATH.size();
		Intent i = new Intent(mActivity, ScanActivity.class);
		i.putExtra("classroom", false);
		i.putExtra("selectContent", Integer.parseInt("4"));
		launchActivityForResult(i, 2222);
	}
	@Override
	public void onBackPressed()
	{
		// The form counts as empty when there is no message, no media and only the placeholder
		// grade. Then the screen closes without asking; otherwise a confirm dialog resets the
		// shared count before finishing.
		if (message.length() <= 0 && gradeList.size() <=1 && IMGPATH.size() <= 0)
		{
			super.onBackPressed();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity,R.style.MyAlertDialogStyle).setTitle("Create Notice").setMessage("Do you want to cancel ?")
					.setPositiveButton("Ok", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which) {
							CreateActivity.ATTACH_MEDIA_COUNT = 0;
							finish();
							overridePendingTransition(R.anim.right_in, R.anim.right_out);
						}
					})
					.setNegativeButton("Cancel", null)
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Closes the image viewer when the screen leaves the foreground and drops the reference,
		// so a later pause finds nothing to dismiss.
		if (showImageDialog != null && showImageDialog.isShowing()) {
			showImageDialog.dismiss();
			showImageDialog = null;
		}
	}
}
