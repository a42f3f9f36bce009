/*
 * Collects the user's name, email and phone for profile setup, along with a profile picture, and
 * hands the text values on to FavoriteTopic. initViews fills the fields from userInfo. The
 * edit-picture button opens a dialog that leads, after a permission check, to the camera or to
 * GalleryActivity. onActivityResult then opens the chosen file in ImageCroperFragment. imageFile
 * is shared between launchCamera, the gallery result and the camera result, and it survives
 * activity recreation through onSaveInstanceState and onCreate. Every view lookup goes through
 * findCachedView.
 */
package com.zalriren.snaphomework.SnapNotes.ProfileSetup

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import com.google.android.material.textfield.TextInputLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.constants.ApiKeys
import com.zalriren.snaphomework.constants.StorageLoaction
import com.zalriren.snaphomework.customviews.SnapTextInputEditText
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.dialog.MessageDialog
import com.zalriren.snaphomework.galleryutils.GalleryActivity
import com.zalriren.snaphomework.profile.ImageCroperFragment
import com.zalriren.snaphomework.profile.ProfilePictureViewerActivitiy
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.utils.RequestActivityFor
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.MediaFileInfo
import com.zalriren.snaphomework.utils.ImageUtils

import java.io.File
import java.util.HashMap

class NotesProfile : BaseActivity(), View.OnClickListener {
    /**
     * Map from view id to view, created on first use by findCachedView.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Holds the camera target file or the picked gallery file. Reading it before assignment throws
     * UninitializedPropertyAccessException, so onSaveInstanceState checks isInitialized first.
     */
    lateinit var imageFile: File
    private var cameraCaptured = false
    /**
     * Passed to FavoriteTopic as EXTRA_PENDING_TOPIC. In this class it stays the empty string.
     */
    private var pendingTopic = ""

    /**
     * The order of the options matters: the click handler treats index 0 as the camera and index 1
     * as the gallery.
     */
    private fun showImageSourceDialog() {
        val options = ArrayList<String>()
        options.add(getString(R.string.capture_image))
        options.add(getString(R.string.choose_from_gallery))

        val builder = AlertDialog.Builder(mActivity)
        builder.setTitle(getString(R.string.capture_option))

        builder.setItems(options.toTypedArray(), DialogInterface.OnClickListener { dialogInterface, i ->
            dialogInterface.dismiss()
            if (i == 0) {
                // The permission check is used two ways. If it returns true, the camera starts at
                // once; otherwise the listener starts it later, but only when the result reports a
                // grant.
                if (checkCameraPermissions(object : PermissionListener {
                            override fun result(isGranted: Boolean) {
                                if (isGranted) {
                                    launchCamera()
                                }
                            }
                        })) {
                    launchCamera()
                }
            } else if (i == 1) {
                // Same two-way pattern as the camera branch, but with read/write permissions
                // leading to the gallery picker.
                if (checkReadWritePermissions(object : PermissionListener {
                            override fun result(isGranted: Boolean) {
                                if (isGranted) {
                                    openGalleryPicker()
                                }
                            }
                        })) {
                    openGalleryPicker()
                }
            }
        })

        val alert = builder.create()
        alert.show()
    }

