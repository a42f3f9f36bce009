/*
 * Shows a list of BeneficiaryModel rows, each with the name above the bank name and account
 * number, and passes taps to the given listener. It keeps the caller's list itself rather than a
 * copy, so rows the caller adds or clears appear only after the caller notifies the adapter.
 */
package com.zalriren.snaphomework.fundtransfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.fundtransfer.model.BeneficiaryModel;
import com.zalriren.snaphomework.listeners.OnItemClickListener;

import java.util.ArrayList;

/**
 * The recent beneficiaries of TransferActivity, one beneficiary_row each: the name, then the bank
 * and account number. A tap reports the row's position.
 */
public class BeneficiaryAdapter extends RecyclerView.Adapter<BeneficiaryAdapter.BeneficiaryViewHolder> {
    private final Context context;
    /**
     * This is the same ArrayList the caller passed in; its size is the item count.
     */
    private final ArrayList<BeneficiaryModel> beneficiaries;
    private final OnItemClickListener listener;

    public BeneficiaryAdapter(Context context, ArrayList<BeneficiaryModel> beneficiaries, OnItemClickListener listener) {
        this.context = context;
        this.beneficiaries = beneficiaries;
        this.listener = listener;
    }

    @Override
    public BeneficiaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BeneficiaryViewHolder(LayoutInflater.from(context).inflate(R.layout.beneficiary_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final BeneficiaryViewHolder holder, int position) {
        BeneficiaryModel beneficiary = beneficiaries.get(position);
        holder.name.setText(beneficiary.name);
        // Two spaces separate the bank name from the account number.
        holder.account.setText(beneficiary.bankName + "  " + beneficiary.accountNumber);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it reflects later inserts and removals. A
                // holder that is no longer in the list reports RecyclerView.NO_POSITION.
                listener.onClick(holder.getAdapterPosition(), v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return beneficiaries.size();
    }

    static class BeneficiaryViewHolder extends RecyclerView.ViewHolder {
        SnapTextView name, account;

        BeneficiaryViewHolder(View view) {
            super(view);
            // Both views are looked up once per holder and reused for every row that holder binds.
            name = view.findViewById(R.id.beneficiaryName);
            account = view.findViewById(R.id.beneficiaryAccount);
        }
    }
}
