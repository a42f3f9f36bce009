/*
 * Lists nearby places as suggestions in a RecyclerView. It measures each place's straight-line
 * distance from a fixed origin and disables any place farther than the allowed maximum. Each row
 * shows a title, taken from the first non-empty of title, name, street and city, plus the address,
 * and only the first row shows the section header. Enabled rows pass their LocationItem to the
 * listener set with setOnLocationClickListener. Disabled rows are greyed out with theme colours
 * and have no click handler.
 */
package app.chat.adapters;

import android.graphics.PorterDuff;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import models.LocationItem;

import app.drawable.ColorRes2;
import app.drawable.LayoutRes;
import app.drawable.ViewIds;
import app.chat.state.UiUtils;
import app.articles2.ThemeUtils;

public class LocationSuggestionAdapter extends RecyclerView.Adapter {
    private ArrayList items;
    private LatLng origin;
    /**
     * Maximum allowed distance in metres, the unit Location.distanceTo returns and the one
     * bindItem compares against.
     */
    private double maxDistance;
    private OnLocationClickListener listener;

    public LocationSuggestionAdapter(final ArrayList items, LatLng origin, double maxDistance) {
        this.items = items;
        this.origin = origin;
        this.maxDistance = maxDistance;
    }

    public void bindItem(final LocationViewHolder viewHolder, int position) {
        final LocationItem location = (LocationItem) items.get(position);
        // Rows are recycled, so the header's visibility is set in both branches. Otherwise a
        // reused first-row view would keep its header further down the list.
        if (position == 0) {
            viewHolder.headerLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.headerLayout.setVisibility(View.GONE);
        }
        // If all four fields are null or empty, the title text is left as it was.
        if (location.getTitle() != null && location.getTitle().length() > 0) {
            viewHolder.titleText.setText(location.getTitle());
        } else if (location.getName() != null && location.getName().length() > 0) {
            viewHolder.titleText.setText(location.getName());
        } else if (location.getStreet() != null && location.getStreet().length() > 0) {
            viewHolder.titleText.setText(location.getStreet());
        } else if (location.getCity() != null && location.getCity().length() > 0) {
            viewHolder.titleText.setText(location.getCity());
        }
        String address = location.getAddress();
        viewHolder.addressText.setText(address);

        // The provider strings are only labels. These Location objects serve just to compute the
        // distance.
        Location startPoint = new Location("point A");
        startPoint.setLatitude(origin.latitude);
        startPoint.setLongitude(origin.longitude);

        Location endPoint = new Location("point B");
        // Coordinates arrive as strings. Double.parseDouble throws NumberFormatException for a
        // non-numeric value and NullPointerException for null.
        endPoint.setLatitude(Double.parseDouble(location.getLatitude()));
        endPoint.setLongitude(Double.parseDouble(location.getLongitude()));

        // distanceTo gives the approximate distance in metres on the WGS84 ellipsoid. Dividing
        // both sides by 1000 keeps the comparison the same as in metres. With maxDistance 2000, a
        // place 2500 m away gives 2.5 > 2.0 and is disabled, while a place at exactly 2000 m stays
        // enabled.
        Float distance = startPoint.distanceTo(endPoint);
        // Places beyond the allowed distance are shown disabled and cannot be picked
        if (distance / 1000 > maxDistance / 1000) {
            // The handler is cleared because the view may be recycled from an enabled place and
            // would otherwise still report that place.
            viewHolder.placeLayout.setOnClickListener(null);
            viewHolder.titleText.setTextColor(ThemeUtils.resolveColor(viewHolder.titleText.getContext(), ColorRes2.siq_chat_location_title_disabled_textcolor));
            viewHolder.addressText.setTextColor(ThemeUtils.resolveColor(viewHolder.addressText.getContext(), ColorRes2.siq_chat_location_subtitle_disabled_textcolor));
            viewHolder.image.setColorFilter(ThemeUtils.resolveColor(viewHolder.image.getContext(), ColorRes2.siq_chat_location_disabled_iconcolor));
        } else {
            // Enabled colours are set explicitly because a recycled row may still carry the
            // disabled colours.
            viewHolder.titleText.setTextColor(ThemeUtils.resolveColor(viewHolder.titleText.getContext(), ColorRes2.siq_chat_location_title_textcolor));
            viewHolder.addressText.setTextColor(ThemeUtils.resolveColor(viewHolder.addressText.getContext(), ColorRes2.siq_chat_location_subtitle_textcolor));
            viewHolder.image.setColorFilter(ThemeUtils.resolveColor(viewHolder.image.getContext(), ColorRes2.siq_chat_location_iconcolor));
            viewHolder.placeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onLocationClick(location);
                    }
                }
            });
        }
    }

    @Override
    public LocationViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LocationViewHolder lviewHolder = new LocationViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.siq_item_location_suggestion, parent, false));
        return lviewHolder;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LocationViewHolder) holder, position);
    }

    /**
     * Replaces the list and rebinds all rows. The origin and maximum distance stay as set at
     * construction.
     */
    public void updateData(ArrayList items) {
        this.items = items;
        this.notifyDataSetChanged();
    }


    class LocationViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout headerLayout;
        private TextView headerText;
        private LinearLayout placeLayout;
        private ImageView image;
        private RelativeLayout imageLayout;
        private TextView titleText;
        private TextView addressText;

        public LocationViewHolder(final View itemView) {
            super(itemView);
            headerLayout = (RelativeLayout) itemView.findViewById(ViewIds.siq_location_sug_header);
            headerText = (TextView) itemView.findViewById(ViewIds.siq_location_sug_header_text);
            headerText.setTypeface(UiUtils.getBoldTypeface());
            placeLayout = (LinearLayout) itemView.findViewById(ViewIds.siq_location_sug_place_layout);
            image = (ImageView) itemView.findViewById(ViewIds.siq_location_sug_image);
            imageLayout = (RelativeLayout) itemView.findViewById(ViewIds.siq_location_sug_image_layout);
            // Tints the icon background once per holder with the theme colour. SRC_ATOP keeps the
            // drawable's shape and alpha while replacing its colour.
            imageLayout.getBackground().setColorFilter(ThemeUtils.resolveColor(imageLayout.getContext(), ColorRes2.siq_chat_location_icon_backgroundcolor), PorterDuff.Mode.SRC_ATOP);
            titleText = (TextView) itemView.findViewById(ViewIds.siq_location_sug_place_title);
            titleText.setTypeface(UiUtils.getRegularTypeface());
            addressText = (TextView) itemView.findViewById(ViewIds.siq_location_sug_place_address);
            addressText.setTypeface(UiUtils.getRegularTypeface());
        }
    }

    public void setOnLocationClickListener(OnLocationClickListener listener) {
        this.listener = listener;
    }

    public interface OnLocationClickListener {
        void onLocationClick(LocationItem locationItem);
    }
}
