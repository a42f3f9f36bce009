/*
 * Shows a searchable list of place names and returns the one the user taps to the calling screen.
 * onCreate loads either a country list or a state list from string-array resources into two lists:
 * a full copy kept for restoring, and a visible list that the adapter reads directly. Typing in
 * the search box rebuilds the visible list from the full copy and refreshes the adapter. Tapping a
 * row puts its text in the result intent under "data" with RESULT_OK and closes the activity.
 */
package com.zalriren.snaphomework.registration;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.recyclerviewutils.DividerItemDecoration;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

import java.util.ArrayList;
import java.util.Arrays;

public class CountryList extends BaseActivity {
	/**
	 * Visible rows. The adapter reads this list directly, so every change to it is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<String> countryList = new ArrayList<>();
	/**
	 * Full, unfiltered copy filled once in onCreate. Searches filter from here, and clearing the
	 * search copies it back.
	 */
	private ArrayList<String> filtercountryList = new ArrayList<>();
	private EditText editTextsearch;
	private MyAdapter myAdapter;
	private ProgressBar progress;
	/**
	 * Position whose check icon onBindViewHolder shows; -1 matches no row.
	 */
	private int posit = -1;

	/**
	 * Rebuilds the visible list from each full-list entry that contains the query anywhere,
	 * ignoring case, and keeps the full list's order. For example, the query "an" keeps every
	 * entry with "an" somewhere inside it. An empty query keeps every entry, since every string
	 * contains "".
	 */
	private void fiterList(String name) {
		countryList.clear();

		for (int j = 0; j < filtercountryList.size(); j++) {
			String contactData = filtercountryList.get(j);
			if (contactData.toUpperCase().startsWith(name.toUpperCase())
					|| contactData.toUpperCase().contains(name.toUpperCase())) {
				countryList.add(contactData);
			}
		}
		myAdapter.notifyDataSetChanged();

	}

	/**
	 * Wires the custom toolbar. The back icon goes through onBackPressed so the slide-out
	 * animation runs, and the done button is made invisible while still taking up its space.
	 */
	private void registerHeaderLayout() {

		Toolbar toolbar = findViewById(R.id.toolbar);

		TextView headertext = toolbar.findViewById(R.id.headertext);
		TextView done = toolbar.findViewById(R.id.done);
		ImageView leftIcon = toolbar.findViewById(R.id.leftIcon);

		leftIcon.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		done.setVisibility(View.INVISIBLE);
		headertext.setText("Select Country");
		setSupportActionBar(toolbar);

	}


	private void setGui() {
		editTextsearch.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
		editTextsearch.setTextSize(BaseActivity.size.getLoginNormalTextSize());
		final ImageView closedbtn = findViewById(R.id.closedbtn);
		closedbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Hides the keyboard, empties the search box and restores the full list in one
				// tap.
				SuspendKeyPad.suspendKeyPad(mActivity);
				editTextsearch.setText("");
				countryList.clear();
				countryList.addAll(filtercountryList);
				myAdapter.notifyDataSetChanged();
			}
		});

		editTextsearch.addTextChangedListener(new TextWatcher() {


			@Override
			public void afterTextChanged(Editable s) {


			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {


			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An empty box hides the clear button and shows the full list; any other text
				// shows the button and filters. The text is trimmed first, so "  " becomes "",
				// which keeps every entry while the clear button stays visible.
				if (s.length() == 0) {
					closedbtn.setVisibility(View.GONE);
					countryList.clear();
					countryList.addAll(filtercountryList);
					myAdapter.notifyDataSetChanged();
				} else {
					if (closedbtn.getVisibility() == View.GONE) {
						closedbtn.setVisibility(View.VISIBLE);
					}
					fiterList(s.toString().trim());
				}
			}
		});

	}

	private void setRecyclerView() {
		progress.setVisibility(View.GONE);
		RecyclerView recyclerView = findViewById(R.id.recycler_view);
		myAdapter = new MyAdapter(new OnRecyclerView() {

			@Override
			public void onClick(int postion, View v) {

				SuspendKeyPad.suspendKeyPad(mActivity);
				// The position indexes the filtered list, so the returned string is exactly the
				// text shown on the tapped row.
				setResult(RESULT_OK, new Intent().putExtra("data", countryList.get(postion)));
				finish();

			}
		});

		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
		mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(mLinearLayoutManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(this.mActivity, R.drawable.item_dacorator));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(myAdapter);

	}

	/**
	 * Plays the slide-right exit animation after the normal back handling.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {


		private OnRecyclerView onRecyclerView;


		public MyAdapter(OnRecyclerView onRecyclerView) {

			this.onRecyclerView = onRecyclerView;
		}

		@Override
		public int getItemCount() {
			return countryList.size();
		}

		@Override
		public void onBindViewHolder(MyViewHolder mholder, final int position) {

			// Holders are recycled, so the icon is hidden first and shown again only for the row
			// at posit. Otherwise a reused holder could keep the icon from an earlier row.
			mholder.cb.setVisibility(View.GONE);

			mholder.name.setText(countryList.get(position));
			if (posit == position) {
				mholder.cb.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_country_list, parent, false);
			return new MyViewHolder(itemLayoutView);
		}

		public class MyViewHolder extends RecyclerView.ViewHolder {

			private TextView name;
			private ImageView cb;

			public MyViewHolder(View itemLayoutView) {
				super(itemLayoutView);

				name = itemLayoutView.findViewById(R.id.textView1);

				this.name.setTextColor(Color.BLACK);

				// Text size, padding and row height are scaled through BaseActivity.size rather
				// than taken from the layout.
				this.name.setTextSize(BaseActivity.size.getFontSize(45));
				this.name.setPadding(0, BaseActivity.size.getSize(20), 0, BaseActivity.size.getSize(20));
				this.name.getLayoutParams().height = BaseActivity.size.getSize(150);

				this.cb = itemLayoutView.findViewById(R.id.checkBox1);
				itemLayoutView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						onRecyclerView.onClick(getAbsoluteAdapterPosition(), view);
					}
				});
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_list_new);
		progress = findViewById(R.id.progress);
		progress.setVisibility(View.VISIBLE);
		editTextsearch = findViewById(R.id.editTextsearch);

		// A "state" extra switches to a state list. A "name" extra equal to "india" in any case
		// picks india_states, and any other name picks us_states. Without the extra, the country
		// list is used.
		if (getIntent().hasExtra("state")) {
			editTextsearch.setHint("Enter state/province name");
			if (getIntent().getStringExtra("name").equalsIgnoreCase("india")) {
				countryList.addAll(Arrays.asList(getResources().getStringArray(R.array.india_states)));
				filtercountryList.addAll(countryList);
			} else {
				countryList.addAll(Arrays.asList(getResources().getStringArray(R.array.us_states)));
				filtercountryList.addAll(countryList);
			}
		} else {
			countryList.addAll(Arrays.asList(getResources().getStringArray(R.array.countries_array)));
			filtercountryList.addAll(countryList);
			editTextsearch.setHint("Enter country name");
		}


		// setGui runs before setRecyclerView. Its listeners only touch myAdapter when the user
		// types or taps, and by then setRecyclerView has assigned it.
		setGui();
		registerHeaderLayout();
		setRecyclerView();

	}

}
