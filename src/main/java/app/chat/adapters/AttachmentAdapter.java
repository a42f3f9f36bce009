/*
 * Lists attachment choices, each row showing a title and an icon tinted with the theme's
 * attachment icon colour. Taps are reported by adapter position to a registered listener. Items
 * are added one at a time through addItem, and getItem lets the listener turn a reported position
 * back into its AttachmentItem.
 */
package app.chat.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.drawable.ColorRes2;
import app.drawable.LayoutRes;
import app.drawable.ViewIds;
import app.chat.state.UiUtils;
import app.articles2.ChatUtils;
import app.articles2.ThemeUtils;
import models.AttachmentItem;

public class AttachmentAdapter extends RecyclerView.Adapter {
    private ArrayList items = new ArrayList();
    private OnAttachmentClickListener listener;

    /**
     * Appends without notifying the adapter, so an item added after the list is on screen appears
     * only once the caller triggers a notify.
     */
    public void addItem(final AttachmentItem attachmentItem) {
        items.add(attachmentItem);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AttachmentViewHolder) holder, position);
    }

    public AttachmentItem getItem(int position) {
        return (AttachmentItem) items.get(position);
    }

    public void bindItem(final AttachmentViewHolder viewHolder, final int position) {
        final AttachmentItem item = (AttachmentItem) items.get(position);
        viewHolder.title.setText(item.getTitle());
        viewHolder.icon.setImageDrawable(ChatUtils.getIconDrawable(viewHolder.itemView.getContext(), item.getIcon(), ThemeUtils.resolveColor(viewHolder.itemView.getContext(), ColorRes2.siq_chat_input_attachment_iconcolor)));
        // The listener is read when the row is bound, so it must be set before binding. Rows bound
        // while it is null get no click handler until they are bound again.
        if (listener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time instead of being captured at bind time, so
                    // it stays correct after items move. RecyclerView reports NO_POSITION (-1) if
                    // the holder is no longer in the data.
                    listener.onAttachmentClick(viewHolder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final AttachmentViewHolder attachmentViewHolder = new AttachmentViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.siq_item_attachment_dialog, parent, false));
        return attachmentViewHolder;
    }

    class AttachmentViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        public AttachmentViewHolder(final View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(ViewIds.siq_attachment_dialog_image);
            title = (TextView) itemView.findViewById(ViewIds.siq_attachment_dialog_text);
            title.setTypeface(UiUtils.getRegularTypeface());
        }
    }

    public void setOnAttachmentClickListener(OnAttachmentClickListener listener) {
        this.listener = listener;
    }

    public interface OnAttachmentClickListener {
        void onAttachmentClick(int position);
    }
}
