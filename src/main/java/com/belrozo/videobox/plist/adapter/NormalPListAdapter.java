/*
 * Keeps a meeting participant list as three collections that the methods below keep in step: the
 * inherited items list that the RecyclerView shows, the waitingItems queue for users beyond
 * PListConfig.getMaxDisplayCount(), and childItemsMap, which holds multi-stream child entries
 * keyed by parent user ID. updateItem is the main entry point for a user change. It routes each
 * user to one of four paths: removal, in-place replacement, a swap with the waiting queue, or
 * placement as a new row. Removing a row from the visible list, and collapsing a parent, refill
 * the list from the head of waitingItems; expanding a parent splices its children in after it and
 * pushes displaced top-level rows back onto that queue. The list-changing methods call
 * refreshHeader, whose title counts shown plus waiting users. The two view holders read items by
 * position at bind time and send taps to handleItemClick.
 */
package com.belrozo.videobox.plist.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmAttentionTrackMgr;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.InterpretationMgr;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.SignInterpretationMgr;
import com.belrozo.videobox.confapp.gr.GRMgr;
import com.belrozo.videobox.confapp.meeting.actionsheet.PListItemActionSheet;
import com.belrozo.videobox.confapp.meeting.reaction.ZmEmojiReactionMgr;
import com.belrozo.videobox.confapp.meeting.reaction.ZmVideoEmojiParam;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.plist.scene.ZmPListSceneHelper;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.EmojiTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.ConfModeUtil;
import us.zoom.proguard.ConfContextProvider;
import us.zoom.proguard.DisplayUtil;
import us.zoom.proguard.DebugUtil;
import us.zoom.proguard.AdminInfoDialog;
import us.zoom.proguard.StringUtils2;
import us.zoom.proguard.IconTextHelper;
import us.zoom.proguard.PListUiHelper;
import us.zoom.proguard.LogStringBuilder;
import us.zoom.proguard.BitmapUtil;
import us.zoom.proguard.AudioIconHelper;
import us.zoom.proguard.GlobalContextHolder;
import us.zoom.proguard.AccessibilityUtil;
import us.zoom.proguard.PListUserItem;
import us.zoom.proguard.PListSimpleComparator;
import us.zoom.proguard.ZmUserItem;
import us.zoom.proguard.PListConfig;
import us.zoom.proguard.PListItemComparator;
import us.zoom.proguard.PListMenuState;
import us.zoom.proguard.PListFeatureUtil;
import us.zoom.proguard.ConfFeatureUtil;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * Adds an overflow queue and parent/child grouping to the base recycler adapter, and supplies the
 * view-type mapping, the header/footer behaviour and the row binding.
 */
public class NormalPListAdapter extends ZmBasePListRecyclerAdapter {
    private static final String TAG = "ZmRecyclerNormalPListAdapter";
    
    /**
     * Threshold used only by canExpandMore: it returns false once fewer than 8 rows remain after
     * child rows are discounted.
     */
    private static final int MIN_ITEM_COUNT = 8;

    /**
     * Overflow queue; index 0 is the next user promoted into items. Demoted visible rows are
     * inserted at index 0. placeNewItem appends users whose status is Others and puts every other
     * status at the front.
     */
    @NonNull
    protected ArrayList<PListUserItem> waitingItems = new ArrayList<>();

    /**
     * Child lists keyed by parent user ID. A child shows up in items only while its parent row is
     * expanded, or after replaceItem keeps an already-grouped child in place; otherwise it lives
     * only here.
     */
    @NonNull
    protected HashMap<Long, ArrayList<PListUserItem>> childItemsMap = new HashMap<>();

    /**
     * Used only when it is a ZMActivity, to open the footer actions, the action sheet or the admin
     * dialog; with any other context, or null, those taps do nothing.
     */
    @Nullable
    private Context context;
    /**
     * Chooses the header title, forces the header visible, hides the unread-message badge, and is
     * copied onto each item built in updateItem. Changing it takes effect at the next
     * refreshHeader or bind.
     */
    private boolean inMeeting = false;
    /**
     * Used for the header title when neither the GR title nor the in-meeting title applies, and it
     * stops MultiUserViewHolder from using the guest background.
     */
    private boolean e2eMeeting = false;
    /**
     * Read once by the field initializer, so later changes to GR enablement are not seen; it gates
     * the header's GR action together with ConfModeUtil.isGRActionAllowed().
     */
    private boolean grEnabled = GRMgr.getInstance().isGREnable();

    public NormalPListAdapter(@Nullable Context context) {
        this.context = context;
    }

    /**
     * Does nothing until refreshHeader has created headerState. refreshHeader may later override
     * the value: it sets true while inMeeting, and otherwise keeps it only while items is
     * non-empty.
     */
    public void setHeaderShown(boolean shown) {
        if (headerState != null) {
            headerState.setShowHeader(shown);
        }
    }

    /**
     * Looks in the visible list first and then in the queue, returning true if the user was found
     * in either. The position bound check guards against a stale index from findItemPosition.
     */
    public boolean removeItemById(long userId) {
        int position = findItemPosition(userId);
        if (position != -1 && position < items.size()) {
            // removeItemAt handles the refill, the child bookkeeping and the header refresh for
            // visible rows.
            return removeItemAt(position);
        }
        int indexOfWaitingItem = indexOfWaitingItem(userId);
        if (indexOfWaitingItem >= 0 && indexOfWaitingItem < waitingItems.size()) {
            // A waiting entry is not on screen, so only the header count needs updating; no refill
            // or child cleanup happens on this path.
            waitingItems.remove(indexOfWaitingItem);
            refreshHeader();
            return true;
        }
        return false;
    }

    /**
     * Touches only the visible list; users in the queue are left alone and the result of
     * removeItemAt is discarded.
     */
    public void removeDisplayedItem(long userId) {
        int position = findItemPosition(userId);
        if (position >= 0) {
            removeItemAt(position);
        }
    }

    /**
     * The element is removed from items whatever its type; the return value only says whether the
     * follow-up bookkeeping below ran.
     */
    protected boolean removeItemAt(int position) {
        ZmUserItem removed = this.items.remove(position);
        if (removed instanceof PListUserItem) {
            PListUserItem item = (PListUserItem) removed;
            // Refills one slot from the queue head, e.g. with a limit of 10, removing one of 10
            // rows leaves 9, so waitingItems.get(0) is appended and the list is back to 10.
            if (this.items.size() < PListConfig.getMaxDisplayCount() && !this.waitingItems.isEmpty()) {
                this.items.add(this.waitingItems.get(0));
                this.waitingItems.remove(0);
            }
            // A removed child row is also dropped from its parent's child list, so it does not
            // reappear on the next expand.
            if (item.isChildItem()) {
                removeChild(item.getUserId(), item.getParentUserId(), false);
            } else if (item.hasChildren()) {
                // A removed parent loses its whole child list; removeChildrenAndRefill then finds
                // the child rows by scanning items for parentUserId, so it does not need the map
                // entry removed just before.
                removeChild(0, item.getUserId(), true);
                if (item.isExpanded()) {
                    removeChildrenAndRefill(item.getUserId());
                }
            }
            refreshHeader();
            return true;
        }
        return false;
    }

