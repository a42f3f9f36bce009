/*
 * Shows the device's documents in a vertical list built in code, with selections passed in through
 * newInstance already marked. The view is created first; onViewCreated then copies the given
 * selections and asks MediaStoreHelper for the documents, attaching a FileListAdapter once they
 * arrive.
 */
package com.zalriren.snaphomework.galleryutils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.galleryutils.adapter.FileListAdapter;
import com.zalriren.snaphomework.utils.MediaFileInfo;

import java.util.ArrayList;

/**
 * Lists the documents found on the device (see MediaStoreHelper.getDocs), with the given ones
 * already selected.
 */
public class DocPickerFragment extends DocFragment {
    private static final String SELECTED = "selected_paths";
    private RecyclerView recyclerView;

    /**
     * The selections are kept in the arguments bundle, so they are still there when the system
     * recreates the fragment.
     */
    public static DocPickerFragment newInstance(ArrayList<MediaFileInfo> selectedPaths) {
        DocPickerFragment fragment = new DocPickerFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(SELECTED, selectedPaths);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ArrayList<MediaFileInfo> selected = new ArrayList<>();
        // A missing bundle or a missing list leaves the selection empty instead of failing.
        if (getArguments() != null && getArguments().getParcelableArrayList(SELECTED) != null) {
            ArrayList<MediaFileInfo> given = getArguments().getParcelableArrayList(SELECTED);
            selected.addAll(given);
        }
        MediaStoreHelper.getDocs(requireActivity(), files -> {
            // The documents arrive through a callback, possibly after the fragment has left its
            // activity; the isAdded check skips the adapter then, because requireActivity throws
            // without an activity.
            if (isAdded()) {
                recyclerView.setAdapter(new FileListAdapter(requireActivity(), files, selected));
            }
        });
    }
}
