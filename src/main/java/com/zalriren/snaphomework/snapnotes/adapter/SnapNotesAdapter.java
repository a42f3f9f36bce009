package com.zalriren.snaphomework.snapnotes.adapter;

import com.zalriren.snaphomework.SnapNotes.ArrangeSnapNotes;
import com.zalriren.snaphomework.models.SnapNote;

import java.util.ArrayList;

/**
 * The page grid of ArrangeSnapNotes: the notes as SnapNotesImageAdapter shows them. A tap on a page
 * (image) opens its add options (voice, video, tags); a tap on a video or audio note offers to link
 * it to a page.
 */
public class SnapNotesAdapter extends SnapNotesImageAdapter {

    public SnapNotesAdapter(final ArrangeSnapNotes activity, final ArrayList<SnapNote> notes) {
        super(notes);
        setOnClickListener(v -> {
            int position = (int) v.getTag();
            if (position < 0 || position >= notes.size()) return;
            SnapNote note = notes.get(position);
            if (note.media_type == 1) activity.showAddOptions(position, note);
            else activity.showPageLinkDialog(position, note);
        });
    }
}
