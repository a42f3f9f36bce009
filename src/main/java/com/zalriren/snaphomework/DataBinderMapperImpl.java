/*
 * Resolves data binding objects for 26 of the app's layouts, by layout resource id or by root view
 * tag. A layout id is first mapped through INTERNAL_LAYOUT_ID_LOOKUP to a small local number from
 * 1 to 26. That number picks a switch case in getDataBinder, which checks the root view's tag
 * string before constructing the matching binding class. getLayoutId goes the other way, from a
 * tag string to a layout id, through InnerLayoutIdLookup, and convertBrIdToString turns binding
 * variable ids into names through InnerBrLookup. All three tables are static, are filled once when
 * their class initialises, and are only read afterwards.
 */
package com.zalriren.snaphomework;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalriren.snaphomework.databinding.ActivityChatWithUsBindingImpl;
import com.zalriren.snaphomework.databinding.ActivitySportsFeeBindingImpl;
import com.zalriren.snaphomework.databinding.ActivityWorkshopDetailsBindingImpl;
import com.zalriren.snaphomework.databinding.AttendanceItemRowBindingImpl;
import com.zalriren.snaphomework.databinding.BottomSheetDialogMonthFeeBindingImpl;
import com.zalriren.snaphomework.databinding.BottomsheetAttendanceEnterReasonBindingImpl;
import com.zalriren.snaphomework.databinding.BottomsheetChooseMonthBindingImpl;
import com.zalriren.snaphomework.databinding.ChatFragmentConnectqBindingImpl;
import com.zalriren.snaphomework.databinding.FeeMonthSportsItemBindingImpl;
import com.zalriren.snaphomework.databinding.FloatingEditTextBindingImpl;
import com.zalriren.snaphomework.databinding.FloatingEditTextDialogBindingImpl;
import com.zalriren.snaphomework.databinding.FragApplyLeaveBindingImpl;
import com.zalriren.snaphomework.databinding.FragAttendanceBindingImpl;
import com.zalriren.snaphomework.databinding.FragBusDetailBindingImpl;
import com.zalriren.snaphomework.databinding.FragBusListBindingImpl;
import com.zalriren.snaphomework.databinding.FragChooseSchoolBindingImpl;
import com.zalriren.snaphomework.databinding.FragClubActivityBindingImpl;
import com.zalriren.snaphomework.databinding.FragDownloadsBindingImpl;
import com.zalriren.snaphomework.databinding.FragLeavesBindingImpl;
import com.zalriren.snaphomework.databinding.FragMarkAttendanceBindingImpl;
import com.zalriren.snaphomework.databinding.FragScheduleBindingImpl;
import com.zalriren.snaphomework.databinding.HeaderNewBindingImpl;
import com.zalriren.snaphomework.databinding.ItemAttendanceRowBindingImpl;
import com.zalriren.snaphomework.databinding.SchoolItemRowBindingImpl;
import com.zalriren.snaphomework.databinding.SportsItemBindingImpl;
import com.zalriren.snaphomework.databinding.SportsItemSelectedRowBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A DataBinderMapper subclass: it answers layout-to-binding, tag-to-layout and variable-id-to-name
 * lookups, and collectDependencies names one further mapper. Adding or renaming a layout means
 * updating the constant, INTERNAL_LAYOUT_ID_LOOKUP, the getDataBinder switch and
 * InnerLayoutIdLookup together, or lookups for it fall through to null or 0.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYCHATWITHUS = 1;

  private static final int LAYOUT_ACTIVITYSPORTSFEE = 2;

  private static final int LAYOUT_ACTIVITYWORKSHOPDETAILS = 3;

  private static final int LAYOUT_ATTENDANCEITEMROW = 4;

  /**
   * The numbering does not follow declaration order (this is 6, the next is 7 and the one after is
   * 5). Only uniqueness matters, because each value selects exactly one switch case.
   */
  private static final int LAYOUT_BOTTOMSHEETATTENDANCEENTERREASON = 6;

  private static final int LAYOUT_BOTTOMSHEETCHOOSEMONTH = 7;

  private static final int LAYOUT_BOTTOMSHEETDIALOGMONTHFEE = 5;

  private static final int LAYOUT_CHATFRAGMENTCONNECTQ = 8;

  private static final int LAYOUT_FEEMONTHSPORTSITEM = 9;

  private static final int LAYOUT_FLOATINGEDITTEXT = 10;

  private static final int LAYOUT_FLOATINGEDITTEXTDIALOG = 11;

  private static final int LAYOUT_FRAGAPPLYLEAVE = 12;

  private static final int LAYOUT_FRAGATTENDANCE = 13;

  private static final int LAYOUT_FRAGBUSDETAIL = 14;

  private static final int LAYOUT_FRAGBUSLIST = 15;

  private static final int LAYOUT_FRAGCHOOSESCHOOL = 16;

  private static final int LAYOUT_FRAGCLUBACTIVITY = 17;

  private static final int LAYOUT_FRAGDOWNLOADS = 18;

  private static final int LAYOUT_FRAGLEAVES = 19;

  private static final int LAYOUT_FRAGMARKATTENDANCE = 20;

  private static final int LAYOUT_FRAGSCHEDULE = 21;

  private static final int LAYOUT_HEADERNEW = 22;

  private static final int LAYOUT_ITEMATTENDANCEROW = 23;

  private static final int LAYOUT_SCHOOLITEMROW = 24;

  private static final int LAYOUT_SPORTSITEM = 25;

  private static final int LAYOUT_SPORTSITEMSELECTEDROW = 26;

  /**
   * Keys are R.layout resource ids and values are the local ids above. The initial capacity of 26
   * equals the number of entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(26);

  static {
    // This runs once, when the class initialises, so the table is complete before any
    // getDataBinder call reads it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat_with_us, LAYOUT_ACTIVITYCHATWITHUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sports_fee, LAYOUT_ACTIVITYSPORTSFEE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_workshop_details, LAYOUT_ACTIVITYWORKSHOPDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.attendance_item_row, LAYOUT_ATTENDANCEITEMROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_dialog_month_fee, LAYOUT_BOTTOMSHEETDIALOGMONTHFEE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottomsheet_attendance_enter_reason, LAYOUT_BOTTOMSHEETATTENDANCEENTERREASON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottomsheet_choose_month, LAYOUT_BOTTOMSHEETCHOOSEMONTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_fragment_connectq, LAYOUT_CHATFRAGMENTCONNECTQ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fee_month_sports_item, LAYOUT_FEEMONTHSPORTSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.floating_edit_text, LAYOUT_FLOATINGEDITTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.floating_edit_text_dialog, LAYOUT_FLOATINGEDITTEXTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_apply_leave, LAYOUT_FRAGAPPLYLEAVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_attendance, LAYOUT_FRAGATTENDANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_bus_detail, LAYOUT_FRAGBUSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_bus_list, LAYOUT_FRAGBUSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_choose_school, LAYOUT_FRAGCHOOSESCHOOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_club_activity, LAYOUT_FRAGCLUBACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_downloads, LAYOUT_FRAGDOWNLOADS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_leaves, LAYOUT_FRAGLEAVES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_mark_attendance, LAYOUT_FRAGMARKATTENDANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_schedule, LAYOUT_FRAGSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_new, LAYOUT_HEADERNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_attendance_row, LAYOUT_ITEMATTENDANCEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.school_item_row, LAYOUT_SCHOOLITEMROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sports_item, LAYOUT_SPORTSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sports_item_selected_row, LAYOUT_SPORTSITEMSELECTEDROW);
  }

  /**
   * Returns a one-element list holding the base adapters library's mapper, so the library can
   * consult that mapper alongside this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry. For example, 3 gives "doneVisibilty",
    // while 7 or -1 gives null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0, which skips the whole block and reaches the null return at the
    // end. For example, R.layout.frag_leaves yields 19.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag identifies which layout file was inflated. An untagged view for a
      // known layout throws, rather than returning null as an unknown layout does.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact string "layout/<layout name>_0" and throws
      // IllegalArgumentException, quoting the received tag, otherwise. For example, local id 19
      // reaches LAYOUT_FRAGLEAVES, and a tag of "layout/frag_leaves_0" constructs
      // FragLeavesBindingImpl with the given component and view.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHATWITHUS: {
          if ("layout/activity_chat_with_us_0".equals(tag)) {
            return new ActivityChatWithUsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat_with_us is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPORTSFEE: {
          if ("layout/activity_sports_fee_0".equals(tag)) {
            return new ActivitySportsFeeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sports_fee is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWORKSHOPDETAILS: {
          if ("layout/activity_workshop_details_0".equals(tag)) {
            return new ActivityWorkshopDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_workshop_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ATTENDANCEITEMROW: {
          if ("layout/attendance_item_row_0".equals(tag)) {
            return new AttendanceItemRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for attendance_item_row is invalid. Received: " + tag);
        }
        // Cases are ordered by layout name rather than by number, so 5 appears after 4 and before
        // 6. A switch on constants does not depend on case order.
        case  LAYOUT_BOTTOMSHEETDIALOGMONTHFEE: {
          if ("layout/bottom_sheet_dialog_month_fee_0".equals(tag)) {
            return new BottomSheetDialogMonthFeeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_dialog_month_fee is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETATTENDANCEENTERREASON: {
          if ("layout/bottomsheet_attendance_enter_reason_0".equals(tag)) {
            return new BottomsheetAttendanceEnterReasonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottomsheet_attendance_enter_reason is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETCHOOSEMONTH: {
          if ("layout/bottomsheet_choose_month_0".equals(tag)) {
            return new BottomsheetChooseMonthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottomsheet_choose_month is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATFRAGMENTCONNECTQ: {
          if ("layout/chat_fragment_connectq_0".equals(tag)) {
            return new ChatFragmentConnectqBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_fragment_connectq is invalid. Received: " + tag);
        }
        case  LAYOUT_FEEMONTHSPORTSITEM: {
          if ("layout/fee_month_sports_item_0".equals(tag)) {
            return new FeeMonthSportsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fee_month_sports_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FLOATINGEDITTEXT: {
          if ("layout/floating_edit_text_0".equals(tag)) {
            return new FloatingEditTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for floating_edit_text is invalid. Received: " + tag);
        }
        case  LAYOUT_FLOATINGEDITTEXTDIALOG: {
          if ("layout/floating_edit_text_dialog_0".equals(tag)) {
            return new FloatingEditTextDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for floating_edit_text_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGAPPLYLEAVE: {
          if ("layout/frag_apply_leave_0".equals(tag)) {
            return new FragApplyLeaveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_apply_leave is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGATTENDANCE: {
          if ("layout/frag_attendance_0".equals(tag)) {
            return new FragAttendanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_attendance is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGBUSDETAIL: {
          if ("layout/frag_bus_detail_0".equals(tag)) {
            return new FragBusDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_bus_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGBUSLIST: {
          if ("layout/frag_bus_list_0".equals(tag)) {
            return new FragBusListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_bus_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGCHOOSESCHOOL: {
          if ("layout/frag_choose_school_0".equals(tag)) {
            return new FragChooseSchoolBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_choose_school is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGCLUBACTIVITY: {
          if ("layout/frag_club_activity_0".equals(tag)) {
            return new FragClubActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_club_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGDOWNLOADS: {
          if ("layout/frag_downloads_0".equals(tag)) {
            return new FragDownloadsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_downloads is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGLEAVES: {
          if ("layout/frag_leaves_0".equals(tag)) {
            return new FragLeavesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_leaves is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMARKATTENDANCE: {
          if ("layout/frag_mark_attendance_0".equals(tag)) {
            return new FragMarkAttendanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_mark_attendance is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGSCHEDULE: {
          if ("layout/frag_schedule_0".equals(tag)) {
            return new FragScheduleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_schedule is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADERNEW: {
          if ("layout/header_new_0".equals(tag)) {
            return new HeaderNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for header_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMATTENDANCEROW: {
          if ("layout/item_attendance_row_0".equals(tag)) {
            return new ItemAttendanceRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_attendance_row is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHOOLITEMROW: {
          if ("layout/school_item_row_0".equals(tag)) {
            return new SchoolItemRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for school_item_row is invalid. Received: " + tag);
        }
        case  LAYOUT_SPORTSITEM: {
          if ("layout/sports_item_0".equals(tag)) {
            return new SportsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sports_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SPORTSITEMSELECTEDROW: {
          if ("layout/sports_item_selected_row_0".equals(tag)) {
            return new SportsItemSelectedRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sports_item_selected_row is invalid. Received: " + tag);
        }
      }
    }
    // Reached for any layoutId absent from INTERNAL_LAYOUT_ID_LOOKUP. Every known id either
    // returns a binding or throws before this point.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value as an unrecognised tag, without touching the map.
    if (tag == null) {
      return 0;
    }
    // The keys are the same tag strings that getDataBinder compares against. For example,
    // "layout/header_new_0" maps to R.layout.header_new.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check prevents unboxing a missing entry. Any tag not in the table, such as
    // "layout/header_new_1", gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is only read when at
    // least one view exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined. A null tag throws even though no case follows.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so for any of the 26 known layouts this overload returns null
      // once the first view has a tag.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * As a nested static class, it initialises only when sKeys is first read, so the name table is
   * built on the first convertBrIdToString call rather than with the outer class.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      // Ids 0 through 6 are contiguous, and these seven names are the only ones
      // convertBrIdToString can return.
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "clickListener");
      sKeys.put(3, "doneVisibilty");
      sKeys.put(4, "mView");
      sKeys.put(5, "sportsModel");
      sKeys.put(6, "titleModel");
    }
  }

  /**
   * This is the inverse of the tag strings checked in getDataBinder, keyed by tag with the
   * R.layout id as the value. Like InnerBrLookup, it initialises on first use, here the first
   * non-null getLayoutId call.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(26);

    static {
      sKeys.put("layout/activity_chat_with_us_0", R.layout.activity_chat_with_us);
      sKeys.put("layout/activity_sports_fee_0", R.layout.activity_sports_fee);
      sKeys.put("layout/activity_workshop_details_0", R.layout.activity_workshop_details);
      sKeys.put("layout/attendance_item_row_0", R.layout.attendance_item_row);
      sKeys.put("layout/bottom_sheet_dialog_month_fee_0", R.layout.bottom_sheet_dialog_month_fee);
      sKeys.put("layout/bottomsheet_attendance_enter_reason_0", R.layout.bottomsheet_attendance_enter_reason);
      sKeys.put("layout/bottomsheet_choose_month_0", R.layout.bottomsheet_choose_month);
      sKeys.put("layout/chat_fragment_connectq_0", R.layout.chat_fragment_connectq);
      sKeys.put("layout/fee_month_sports_item_0", R.layout.fee_month_sports_item);
      sKeys.put("layout/floating_edit_text_0", R.layout.floating_edit_text);
      sKeys.put("layout/floating_edit_text_dialog_0", R.layout.floating_edit_text_dialog);
      sKeys.put("layout/frag_apply_leave_0", R.layout.frag_apply_leave);
      sKeys.put("layout/frag_attendance_0", R.layout.frag_attendance);
      sKeys.put("layout/frag_bus_detail_0", R.layout.frag_bus_detail);
      sKeys.put("layout/frag_bus_list_0", R.layout.frag_bus_list);
      sKeys.put("layout/frag_choose_school_0", R.layout.frag_choose_school);
      sKeys.put("layout/frag_club_activity_0", R.layout.frag_club_activity);
      sKeys.put("layout/frag_downloads_0", R.layout.frag_downloads);
      sKeys.put("layout/frag_leaves_0", R.layout.frag_leaves);
      sKeys.put("layout/frag_mark_attendance_0", R.layout.frag_mark_attendance);
      sKeys.put("layout/frag_schedule_0", R.layout.frag_schedule);
      sKeys.put("layout/header_new_0", R.layout.header_new);
      sKeys.put("layout/item_attendance_row_0", R.layout.item_attendance_row);
      sKeys.put("layout/school_item_row_0", R.layout.school_item_row);
      sKeys.put("layout/sports_item_0", R.layout.sports_item);
      sKeys.put("layout/sports_item_selected_row_0", R.layout.sports_item_selected_row);
    }
  }
}