    /**
     * The cropper gets the image under the key "selectedBitmap" and is added over R.id.content on
     * the back stack, so pressing back pops it and returns to this form. commitAllowingStateLoss
     * lets the commit go through even after state has been saved, which can happen when this runs
     * from onActivityResult.
     */
    private fun openCropper(uri: Uri) {
        val fragment = ImageCroperFragment.newInstance()
        val args = Bundle()
        args.putParcelable("selectedBitmap", uri)
        fragment.setArguments(args)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.content, fragment)
        transaction.addToBackStack(null)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Prefills the form from userInfo and wires the click listeners; it must run after
     * setContentView so the lookups find views.
     */
    private fun initViews() {
        ImageUtils.setBGCompactTintDrawable(findCachedView(R.id.tvCir1) as SnapTextView, R.drawable.circle_account_approval_cordinator,
                ContextCompat.getColor(mActivity, R.color.teacherheader));
        (findCachedView(R.id.namelayout) as TextInputLayout).setTypeface(CustomTypeFace.SourceSansPro_Regular)
        (findCachedView(R.id.emaillayout) as TextInputLayout).setTypeface(CustomTypeFace.SourceSansPro_Regular)
        (findCachedView(R.id.tvNextStep) as SnapTextView).setOnClickListener(this)
        (findCachedView(R.id.username) as SnapTextInputEditText).setText(userInfo.getUserName())
        // A stored phone is shown only if it has more than 5 characters; for example, "12345" is
        // left out. The cursor is then moved to the end of the text.
        if (!TextUtils.isEmpty(userInfo.getPhoneNumber())) {
            if (userInfo.getPhoneNumber().length > 5) {
                (findCachedView(R.id.phone) as SnapTextInputEditText).setText(userInfo.getPhoneNumber())
                (findCachedView(R.id.phone) as SnapTextInputEditText).setSelection((findCachedView(R.id.phone) as SnapTextInputEditText).length())
            }
        }
        // Same length rule as the phone, applied to the stored email.
        if (!TextUtils.isEmpty(userInfo.getEmail())) {
            if (userInfo.getEmail().length > 5) {
                (findCachedView(R.id.emailedit) as SnapTextInputEditText).setText(userInfo.getEmail())
                (findCachedView(R.id.emailedit) as SnapTextInputEditText).setSelection(userInfo.getEmail().length)
            }
        }
        // Loads the thumbnail with circle cropping, using avatar8 as both placeholder and error
        // image. Both branches attach the same listeners to the picture and the edit button.
        if (!TextUtils.isEmpty(userInfo.getProfilePicThumb()) || !userInfo.getProfilePicThumb().equals("", true)) {
            Glide.with(mActivity)
                    .load(userInfo.getProfilePicThumb())
                    .placeholder(ContextCompat.getDrawable(mActivity, R.drawable.avatar8))
                    .apply(RequestOptions.circleCropTransform())
                    .error(R.drawable.avatar8)
                    .into(findCachedView(R.id.user_image) as ImageView)
            (findCachedView(R.id.user_image) as ImageView).setOnClickListener(this)
            (findCachedView(R.id.editpicture) as ImageView).setOnClickListener(this)
        } else {
            (findCachedView(R.id.user_image) as ImageView).setOnClickListener(this)
            (findCachedView(R.id.editpicture) as ImageView).setOnClickListener(this)
        }
    }

    /**
     * Creates the capture directory if it is missing, then names the target file "<current
     * millis>temp.jpg" so each capture gets a fresh file. The file is stored in imageFile before
     * the capture starts so the camera result can find it.
     */
    fun launchCamera() {
        val cameraDir = File(StorageLoaction.SnapHW_Capture_Images)
        cameraDir.mkdirs()
        imageFile = File(cameraDir, "${System.currentTimeMillis()}temp.jpg")
        RequestActivityFor.captureImage(this, imageFile, true)
    }

    /**
     * Request code 1111 is the one onActivityResult matches for the gallery result.
     */
    fun openGalleryPicker() {
        val intent = Intent(mActivity, GalleryActivity::class.java)
        intent.putExtra("SnapSigned", true)
        startActivityForResult(intent, 1111)
    }

