/*
 * Displays chat conversations in a RecyclerView. Each row is built from the conversation item
 * layout with the click listener given at construction. It is bound by casting the list element to
 * SalesIQChat and passing it to the holder's bindChat.
 */
package app.chat.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.models.SalesIQChat;

import java.util.ArrayList;

import callbacks.ArticleCallbacks;
import app.chat.cards.ConversationHolder;
import app.drawable.LayoutRes;

public class ConversationAdapter extends RecyclerView.Adapter {
    private ArrayList items;
    private ArticleCallbacks.ConversationClickListener listener;

    @Override
    public ConversationHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final ConversationHolder conversationHolder = new ConversationHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.siq_item_conversation, parent, false), listener);
        return conversationHolder;
    }


    public ConversationAdapter(final ArrayList items, final ArticleCallbacks.ConversationClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Replaces the list reference and triggers a full rebind. A null list shows no rows, because
     * getItemCount treats null as zero.
     */
    public void updateData(ArrayList items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void bindItem(final ConversationHolder viewHolder, int position) {
        viewHolder.bindChat((SalesIQChat) items.get(position));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ConversationHolder) holder, position);
    }
}
