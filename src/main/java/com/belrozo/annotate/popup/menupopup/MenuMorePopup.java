/*
 * Presents the extra actions for annotations (copy, paste, duplicate, group, layer order, delete)
 * and forwards each tap. The constructor registers this popup as the click listener on each action
 * view the layout provides, skipping any that are missing. onClick dispatches by view id: most
 * actions go straight to the annotation UI controller of the current ZmAnnotationInstance, while
 * group only notifies the OnMorePopupSelfListener and delete does both. After any click, including
 * an unrecognised id, the popup dismisses itself; a null view returns early without dismissing.
 * setMultiState and setCurrentGroupState adjust the group entry's visibility and label.
 */
package com.belrozo.annotate.popup.menupopup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.popup.BaseToolbarPopup;

import us.zoom.videomeetings.R;

public class MenuMorePopup extends BaseToolbarPopup implements View.OnClickListener {

    private OnMorePopupListener mListener;
    /**
     * Receives group and delete notifications from onClick; if it is never set, those
     * notifications are dropped.
     */
    private OnMorePopupSelfListener mPopupSelfListener;

    public MenuMorePopup(Context context) {
        super(context);
        View contentView = this.getContentView();
        // Without a content view, no action gets a click handler.
        if (contentView != null) {
            View tvCopy = contentView.findViewById(R.id.tvCopy);
            if (tvCopy != null) {
                tvCopy.setOnClickListener(this);
            }

            View tvPaste = contentView.findViewById(R.id.tvPaste);
            if (tvPaste != null) {
                tvPaste.setOnClickListener(this);
            }

            View tvDuplicate = contentView.findViewById(R.id.tvDuplicate);
            if (tvDuplicate != null) {
                tvDuplicate.setOnClickListener(this);
            }

            View group = contentView.findViewById(R.id.tvGroup);
            if (group != null) {
                group.setOnClickListener(this);
            }

            View bringForward = contentView.findViewById(R.id.tvBringForward);
            if (bringForward != null) {
                bringForward.setOnClickListener(this);
            }

            View bringToFront = contentView.findViewById(R.id.tvBringToFront);
            if (bringToFront != null) {
                bringToFront.setOnClickListener(this);
            }

            View sendBackward = contentView.findViewById(R.id.tvSendBackward);
            if (sendBackward != null) {
                sendBackward.setOnClickListener(this);
            }

            View sendToBack = contentView.findViewById(R.id.tvSendToBack);
            if (sendToBack != null) {
                sendToBack.setOnClickListener(this);
            }

            View delete = contentView.findViewById(R.id.tvDelete);
            if (delete != null) {
                delete.setOnClickListener(this);
            }
        }

    }

    protected int getLayoutId() {
        return R.layout.zm_whiteboard_menu_popup_more;
    }

    public void onClick(@Nullable View v) {
        if (v == null) {
            return;
        }

        int id = v.getId();
        // Looked up once per click; when it is null, controller actions are skipped, yet the popup
        // still dismisses below.
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (id == R.id.tvCopy) {
            if (instance != null) {
                instance.getAnnoUIControllerMgr().copy();
            }
        } else if (id == R.id.tvPaste) {
            if (instance != null) {
                instance.getAnnoUIControllerMgr().paste();
            }
        } else if (id == R.id.tvDuplicate) {
            if (instance != null) {
                instance.getAnnoUIControllerMgr().duplicate();
            }
        } else if (id == R.id.tvGroup) {
            // Group makes no controller call here; the toggle is left entirely to the self
            // listener.
            OnMorePopupSelfListener mPopupSelfListener = this.mPopupSelfListener;
            if (mPopupSelfListener != null) {
                mPopupSelfListener.onGroupChange();
            }
        } else if (id == R.id.tvBringForward) {
            if (instance != null) {
                instance.getAnnoUIControllerMgr().bringForward();
            }
        } else if (id == R.id.tvBringToFront) {
            if (instance != null) {
                instance.getAnnoUIControllerMgr().bringToFront();
            }
        } else if (id == R.id.tvSendBackward) {
            if (instance != null) {
                instance.getAnnoUIControllerMgr().sendBackward();
            }
        } else if (id == R.id.tvSendToBack) {
            if (instance != null) {
                instance.getAnnoUIControllerMgr().sendToBack();
            }
        } else if (id == R.id.tvDelete) {
            // Delete first asks the controller to delete and then tells the self listener, in that
            // order.
            if (instance != null) {
                instance.getAnnoUIControllerMgr().delete();
            }

            OnMorePopupSelfListener mPopupSelfListener = this.mPopupSelfListener;
            if (mPopupSelfListener != null) {
                mPopupSelfListener.onDelete();
            }
        }

        // Reached after every branch, so each action closes the menu.
        this.dismiss();
    }

    /**
     * isGroup true means the entry should offer ungroup, false means it should offer group.
     */
    public void setCurrentGroupState(boolean isGroup) {
        View contentView = this.getContentView();
        if (contentView != null) {
            TextView tvGroup = (TextView)contentView.findViewById(R.id.tvGroup);
            if (isGroup) {
                tvGroup.setText(contentView.getContext().getString(R.string.zm_whiteboard_accessibility_ungroup_289013));
            } else {
                tvGroup.setText(contentView.getContext().getString(R.string.zm_whiteboard_accessibility_group_289013));
            }
        }

    }

    public void setListener(OnMorePopupListener listener) {
        this.mListener = listener;
    }

    /**
     * GONE rather than INVISIBLE, so the remaining entries close up when the group entry is
     * hidden.
     */
    public void setMultiState(boolean isVisible) {
        View contentView = this.getContentView();
        if (contentView != null) {
            View tvGroup = contentView.findViewById(R.id.tvGroup);
            if (tvGroup != null) {
                if (isVisible) {
                    tvGroup.setVisibility(View.VISIBLE);
                } else {
                    tvGroup.setVisibility(View.GONE);
                }
            }
        }

    }

    public void setPopupSelfListener(OnMorePopupSelfListener popupSelfListener) {
        this.mPopupSelfListener = popupSelfListener;
    }

    public interface OnMorePopupListener {
        void onClickBringForward();

        void onClickBringToFront();

        void onClickCopy();

        void onClickDelete();

        void onClickDuplicate();

        void onClickPaste();

        void onClickSendBackward();

        void onClickSendToBack();
    }

    /**
     * Callbacks for the entries this popup does not finish by itself: onGroupChange for the group
     * entry, and onDelete after the controller delete.
     */
    public interface OnMorePopupSelfListener {
        void onDelete();

        void onGroupChange();
    }
}
