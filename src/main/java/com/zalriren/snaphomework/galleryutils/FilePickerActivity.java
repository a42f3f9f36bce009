/*
 * Runs a document picker screen around the shared PickerManager singleton. On a fresh start it
 * sets up the custom toolbar, registers itself as the manager's listener and adds a
 * DocPickerFragment to the container. On recreation it rebuilds the toolbar and title from the
 * manager's current selection instead. onItemSelected and update drive the header text and the
 * done button. Done returns the manager's selected files with RESULT_OK, while back finishes with
 * RESULT_CANCELED.
 */
package com.zalriren.snaphomework.galleryutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.utils.MediaFileInfo;

import java.util.ArrayList;

public class FilePickerActivity extends BaseActivity implements DocFragment.PhotoPickerFragmentListener, PickerManagerListener, View.OnClickListener {


    /**
     * Handed to the new fragment as its starting selection; nothing in this class adds to it.
     */
    private ArrayList<MediaFileInfo> selectedPaths=new ArrayList<>();
    private Toolbar toolbar;
    private TextView done,headertext;

    /**
     * Initialize views
     */
    private void initView() {
        if (getIntent()!=null) {
            setUpToolbar();
            setToolbarTitle(0);
            // Registering here lets the manager deliver selection changes to this activity.
            PickerManager.getInstance().setPickerManagerListener(this);
            openSpecificFragment();
        }
    }



    /**
     * Open specific of picker fragment as selected
     */
    private void openSpecificFragment() {
        DocPickerFragment docPickerFragment = DocPickerFragment.newInstance(selectedPaths);
        FragmentUtil.addFragment(this, R.id.container, docPickerFragment);
    }

    /**
     * Set toolar title
     *
     * @param count of selection
     */
    private void setToolbarTitle(int count) {
        // The header changes only once setUpToolbar has installed the toolbar as the action bar.
        if (getSupportActionBar() != null) {
            // For example, a count of 3 with a maximum of 10 shows "Attachments (3/10)"; a count
            // of 0 falls back to the prompt.
            if (count > 0) {
                headertext.setText("Attachments" + " ("+count + "/" + PickerManager.getInstance().getMaxCount()+")");
            } else {
                headertext.setText("Select a document");
            }
        }
    }
    private void setUpToolbar() {
        toolbar = findViewById(R.id.toolbar);
        ImageView leftArrow=toolbar.findViewById(R.id.leftIcon);
        done=toolbar.findViewById(R.id.done);
        done.setVisibility(View.VISIBLE);
        headertext=toolbar.findViewById(R.id.headertext);
        headertext.setText("Select a document");
        done.setOnClickListener(this);

        setSupportActionBar(toolbar);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Done ends up hidden after setup and reappears only when update reports a non-zero count.
        done.setVisibility(View.GONE);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports a cancel and plays the same slide-out animation that the done path uses.
        setResult(Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.right_in,R.anim.right_out);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.done :
                Intent intent = new Intent();
                // The result comes from the manager's selection, not from the selectedPaths field.
                intent.putParcelableArrayListExtra("SELECTED_PHOTOS", PickerManager.getInstance().getSelectedFilePaths());
                setResult(Activity.RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.right_in,R.anim.right_out);
                break;
        }


    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);
        // Only a fresh start adds the fragment; after recreation the system restores the added
        // fragment itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            initView();
        } else {
            setUpToolbar();
            PickerManager.getInstance().setPickerManagerListener(this);
            // The manager singleton still holds the selection across recreation, so the count is
            // read back from it.
            int count = PickerManager.getInstance().getSelectedFilePaths().size();
            setToolbarTitle(count);
            update(count);
        }
    }


    /*
     * Photo picker fragment listener callback
     */
    @Override
    public void onItemSelected(int countofItem) {
        // With a maximum of 10, a count of 11 shows a dialog and leaves the title at its previous
        // value; the "chating" extra picks which message is shown.
        if (countofItem> PickerManager.getInstance().getMaxCount()){
            if (getIntent().hasExtra("chating")){
                new ShowDialog(mActivity).disPlayDialog(R.string.cant_add_more_than_1_attachment,false,false);
            }else {
                new ShowDialog(mActivity).disPlayDialog(R.string.cant_add_more_than_10_images,false,false);
            }
        }else
            setToolbarTitle(countofItem);
    }

    public void update(int sizeOfPaths) {
        // Zero hides done so that an empty selection can't be returned; any other size shows it.
        if (sizeOfPaths==0){
            done.setVisibility(View.GONE);
        }else {
            done.setVisibility(View.VISIBLE);

        }
    }
}
