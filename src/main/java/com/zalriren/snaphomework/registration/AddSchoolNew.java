/*
 * Collects a school's name, address, city, zip, state and country and moves the user on to the
 * next registration step. A shared TextWatcher shows the Done button once all six fields hold
 * non-blank text. Pressing Done searches for matching schools when the launching intent has the
 * "add_School" extra. Otherwise it goes straight to saving a coordinator profile for role 2, or to
 * fetching the grade list for other roles. Picking a found school rewrites the activity's own
 * intent extras, so later steps treat it as an existing school. Search, save and grade requests
 * each hide the pressed view and start the header loader, and their finishDialog callbacks undo
 * that.
 */
package com.zalriren.snaphomework.registration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.adapters.FoundedSchoolAdapter;
import com.zalriren.snaphomework.addschool.AddPhoneNo;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.flurry.FlurryParameters;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.models.School;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.share.ShareByEmail;
import com.zalriren.snaphomework.utils.SnapLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the toolbar's back icon and Done button share the single onClick
 * switch at the end of the class.
 */
public class AddSchoolNew extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request codes for the CountryList picker, used both for choosing a country and for choosing
	 * a state; the phone-number screen uses the literal 114.
	 */
	private final int SelectCountry = 102, SelectState = 104;
	private TextInputEditText schoolname, schooladdress, city, state, zipcode,
			country;
	private TextView headertext, Done;
	private ImageView leftIcon;
	private SnapLoader progressheader;
	/**
	 * Stays empty until AddPhoneNo returns with request code 114. It is forwarded as phone_no only
	 * in the "add_School" branch of launchChooseGradeScreen.
	 */
	private String phoneno = "";
	/**
	 * Every successful grade response clears this list and fills it again. The whole list is
	 * passed to AddGradeSubjectActivity.
	 */
	private ArrayList<Grade> gradelist = new ArrayList<Grade>();

	/**
	 * Builds the grade-selection intent in one of two ways. With "add_School" still present, the
	 * school is new and its details come from the typed fields. Otherwise they come from extras
	 * that the caller passed or that a pick in the search dialog wrote. Both branches set
	 * registration to true.
	 */
	private void launchChooseGradeScreen() {
		Intent i = new Intent(mActivity, AddGradeSubjectActivity.class);
		i.putExtra("gradelist", gradelist);
		if (getIntent().hasExtra("add_School")) {

			i.putExtra("school_name", schoolname.getText().toString().trim());
			i.putExtra("address1", schooladdress.getText().toString().trim());
			i.putExtra("address2", schooladdress.getText().toString().trim());
			i.putExtra("city", city.getText().toString().trim());
			i.putExtra("phone_no", phoneno);
			i.putExtra("zipcode", zipcode.getText().toString().trim());
			i.putExtra("state", state.getText().toString().trim());
			i.putExtra("country", country.getText().toString().trim());
			i.putExtra("registration", true);
		} else {
			i.putExtra("school_name",
					getIntent().getStringExtra("school_name"));
			// Reads 0 when no id extra exists.
			i.putExtra("id", getIntent().getIntExtra("id", 0));
			i.putExtra("country", getIntent().getStringExtra("country"));
			i.putExtra("school_activation", getIntent().getBooleanExtra("school_activation", false));
			i.putExtra("registration", true);
		}
		// Checked separately from the branch above, so "add_account" is forwarded for both new and
		// existing schools.
		if (getIntent().hasExtra("add_account")) {
			i.putExtra("add_account", true);
		}
		startActivity(i);
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	/**
	 * CLEAR_TASK together with NEW_TASK leaves HomeScreen as the only activity in a fresh task, so
	 * Back cannot return to registration. The reset extra is added only for id 1; the single call
	 * in this class passes 0.
	 */
	private void launchHomeScreen(int id) {
		Intent i = new Intent(AddSchoolNew.this, HomeScreen.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (id == 1)
			i.putExtra("reset", id);
		startActivity(i);
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
		finish();
	}

	/**
	 * Treats error_code 117 and 200 as success, and 117 is also saved as the account status. With
	 * any other code, or with JSON that fails to parse, userInfo is left as it was and the screen
	 * stays open.
	 */
	private void parseCordinatorResponse(String str) {
		try {
			JSONObject mainObject = new JSONObject(str);

			if (mainObject.optInt("error_code") == 117) {
				userInfo.setAccountStatus(117);
			}
			if (mainObject.optInt("error_code") == 117
					|| mainObject.optInt("error_code") == 200) {

				// A missing key here throws into the catch. Fields stored before that key stay set
				// in userInfo.
				JSONObject obj = mainObject.getJSONObject("result");
				if (!obj.isNull("email_address")) {
					userInfo.setEmail(obj.getString("email_address").trim());
				}


				// Registration status is saved as 200 before role_id is checked, so it is set even
				// when the user is not sent home below.
				userInfo.setRegistationStatus(200);
				userInfo.setUserID(obj.getInt("id"));
				userInfo.setUserName(obj.getString("name").trim());
				userInfo.setSchoolID(obj.getInt("school_id"));
				userInfo.setSchoolName(obj.getString("school_name"));
				userInfo.setSchoolCountryName(obj.getString("country"));
				userInfo.setCityName(obj.getString("city"));
				// The Grade array is stored as its raw JSON text, not as parsed objects.
				JSONArray json = obj.getJSONArray("Grade");
				userInfo.setJSON(json.toString());
				if (!obj.isNull("phone_no")) {
					userInfo.setPhoneNumber(obj.getString("phone_no"));
				}
				// Only a nonzero role_id finishes registration and opens the home screen. With
				// role_id 0 the profile fields above are saved, but the user stays here.
				if (obj.getInt("role_id") != 0) {
					int role_id = obj.getInt("role_id");
					userInfo.setRoleID(role_id);

					// The same avatar value fills both the picture and the thumbnail; a missing
					// avatar gives an empty string.
					userInfo.setProfilePic(obj.optString("avatar", ""));
					userInfo.setProfilePicThumb(obj.optString("avatar", ""));
					userInfo.setArchivePref(obj.getInt("archive_preferences"));
					userInfo.setRegisteration(true);
					launchHomeScreen(0);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the grade-list reply. On error_code 200 it rebuilds gradelist and picks the next
	 * screen. Any other code shows the server's message, and any exception shows the exception's
	 * message.
	 */
	private void parseGradeResponse(String str) {

		try {
			progressheader.stop();
			SnapLog.print(str);
			JSONObject obj = new JSONObject(str);
			int error_code = obj.getInt("error_code");

			if (error_code == 200) {

				JSONArray json = obj.getJSONArray("result");

				// Cleared first, so pressing Done again does not append duplicate grades from a
				// second response.
				gradelist.clear();
				for (int i = 0; i < json.length(); i++) {
					JSONObject mainObj = json.getJSONObject(i);
					Grade grade = new Grade();
					grade.grade_id = mainObj.getInt("id");
					grade.grade_name = mainObj.getString("name");
					// optInt gives 0 when custom_flag is absent, while a missing id or name throws
					// into the catch.
					grade.custom_flag = mainObj.optInt("custom_flag");
					gradelist.add(grade);
				}

				// When the internal-build flag is set, the phone-number step is skipped and the
				// user goes straight to grade selection.
				if (ServerConfig.Companion.getIS_INTERNAL()) {
					launchChooseGradeScreen();
				} else {
					// "add_School" is still present only if no found school was picked. In that
					// case AddPhoneNo is opened; its result is handled under code 114 in
					// onActivityResultCallback, which sends the add-school request email.
					if (getIntent().hasExtra("add_School")) {
						launchActivityForResult(new Intent(this,
								AddPhoneNo.class), 114);
						overridePendingTransition(R.anim.left_in,
								R.anim.left_out);
					} else {
						launchChooseGradeScreen();
					}
				}
			} else {

				new ShowDialog(mActivity).disPlayDialog(
						obj.getString("message"), false, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			new ShowDialog(mActivity).disPlayDialog(e.getMessage(), false, false);
		}

	}

	/**
	 * enableEvents is called first because getSchool disabled input before sending the search.
	 * Every path through this method therefore leaves input enabled.
	 */
	private void parseSchoolResponse(final View view,
			String str) {
		enableEvents();
		try {
			SnapLog.print(str);
			JSONObject obj = new JSONObject(str);
			int error_code = obj.getInt("error_code");

			if (error_code == 200) {
				ArrayList<School> schoolinfo = new ArrayList<School>();

				JSONArray json = obj.getJSONArray("result");

				for (int i = 0; i < json.length(); i++) {
					JSONObject mainObj = json.getJSONObject(i);
					School school = new School();
					school.id = mainObj.getInt("id");
					school.school_name = mainObj.getString("school_name");
					school.address1 = mainObj.getString("address1");
					school.address2 = mainObj.getString("address2");
					school.phone = mainObj.getString("phone");
					school.city = mainObj.getString("city");
					school.state = mainObj.getString("state");
					school.country = mainObj.getString("country");
					school.zip = mainObj.getString("zip");
					school.school_activation=mainObj.optInt("school_activation");
					schoolinfo.add(school);
				}

				// A non-empty result opens a dialog listing the matches. An empty result continues
				// exactly as if the user had tapped "no school" in that dialog.
				if (schoolinfo.size() > 0) {
					final Dialog dialog = new ShowDialog(mActivity)
							.FoundSchoolsListAlert();
					TextView noSchool = dialog
							.findViewById(R.id.noSchool);
					ListView schoolsList = dialog
							.findViewById(R.id.schoolsList);
					FoundedSchoolAdapter fda = new FoundedSchoolAdapter(
							mActivity, R.layout.enter_school_list_row,
							schoolinfo, BaseActivity.size);
					schoolsList.setAdapter(fda);

					// itemClick event of school List...
					schoolsList
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View itemView, int position, long rowId) {
									if (dialog.isShowing())
										dialog.dismiss();
									// The adapter was built over this same list, so the clicked
									// position indexes schoolinfo directly.
									School school = schoolinfo.get(position);
									// getIntent returns the activity's own intent object, so these
									// extras persist. Removing "add_School" switches showPopup,
									// getGradeList and launchChooseGradeScreen to their
									// existing-school branches on the next Done press.
									Intent intent = getIntent();
									getIntent().removeExtra("add_School");
									intent.putExtra("id", school.id);
									intent.putExtra("school_name",
											school.school_name);
									// The integer flag becomes a boolean extra: 1 gives true, and
									// any other value, including a missing one read as 0, gives
									// false.
									if(school.school_activation==1) {
										intent.putExtra("school_activation", true);
									}else{
										intent.putExtra("school_activation", false);
									}

									intent.putExtra("country", school.country);

									// The fields are locked so that the typed details can no
									// longer differ from the school that was picked.
									schoolname.setEnabled(false);
									schooladdress.setEnabled(false);

									city.setEnabled(false);
									zipcode.setEnabled(false);
									zipcode.setActivated(false);
									state.setEnabled(false);
									country.setEnabled(false);
									itemView.setClickable(true);
									itemView.setVisibility(View.VISIBLE);

									// Each setText fires txtWatacher. After the last call,
									// country, Done's visibility reflects the picked school's
									// values, and stays visible when all six are non-blank.
									schooladdress.setText("");
									city.setText("");
									zipcode.setText("");
									state.setText("");
									country.setText("");

									schoolname.setText(school.school_name);
									schooladdress.setText(school.address1);
									city.setText(school.city);
									zipcode.setText(school.zip);
									state.setText(school.state);
									country.setText(school.country);

								}
							});

					// Declining all matches keeps "add_School", so the entered details continue as
					// a new school.
					noSchool.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (dialog.isShowing())
								dialog.dismiss();
							// Role 2 saves a coordinator profile instead of loading grades.
							if (userInfo.getRoleID() == 2) {
								savePrincipalInfo(view);
							} else {
								getGradeList(view);
							}
						}
					});
				} else {
					if (userInfo.getRoleID() == 2) {
						savePrincipalInfo(view);
					} else {
						getGradeList(view);
					}
				}
			} else {
				// On a non-200 search reply, the hidden Done view is shown again before the
				// server's message appears.
				enableEvents();
				view.setVisibility(View.VISIBLE);
				new ShowDialog(mActivity).disPlayDialog(
						obj.getString("message"), false, false);
			}
		} catch (Exception e) {
			// Any parse failure, such as a school entry missing one of the keys read above,
			// restores the view and shows the generic error.
			view.setVisibility(View.VISIBLE);
			enableEvents();
			e.printStackTrace();
			new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
		}
	}

	private void registerHeaderLayout() {
		// Registering Header Layout
		Toolbar toolbar = findViewById(R.id.toolbar);
		// The loader wraps the FrameLayout, and the network methods start and stop it.
		progressheader = new SnapLoader((FrameLayout) findViewById(R.id.loader));
		progressheader.setImageResource(R.drawable.blue_loader_circle);
		leftIcon = toolbar.findViewById(R.id.leftIcon);
		headertext = toolbar.findViewById(R.id.headertext);
		Done = toolbar.findViewById(R.id.done);
		// hidden until all school fields are filled in
		Done.setVisibility(View.INVISIBLE);
		Done.setOnClickListener(this);
		headertext.setText(mActivity.getResources().getString(R.string.add_school_header));
		leftIcon.setOnClickListener(this);
		// The toolbar is installed as the action bar after its child views are wired.
		setSupportActionBar(toolbar);
	}

	/**
	 * If the intent has "id" (an existing school), only data[school_id] is sent. Otherwise the new
	 * school's name comes from the intent extras, its other fields from the typed values, and
	 * contact_person is sent empty.
	 */
	private void savePrincipalInfo(final View v) {
		// The pressed view is hidden to block a second submit; finishDialog shows it again after
		// the request ends.
		v.setVisibility(View.GONE);
		progressheader.start();
		FlurryParameters.getParameters(AddSchoolNew.this).put("roleid",
				"" + userInfo.getRoleID());
		FormBody.Builder builder = new FormBody.Builder();
		NetworkRequest.addCommonParams(mActivity, builder, userInfo);
		builder.add("data[user_id]", userInfo.getUserID() + "");
		builder.add("data[role_id]", userInfo.getRoleID() + "");
		// This query-style string is only passed to SnapLog. The request body is the FormBody
		// built alongside it.
		String params = "data[user_id]=" + userInfo.getUserID()
				+ "&data[role_id]=" + userInfo.getRoleID() + "&data[name]="
				+ userInfo.getUserName() + "&data[email_address]="
				+ userInfo.getEmail();
		if (getIntent().hasExtra("id")) {
			params = params + "&data[school_id]=" + getIntent().getExtras().getInt("id");
			builder.add("data[school_id]", getIntent().getExtras().getInt("id") + "");
		} else {
			params = params + "&data[school_name]=" + getIntent().getExtras().getString("school_name") + "&data[address]=" +getIntent().getExtras().getString("address1") +
					"&data[address2]=" + getIntent().getExtras().getString("address2") +
					"&data[city]=" + getIntent().getExtras().getString("city") + "&data[zip]=" + getIntent().getExtras().getString("zipcode") +
					"&data[state]="+ getIntent().getExtras().getString("state") +
					"&data[country]=" +getIntent().getExtras().getString("country");
			builder.add("data[school_name]", getIntent().getExtras().getString("school_name"));
			builder.add("data[contact_person]", "");
			builder.add("data[address]", schooladdress.getText().toString().trim());
			builder.add("data[city]", city.getText().toString().trim());
			builder.add("data[zip]", zipcode.getText().toString().trim());
			builder.add("data[state]", state.getText().toString().trim());
			builder.add("data[country]", country.getText().toString().trim());
		}
		SnapLog.print(params);
		FormBody formBody = builder.build();
		NetWorkCall objNetworkCall = new NetWorkCall() {

			@Override
			public void onSucess(String response) {
				// A successful reply is handled entirely by parseCordinatorResponse, which may
				// open the home screen.
				parseCordinatorResponse(response);
			}

			@Override
			public void onFailure() {
				new ShowDialog(mActivity).disPlayDialog(R.string.error, false,
						false);

			}

			@Override
			public void finishDialog() {
				// Runs after the request ends, restoring the loader and the pressed view whatever
				// the outcome.
				progressheader.stop();
				v.setVisibility(View.VISIBLE);

				v.setClickable(true);

			}
		};

		(new NetworkRequest(AddSchoolNew.this, objNetworkCall)).sendRequest(
				ServerConfig.Companion.getCreateCordinator_PROFILE(), formBody, false,
				NetworkRequest.ServerUrl.APP4);
	}

	private void setGui() {
		registerHeaderLayout();
		schoolname = findViewById(R.id.schoolname);
		schoolname.setTypeface(CustomTypeFace.SourceSansPro_Regular);
		schoolname.setTextSize(size.getLoginNormalTextSize());
		// Prefills the name passed in by the launching screen.
		schoolname.setText(getIntent().getStringExtra("school_name"));

		schooladdress = findViewById(R.id.schooladdress);
		schooladdress.setTypeface(CustomTypeFace.SourceSansPro_Regular);
		schooladdress.setTextSize(size.getLoginNormalTextSize());

		city = findViewById(R.id.city);
		city.setTypeface(CustomTypeFace.SourceSansPro_Regular);
		city.setTextSize(size.getLoginNormalTextSize());

		state = findViewById(R.id.state);
		state.setTypeface(CustomTypeFace.SourceSansPro_Regular);
		state.setTextSize(size.getLoginNormalTextSize());

		zipcode = findViewById(R.id.zipcode);
		zipcode.setTypeface(CustomTypeFace.SourceSansPro_Regular);
		zipcode.setTextSize(size.getLoginNormalTextSize());

		country = findViewById(R.id.country);
		country.setTypeface(CustomTypeFace.SourceSansPro_Regular);
		country.setTextSize(size.getLoginNormalTextSize());
		// Country is clickable but not focusable, so a tap opens the CountryList picker instead of
		// the keyboard.
		country.setClickable(true);
		country.setFocusable(false);
		country.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				launchActivityForResult(new Intent(mActivity, CountryList.class),
						SelectCountry);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		});

		// All six fields share one watcher, so any edit recomputes whether Done is shown.
		schoolname.addTextChangedListener(txtWatacher);
		schooladdress.addTextChangedListener(txtWatacher);
		city.addTextChangedListener(txtWatacher);
		zipcode.addTextChangedListener(txtWatacher);
		state.addTextChangedListener(txtWatacher);
		country.addTextChangedListener(txtWatacher);

	}


	/**
	 * Checks connectivity first. Without a network, only the internet message is shown and no
	 * request is sent.
	 */
	private void showPopup() {
		if (Connectivity.isNetworkAvailable(mActivity)) {
			if (getIntent().hasExtra("add_School")) {
				getSchool(Done);
			} else {
				if (userInfo.getRoleID() == 2) {
					savePrincipalInfo(Done);
				} else {
					getGradeList(Done);
				}
			}
		} else {
			new ShowDialog(mActivity).disPlayDialog(R.string.internet, false,
					false);
		}
	}

	/**
	 * Fetches grades. The view is hidden and input disabled until finishDialog, which re-enables
	 * both whether the call succeeds or fails.
	 */
	public void getGradeList(final View v) {
		v.setVisibility(View.GONE);
		disableEvents();
		progressheader.start();
		String url = ServerConfig.Companion.getGET_GRADES_NEW();
		FormBody.Builder builder = new FormBody.Builder();
		NetworkRequest.addCommonParams(mActivity, builder, userInfo);

		NetWorkCall objNetworkCall = new NetWorkCall() {

			@Override
			public void onSucess(String response) {
				parseGradeResponse(response);
			}

			@Override
			public void onFailure() {
				new ShowDialog(mActivity).disPlayDialog(R.string.error, false,
						false);

			}

			@Override
			public void finishDialog() {
				enableEvents();
				v.setVisibility(View.VISIBLE);
				v.setClickable(true);
				progressheader.stop();
			}
		};

		NetworkRequest objNetworkRequest = new NetworkRequest(
				AddSchoolNew.this, objNetworkCall);

		// data[school_id] is sent only without the "add_School" extra. With that extra, the
		// request carries only the common params.
		if (!getIntent().hasExtra("add_School")) {
			// getInt gives 0 when the intent has no "id" extra.
			builder.add("data[school_id]", getIntent().getExtras().getInt("id") + "");
			objNetworkRequest.sendRequest(url, builder.build(), false,
					NetworkRequest.ServerUrl.APP4);
		}else{
			objNetworkRequest.sendRequest(url, builder.build(), false,
					NetworkRequest.ServerUrl.APP4);
		}
	}

	/**
	 * Sends the school search as a GET query with an empty form body. The name is URL-encoded as
	 * UTF-8, so "St Mary's" becomes "St+Mary%27s". If encoding throws, the name falls back to
	 * plain space replacement, as in "St%20Mary's".
	 */
	public void getSchool(final View view) {

		view.setVisibility(View.GONE);
		disableEvents();
		String school = schoolname.getText().toString().replaceAll(" ", "%20");

		try {
			school = URLEncoder.encode(schoolname.getText().toString(),
					"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		progressheader.start();
		String url = ServerConfig.Companion.getSCHOOL_SEARCH();
		// The other fields only have spaces replaced, so "New York" is sent as "New%20York" and
		// other characters pass through unchanged.
		url += school + "&city="
				+ city.getText().toString().replaceAll(" ", "%20") + "&country="
				+ country.getText().toString().replaceAll(" ", "%20") + "&state="
				+ state.getText().toString().replaceAll(" ", "%20") + "&address1="
				+ schooladdress.getText().toString().replaceAll(" ", "%20")
				+ "&zip="
				+ zipcode.getText().toString().replaceAll(" ", "%20")
				+ "&limit=500&page=1";

		// address2 is appended, with the same address text, only when the address field is
		// non-empty.
		if (schooladdress.length() > 0) {
			url += "&address2="
					+ schooladdress.getText().toString().replaceAll(" ", "%20");
		}

		FormBody.Builder builder = new FormBody.Builder();
		FormBody formBody = builder.build();

		NetWorkCall objNetworkCall = new NetWorkCall() {

			@Override
			public void onSucess(String response) {
				// Passing the view lets parseSchoolResponse restore it or forward it to the next
				// request.
				parseSchoolResponse(view, response);
			}

			@Override
			public void onFailure() {
				// Failure shows the view again here, because finishDialog in this callback only
				// re-enables input and stops the loader.
				view.setVisibility(View.VISIBLE);
				new ShowDialog(mActivity).disPlayDialog(R.string.error, false,
						false);

			}

			@Override
			public void finishDialog() {
				enableEvents();
				view.setClickable(true);
				progressheader.stop();
			}
		};
		(new NetworkRequest(AddSchoolNew.this, objNetworkCall)).sendRequest(
				url, formBody, true, NetworkRequest.ServerUrl.APP4);

	}

	/**
	 * Routes the three picker results by request code; results that are not RESULT_OK are ignored.
	 */
	@Override
	public void onActivityResultCallback(int requestCode, int resultCode,
										Intent data) {
		super.onActivityResultCallback(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == SelectCountry) {
			country.setText(data.getStringExtra("data"));
			// Matched case-insensitively: for India or United States, the state field becomes a
			// picker. It is cleared so a state typed for another country is not kept.
			if(country.getText().toString().equalsIgnoreCase("india") ||
							country.getText().toString().equalsIgnoreCase("United States")) {
				state.setClickable(true);

				state.setFocusable(false);

				state.setText("");
				state.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View clickedView) {
						// The same CountryList screen is reused in state mode, with the chosen
						// country passed as "name".
						launchActivityForResult(
								new Intent(mActivity, CountryList.class)
										.putExtra("state", true)
										.putExtra("name", country.getText().toString()),
								SelectState);
					}
				});
			}
			else {
				// For every other country, the state is typed by hand again.
				state.setClickable(false);
				state.setFocusable(true);
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == SelectState) {
			state.setText(data.getStringExtra("data"));
		} else if (resultCode == Activity.RESULT_OK && requestCode == 114) {
			// Stores the returned phone number for launchChooseGradeScreen and sends the
			// add-school request email with the current field values.
			phoneno = data.getStringExtra("phone_no");
            String name = userInfo.getUserName();
            ShareByEmail.sendRequestToAddSchool(this, name, phoneno, schoolname
                            .getText().toString().trim(),
                    schooladdress.getText().toString().trim(), city.getText()
                            .toString().trim(), country.getText().toString()
                            .trim(), state.getText().toString().trim(),
                    zipcode.getText().toString().trim());
        }
	}

	@Override
	public void onBackPressed() {
		// The superclass finishes the activity first, then the reverse slide animation is applied.
		super.onBackPressed();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// An analytics event is logged before the layout is built.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_your_school_new);
        mFirebaseAnalytics.logEvent("UserSchoolCustomSelection", mUserAnalyticData.getEventParams());
		setGui();
	}

	@Override
	public void onClick(View v) {

		// Only the back icon and Done are registered with this listener; other ids fall through.
		switch (v.getId()) {
			case R.id.leftIcon:
				onBackPressed();
				break;
			case R.id.done:
				showPopup();
				break;
			default:
				break;
		}
	}

	/**
	 * Done becomes visible only when all six fields are non-empty after trimming. For example, a
	 * city of "   " trims to length 0, so Done is set to GONE.
	 */
	TextWatcher txtWatacher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			if (schoolname.getText().toString().trim().length() > 0
					&& schoolname.getText().toString().trim().length() > 0
					&& schooladdress.getText().toString().trim().length() > 0
					&& schooladdress.getText().toString().trim().length() > 0
					&& city.getText().length() > 0
					&& city.getText().toString().trim().length() > 0
					&& zipcode.getText().length() > 0
					&& zipcode.getText().toString().trim().length() > 0
					&& state.getText().toString().length() > 0
					&& state.getText().toString().trim().length() > 0
					&& country.getText().toString().length() > 0
					&& country.getText().toString().trim().length() > 0) {
				Done.setVisibility(View.VISIBLE);
			} else {
				Done.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
}
