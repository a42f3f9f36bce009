/*
 * RecyclerView adapter that lists document and audio files as rows with a type icon, name and
 * size, and lets the user toggle each row's selection. Selection is kept in three places at once:
 * the item's isSelected flag, the PickerManager singleton, and this adapter's localcount. Each
 * toggle updates all three, copies the PickerManager count into CreateActivity.ATTACH_MEDIA_COUNT,
 * and reports localcount to the hosting activity. The context must be a FilePickerActivity,
 * because toggleSelection casts it. Rows whose file is found missing on tap are flagged noPreview,
 * dimmed, and ignored from then on.
 */
package com.zalriren.snaphomework.galleryutils.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.create_activtiy.CreateActivity;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.galleryutils.FilePickerActivity;
import com.zalriren.snaphomework.galleryutils.FilePickerConst;
import com.zalriren.snaphomework.galleryutils.PickerManager;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.ScopedStorageUtilsKt;

import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {
    private final Context context;
    /**
     * Changes by exactly one per accepted toggle made in this adapter; it starts at zero even when
     * the constructor seeded PickerManager with preselected items.
     */
    int localcount = 0;
    List<MediaFileInfo> items;

    /**
     * Each preselected item is added to the shared PickerManager; the items list itself is kept by
     * reference, so flags set later on its elements are visible to whoever passed it in.
     */
    public FileListAdapter(Context context, List<MediaFileInfo> items,List<MediaFileInfo> selectedItems) {
        this.context = context;
        this.items = items;
        for (int i=0;i<selectedItems.size();i++){
            MediaFileInfo mediaFileInfo=selectedItems.get(i);
            PickerManager.getInstance().add(mediaFileInfo);
        }

    }

    /**
     * Picks the row icon from getFileType, using the Word icon for unknown types. For audio it
     * also changes the item's media_type while binding, so the item is modified just by being
     * shown.
     */
    private int getTypeDrawable(String extension, MediaFileInfo mediaFileInfo) {
        if (getFileType(extension) == FilePickerConst.FILE_TYPE.EXCEL) {
            return R.drawable.ic_xls;
        } else if (getFileType(extension) == FilePickerConst.FILE_TYPE.WORD) {
            return R.drawable.ic_doc;
        } else if (getFileType(extension) == FilePickerConst.FILE_TYPE.PPT) {
            return R.drawable.ic_ppt;
        } else if (getFileType(extension) == FilePickerConst.FILE_TYPE.PDF) {
            return R.drawable.ic_pdf;
        } else if (getFileType(extension) == FilePickerConst.FILE_TYPE.TXT) {
            return R.drawable.ic_txt;
        } else if (getFileType(extension) == FilePickerConst.FILE_TYPE.MP3) {
            // mark the file as audio media
            mediaFileInfo.media_type = 4;
            return R.drawable.ic_mp3;
        }
        else {
            return R.drawable.ic_doc;
        }
    }

    /**
     * Deselecting is always allowed. Selecting is accepted only while PickerManager is below its
     * maximum; otherwise a dialog appears and nothing changes. Either way the activity receives
     * localcount and the row is rebound.
     */
    private void toggleSelection(MediaFileInfo item, int position) {
        if (item.isSelected) {
            localcount--;
            item.isSelected = false;
            PickerManager.getInstance().remove(item);
            CreateActivity.ATTACH_MEDIA_COUNT = PickerManager.getInstance().getCurrentCount();
        } else {

            // With a maximum of 10 and 10 already selected, the tap only shows a dialog. The
            // "chating" extra on the launching intent decides which limit message is shown.
            if (PickerManager.getInstance().getCurrentCount() >= PickerManager.getInstance().getMaxCount()) {
                if (((FilePickerActivity) context).getIntent().hasExtra("chating")) {
                    new ShowDialog(context).disPlayDialog(R.string.cant_add_more_than_1_attachment, false, false);
                } else {
                    new ShowDialog(context).disPlayDialog(R.string.cant_add_more_than_10_images, false, false);
                }
            } else {
                localcount++;
                item.isSelected = true;
                PickerManager.getInstance().add(item);
                CreateActivity.ATTACH_MEDIA_COUNT = PickerManager.getInstance().getCurrentCount();
            }
        }


        ((FilePickerActivity) context).update(localcount);
        notifyItemChanged(position);


    }

    /**
     * Matches by plain suffix on the whole name, case-sensitively: "report.pdf" matches "pdf", but
     * "REPORT.PDF" does not, and neither does a name that only contains "pdf" in the middle.
     */
    public boolean contains(String[] source, String key) {
        for (String s : source) {
            if (key.endsWith(s)) return true;
        }
        return false;
    }

    /**
     * Null or empty names give UNKNOWN before any suffix test. Otherwise the groups are tried in a
     * fixed order and the first match wins.
     */
    public FilePickerConst.FILE_TYPE getFileType(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return FilePickerConst.FILE_TYPE.UNKNOWN;
        } else {
            if (isExcelFile(filename)) {
                return FilePickerConst.FILE_TYPE.EXCEL;
            } else if (isDocFile(filename)) {
                return FilePickerConst.FILE_TYPE.WORD;
            } else if (isPPTFile(filename)) {
                return FilePickerConst.FILE_TYPE.PPT;
            } else if (isPDFFile(filename)) {
                return FilePickerConst.FILE_TYPE.PDF;
            } else if (isTxtFile(filename)) {
                return FilePickerConst.FILE_TYPE.TXT;
            } else if (isMP3File(filename)) {
                return FilePickerConst.FILE_TYPE.MP3;
            } else {
                return FilePickerConst.FILE_TYPE.UNKNOWN;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public boolean isDocFile(String filename) {
        String[] ext = {"doc", "docx", "dot", "dotx"};
        return contains(ext, filename);
    }

    public boolean isExcelFile(String filename) {
        String[] ext = {"xls", "xlsx"};
        return contains(ext, filename);
    }

    public boolean isMP3File(String filename) {
        String[] ext = {"mp3", "wave", "ogg"};
        return contains(ext, filename);
    }


    public boolean isPDFFile(String filename) {
        String[] ext = {"pdf"};
        return contains(ext, filename);
    }

    public boolean isPPTFile(String filename) {
        String[] ext = {"ppt", "pptx"};
        return contains(ext, filename);
    }

    public boolean isTxtFile(String filename) {
        String[] ext = {"txt"};
        return contains(ext, filename);
    }


    /**
     * Binding rewires every listener, because holders are recycled and would otherwise keep
     * callbacks that point at a previous item and position.
     */
    @Override
    public void onBindViewHolder(@NonNull FileViewHolder viewHolder, int position) {
        final MediaFileInfo mediaFileInfo = items.get(position);
        viewHolder.imageView.setImageResource(getTypeDrawable(mediaFileInfo.extension, mediaFileInfo));
        viewHolder.fileNameTextView.setText(mediaFileInfo.name);
        viewHolder.fileSizeTextView.setText(Formatter.formatShortFileSize(context, mediaFileInfo.size));
        // Files already known to be missing are drawn at 20% opacity.
        viewHolder.itemView.setAlpha(mediaFileInfo.noPreview ? 0.2f : 1f);

        viewHolder.itemView.setOnClickListener(view -> {
            // Clicks on a missing file do nothing after the first failed check.
            if (mediaFileInfo.noPreview) return;

             // Existence is checked on each tap before toggling. On failure the item is marked
             // noPreview and the whole list is refreshed, so the row is redrawn dimmed.
             if (ScopedStorageUtilsKt.localFileExist(mediaFileInfo.path, context.getContentResolver())) {
                 toggleSelection(mediaFileInfo,position);
                 // Sets the background at once; the notifyItemChanged inside toggleSelection will
                 // rebind the row with the same result.
                 viewHolder.itemView.setBackgroundResource(mediaFileInfo.isSelected ? R.color.gray : android.R.color.white);
            } else {
                 mediaFileInfo.noPreview = true;
                 Toast.makeText(context, R.string.file_does_not_exist, Toast.LENGTH_LONG).show();
                 FileListAdapter.this.notifyDataSetChanged();
             }

        });

        // Detaching the old listener before setChecked stops the restored check state from firing
        // toggleSelection for whatever item this holder showed before.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setOnClickListener(v -> {
            if (mediaFileInfo.noPreview) return;
             if (ScopedStorageUtilsKt.localFileExist(mediaFileInfo.path, context.getContentResolver())) {
                 toggleSelection(mediaFileInfo,position);
                 viewHolder.itemView.setBackgroundResource(mediaFileInfo.isSelected ? R.color.gray : android.R.color.white);
            } else {
                 mediaFileInfo.noPreview = true;
                 Toast.makeText(context, R.string.file_does_not_exist, Toast.LENGTH_LONG).show();
                 FileListAdapter.this.notifyDataSetChanged();
             }

        });
        viewHolder.checkBox.setChecked(mediaFileInfo.isSelected);
        viewHolder.itemView.setBackgroundResource(mediaFileInfo.isSelected ? R.color.gray : android.R.color.white);
        // Reattached only after the state has been restored. Unlike the click paths, this one
        // toggles without checking that the file exists.
        viewHolder.checkBox.setOnCheckedChangeListener((checkBox, b) -> {

            toggleSelection(mediaFileInfo,position);
            viewHolder.itemView.setBackgroundResource(mediaFileInfo.isSelected ?R.color.gray : android.R.color.white);
        });
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_doc_layout, viewGroup, false);
        return new FileViewHolder(view);
    }

    /**
     * Caches the row's views once per holder. The size label is forced visible whatever the
     * layout's default.
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder {
        SmoothCheckBox checkBox;
        ImageView imageView;
        TextView fileNameTextView;
        TextView fileSizeTextView;

        public FileViewHolder(@NonNull View view) {
            super(view);
            checkBox = view.findViewById(R.id.checkbox);
            imageView = view.findViewById(R.id.file_iv);
            fileNameTextView = view.findViewById(R.id.file_name_tv);
            fileSizeTextView = view.findViewById(R.id.file_size_tv);
            fileSizeTextView.setVisibility(View.VISIBLE);
        }
    }
}
