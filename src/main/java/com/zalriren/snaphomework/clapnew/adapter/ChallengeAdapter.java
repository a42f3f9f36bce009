package com.zalriren.snaphomework.clapnew.adapter;

import android.view.View;

import com.zalriren.snaphomework.challenge.adapter.ChallengerListAdapter;
import com.zalriren.snaphomework.challenge.model.ChallengerList;
import com.zalriren.snaphomework.listeners.ChallengeItemListener;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType;

import java.util.ArrayList;

/**
 * The challenge list rows of ChallengerListAdapter, for screens that listen with a
 * ChallengeItemListener: a tap opens the challenge, the accept/decline buttons come as
 * onLongClick with their action (1 accept, 2 decline).
 */
public class ChallengeAdapter extends ChallengerListAdapter {

    public ChallengeAdapter(ArrayList<ChallengerList> challengers, final ChallengeItemListener listener) {
        super(challengers, new OnRecyclerViewClickType() {
            @Override
            public void onClick(int position, View view) {
                listener.onClick(position, view);
            }

            @Override
            public void onLongClick(int position, View view) {
            }

            @Override
            public void onClick(int position, View view, int type) {
                listener.onLongClick(position, view, type);
            }
        });
    }

    public void setItems(ArrayList<ChallengerList> items) {
        updateReceiptsList(items);
    }
}