    /**
     * Linear scan returning the index of the first entry with a matching user ID, or -1 when there
     * is none.
     */
    protected int indexOfWaitingItem(long userId) {
        int i = 0;
        Iterator<PListUserItem> it = this.waitingItems.iterator();
        while (it.hasNext()) {
            if (it.next().getUserId() == userId) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * With removeAll it drops the parent's map entry (only when the list is non-empty) and returns
     * true whatever userId is. Otherwise it removes the first child whose ID matches and reports
     * whether it found one; false also covers a parent with no child list. Rows in items are never
     * touched here.
     */
    protected boolean removeChild(long userId, long parentUserId, boolean removeAll) {
        if (removeAll) {
            List list = this.childItemsMap.get(Long.valueOf(parentUserId));
            if (list != null && !list.isEmpty()) {
                this.childItemsMap.remove(Long.valueOf(parentUserId));
            }
            return true;
        }
        ArrayList<PListUserItem> children = this.childItemsMap.get(Long.valueOf(parentUserId));
        if (children == null || children.isEmpty()) {
            return false;
        }
        Iterator<PListUserItem> it = children.iterator();
        while (it.hasNext()) {
            if (it.next().getUserId() == userId) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    /**
     * Called by updateItem for a user already in the queue. BitmapUtil.getItemStatus(1, ...) ranks
     * items, and a smaller value wins display: if the last visible row has a greater value, the
     * two trade places. With an empty items list nothing changes.
     */
    protected void swapWithWaiting(int waitingIndex, PListUserItem item) {
        int status = BitmapUtil.getItemStatus(1, item);
        int lastIndex = this.items.size() - 1;
        if (lastIndex >= 0) {
            PListUserItem lastItem = (PListUserItem) this.items.get(lastIndex);
            if (!lastItem.isChildItem()) {
                // Example: refreshed user status 1, last row status 3; 3 > 1, so the user takes
                // the last visible slot and the old last row takes the user's slot in the queue.
                if (BitmapUtil.getItemStatus(1, lastItem) > status) {
                    this.items.set(lastIndex, item);
                    this.waitingItems.set(waitingIndex, lastItem);
                } else {
                    // The refreshed object replaces the old one in the queue so later swaps and
                    // promotions see current data.
                    this.waitingItems.set(waitingIndex, item);
                }
            } else {
                // When the list ends in a child row, the comparison uses that child's parent. A
                // winning user is inserted just before the parent, the trailing child row is
                // dropped to keep the count, and the user leaves the queue; otherwise the queue
                // entry is left as it was.
                int parentPosition = findItemPosition(lastItem.getParentUserId());
                if (parentPosition >= 0 && BitmapUtil.getItemStatus(1, (PListUserItem) this.items.get(parentPosition)) > status) {
                    this.items.add(parentPosition, item);
                    ArrayList<ZmUserItem> displayItems = this.items;
                    displayItems.remove(displayItems.size() - 1);
                    this.waitingItems.remove(waitingIndex);
                }
            }
        }
    }

    /**
     * With the header shown, adapter position 0 is the header and data row n is at n+1. Example:
     * header and footer shown, getDataCount() is 5: position 0 is the header, 1 to 5 map to rows 0
     * to 4, and 6 is the footer.
     */
    @Override
    public int getItemViewType(int i) {
        if (headerState == null) {
            return resolveViewType(i);
        }
        if (!headerState.isShowHeader()) {
            // Without a header, positions map straight onto data rows, and the footer sits at or
            // after getDataCount(), including position 0 when there is no data.
            if (!headerState.isShowFooter() || !isFooterPosition(i)) {
                return resolveViewType(i);
            }
            return plistViewType.VIEW_TYPE_FOOTER.ordinal();
        } else if (i == 0) {
            return plistViewType.VIEW_TYPE_HEADER.ordinal();
        } else {
            if (!headerState.isShowFooter() || i <= getDataCount()) {
                return resolveViewType(i - 1);
            }
            return plistViewType.VIEW_TYPE_FOOTER.ordinal();
        }
    }

    /**
     * Multi-stream child rows use their own, smaller layout; every other view type gets the full
     * participant row.
     */
    @Override
    public PListViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (plistViewType.VIEW_TYPE_MULTIUSER_ITEM.ordinal() == viewType) {
            return new MultiUserViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.zm_plist_mutistream_user_item, viewGroup, false));
        }
        return new NormalViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.zm_plist_item, viewGroup, false));
    }

    /**
     * Each holder looks the position up directly in items and ignores positions past its end.
     */
    @Override
    public void bindItemViewHolder(@NonNull PListViewHolder holder, int position) {
        if (holder instanceof NormalViewHolder) {
            ((NormalViewHolder) holder).bind(position);
            return;
        }
        if (holder instanceof MultiUserViewHolder) {
            ((MultiUserViewHolder) holder).bind(position);
        }
    }

    @Override
    public void onHeaderClick() {
    }

    /**
     * Opens the participant actions only when context is a ZMActivity.
     */
    @Override
    public void onFooterClick() {
        Context activityContext = this.context;
        if (activityContext instanceof ZMActivity) {
            PListUiHelper.showParticipantActions((ZMActivity) activityContext, 1);
        }
    }

    /**
     * Out-of-range positions and an empty list fall back to the normal type. For top-level rows,
     * asking for the view type also re-syncs the expand flags through updateItemFlags, so they are
     * current before bind runs.
     */
    private int resolveViewType(int position) {
        if (this.items.size() == 0 || position >= getDataCount()) {
            return plistViewType.VIEW_TYPE_NORMAL_ITEM.ordinal();
        }
        ZmUserItem userItem = this.items.get(position);
        if (userItem instanceof PListUserItem) {
            PListUserItem item = (PListUserItem) userItem;
            if (item.isMultiStreamItem()) {
                return plistViewType.VIEW_TYPE_MULTIUSER_ITEM.ordinal();
            }
            if (item.isChildItem()) {
                return plistViewType.VIEW_TYPE_NORMAL_ITEM.ordinal();
            }
            updateItemFlags(item);
            return plistViewType.VIEW_TYPE_NORMAL_ITEM.ordinal();
        }
        return plistViewType.VIEW_TYPE_NORMAL_ITEM.ordinal();
    }

    /**
     * Net effect: a top-level item keeps hasChildren true, and its expanded state, only while its
     * child list is non-empty; every other case clears both flags. Example: after removeChild
     * drops a parent's list, the next view-type query hides that row's expand icon. The caller
     * already skips child items.
     */
    private void updateItemFlags(@NonNull PListUserItem item) {
        List list = this.childItemsMap.get(Long.valueOf(item.getUserId()));
        if (list != null && !list.isEmpty()) {
            if (!item.hasChildren()) {
                item.setHasChildren(true);
            }
        }
        if (!item.isChildItem() && item.hasChildren() && list != null && !list.isEmpty()) {
            return;
        }
        item.setHasChildren(false);
        item.setExpanded(false);
    }

    /**
     * Counts top-level rows, walking from the end and subtracting each child row, and returns
     * false as soon as the count falls under 8. Example: 10 rows, 3 of them children, gives 10, 9,
     * 8, 7, so the result is false. The scan is skipped when childItemsMap is empty.
     */
    public boolean canExpandMore() {
        int size = this.items.size();
        if (size < MIN_ITEM_COUNT) {
            return false;
        }
        if (!this.childItemsMap.isEmpty()) {
            for (int i = size - 1; i >= 0; i--) {
                ZmUserItem userItem = this.items.get(i);
                if ((userItem instanceof PListUserItem) && ((PListUserItem) userItem).isChildItem()) {
                    size--;
                }
                if (size < MIN_ITEM_COUNT) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Uses the full comparator, after prepareForSort, when items exceeds
     * PListConfig.getSimpleSortLimit() or simple sort is disabled; otherwise it uses the lighter
     * PListSimpleComparator. It does not notify the adapter.
     */
    public void sortDisplayItems() {
        if (this.items.size() > PListConfig.getSimpleSortLimit() || !PListFeatureUtil.isSimpleSortEnabled()) {
            PListItemComparator.prepareForSort(this.items);
            Context appContext = GlobalContextHolder.getGlobalContext();
            ArrayList<ZmUserItem> displayItems = this.items;
            Collections.sort(displayItems, new PListItemComparator(appContext));
            return;
        }
        Context appContext = GlobalContextHolder.getGlobalContext();
        ArrayList<ZmUserItem> displayItems = this.items;
        Collections.sort(displayItems, new PListSimpleComparator(appContext));
    }

    /**
     * Sorts a copy of each child list and stores a new list in the entry. Entry.setValue is
     * allowed while iterating, but a caller holding an earlier list reference will not see the new
     * order.
     */
    private void sortChildItems() {
        for (Map.Entry<Long, ArrayList<PListUserItem>> entry : this.childItemsMap.entrySet()) {
            ArrayList list = new ArrayList(entry.getValue());
            PListItemComparator.prepareForSort(list);
            Context appContext = GlobalContextHolder.getGlobalContext();
            Collections.sort(list, new PListItemComparator(appContext));
            ArrayList sortedItems = new ArrayList();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                sortedItems.add((PListUserItem) it.next());
            }
            entry.setValue(sortedItems);
        }
    }

    /**
     * Builds headerState on first use. The title is chosen in this order: GR main stage, then in
     * meeting, then E2E, then waiting. It is formatted with shown plus waiting users, e.g. 10
     * shown and 25 waiting gives 35.
     */
    @Override
    public void refreshHeader() {
        boolean hasItems = this.items.size() > 0;
        if (this.headerState == null) {
            this.headerState = new PListMenuState();
        }
        if (GRMgr.getInstance().isInGR()) {
            this.headerState.setTitleRes((int) R.string.zm_gr_plist_main_stage_label_267913);
        } else if (this.inMeeting) {
            this.headerState.setTitleRes((int) R.string.zm_lbl_participants_in_meeting);
        } else if (this.e2eMeeting) {
            this.headerState.setTitleRes((int) R.string.zm_e2e_plist_in_meeting_label_171869);
        } else {
            this.headerState.setTitleRes((int) R.string.zm_lbl_participants_in_waiting);
        }
        this.headerState.setHasItems(hasItems);
        if (this.inMeeting) {
            this.headerState.setShowHeader(true);
        } else {
            // Outside a meeting the header stays hidden once hidden and hides as soon as the list
            // is empty; setHeaderShown(true) is needed to bring it back.
            this.headerState.setShowHeader(this.headerState.isShowHeader() && hasItems);
        }
        int size = this.items.size() + this.waitingItems.size();
        this.headerState.setActionsEnabled(hasItems);
        // The GR action needs rows, GR enabled at construction time, and ConfModeUtil permission.
        this.headerState.setGRActionEnabled(hasItems && this.grEnabled && ConfModeUtil.isGRActionAllowed());
        this.headerState.setTitle(VideoBoxApplication.getNonNullInstance().getString(this.headerState.getTitleRes(), new Object[]{Integer.valueOf(size)}));
    }

    /**
     * Flips the expanded flag of the row at parentUserId, but only when that parent has a
     * non-empty child list and a visible row. It then splices the children in or strips them out,
     * followed by a full notifyDataSetChanged.
     */
    private void toggleExpand(@NonNull PListUserItem item, long parentUserId) {
        List list = this.childItemsMap.get(Long.valueOf(parentUserId));
        if (list != null && !list.isEmpty()) {
            int position = findItemPosition(parentUserId);
            if (position != -1 && position < this.items.size()) {
                PListUserItem parentItem = (PListUserItem) this.items.get(position);
                parentItem.setExpanded(!parentItem.isExpanded());
                if (parentItem.isExpanded()) {
                    expandChildren(list, parentUserId);
                } else {
                    refreshChildren(parentUserId);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Appends as given: neither the display limit nor the sort order is enforced here; only the
     * header count is refreshed.
     */
    public void addDisplayItems(@NonNull List<PListUserItem> list) {
        this.items.addAll(list);
        refreshHeader();
    }

    /**
     * Appends to the back of the queue without ranking and refreshes the header count.
     */
    public void addWaitingItems(@NonNull List<PListUserItem> list) {
        this.waitingItems.addAll(list);
        refreshHeader();
    }

    /**
     * Lists for parents already in the map are replaced, not merged. Nothing is inserted into
     * items here; parent rows pick up hasChildren on their next view-type query through
     * updateItemFlags.
     */
    public void addChildItems(@NonNull HashMap<Long, ArrayList<PListUserItem>> hashMap) {
        this.childItemsMap.putAll(hashMap);
        sortChildItems();
    }

    /**
     * Sign interpretation takes precedence when it is on and the user is a sign interpreter.
     * Otherwise spoken interpretation shows the icon for the active language: the interpreter
     * language for interpreters, the listening language for others. An empty sign language,
     * interpretation off, or an index outside 0 to 35 hides the view.
     */
    private void bindInterpretation(TextView textView, CmmUser cmmUser) {
        InterpretationMgr interpretationObj = ConfContextProvider.getInstance().getDefaultConfInst().getInterpretationObj();
        SignInterpretationMgr signInterpretationObj = ConfContextProvider.getInstance().getDefaultConfInst().getSignInterpretationObj();
        if (BitmapUtil.isSignInterpretationOn(signInterpretationObj) && cmmUser.isSignLanguageInterpreter()) {
            textView.setVisibility(0);
            String signLanguageInterpreterLanguage = cmmUser.getSignLanguageInterpreterLanguage();
            if (StringUtils2.isEmptyOrNull(signLanguageInterpreterLanguage)) {
                textView.setVisibility(8);
                return;
            }
            ConfAppProtos.SignInterpretationLanguageDetail signLanguageDetail = signInterpretationObj.getSignLanguageDetail(signLanguageInterpreterLanguage);
            if (signLanguageDetail != null) {
                IconTextHelper.setIconText(textView, signLanguageDetail.getIconContent());
                return;
            }
        } else if (!BitmapUtil.isInterpretationOn(interpretationObj)) {
            textView.setVisibility(8);
            return;
        } else {
            textView.setVisibility(0);
            int participantActiveLan = cmmUser.isInterpreter() ? cmmUser.getInterpreterActiveLan() : cmmUser.getParticipantActiveLan();
            if (participantActiveLan < 0 || participantActiveLan >= 36) {
                textView.setVisibility(8);
                return;
            }
            ConfAppProtos.CustomInterpreteLanInfo interpreteLanDetailByIntID = null;
            if (interpretationObj != null) {
                interpreteLanDetailByIntID = interpretationObj.getInterpreteLanDetailByIntID(participantActiveLan);
            }
            if (interpreteLanDetailByIntID != null) {
                IconTextHelper.setIconText(textView, interpreteLanDetailByIntID.getIconContent());
            }
        }
    }

    /**
     * A null or empty filter changes nothing. Filtering removes rows from both lists, and nothing
     * here restores them once the filter changes.
     */
    @Override
    public void filterItems(@Nullable String str) {
        if (StringUtils2.isEmptyOrNull(str)) {
            return;
        }
        // Walking backwards keeps the indices of the rows not yet visited valid while rows are
        // removed.
        for (int size = this.items.size() - 1; size >= 0; size--) {
            PListUserItem item = (PListUserItem) this.items.get(size);
            if (item != null && !item.matchesFilter(str)) {
                this.items.remove(size);
            }
        }
        int i = 0;
        // The index advances only when an entry stays in the queue; a promoted or removed entry
        // lets the next one slide into slot i. Example: queue A, B with both matching and one free
        // slot: A is promoted, B moves to slot 0, is checked against a full list, and stays.
        while (i < this.waitingItems.size()) {
            PListUserItem waitingItem = this.waitingItems.get(i);
            if (waitingItem == null) {
                i++;
                continue;
            }
            if (waitingItem.matchesFilter(str)) {
                if (this.items.size() < PListConfig.getMaxDisplayCount()) {
                    this.items.add(waitingItem);
                    this.waitingItems.remove(i);
                    continue;
                }
                i++;
                continue;
            }
            // Waiting users that do not match are dropped outright.
            this.waitingItems.remove(i);
        }
        refreshHeader();
    }

    /**
     * Only stores the flag; the caller must trigger refreshHeader or a rebind for it to show.
     */
    public void setInMeeting(boolean inMeeting) {
        this.inMeeting = inMeeting;
    }

    public void setE2eMeeting(boolean e2eMeeting) {
        this.e2eMeeting = e2eMeeting;
    }

    /**
     * The queue and the child map are cleared before super so that no stale overflow or grouping
     * outlives the visible rows.
     */
    @Override
    public void clearItems() {
        this.waitingItems.clear();
        this.childItemsMap.clear();
        super.clearItems();
    }

    /**
     * Builds a fresh item from the user and routes it by where the user sits now. The return value
     * is true only when the visible list changed through the removal, replacement or placement
     * paths.
     */
    @Override
    public boolean updateItem(@NonNull CmmUser cmmUser, int userEvent) {
        PListUserItem item = new PListUserItem(cmmUser);
        boolean changed = false;
        ZMLog.d(TAG, LogStringBuilder.newBuilder(" updateItem user==").append(item.getScreenName()).toString());
        DebugUtil.trace("ZmRecyclerNormalPListAdapter updateItem");
        item.setInMeeting(this.inMeeting);
        boolean inSilentMode = cmmUser.inSilentMode();
        // When KbCrypto is required, a non-silent user with an event other than 1 is ignored,
        // returning false with no list change, unless the user is in KbCrypto and has auth status
        // 3.
        if (BitmapUtil.isKbCryptoRequired() && userEvent != 1 && !cmmUser.inSilentMode()) {
            if (!cmmUser.isUserInKbCrypto() || cmmUser.getUserAuthStatus() != 3) {
                return false;
            }
        }
        int position = findItemPosition(item.getUserId());
        ZMLog.d(TAG, " updateItem user isInSilentMode==" + inSilentMode + " position==" + position + " userEvent==" + userEvent);
        if (position >= 0) {
            // Silent mode or event 1 removes a visible row; any other event replaces the row in
            // place.
            if (inSilentMode || userEvent == 1) {
                changed = removeItemAt(position);
            } else {
                replaceItem(position, item);
                changed = true;
            }
        } else {
            int indexOfWaitingItem = indexOfWaitingItem(item.getUserId());
            if (indexOfWaitingItem >= 0) {
                // For queued users, changed stays false on both branches, so the header is not
                // refreshed and the caller gets false.
                if (inSilentMode || userEvent == 1) {
                    this.waitingItems.remove(indexOfWaitingItem);
                    // Removing a queued user also drops any child list stored under that user's
                    // ID.
                    removeChild(0, item.getUserId(), true);
                } else {
                    swapWithWaiting(indexOfWaitingItem, item);
                }
            } else if (!inSilentMode && userEvent != 1) {
                // Users not yet listed are added only when they are neither silent nor in event 1.
                changed = placeNewItem(item, cmmUser);
            }
        }
        if (changed) {
            refreshHeader();
        }
        return changed;
    }

    /**
     * Moves the matching child to the end of its parent's list and stores the new object in place
     * of the old one; a parentUserId of 0 or less means the item has no parent and is left alone.
     */
    private void moveChildToEnd(@NonNull PListUserItem item) {
        long parentUserId = item.getParentUserId();
        if (parentUserId > 0) {
            ArrayList<PListUserItem> children = this.childItemsMap.get(Long.valueOf(parentUserId));
            if (children != null && children.size() > 0) {
                Iterator<PListUserItem> it = children.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (it.next().getUserId() == item.getUserId()) {
                        it.remove();
                        children.add(item);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns true only when this item becomes the parent's first child: it is stored in the map
     * and the parent row, if visible, is flagged hasChildren. A missing map entry is created on
     * the way, and a parent that already has children returns false.
     */
    private boolean addFirstChild(@NonNull PListUserItem item) {
        long parentUserId = item.getParentUserId();
        if (parentUserId <= 0) {
            return false;
        }
        ZMLog.d(TAG, " addChildToMap");
        ArrayList<PListUserItem> children = this.childItemsMap.get(Long.valueOf(parentUserId));
        if (children == null) {
            children = new ArrayList<>();
            this.childItemsMap.put(Long.valueOf(parentUserId), children);
        }
        if (children.size() <= 0) {
            ZMLog.d(TAG, " addChildToMap add");
            children.add(item);
            int parentPosition = findItemPosition(parentUserId);
            if (parentPosition >= 0) {
                ZMLog.d(TAG, " addChildToMap parent");
                ZmUserItem parentItem = this.items.get(parentPosition);
                if (parentItem instanceof PListUserItem) {
                    ((PListUserItem) parentItem).setHasChildren(true);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true for any child item with a positive parent ID, which tells placeNewItem that the
     * item is handled as a child, including when it is already in the list. Non-child items return
     * false and take the normal placement path.
     */
    private boolean addMultiUserChild(@NonNull PListUserItem item) {
        if (!item.isChildItem()) {
            return false;
        }
        long parentUserId = item.getParentUserId();
        if (parentUserId <= 0) {
            return false;
        }
        ArrayList<PListUserItem> children = this.childItemsMap.get(Long.valueOf(parentUserId));
        if (children == null) {
            children = new ArrayList<>();
            this.childItemsMap.put(Long.valueOf(parentUserId), children);
        }
        Iterator<PListUserItem> it = children.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (it.next().getUserId() == item.getUserId()) {
                return true;
            }
        }
        // The new child is appended to the stored list, so the map keeps insertion order until
        // sortChildItems runs.
        ZMLog.d("addMutiUserToMapAndBindToView", LogStringBuilder.newBuilder(" item.userId==").append(item.getUserId()).toString());
        children.add(item);
        ZMLog.d("addMutiUserToMapAndBindToView", " mutiStreamItems.size==" + children.size());
        ArrayList sortedChildren = new ArrayList(children);
        PListItemComparator.prepareForSort(sortedChildren);
        Context appContext = GlobalContextHolder.getGlobalContext();
        Collections.sort(sortedChildren, new PListItemComparator(appContext));
        int parentPosition = findItemPosition(parentUserId);
        // A parent that is not visible, or is collapsed, keeps the child only in the map; an
        // expanded parent also gets the row inserted right after it.
        if (parentPosition < 0) {
            return true;
        }
        PListUserItem parentItem = (PListUserItem) this.items.get(parentPosition);
        if (parentItem == null) {
            return true;
        }
        ZMLog.d("addMutiUserToMapAndBindToView", LogStringBuilder.newBuilder(" parentItem.isShowMutiUser()==").append(parentItem.isExpanded()).toString());
        parentItem.setHasChildren(true);
        if (!parentItem.isExpanded()) {
            return true;
        }
        this.items.add(parentPosition + 1, item);
        // Example: limit 10 with 10 rows; the insert makes 11, so the last row is removed. A
        // top-level row goes to the front of the queue, while a child row is just dropped from
        // display and stays in its map.
        if (this.items.size() <= PListConfig.getMaxDisplayCount()) {
            return true;
        }
        int lastIndex = this.items.size() - 1;
        PListUserItem lastItem = (PListUserItem) this.items.get(lastIndex);
        if (!lastItem.isChildItem()) {
            this.waitingItems.add(0, lastItem);
        }
        this.items.remove(lastIndex);
        return true;
    }

    /**
     * Child items go through addMultiUserChild. Otherwise the item is appended while there is
     * room; when the list is full it competes with the last row on status, where a smaller value
     * wins. Returns true only when the visible list changed.
     */
    protected boolean placeNewItem(@NonNull PListUserItem item, @NonNull CmmUser cmmUser) {
        if (addMultiUserChild(item)) {
            return true;
        }
        boolean displayed = false;
        if (this.items.size() < PListConfig.getMaxDisplayCount()) {
            this.items.add(item);
            return true;
        }
        // The new user is ranked with getUserStatus on the live user, the last row with
        // getItemStatus on its item; both use the same scale for the comparison below.
        int status = BitmapUtil.getUserStatus(1, item.getUserId(), cmmUser);
        int lastIndex = this.items.size() - 1;
        PListUserItem lastItem = (PListUserItem) this.items.get(lastIndex);
        int lastStatus = BitmapUtil.getItemStatus(1, lastItem);
        // Example: new status 2, last row 4; 4 > 2, so the new user takes the last slot and the
        // old row, with status 4, becomes the item to queue.
        if (lastStatus > status) {
            this.items.set(lastIndex, item);
            item = lastItem;
            status = lastStatus;
            displayed = true;
        }
        // Whichever item lost is queued: Others go to the back, every other status to the front so
        // it is promoted first.
        if (status == ZmPListSceneHelper.StatusPListItem.Others.ordinal()) {
            this.waitingItems.add(item);
            return displayed;
        }
        this.waitingItems.add(0, item);
        return displayed;
    }

    /**
     * Copies hasChildren and expanded from the old row so that a user update does not collapse or
     * un-flag an expanded parent.
     */
    private void replaceItem(int position, @NonNull PListUserItem item) {
        PListUserItem oldItem = (PListUserItem) this.items.get(position);
        if (oldItem != null) {
            item.setHasChildren(oldItem.hasChildren());
            item.setExpanded(oldItem.isExpanded());
        }
        this.items.set(position, item);
        if (item.isChildItem()) {
            // If the row is now its parent's first child, it moves out of the visible list into
            // the map and one queued user is promoted to keep the count; otherwise the row stays
            // and the child's place in the map moves to the end.
            if (addFirstChild(item)) {
                this.items.remove(position);
                if (this.items.size() < PListConfig.getMaxDisplayCount() && !this.waitingItems.isEmpty()) {
                    this.items.add(this.waitingItems.get(0));
                    this.waitingItems.remove(0);
                    return;
                }
                return;
            }
            moveChildToEnd(item);
        }
    }

    /**
     * The footer occupies every position at or after the data count; with no data that is position
     * 0.
     */
    private boolean isFooterPosition(int position) {
        if (position == 0 && getDataCount() == 0) {
            return true;
        }
        return position >= getDataCount();
    }

    /**
     * Collapse path: removes the parent's child rows. It then restores the children of whatever
     * expanded parent the list now ends with, and tops the list up from the queue, stopping one
     * short of the limit: with a limit of 10, 6 rows grow to 9.
     */
    private void refreshChildren(long parentUserId) {
        Iterator<ZmUserItem> it = this.items.iterator();
        while (it.hasNext()) {
            PListUserItem item = (PListUserItem) it.next();
            if (item.getParentUserId() == parentUserId && item.isChildItem()) {
                it.remove();
            }
        }
        int maxCount = PListConfig.getMaxDisplayCount();
        if (this.items.size() > 0 && this.items.size() < maxCount) {
            ArrayList<ZmUserItem> displayItems = this.items;
            PListUserItem lastItem = (PListUserItem) displayItems.get(displayItems.size() - 1);
            if (lastItem.isChildItem()) {
                List list = this.childItemsMap.get(Long.valueOf(lastItem.getParentUserId()));
                if (list == null || list.isEmpty()) {
                    return;
                }
                int parentPosition = findItemPosition(lastItem.getParentUserId());
                if (parentPosition == -1 || parentPosition >= this.items.size()) {
                    return;
                }
                int insertPosition = parentPosition + 1;
                // Example: limit 10, 7 rows left, last row a child of the parent at 4 with 5
                // children. Only 2 rows follow the parent, which is fewer than 5, so those 2 are
                // cut (5 rows remain); 5 + 5 is not more than 10, so all 5 children go back after
                // the parent, giving 10 rows.
                if (this.items.size() - insertPosition < list.size()) {
                    for (int index = this.items.size() - 1; index > parentPosition; index--) {
                        this.items.remove(index);
                    }
                    if (list.size() + this.items.size() > maxCount) {
                        this.items.addAll(insertPosition, list.subList(0, (maxCount - this.items.size()) - 1));
                        // This return skips the queue top-up below.
                        return;
                    }
                    this.items.addAll(insertPosition, list);
                }
            }
            if (this.waitingItems.size() > 0) {
                int size = this.items.size();
                if (size < maxCount) {
                    int limit = maxCount - 1;
                    while (size < limit && this.waitingItems.size() > 0) {
                        this.items.add(this.waitingItems.get(0));
                        this.waitingItems.remove(0);
                        size++;
                    }
                }
            }
        }
    }

    /**
     * Runs only while the list is under the limit and the parent is visible. If everything fits,
     * all children go straight after the parent; otherwise a slice is inserted, and rows pushed
     * past the limit are trimmed.
     */
    private void expandChildren(@NonNull List<PListUserItem> list, long parentUserId) {
        List<PListUserItem> itemsToAdd;
        int maxCount = PListConfig.getMaxDisplayCount();
        if (this.items.size() < maxCount) {
            int parentPosition = findItemPosition(parentUserId);
            if (parentPosition != -1 && parentPosition < this.items.size()) {
                if (this.items.size() + list.size() <= maxCount) {
                    this.items.addAll(parentPosition + 1, list);
                    return;
                }
                // Example: limit 10, 8 rows, parent at 6, 5 children: 13 exceeds 10, endPosition
                // 11 exceeds 10, room is 3, subList(0, 2) adds 2 children, giving 10 rows and
                // nothing to trim.
                int endPosition = list.size() + parentPosition;
                List<PListUserItem> emptyList = new ArrayList<>();
                if (endPosition > maxCount) {
                    int room = (maxCount - parentPosition) - 1;
                    if (room > 0) {
                        itemsToAdd = list.subList(0, room - 1);
                    } else {
                        itemsToAdd = emptyList;
                    }
                } else {
                    itemsToAdd = list;
                }
                this.items.addAll(parentPosition + 1, itemsToAdd);
                // Trims from the end and inserts each top-level row at index 0, so the trimmed
                // rows keep their original order at the head of the queue; trimmed child rows only
                // leave the display.
                for (int index = this.items.size() - 1; index > maxCount - 1; index--) {
                    PListUserItem item = (PListUserItem) this.items.get(index);
                    if (item != null && !item.isChildItem()) {
                        this.waitingItems.add(0, item);
                    }
                    this.items.remove(index);
                }
            }
        }
    }

    /**
     * Used after an expanded parent is removed: strips its child rows, then promotes queued users
     * one by one from the head until the list is at the limit or the queue is empty.
     */
    private void removeChildrenAndRefill(long parentUserId) {
        Iterator<ZmUserItem> it = this.items.iterator();
        while (it.hasNext()) {
            PListUserItem item = (PListUserItem) it.next();
            if (item.getParentUserId() == parentUserId && item.isChildItem()) {
                it.remove();
            }
        }
        while (this.items.size() < PListConfig.getMaxDisplayCount() && !this.waitingItems.isEmpty()) {
            this.items.add(this.waitingItems.get(0));
            this.waitingItems.remove(0);
        }
    }

    /**
     * Full participant row. bind picks one of three layouts in order: an admin row, an in-BO row,
     * or a normal user row, and each sets every icon it uses so that recycled views do not keep
     * old state.
     */
    public class NormalViewHolder extends PListViewHolder {
        AvatarView avatarView;
        TextView screenNameView;
        TextView pronounsView;
        TextView roleView;
        TextView unreadCountView;
        ImageView audioIcon;
        ImageView archiveIcon;
        ImageView videoIcon;
        ImageView recordingIcon;
        ImageView cmrRecordingIcon;
        ImageView raiseHandIcon;
        AppCompatImageView localLiveIcon;
        ImageView emojiIcon;
        EmojiTextView emojiText;
        TextView languageView;
        ImageView attentionIcon;
        ImageView ccIcon;
        ImageView idpIcon;
        ImageView pureAudioIcon;
        /**
         * Shows the count from getE2EIdCount using the rejoin-times plural; hidden for child rows.
         */
        TextView leftCountView;
        /**
         * Expand controls: with accessibility on the icon itself takes the toggle tap; otherwise
         * this whole layout does.
         */
        View expandLayout;
        View expandAreaView;
        ImageView expandIcon;
        TextView inBoView;
        View leftSpaceView;
        AppCompatImageView pairIcon;

        /**
         * leftSpaceView and pairIcon are null-checked in bind; every other view found here is used
         * unchecked.
         */
        public NormalViewHolder(@NonNull View view) {
            super(view);
            avatarView = (AvatarView) view.findViewById(R.id.avatarView);
            screenNameView = (TextView) view.findViewById(R.id.txtScreenName);
            pronounsView = (TextView) view.findViewById(R.id.txtPronouns);
            roleView = (TextView) view.findViewById(R.id.txtRole);
            unreadCountView = (TextView) view.findViewById(R.id.txtUnreadMessageCount);
            audioIcon = (ImageView) view.findViewById(R.id.imgAudio);
            archiveIcon = (ImageView) view.findViewById(R.id.imgArchive);
            videoIcon = (ImageView) view.findViewById(R.id.imgVideo);
            recordingIcon = (ImageView) view.findViewById(R.id.imgRecording);
            cmrRecordingIcon = (ImageView) view.findViewById(R.id.imgCMRRecording);
            raiseHandIcon = (ImageView) view.findViewById(R.id.imgRaiseHand);
            localLiveIcon = (AppCompatImageView) view.findViewById(R.id.imgLocalLive);
            emojiIcon = (ImageView) view.findViewById(R.id.imgEmoji);
            emojiText = (EmojiTextView) view.findViewById(R.id.txtEmoji);
            languageView = (TextView) view.findViewById(R.id.imgLan);
            attentionIcon = (ImageView) view.findViewById(R.id.imgAttention);
            ccIcon = (ImageView) view.findViewById(R.id.imgCc);
            idpIcon = (ImageView) view.findViewById(R.id.imgIdp);
            pureAudioIcon = (ImageView) view.findViewById(R.id.imgPureAudio);
            leftCountView = (TextView) view.findViewById(R.id.txtLeftCount);
            expandLayout = view.findViewById(R.id.llExpand);
            expandAreaView = view.findViewById(R.id.expandAxView);
            expandIcon = (ImageView) view.findViewById(R.id.imgExpand);
            inBoView = (TextView) view.findViewById(R.id.txtInBo);
            leftSpaceView = view.findViewById(R.id.vUserItemLeftSpace);
            pairIcon = (AppCompatImageView) view.findViewById(R.id.imgpair);
        }

        /**
         * Positions past the end of items hide the whole row; entries that are not PListUserItem
         * leave the view as it was.
         */
        public void bind(int position) {
            if (NormalPListAdapter.this.items.size() > position && NormalPListAdapter.this.items.size() != 0) {
                ZmUserItem userItem = NormalPListAdapter.this.items.get(position);
                if (!(userItem instanceof PListUserItem)) {
                    return;
                }
                final PListUserItem item = (PListUserItem) userItem;
                int e2EIdCount = ZmPListSceneHelper.getE2EIdCount(item.getE2EId());
                // The count is shown only when it is 4 or more, the mode does not hide it, and the
                // row is not a child.
                if (e2EIdCount < 4 || ConfModeUtil.isRejoinCountHidden() || item.isChildItem()) {
                    leftCountView.setVisibility(8);
                } else {
                    leftCountView.setText(VideoBoxApplication.getNonNullInstance().getResources().getQuantityString(R.plurals.zm_e2e_plist_rejoin_times_171869, e2EIdCount, new Object[]{Integer.valueOf(e2EIdCount)}));
                    leftCountView.setVisibility(0);
                }
                if (leftSpaceView != null) {
                    if (item.hasLeftSpace()) {
                        leftSpaceView.setVisibility(0);
                    } else {
                        leftSpaceView.setVisibility(8);
                    }
                }
                AppCompatImageView pairImageView = pairIcon;
                if (pairImageView != null) {
                    if (item.isPaired()) {
                        pairImageView.setVisibility(0);
                    } else {
                        pairImageView.setVisibility(8);
                    }
                }
                // Any non-zero admin type shows a fixed admin avatar matched to dark mode and
                // hides every status icon; the early return skips the conference lookups, and a
                // tap goes to handleItemClick, which opens the admin dialog.
                if (item.getAdminType() != 0) {
                    screenNameView.setText(item.getScreenName());
                    screenNameView.setTextColor(VideoBoxApplication.getNonNullInstance().getResources().getColor(R.color.zm_v2_txt_primary_color));
                    pronounsView.setVisibility(8);
                    avatarView.setVisibility(0);
                    AvatarView.AvatarParams adminParams = new AvatarView.AvatarParams();
                    if (DisplayUtil.isDarkMode()) {
                        adminParams.setResource(R.drawable.zm_ic_admin_avatar_dark, null);
                    } else {
                        adminParams.setResource(R.drawable.zm_ic_admin_avatar, null);
                    }
                    avatarView.setAvatar(adminParams);
                    this.itemView.setBackgroundResource(R.drawable.zm_list_selector_normal);
                    roleView.setVisibility(8);
                    unreadCountView.setVisibility(8);
                    audioIcon.setVisibility(8);
                    videoIcon.setVisibility(8);
                    recordingIcon.setVisibility(8);
                    cmrRecordingIcon.setVisibility(8);
                    raiseHandIcon.setVisibility(8);
                    localLiveIcon.setVisibility(8);
                    languageView.setVisibility(8);
                    attentionIcon.setVisibility(8);
                    ccIcon.setVisibility(8);
                    pureAudioIcon.setVisibility(8);
                    leftCountView.setVisibility(8);
                    this.itemView.setBackgroundResource(R.drawable.zm_list_selector_normal);
                    inBoView.setVisibility(8);
                    this.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NormalPListAdapter.this.handleItemClick(item);
                        }
                    });
                    return;
                }
                // confInst is used without a null check; userById may be null when the user has
                // left, and the branches below handle that.
                IConfInst confInst = ConfContextProvider.getInstance().getCurrentConfInst();
                CmmConfStatus confStatusObj = confInst.getConfStatusObj();
                CmmUser myself = confInst.getMyself();
                CmmUser userById = confInst.getUserById(item.getUserId());
                // In-BO rows show the name in the secondary colour and an avatar, and hide every
                // status icon and the unread badge; the rest of bind does not run.
                if (item.isInBO()) {
                    screenNameView.setText(item.getScreenName());
                    screenNameView.setTextColor(VideoBoxApplication.getNonNullInstance().getResources().getColor(R.color.zm_v2_txt_secondary));
                    pronounsView.setVisibility(8);
                    avatarView.setVisibility(0);
                    AvatarView.AvatarParams boParams = new AvatarView.AvatarParams();
                    boParams.setName(item.getScreenName(), item.getScreenName());
                    // Avatar priority: no image when avatars are disallowed, then the phone icon,
                    // then the H323 icon, then the cached picture path, then the room icon for SZR
                    // users.
                    if (userById != null) {
                        if (confStatusObj != null && !confStatusObj.isAvatarAllowed()) {
                            boParams.setPath("");
                        } else if (userById.isPureCallInUser()) {
                            boParams.setResource(R.drawable.avatar_phone_green, null);
                        } else if (userById.isH323User()) {
                            boParams.setResource(R.drawable.zm_h323_avatar, null);
                        } else {
                            // The small picture path is read once per item and cached on it;
                            // updateItem builds a new item on each change, so the path is read
                            // again after updates.
                            if (!item.isAvatarPathLoaded()) {
                                item.setAvatarPath(userById.getSmallPicPath());
                                item.setAvatarPathLoaded(true);
                            }
                            if (!StringUtils2.isEmptyOrNull(item.getAvatarPath())) {
                                boParams.setPath(item.getAvatarPath());
                            } else if (userById.isSZRUser()) {
                                boParams.setResource(R.drawable.zm_room_icon, userById.getUserGUID());
                            }
                        }
                    }
                    avatarView.setAvatar(boParams);
                    inBoView.setVisibility(0);
                    leftCountView.setVisibility(8);
                    this.itemView.setBackgroundResource(R.drawable.zm_list_selector_normal);
                    roleView.setVisibility(8);
                    unreadCountView.setVisibility(8);
                    audioIcon.setVisibility(8);
                    videoIcon.setVisibility(8);
                    recordingIcon.setVisibility(8);
                    cmrRecordingIcon.setVisibility(8);
                    raiseHandIcon.setVisibility(8);
                    localLiveIcon.setVisibility(8);
                    languageView.setVisibility(8);
                    attentionIcon.setVisibility(8);
                    ccIcon.setVisibility(8);
                    pureAudioIcon.setVisibility(8);
                    this.itemView.setBackgroundResource(R.drawable.zm_list_selector_normal);
                    return;
                }
                inBoView.setVisibility(8);
                screenNameView.setText(item.getScreenName());
                screenNameView.setTextColor(VideoBoxApplication.getNonNullInstance().getResources().getColor(R.color.zm_v2_txt_primary_color));
                // Pronouns are shown in parentheses, e.g. they/them becomes (they/them).
                if (!item.getPronouns().isEmpty()) {
                    pronounsView.setVisibility(0);
                    pronounsView.setText(LogStringBuilder.newBuilder("(").append(item.getPronouns()).append(")").toString());
                } else {
                    pronounsView.setVisibility(8);
                }
                this.itemView.setBackgroundResource(R.drawable.zm_list_selector_normal);
                // In a layout preview the conference lookups are skipped and only the audio/video
                // part below runs.
                if (!this.itemView.isInEditMode()) {
                    CmmAttentionTrackMgr attentionTrackAPI = ConfContextProvider.getInstance().getDefaultConfInst().getAttentionTrackAPI();
                    // A user no longer found gets a name-only avatar and hidden icons; the return
                    // also skips the audio/video icons and the click wiring further down.
                    if (userById == null) {
                        avatarView.setVisibility(0);
                        AvatarView.AvatarParams nameParams = new AvatarView.AvatarParams();
                        nameParams.setName(item.getScreenName(), item.getScreenName());
                        avatarView.setAvatar(nameParams);
                        roleView.setVisibility(8);
                        unreadCountView.setVisibility(8);
                        audioIcon.setVisibility(8);
                        videoIcon.setVisibility(8);
                        recordingIcon.setVisibility(8);
                        cmrRecordingIcon.setVisibility(8);
                        raiseHandIcon.setVisibility(8);
                        localLiveIcon.setVisibility(8);
                        languageView.setVisibility(8);
                        attentionIcon.setVisibility(8);
                        ccIcon.setVisibility(8);
                        pureAudioIcon.setVisibility(8);
                        return;
                    }
                    boolean isHost = ConfModeUtil.isHost(1, item.getUserId());
                    boolean isCoHost = ConfModeUtil.isCoHost(1, item.getUserId());
                    roleView.setVisibility(0);
                    // Other users get a role label in the order host, co-host, silent mode, guest,
                    // and none hides the label; the guest background needs the guest flag, an
                    // indicator that is not hidden, and a meeting that is not E2E encrypted.
                    if (confStatusObj == null || !confStatusObj.isMyself(item.getUserId())) {
                        boolean isGuest = true;
                        CmmConfContext confContext = confInst.getConfContext();
                        boolean isE2EEncMeeting = confContext != null ? confContext.isE2EEncMeeting() : false;
                        if (!ConfModeUtil.isGuest(userById) || ConfModeUtil.isGuestIndicatorHidden()) {
                            isGuest = false;
                        }
                        if (isE2EEncMeeting) {
                            isGuest = false;
                        }
                        this.itemView.setBackgroundResource(isGuest ? R.drawable.zm_list_selector_guest : R.drawable.zm_list_selector_normal);
                        if (isHost) {
                            roleView.setText(R.string.zm_lbl_role_host_128136);
                        } else if (isCoHost) {
                            roleView.setText(R.string.zm_lbl_role_cohost_128136);
                        } else if (userById.inSilentMode()) {
                            roleView.setText(R.string.zm_lbl_role_in_silent_mode);
                        } else if (isGuest) {
                            roleView.setText(R.string.zm_lbl_role_guest_128136);
                        } else {
                            roleView.setVisibility(8);
                        }
                    } else {
                        // The local user's row always shows a label: the me-host variant, the
                        // me-co-host variant, or plain me.
                        if (isHost) {
                            roleView.setText(R.string.zm_lbl_role_me_host_128136);
                        } else if (isCoHost) {
                            roleView.setText(R.string.zm_lbl_role_me_cohost_128136);
                        } else {
                            roleView.setText(R.string.zm_lbl_role_me);
                        }
                    }
                    // The CC icon needs the CC editor feature on and the user both able to act as
                    // a CC editor and allowed to edit CC.
                    ccIcon.setVisibility((!ConfModeUtil.isCCEditorEnabled() || !userById.canActAsCCEditor() || !userById.canEditCC()) ? 8 : 0);
                    ccIcon.setContentDescription(VideoBoxApplication.getNonNullInstance().getResources().getString(R.string.zm_des_plist_cc_307499));
                    idpIcon.setVisibility(!userById.isIdpIdentitySharing() ? 8 : 0);
                    idpIcon.setContentDescription(VideoBoxApplication.getNonNullInstance().getResources().getString(R.string.zm_idp_verify_ax_291884));
                    boolean isRecording = userById.isRecording();
                    RecordMgr recordMgr = confInst.getRecordMgr();
                    // A row shows the cloud recording icon only when the meeting records to the
                    // cloud without pause and the row is host or co-host, and then only if my
                    // record indicator is available; every other case shows the local recording
                    // icon when the user records.
                    if (recordMgr == null || !recordMgr.recordingMeetingOnCloud() || recordMgr.isCMRPaused() || (!isHost && !isCoHost)) {
                        if (isRecording) {
                            cmrRecordingIcon.setVisibility(8);
                            recordingIcon.setVisibility(0);
                            recordingIcon.setContentDescription(VideoBoxApplication.getNonNullInstance().getResources().getString(R.string.zm_description_plist_status_recording));
                        } else {
                            recordingIcon.setVisibility(8);
                            cmrRecordingIcon.setVisibility(8);
                        }
                    } else {
                        recordingIcon.setVisibility(8);
                        cmrRecordingIcon.setVisibility(recordMgr.isMyRecordIndicatorAvailable() ? 0 : 8);
                        cmrRecordingIcon.setContentDescription(VideoBoxApplication.getNonNullInstance().getResources().getString(R.string.zm_description_plist_status_recording));
                    }
                    AvatarView.AvatarParams userParams = new AvatarView.AvatarParams();
                    userParams.setName(item.getScreenName(), item.getScreenName());
                    if (confStatusObj != null && !confStatusObj.isAvatarAllowed()) {
                        userParams.setPath("");
                    } else if (userById.isPureCallInUser()) {
                        userParams.setResource(R.drawable.avatar_phone_green, null);
                    } else if (userById.isH323User()) {
                        userParams.setResource(R.drawable.zm_h323_avatar, null);
                    } else {
                        if (!item.isAvatarPathLoaded()) {
                            item.setAvatarPath(userById.getSmallPicPath());
                            item.setAvatarPathLoaded(true);
                        }
                        if (!StringUtils2.isEmptyOrNull(item.getAvatarPath())) {
                            userParams.setPath(item.getAvatarPath());
                        } else if (userById.isSZRUser()) {
                            userParams.setResource(R.drawable.zm_room_icon, userById.getUserGUID());
                        }
                    }
                    avatarView.setAvatar(userParams);
                    ZmEmojiReactionMgr.getInstance().getVideoEmojiCtrl().setEmojiView(emojiIcon, emojiText, null, new ZmVideoEmojiParam(userById));
                    // The local live icon stays hidden while in GR, even for users who are live
                    // streaming.
                    localLiveIcon.setVisibility((GRMgr.getInstance().isInGR() || !userById.isLocalLiveStreaming()) ? 8 : 0);
                    // Raised hand takes the slot first; otherwise a non-verbal feedback drawable
                    // is shown unless the feedback has expired or the reaction feature is off, and
                    // with no drawable the icon is hidden.
                    if (userById.getRaiseHandState()) {
                        raiseHandIcon.setVisibility(0);
                        raiseHandIcon.setContentDescription(VideoBoxApplication.getNonNullInstance().getResources().getString(R.string.zm_description_plist_status_raise_hand));
                        raiseHandIcon.setImageDrawable(ZmEmojiReactionMgr.getInstance().getEmojiDrawableCtrl().getRaiseHandVideoReactionDrawable(userById.getSkinTone()));
                    } else {
                        int feedback = userById.getFeedback();
                        Drawable nVFVideoReactionDrawable = (userById.isNonVerbalFeedbackExpired() || !ZmEmojiReactionMgr.getInstance().getVideoEmojiCtrl().isNVFVideoEmojiReactionEnabled()) ? null : ZmEmojiReactionMgr.getInstance().getEmojiDrawableCtrl().getNVFVideoReactionDrawable(feedback, userById.getEmojiReactionSkinTone(), 1);
                        if (nVFVideoReactionDrawable != null) {
                            raiseHandIcon.setVisibility(0);
                            raiseHandIcon.setImageDrawable(nVFVideoReactionDrawable);
                            raiseHandIcon.setContentDescription(PListUiHelper.getFeedbackDescription(feedback, false));
                        } else {
                            raiseHandIcon.setVisibility(8);
                        }
                    }
                    NormalPListAdapter.this.bindInterpretation(languageView, userById);
                    // Only a host, co-host or BO moderator viewer sees attention state: the icon
                    // is visible when the user is not paying attention and INVISIBLE, so it keeps
                    // its space, when they are.
                    if (attentionTrackAPI == null || !attentionTrackAPI.isConfAttentionTrackEnabled() || !ConfFeatureUtil.isAttentionTrackVisible() || myself == null) {
                        attentionIcon.setVisibility(8);
                    } else {
                        if (myself.isHost() || myself.isCoHost() || myself.isBOModerator()) {
                            attentionIcon.setVisibility(item.isPayingAttention() ? 4 : 0);
                        } else {
                            attentionIcon.setVisibility(8);
                        }
                    }
                    if (userById.isSharingPureComputerAudio()) {
                        pureAudioIcon.setVisibility(0);
                        pureAudioIcon.setContentDescription(VideoBoxApplication.getNonNullInstance().getResources().getString(R.string.zm_accessibility_audio_sharing_41468));
                    } else {
                        pureAudioIcon.setVisibility(8);
                    }
                }
                // An audio type of 2 hides the audio icon; the video icon follows hasVideo.
                boolean hasAudio = item.getAudioType() != 2;
                avatarView.setVisibility(0);
                audioIcon.setVisibility(hasAudio ? 0 : 8);
                videoIcon.setVisibility(item.hasVideo() ? 0 : 8);
                audioIcon.setImageResource(AudioIconHelper.getAudioIconRes(1, this.itemView.isInEditMode(), item.isAudioOn(), item.getAudioType(), item.getUserId()));
                videoIcon.setImageResource(item.isVideoOn() ? R.drawable.zm_video_on : R.drawable.zm_video_off);
                String audioDescription = VideoBoxApplication.getNonNullInstance().getResources().getString(item.isAudioOn() ? R.string.zm_description_plist_status_audio_on : R.string.zm_description_plist_status_audio_off);
                audioIcon.setContentDescription(audioDescription);
                String videoDescription = VideoBoxApplication.getNonNullInstance().getResources().getString(item.isVideoOn() ? R.string.zm_description_plist_status_video_on : R.string.zm_description_plist_status_video_off);
                videoIcon.setContentDescription(videoDescription);
                // An AnimationDrawable does not animate by itself, so an animated audio icon has
                // to be started after it is set.
                Drawable drawable = audioIcon.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
                // The unread badge appears only outside the meeting view and is capped, e.g. 150
                // unread messages show as 99+.
                if (NormalPListAdapter.this.inMeeting || item.getUnreadMessageCount() <= 0) {
                    unreadCountView.setVisibility(8);
                } else {
                    unreadCountView.setVisibility(0);
                    String countText = item.getUnreadMessageCount() < 100 ? String.valueOf(item.getUnreadMessageCount()) : "99+";
                    unreadCountView.setText(countText);
                    unreadCountView.setContentDescription(VideoBoxApplication.getNonNullInstance().getResources().getString(R.string.zm_description_plist_status_unread_chat_message, new Object[]{countText}));
                }
                archiveIcon.setVisibility(BitmapUtil.isUserArchived(1, item.getUserId()) ? 0 : 8);
                archiveIcon.setContentDescription(VideoBoxApplication.getNonNullInstance().getResources().getString(R.string.zm_description_plist_status_archived_294175));
                // INVISIBLE rather than GONE keeps the row aligned when there is nothing to
                // expand.
                expandIcon.setVisibility(item.hasChildren() ? 0 : 4);
                if (item.hasChildren()) {
                    if (item.isExpanded()) {
                        expandIcon.setImageResource(R.drawable.zm_directory_group_expand);
                        expandIcon.setContentDescription(VideoBoxApplication.getNonNullInstance().getResources().getString(R.string.zm_plist_multiUser_collapse_295759));
                        expandAreaView.setContentDescription(VideoBoxApplication.getNonNullInstance().getResources().getString(R.string.zm_plist_multiUser_expand_295759));
                    } else {
                        expandIcon.setImageResource(R.drawable.zm_directory_group_unexpand);
                        expandIcon.setContentDescription(VideoBoxApplication.getNonNullInstance().getResources().getString(R.string.zm_plist_multiUser_expand_295759));
                        expandAreaView.setContentDescription(VideoBoxApplication.getNonNullInstance().getResources().getString(R.string.zm_plist_multiUser_collapse_295759));
                    }
                    // With accessibility on, the separate expand area is shown and the icon takes
                    // the toggle tap; otherwise the whole expand layout does.
                    if (AccessibilityUtil.isAccessibilityEnabled(VideoBoxApplication.getNonNullInstance())) {
                        expandAreaView.setVisibility(0);
                        expandIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The row's own user ID is passed as the parent to toggle.
                                NormalPListAdapter.this.toggleExpand(item, item.getUserId());
                            }
                        });
                    } else {
                        expandLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NormalPListAdapter.this.toggleExpand(item, item.getUserId());
                            }
                        });
                    }
                } else {
                    // Without children the expand layout acts like the rest of the row.
                    expandLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NormalPListAdapter.this.handleItemClick(item);
                        }
                    });
                }
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NormalPListAdapter.this.handleItemClick(item);
                    }
                });
                return;
            }
            this.itemView.setVisibility(8);
        }
    }

    /**
     * Passes the user ID as both IDs, together with the flag 1, to PListItemActionSheet.
     */
    private void showActionSheet(long id) {
        if (this.context instanceof ZMActivity) {
            PListItemActionSheet.show(((ZMActivity) this.context).getSupportFragmentManager(), id, id, 1);
        }
    }

    /**
     * Without a conference status nothing happens. Admin rows open a dialog tagged adminitem for
     * type 1 and assistantitem otherwise; other rows open the action sheet under the checks below,
     * and a null conference context does nothing.
     */
    private void handleItemClick(@NonNull PListUserItem item) {
        CmmConfStatus confStatusObj = ConfContextProvider.getInstance().getCurrentConfInst().getConfStatusObj();
        if (confStatusObj == null) {
            ZMLog.e(TAG, "onItemClick, cannot get CmmConfStatus");
            return;
        }
        if (item.getAdminType() == 0) {
            CmmConfContext confContext = ConfContextProvider.getInstance().getCurrentConfInst().getConfContext();
            if (confContext != null) {
                // The local user's own row always opens the sheet.
                if (confStatusObj.isMyself(item.getUserId())) {
                    showActionSheet(item.getUserId());
                    return;
                }
                CmmUser userById = ConfContextProvider.getInstance().getCurrentConfInst().getUserById(item.getUserId());
                if (userById != null) {
                    if (BitmapUtil.isActionSheetAlwaysAllowed()) {
                        showActionSheet(item.getUserId());
                    } else if (!userById.isH323User() && !userById.isPureCallInUser() && !userById.inSilentMode()) {
                        // Camera control qualifies first; failing that, with chat on, the target
                        // must be host, co-host or BO moderator, or the attendee chat privilege
                        // must be anything other than 3.
                        if (isVideoSourceActive(userById) && confContext.isMeetingSupportCameraControl()) {
                            showActionSheet(item.getUserId());
                        } else if (!confContext.isChatOff()) {
                            if (userById.isHost() || userById.isCoHost() || userById.isBOModerator() || confStatusObj.getAttendeeChatPriviledge() != 3) {
                                showActionSheet(item.getUserId());
                            }
                        }
                    }
                }
            }
        } else if (this.context instanceof ZMActivity) {
            AdminInfoDialog.showDialog(((ZMActivity) this.context).getSupportFragmentManager(), item.getAdminType() == 1 ? "adminitem" : "assistantitem");
        }
    }

    /**
     * Reduces to: sending and source, and either camera switching supported or camFecc above 0.
     * Example: sending and source but no switch support and camFecc 0 gives false; with no video
     * status every flag is false.
     */
    private boolean isVideoSourceActive(CmmUser cmmUser) {
        boolean isSource;
        boolean isSending;
        int camFecc;
        boolean canControlCamera;
        ConfAppProtos.CmmVideoStatus videoStatusObj = cmmUser.getVideoStatusObj();
        if (videoStatusObj != null) {
            isSending = videoStatusObj.getIsSending();
            camFecc = videoStatusObj.getCamFecc();
            isSource = videoStatusObj.getIsSource();
        } else {
            isSource = false;
            isSending = false;
            camFecc = 0;
        }
        if ((!cmmUser.supportSwitchCam() || !isSending) && camFecc <= 0) {
            canControlCamera = false;
        } else {
            canControlCamera = true;
        }
        if (!canControlCamera || !isSending || !isSource) {
            return false;
        }
        return true;
    }

    /**
     * Row for one multi-stream child. The avatar comes from the parent user, and a tap goes to
     * handleItemClick with the child item.
     */
    public class MultiUserViewHolder extends PListViewHolder {
        AvatarView avatarView;
        TextView screenNameView;
        ImageView videoIcon;

        public MultiUserViewHolder(@NonNull View view) {
            super(view);
            avatarView = (AvatarView) view.findViewById(R.id.avatarView);
            screenNameView = (TextView) view.findViewById(R.id.txtScreenName);
            videoIcon = (ImageView) view.findViewById(R.id.imgVideo);
        }

        /**
         * Out-of-range positions and other item types leave the view untouched.
         */
        public void bind(int position) {
            if (NormalPListAdapter.this.items.size() > position && NormalPListAdapter.this.items.size() != 0) {
                ZmUserItem userItem = NormalPListAdapter.this.items.get(position);
                if (userItem instanceof PListUserItem) {
                    final PListUserItem item = (PListUserItem) userItem;
                    videoIcon.setContentDescription(VideoBoxApplication.getNonNullInstance().getResources().getString(R.string.zm_description_plist_status_video_on));
                    screenNameView.setText(item.getScreenName());
                    avatarView.setVisibility(0);
                    AvatarView.AvatarParams params = new AvatarView.AvatarParams();
                    IConfInst confInst = ConfContextProvider.getInstance().getCurrentConfInst();
                    CmmConfStatus confStatusObj = confInst.getConfStatusObj();
                    // The avatar is looked up by parentUserId, so it shows the parent's name and
                    // picture; when avatars are not allowed, or the parent is gone, the params
                    // stay empty.
                    CmmUser userById = confInst.getUserById(item.getParentUserId());
                    if (confStatusObj != null && confStatusObj.isAvatarAllowed()) {
                        if (userById != null) {
                            params.setName(userById.getScreenName(), userById.getScreenName());
                            if (!item.isAvatarPathLoaded()) {
                                item.setAvatarPath(userById.getSmallPicPath());
                                item.setAvatarPathLoaded(true);
                            }
                            if (!StringUtils2.isEmptyOrNull(item.getAvatarPath())) {
                                params.setPath(item.getAvatarPath());
                            } else if (userById.isSZRUser()) {
                                params.setResource(R.drawable.zm_room_icon, userById.getUserGUID());
                            }
                        }
                    }
                    // Unlike NormalViewHolder, the guest background here depends on the adapter's
                    // e2eMeeting flag and not on the conference context.
                    boolean notE2e = false;
                    boolean isGuest = ConfModeUtil.isGuest(userById) && !ConfModeUtil.isGuestIndicatorHidden();
                    if (!NormalPListAdapter.this.e2eMeeting) {
                        notE2e = true;
                    }
                    this.itemView.setBackgroundResource((isGuest && notE2e) ? R.drawable.zm_list_selector_guest : R.drawable.zm_list_selector_normal);
                    avatarView.setAvatar(params);
                    this.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NormalPListAdapter.this.handleItemClick(item);
                        }
                    });
                }
            }
        }
    }
}
