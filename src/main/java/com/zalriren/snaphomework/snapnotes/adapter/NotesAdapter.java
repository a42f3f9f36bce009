package com.zalriren.snaphomework.snapnotes.adapter;

import android.content.Intent;

import com.zalriren.snaphomework.camera.CameraIntentKey;
import com.zalriren.snaphomework.models.LogMedia;
import com.zalriren.snaphomework.models.NoteMedia;
import com.zalriren.snaphomework.models.SnapNote;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.snapnotes.SnapNotePreview;

import java.util.ArrayList;

/**
 * The pages of a snap note as thumbnails (see SnapNotesImageAdapter). A tap opens SnapNotePreview
 * at that page; a viewer who is not the author gets it read-only ("Type" 14).
 */
public class NotesAdapter extends SnapNotesImageAdapter {
    private String title;

    /** Notes on this device, written by the user with id authorId. */
    public NotesAdapter(int authorId, final ArrayList<SnapNote> notes) {
        super(notes);
        setOnClickListener(v -> {
            int position = (int) v.getTag();
            Intent intent = new Intent(v.getContext(), SnapNotePreview.class)
                    .putExtra(CameraIntentKey.SNAP_NOTES, notes).putExtra("position", position);
            if (title != null) intent.putExtra("title", title);
            if (UserInfo.getInstance(v.getContext()).getUserID() != authorId) intent.putExtra("Type", 14);
            v.getContext().startActivity(intent);
        });
    }

    /** Notes of a posted log; a media item's linked audio (type 4) and video ride along. */
    public NotesAdapter(ArrayList<LogMedia> media, int creatorId) {
        this(creatorId, toNotes(media));
    }

    /** The note's title, shown by the preview. */
    public void setTitle(String title) {
        this.title = title;
    }

    private static ArrayList<SnapNote> toNotes(ArrayList<LogMedia> media) {
        ArrayList<SnapNote> notes = new ArrayList<>();
        for (LogMedia m : media) {
            SnapNote note = new SnapNote();
            note.id = m.id;
            note.sourceType = m.source_type;
            note.path = m.media_name;
            note.media_type = m.media_type;
            note.extension = m.extension;
            note.tags = m.tag;
            if (m.notesMedia != null) {
                for (NoteMedia inner : m.notesMedia) {
                    SnapNote linked = new SnapNote();
                    linked.id = inner.id;
                    linked.sourceType = inner.sourceType;
                    linked.path = inner.path;
                    linked.media_type = inner.media_type;
                    linked.extension = inner.extension;
                    if (inner.media_type == 4) note.linkedAudio = linked;
                    else note.linkedVideo = linked;
                }
            }
            notes.add(note);
        }
        return notes;
    }
}
