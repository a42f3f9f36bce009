/*
 * Feeds a RecyclerView with one row per UserAccount, optionally followed by a single footer row
 * for adding an account. getItemCount and getItemViewType both derive the footer from
 * hidePlusButton and the list size, and onCreateViewHolder builds the footer from the same row
 * layout by swapping which child is visible. Account rows show name, login, avatar, a role label
 * and a check mark, all decided by comparing each account with the ids and associate fields in the
 * shared userInfo. Clicks go to listeners registered through the two setters; they are read at
 * click time, so they may be set after the adapter is attached.
 */
package com.zalriren.snaphomework.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.models.UserAccount;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.ImageUtils;

import java.util.ArrayList;

public class AccountsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<UserAccount> accounts;
    private final UserInfo userInfo;
    /**
     * When true, no footer row exists and every position is an account.
     */
    private final Boolean hidePlusButton;

    private AddAccountClickListener addAccountClickListener;

    private View.OnClickListener onClickListener;

    /**
     * View-type codes; getItemViewType returns -1 only for a position past the footer, which
     * getItemCount never produces.
     */
    private final int ACCOUNT = 0;
    private final int ADD_ACCOUNT = 1;

    public AccountsAdapter(ArrayList<UserAccount> accounts, UserInfo userInfo, Boolean hidePlusButton) {
        this.accounts = accounts;
        this.userInfo = userInfo;
        this.hidePlusButton = hidePlusButton;
    }

    @Override
    public int getItemViewType(int position) {
        if (hidePlusButton)
            return ACCOUNT;
        // With three accounts and the footer shown, the count is 4: positions 0 to 2 are ACCOUNT
        // and position 3 is ADD_ACCOUNT.
        if (position < accounts.size())
            return ACCOUNT;
        else if (position == accounts.size())//footer
            return ADD_ACCOUNT;
        return -1;//no viewType
    }

    @Override
    public int getItemCount() {
        if (hidePlusButton)
            return accounts.size();
        return accounts.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        RecyclerView.ViewHolder viewHolderAdd;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than ACCOUNT gets the footer holder over the same layout.
        if (viewType == ACCOUNT) {
            View view = inflater.inflate(R.layout.user_account_info_row, parent, false);
            viewHolder = new ViewHolder1(view);
            return viewHolder;
        } else {
            View view = inflater.inflate(R.layout.user_account_info_row, parent, false);
            viewHolderAdd = new ViewHolder2(view);
            // The listener field is checked inside the click, so a listener set later still
            // receives footer clicks.
            view.setOnClickListener(view1 -> {
                if (addAccountClickListener != null)
                    addAccountClickListener.addNewAccount();
            });
            return viewHolderAdd;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only account rows are bound; the footer's content is fixed by ViewHolder2.
        switch (holder.getItemViewType()) {
            case ACCOUNT:
                final ViewHolder1 viewHolder1 = (ViewHolder1) holder;
                UserAccount userAccount = accounts.get(position);
                viewHolder1.name.setText(userAccount.getUserName());
                viewHolder1.email.setText(userAccount.getLoginCredential());

                // The check mark marks the signed-in user's own account, or the account matching a
                // non-zero schoolManagerId; a schoolManagerId of 0 never marks a row.
                viewHolder1.checked.setVisibility((userInfo.getUserID() == userAccount.getUserId() || (userInfo.schoolManagerId() != 0 && userInfo.schoolManagerId() == userAccount.getUserId())) ? View.VISIBLE : View.GONE);

                // The switch button appears only on the signed-in user's own row; other rows keep
                // it INVISIBLE, which keeps its space in the layout.
                if (userInfo.getUserID() == userAccount.getUserId()) {
                    // Role 14 qualifies for switching to parent only when an associate email or
                    // phone of more than one character is stored.
                    if (userAccount.getStatus() == 1 && (userAccount.getRoleId() == 5 || userAccount.getRoleId() == 3 || (userAccount.getRoleId() == 14 && (userInfo.getAssociateAccountEmail().length() > 1 || userInfo.getAssociateAccountPhone().length() > 1)))) {
                        viewHolder1.switchTo.setText(R.string.switch_to_parent);
                        viewHolder1.switchTo.setVisibility(View.VISIBLE);
                    } else if (userAccount.getStatus() == 2 && userAccount.getRoleId() == 4) {
                        // With status 2 and role 4, the label depends on the associate account's
                        // role: 14 gives the author label, anything else the teacher label.
                        if (userInfo.getAssociateAccountRole() == 14) {
                            viewHolder1.switchTo.setText(R.string.switch_to_author);
                        } else {
                            viewHolder1.switchTo.setText(R.string.switch_to_teacher);
                        }
                        viewHolder1.switchTo.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder1.switchTo.setVisibility(View.INVISIBLE);
                    }
                } else {
                    viewHolder1.switchTo.setVisibility(View.INVISIBLE);
                }


                // TextUtils.isEmpty covers both null and empty avatars, which fall back to the
                // bundled avatar8 drawable.
                if (!TextUtils.isEmpty(userAccount.getAvatar()) && !userAccount.getAvatar().equalsIgnoreCase("")) {
                    ImageUtils.loadAvatar(viewHolder1.avatar, userAccount.getAvatar());
                } else {
                    viewHolder1.avatar.setImageResource(R.drawable.avatar8);
                }

                // Role ids map to label strings; for roles 3 and 4 the label is swapped when the
                // row belongs to another user with status 2, and role 14 hides the label.
                switch (userAccount.getRoleId()) {
                    case 2:
                        viewHolder1.role.setText(R.string.principal);
                        break;
                    case 9:
                        viewHolder1.role.setText(R.string.coordinator);
                        break;
                    case 3:
                        if (userInfo.getUserID() != userAccount.getUserId() && userAccount.getStatus() == 2) {
                            viewHolder1.role.setText(R.string.parent);
                        } else {
                            viewHolder1.role.setText(R.string.teacher);
                        }
                        break;
                    case 5:
                        viewHolder1.role.setText(R.string.student);
                        break;
                    case 4:
                        if (userInfo.getUserID() != userAccount.getUserId() && userAccount.getStatus() == 2) {
                            viewHolder1.role.setText(R.string.teacher);
                        } else {
                            viewHolder1.role.setText(R.string.parent);
                        }
                        break;
                    case 16:
                        viewHolder1.role.setText(R.string.educator);
                        break;
                    case 6:
                        viewHolder1.role.setText(R.string.school_manager);
                        break;
                    case 14:
                        viewHolder1.role.setVisibility(View.GONE);
                        break;
                }

                viewHolder1.rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onClickListener != null) {
                            // The bound position travels as the view's tag, so the shared listener
                            // can tell which account was tapped.
                            view.setTag(position);
                            onClickListener.onClick(view);
                        }
                    }
                });
                break;
        }
    }

    public void setOnAddAccountClickListener(AddAccountClickListener addAccountClickListener) {
        this.addAccountClickListener = addAccountClickListener;
    }

    public void setOnItemClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface AddAccountClickListener {
        void addNewAccount();
    }

    /**
     * Holds the parts of an account row; the row's root view must be a CardView, since it is cast
     * directly.
     */
    protected static class ViewHolder1 extends RecyclerView.ViewHolder {

        protected CardView rowView;
        protected LinearLayout userAccountLay;
        protected SnapTextView name, switchTo, role;
        protected SnapTextView email;
        protected CircularImageView avatar;
        protected ImageView checked;

        protected ViewHolder1(View view) {
            super(view);
            rowView = (CardView) view;
            userAccountLay = view.findViewById(R.id.userAccountLay);
            name = view.findViewById(R.id.name);
            email = view.findViewById(R.id.email);
            switchTo = view.findViewById(R.id.switchTo);
            role = view.findViewById(R.id.role);
            avatar = view.findViewById(R.id.avatar);
            checked = view.findViewById(R.id.checked);
        }
    }

    /**
     * Footer holder: hides the account content of the shared layout and shows the addAccount child
     * instead.
     */
    protected static class ViewHolder2 extends RecyclerView.ViewHolder {
        public ViewHolder2(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.userAccountLay).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.addAccount).setVisibility(View.VISIBLE);
        }
    }
}
