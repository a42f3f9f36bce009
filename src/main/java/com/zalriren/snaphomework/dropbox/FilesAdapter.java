/*
 * Shows the entries of one Dropbox folder as RecyclerView rows and reports taps back through
 * Callback. setFiles always keeps folders, and keeps a file only if its extension is allowed: the
 * signing-document list when isSnapSigned is set, otherwise FileUtils.hasExtension. The result is
 * stored as an unmodifiable list. Each bound row shows a folder icon or a file icon chosen from
 * the file's MIME type, plus a check mark when CheckData reports the entry as selected. A row tap
 * calls onFolderClicked or onFileClicked with the row's adapter position.
 */
package com.zalriren.snaphomework.dropbox;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.SnapLog;

import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

public class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.MetadataViewHolder> {
    private final Callback mCallback;
    private final DropboxFileSelection.CheckData checkData;
    private final boolean isSnapSigned;
    private List<Metadata> mFiles = new ArrayList<>();

    FilesAdapter(Callback callback, DropboxFileSelection.CheckData checkData,boolean isSnapSigned) {
        this.checkData = checkData;
        mCallback = callback;
        this.isSnapSigned = isSnapSigned;
    }

    /**
     * It only ever turns the mark on. bind sets it to INVISIBLE first, so a recycled row never
     * keeps an old check mark.
     */
    private void checkAlreadySelected(Metadata metadata, MetadataViewHolder metadataViewHolder) {
        if (checkData != null) {
            boolean present = checkData.isPresent(metadata);
            if (present) {
                metadataViewHolder.select.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Checks MIME prefixes in order and the first match wins. For example,
     * "application/vnd.ms-excel" gives ic_xls and "video/mp4" gives ic_mp4. Anything unmatched,
     * images included, gets the image icon.
     */
    private int getTypeDrawable(String type) {

        SnapLog.print(type);
        int i = R.drawable.ic_image_icon;
        if (type.startsWith("image/")) {
            i = R.drawable.ic_image_icon;
        } else if (type.startsWith("application/xls") ||
                type.startsWith("application/vnd.ms-excel")) {
            i = R.drawable.ic_xls;
        } else if (type.startsWith("application/msword") || type.startsWith("application/doc") ||
                type.startsWith("application/docx") || type.startsWith(
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
            i = R.drawable.ic_doc;
        } else if (type.startsWith("application/ppt") || type.startsWith(
                "application/vnd.ms-powerpoint")) {
            i = R.drawable.ic_ppt;
        } else if (type.startsWith("application/pdf")) {
            i = R.drawable.ic_pdf;
        } else if (type.startsWith("text/plain") || type.startsWith("text/html") || type.startsWith
                ("text/rtf")) {
            i = R.drawable.ic_txt;
        } else if (type.startsWith("audio/mpeg")) {
            i = R.drawable.ic_mp3;
        } else if (type.startsWith("video/mp4")) {
            i = R.drawable.ic_mp4;
        } else {
            i = R.drawable.ic_image_icon;
        }

        return i;

    }

    private void setMediaFileInfoArrayList(List<Metadata> mDriveResourceList) {
        List<Metadata> mMediaFileInfoArrayList;
        mMediaFileInfoArrayList = new ArrayList<>();
        for (int i = 0; i < mDriveResourceList.size(); i++) {
            Metadata mDriveResource = mDriveResourceList.get(i);
            // Only FileMetadata is filtered. Folders and any other entry type always pass through.
            if (mDriveResource instanceof FileMetadata) {
                if (isSnapSigned) {
                    String ext = FileUtils.getExtension(mDriveResource.getName());
                    if (StorageLoaction.SIGN_DOCS_FILE_EXTENSIONS.contains(ext)) {
                        mMediaFileInfoArrayList.add(mDriveResource);
                    }
                } else {
                    String ext = FileUtils.getExtension(mDriveResource.getName());
                    if (FileUtils.hasExtension(ext)) {
                        mMediaFileInfoArrayList.add(mDriveResource);
                    }
                }
            } else {
                mMediaFileInfoArrayList.add(mDriveResource);
            }
        }
        // Read-only so that callers of getData, such as the activity's search snapshot, cannot
        // change the list the adapter draws from.
        mFiles = Collections.unmodifiableList(mMediaFileInfoArrayList);
        notifyDataSetChanged();
    }

    public List<Metadata> getData() {
        return mFiles;
    }

    @Override
    public int getItemCount() {
        if (mFiles == null) {
            return 0;
        }
        return mFiles.size();
    }

    @Override
    public long getItemId(int i) {
        // The ID is the hash of the lower-case path, so the same path always gives the same ID.
        return mFiles.get(i).getPathLower().hashCode();
    }

    public void setFiles(List<Metadata> files) {
        setMediaFileInfoArrayList(files);
    }

    @Override
    public void onBindViewHolder(MetadataViewHolder holder, int position) {
        Metadata metadata = mFiles.get(position);
        holder.bind(metadata, holder);
    }

    @Override
    public MetadataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.dropbox_items_row, parent, false);
        return new MetadataViewHolder(itemView);
    }

    public interface Callback {
        void onFolderClicked(FolderMetadata folder);

        void onFileClicked(FileMetadata file, int position);
    }

    public class MetadataViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView mTextView;
        private final ImageView mImageView;
        private final ImageView select;
        private Metadata mItem;

        private MetadataViewHolder(View view) {
            super(view);
            mTextView = view.findViewById(R.id.name);
            mTextView.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            mTextView.setTextSize(BaseActivity.size.getLoginNormalTextSize());
            mImageView = view.findViewById(R.id.icon);
            select = view.findViewById(R.id.select);
            view.setOnClickListener(this);
        }

        private void bind(Metadata metadata, MetadataViewHolder metadataViewHolder) {
            mItem = metadata;
            mTextView.setText(metadata.getName());
            // Reset before anything else because view holders are reused between entries.
            metadataViewHolder.select.setVisibility(View.INVISIBLE);
            if (metadata instanceof FileMetadata) {
                checkAlreadySelected(metadata, metadataViewHolder);
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                // The extension is everything after the first dot. "notes.txt" gives "txt" and
                // "a.b.pdf" gives "b.pdf". A name with no dot gives indexOf -1 + 1 = 0, so the
                // whole name is looked up.
                int index = metadata.getName().indexOf(".") + 1;
                String ext = metadata.getName().substring(index);
                //Fetching a File extension's MimeType
                String type = mime.getMimeTypeFromExtension(ext);
                // A null MIME type leaves the icon as it was.
                if (type != null) {
                    int drawableTypeId = getTypeDrawable(type);
                    mImageView.setImageResource(drawableTypeId);
                }

            } else if (metadata instanceof FolderMetadata) {
                mImageView.setImageResource(R.drawable.ic_folder_icon);
            }
        }

        @Override
        public void onClick(View v) {
            if (mItem instanceof FolderMetadata) {
                mCallback.onFolderClicked((FolderMetadata) mItem);
            } else if (mItem instanceof FileMetadata) {
                // The position is passed on so the activity can refresh just this row after the
                // selection changes.
                mCallback.onFileClicked((FileMetadata) mItem,getAbsoluteAdapterPosition());
            }
        }
    }
}
