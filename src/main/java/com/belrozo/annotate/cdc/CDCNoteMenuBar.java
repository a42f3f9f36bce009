/*
 * Adapts the shape menu bar for sticky notes: init hides the inherited outline, lock and
 * change-shape icons and three separators, and the constructor then shows yellow as the default
 * colour. Colour choices come from sColorLists, whose rows become popup models shown in a colour
 * popup that is built on first use and reused afterwards. Picking a colour updates the shown
 * colour and sends it to the controller as the note background instead of a shape colour. Observer
 * setup and removal are passed on to mTextMenuBar when it exists.
 */
package com.belrozo.annotate.cdc;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.annotate.AnnoUIControllerMgr;
import com.belrozo.annotate.popup.icon.ShapeIconView;
import com.belrozo.annotate.popup.menupopup.CommonPopupModel;
import com.belrozo.annotate.popup.menupopup.MenuListPopup;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

public class CDCNoteMenuBar extends CDCShapeMenuBar implements View.OnClickListener {

	public static final int COLOR_BLACK = 0xFF444B53;

	public static final int COLOR_WHITE = 0xFFF5F5F5;

	public static final int COLOR_YELLOW = 0xFFFFEB99;

	public static final int COLOR_ORANGE = 0xFFFFC699;

	public static final int COLOR_RED = 0xFFF7A1A1;

	public static final int COLOR_BLUE = 0xFF99BEFF;

	public static final int COLOR_GREEN = 0xFFB8E0B8;

	public static final int COLOR_PURPLE = 0xFFCFB2FF;

	/**
	 * Each row holds two colour values and an accessibility string resource, passed in that order
	 * to CommonPopupModel; row order is the order shown in the popup, blue first.
	 */
	@NonNull
	public static final int[][] sColorLists = {
			{
					COLOR_BLUE,
					COLOR_BLUE,
					R.string.zm_whiteboard_accessibility_color_blue_289013
			},
			{
					COLOR_BLACK,
					COLOR_BLACK,
					R.string.zm_whiteboard_accessibility_color_black_289013

			},
			{
					COLOR_WHITE,
					COLOR_WHITE,
					R.string.zm_whiteboard_accessibility_color_white_289013
			},
			{
					COLOR_GREEN,
					COLOR_GREEN,
					R.string.zm_whiteboard_accessibility_color_green_289013
			},
			{
					COLOR_YELLOW,
					COLOR_YELLOW,
					R.string.zm_whiteboard_accessibility_color_yellow_289013
			},
			{
					COLOR_ORANGE,
					COLOR_ORANGE,
					R.string.zm_whiteboard_accessibility_color_orange_289013
			},
			{
					COLOR_RED,
					COLOR_RED,
					R.string.zm_whiteboard_accessibility_color_red_289013
			},
			{
					COLOR_PURPLE,
					COLOR_PURPLE,
					R.string.zm_whiteboard_accessibility_color_purple_289013
			},
	};

	/**
	 * Applied in the constructor; initNoteMenuData replaces it with the note's actual colour.
	 */
	public static final int DEFAULT_COLOR = COLOR_YELLOW;


	@Nullable
	protected MenuListPopup mColorPopup;

	public CDCNoteMenuBar(Context context) {
		super(context);
		init(context);
		setShowColor(DEFAULT_COLOR);
	}

	@NonNull
	@Override
	protected List<CommonPopupModel> getColorLists() {
		// A new list is built on every call, so callers never share model objects.
		ArrayList<CommonPopupModel> models = new ArrayList<>();
		for(int[] colorlist: sColorLists) {
			models.add(new CommonPopupModel(colorlist[0], colorlist[1], colorlist[2]));
		}
		return models;
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		View contentView = getContentView();
		if (contentView !=  null) {
			ShapeIconView ivShapeOutline = contentView.findViewById(R.id.ivShapeOutline);
			if (ivShapeOutline != null) {
				ivShapeOutline.setVisibility(View.GONE);
			}
			ShapeIconView ivLock = contentView.findViewById(R.id.ivLock);
			if (ivLock != null) {
				ivLock.setVisibility(View.GONE);
			}

			ShapeIconView ivChangeShape = contentView.findViewById(R.id.ivChangeShape);
			if (ivChangeShape != null) {
				ivChangeShape.setVisibility(View.GONE);
			}

			View seperate3 = contentView.findViewById(R.id.shape_menu_seperate3);
			if (seperate3 != null) {
				seperate3.setVisibility(View.GONE);
			}
			View seperate4 = contentView.findViewById(R.id.shape_menu_seperate4);
			if (seperate4 != null) {
				seperate4.setVisibility(View.GONE);
			}
			View seperate5 = contentView.findViewById(R.id.shape_menu_seperate5);
			if (seperate5 != null) {
				seperate5.setVisibility(View.GONE);
			}
		}
	}

	public void initNoteMenuData(int color) {
		setShowColor(color);
	}


	public void initObserver() {
		if (mTextMenuBar != null) {
			mTextMenuBar.initObserver();
		}
	}

	@Override
	public void removeAllObserver() {
		if (mTextMenuBar != null) {
			mTextMenuBar.removeAllObserver();
		}
	}

	@Override
	protected void setShapeColor(int color) {
		AnnoUIControllerMgr annoUIControllerMgr = getAnnoUIControllerMgr();
		if (annoUIControllerMgr != null) {
			annoUIControllerMgr.setNoteBackgroundColor(color);
		}
	}

	@Override
	protected void showColorPopup(@NonNull Context context, @NonNull View parent, int colorValue) {
		// The popup and its data are set up once; later calls only refresh the selection and
		// position, so changes to sColorLists after the first show are not picked up.
		if (mColorPopup == null) {
			mColorPopup = new MenuListPopup(context, getColorPopupSpanCount()) {

				@Override
				protected boolean isColorItem() {
					return true;
				}
			};
			mColorPopup.setData(getColorLists());
			final ArrayList<CDCNoteMenuBar> dependentPopups = new ArrayList<>();
			final CDCNoteMenuBar shapeMenuBar = this;
			// The listener receives the chosen colour value, updates the icon first, then the note
			// through setShapeColor, then closes the popup.
			mColorPopup.setListener((data, colorPopupSpanCount) -> {
				shapeMenuBar.setShowColor(data);
				shapeMenuBar.setShapeColor(data);
				if (mColorPopup != null) {
					mColorPopup.dismiss();
				}
			});
		}
		// Marks the current colour on every show, then places the popup at the inherited showLocX
		// and showLocY relative to parent.
		mColorPopup.setSelectedValue(colorValue);
		mColorPopup.showMenubarPopup(parent, showLocX, showLocY);
	}
}