    /**
     * Opens the picture viewer with a shared-element transition from the tapped view, passing the
     * thumbnail, the full picture and the user name.
     */
    fun animateIntent(view: View) {

        val intent = Intent(this, ProfilePictureViewerActivitiy::class.java)
        intent.putExtra("thumb", userInfo.getProfilePicThumb())
        intent.putExtra("profilepic", userInfo.getProfilePic())
        intent.putExtra(ApiKeys.NAME, userInfo.getUserName())
        val transitionString = getString(R.string.transition_string)
        val aol = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, transitionString)
        ActivityCompat.startActivity(this, intent, aol.toBundle())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only the first selected item is used. A null data makes the !! throw, and that
            // exception is caught below. An empty list returns without doing anything, and a null
            // path also leads to no action.
            1111 // gallery picker
            -> if (resultCode === Activity.RESULT_OK) {
                try {
                    SnapLog.print(data.toString())
                    val listSelectedImages = data!!.getParcelableArrayListExtra<Parcelable>("data")
                    if (listSelectedImages.size == 0) return
                    val fileInfo = listSelectedImages.get(0) as MediaFileInfo
                    if (fileInfo.path != null) {
                        // Replaces imageFile with the gallery file, so onSaveInstanceState stores
                        // this path from now on.
                        imageFile = File(fileInfo.path)
                        val uri = Uri.fromFile(imageFile)
                        openCropper(uri)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            2222 // camera capture
            -> if (resultCode === Activity.RESULT_OK) {
                try {
                    // Relies on imageFile set by launchCamera, or restored in onCreate if the
                    // activity was recreated while the camera was open.
                    cameraCaptured = true
                    val uri = Uri.fromFile(imageFile)
                    openCropper(uri)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }


    /**
     * Plays the reverse of the slide used when going forward.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvNextStep -> {
                // Checks run in this order: at least one of email or phone must be present and not
                // blank, then the name must not be blank, then the email must match its pattern,
                // then the phone length is checked. The first failure shows a message and stops.
                if ((findCachedView(R.id.emailedit) as SnapTextInputEditText).length() >= 1 || (findCachedView(R.id.phone) as SnapTextInputEditText).length() >= 1) {
                    // Trimming every character <= ' ' removes spaces and control characters, so
                    // fields holding only whitespace count as empty.
                    if (!((findCachedView(R.id.emailedit) as  SnapTextInputEditText).text?.toString()?.trim { it <= ' ' }?.length == 0) || !((findCachedView(R.id.phone) as SnapTextInputEditText).text?.toString()?.trim { it <= ' ' }?.length == 0)) {

                        if ((findCachedView(R.id.username) as SnapTextInputEditText).length() >= 1 && (findCachedView(R.id.username) as SnapTextInputEditText).text.toString().trim().length >= 1) {
                            // Any email longer than one character must match
                            // Patterns.EMAIL_ADDRESS.
                            if ((findCachedView(R.id.emailedit) as SnapTextInputEditText).length() > 1 && !Patterns.EMAIL_ADDRESS.matcher((findCachedView(R.id.emailedit) as SnapTextInputEditText).text.toString()).matches()) {
                                MessageDialog(mActivity).showMessage(R.string.validemail, false, false)
                                return
                            }
                            // A phone that is present must have at least 10 characters; for
                            // example, "98765" fails here.
                            if ((findCachedView(R.id.phone) as SnapTextInputEditText).length() > 0 && (findCachedView(R.id.phone) as SnapTextInputEditText).length() < 10) {
                                MessageDialog(mActivity).showMessage(R.string.mobile_number_error, false, false)
                                return
                            }
                            // The button is made unclickable during the launch and re-enabled in
                            // the same call.
                            view.isClickable = false
                            val intent = Intent(mActivity, FavoriteTopic::class.java)
                            // The values are sent untrimmed, exactly as typed.
                            intent.putExtra("user_name", (findCachedView(R.id.username) as SnapTextInputEditText).text.toString())
                            intent.putExtra(ApiKeys.EXTRA_EMAIL, (findCachedView(R.id.emailedit) as SnapTextInputEditText).text.toString())
                            intent.putExtra(ApiKeys.EXTRA_PHONE, (findCachedView(R.id.phone) as SnapTextInputEditText).text.toString())
                            intent.putExtra(ApiKeys.EXTRA_PENDING_TOPIC, pendingTopic)
                            startActivity(intent)
                            overridePendingTransition(R.anim.left_in, R.anim.left_out)
                            view.isClickable = true
                        } else {
                            MessageDialog(mActivity).showMessage(R.string.name_err, false, false)
                        }
                    } else {
                        MessageDialog(mActivity).showMessage("Please enter Email/Mobile no.", false, false)
                    }
                } else {
                    MessageDialog(mActivity).showMessage("Please enter Email/Mobile no.", false, false)
                }
            }
            R.id.user_image -> {
                animateIntent(view)
            }
            R.id.editpicture -> {
                showImageSourceDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notes_profile)
        initViews()
        // Restores the camera or gallery file so a result that arrives after recreation can still
        // reach imageFile.
        savedInstanceState?.getString("imageFilePath")?.let { imageFile = File(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (this::imageFile.isInitialized) outState.putString("imageFilePath", imageFile.path)
    }

    /**
     * Looks each id up once and stores the result. If findViewById returned null, that null is
     * stored too, but it is treated as a miss and looked up again on the next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!![id]
        if (v == null) {
            v = findViewById<View>(id)
            viewCache!![id] = v
        }
        return v
    }
}
