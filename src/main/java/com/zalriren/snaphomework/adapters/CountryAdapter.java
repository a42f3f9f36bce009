/*
 * Lists countries as rows showing the name and ISO code, styled with the given Sizes scaler.
 * Tapping a row reports its adapter position to the OnRecyclerView callback.
 */
package com.zalriren.snaphomework.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.models.Country;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.utils.SnapLog;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.MyViewHolder>{
	private List<Country> countryList = new ArrayList<>();
	private OnRecyclerView onRecyclerView;
	/**
	 * Assigned in the constructor and read by every new holder, so it has to be non-null before
	 * the RecyclerView creates views.
	 */
	private Sizes size;
	public class MyViewHolder extends RecyclerView.ViewHolder {
		private TextView name,countrycode;
		public MyViewHolder(View view) {
			super(view);
			name = view.findViewById(R.id.textView1);
			countrycode = view.findViewById(R.id.textView2);
			name.setTextColor(Color.BLACK);
			// Text size, padding and height are scaled through Sizes when each holder is created,
			// not on bind, because they are the same for every row.
			name.setTextSize(size.getFontSize(45));
			name.setPadding(0, size.getSize(20), 0, size.getSize(20));
			name .getLayoutParams().height = size.getSize(150);
			
			countrycode.setTextColor(Color.BLACK);
			countrycode.setTextSize(size.getFontSize(45));
			countrycode.setPadding(0, size.getSize(20), 0, size.getSize(20));
			countrycode.getLayoutParams().height = size.getSize(150);
			
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// No NO_POSITION guard here, so the callback can get -1 if a row is tapped
					// while it is being removed.
					onRecyclerView.onClick(getAbsoluteAdapterPosition(), v);
				}
			});
		}
	}

	/**
	 * The caller's list is kept by reference, so changes to it need a notify call before the next
	 * bind.
	 */
	public CountryAdapter(OnRecyclerView onRecyclerView,Sizes size, List<Country> countryList) {
		this.onRecyclerView=onRecyclerView;
		this.size=size;
		this.countryList = countryList;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.row_country_list_country_code, parent, false);

		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {
		// The second text view shows isoCode; isoName is only written to the log.
		holder.countrycode.setText(countryList.get(position).isoCode);
		holder.name.setText(countryList.get(position).name);

		SnapLog.print(countryList.get(position).name+"----"+countryList.get(position).isoCode+"--"+countryList.get(position).isoName);
	}

	@Override
	public int getItemCount() {
		return countryList.size();
	}
}
