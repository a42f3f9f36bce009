package com.zalriren.snaphomework.parentSnapCash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.listeners.OnItemClickListener;
import com.zalriren.snaphomework.parentSnapCash.model.ChildPin;

import java.util.ArrayList;

/**
 * The parent's children with the state of their SnapCash QR pin, one child_pin_row each: the
 * child's name (parentStudentName) and whether the pin is disabled (enable != 1), still to be made
 * (pin_created 0) or ready to show. A tap reports the row's position.
 */
public class ChildPinAdapter extends RecyclerView.Adapter<ChildPinAdapter.PinViewHolder> {
    private final Context context;
    private final ArrayList<ChildPin> childPins;
    private final OnItemClickListener listener;

    public ChildPinAdapter(Context context, ArrayList<ChildPin> childPins, OnItemClickListener listener) {
        this.context = context;
        this.childPins = childPins;
        this.listener = listener;
    }

    @Override
    public PinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PinViewHolder(LayoutInflater.from(context).inflate(R.layout.child_pin_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final PinViewHolder holder, int position) {
        ChildPin pin = childPins.get(position);
        holder.name.setText(pin.parentStudentName);
        holder.status.setText(pin.enable != 1 ? R.string.qr_pin_disabled : pin.pinCreated == 0 ? R.string.qr_pin_generate : R.string.qr_pin_show);
        holder.itemView.setAlpha(pin.enable == 1 ? 1f : 0.5f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(holder.getAdapterPosition(), v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return childPins.size();
    }

    static class PinViewHolder extends RecyclerView.ViewHolder {
        SnapTextView name, status;

        PinViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.childName);
            status = view.findViewById(R.id.pinStatus);
        }
    }
}
