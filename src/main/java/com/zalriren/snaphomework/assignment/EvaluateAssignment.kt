/*
 * Shows a media item's image in a photo editor, lets a permitted user draw brush strokes and add
 * colored text on it, then hands the media back to the caller. onCreate reads the LogMedia from
 * the "media_contents" extra, builds the PhotoEditor over the editor view, registers this activity
 * as the properties sheet's listener, wires the controls and starts the image load. The header
 * button appears only after the image loads and opens the tool panel. Finishing returns RESULT_OK
 * with the caller's "position" echoed back and the media either unchanged in file or pointing at a
 * freshly saved image.
 */
package com.zalriren.snaphomework.assignment

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.ActivityEvaluateBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.models.LogMedia
import com.zalriren.snaphomework.photoeditor.tools.PropertiesBSFragment
import com.zalriren.snaphomework.photoeditor.tools.TextEditorDialogFragment
import com.zalriren.snaphomework.utils.FileUtils
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.UIUtil
import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.TextStyleBuilder
import java.io.File

class EvaluateAssignment : BaseActivity(), PropertiesBSFragment.Properties {

    /**
     * Last text color picked in the text dialog; 0 means none yet, and selectText then leaves the
     * text button's tint as it is.
     */
    private var textColorCode = 0
    /**
     * Stays 0 until onColorChanged runs; while 0, turning the pen on applies a default color and
     * size and opens the properties sheet.
     */
    private var brushColor = 0
    private lateinit var binding: ActivityEvaluateBinding
    private lateinit var logMedia: LogMedia
    private lateinit var mPhotoEditor: PhotoEditor
    /**
     * One sheet instance is reused for every opening, which is why showBottomSheetDialogFragment
     * checks isAdded before showing it.
     */
    val mPropertiesBSFragment: PropertiesBSFragment by lazy {
        PropertiesBSFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEvaluateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The caller must pass a LogMedia under this key; if it is missing, the !! throws and the
        // activity fails at startup.
        logMedia = intent.getParcelableExtra("media_contents")!!
        mPhotoEditor = PhotoEditor.Builder(this, binding.mEditorView).setPinchTextScalable(true)
            .setDefaultTextTypeface(CustomTypeFace.SourceSansPro_Regular).build()
        // Routes the sheet's size, color and opacity changes into onBrushSizeChanged,
        // onColorChanged and onOpacityChanged below.
        mPropertiesBSFragment.setPropertiesChangeListener(this)
        setGui()
        loadImage()
    }


    private fun setGui() {
        // The restyled header button stays hidden until onResourceReady makes it visible, so the
        // tools cannot open before the image is shown.
        binding.header.done.apply {
            setBackgroundResource(R.drawable.tag_inactive_bg)
            layoutParams.width = resources.getDimensionPixelSize(R.dimen.size_100)
            layoutParams.height = resources.getDimensionPixelSize(R.dimen.size_30)
            (layoutParams as RelativeLayout.LayoutParams).marginEnd =
                resources.getDimensionPixelSize(R.dimen.size_10)
            setPadding(0, 0, 0, 0)
            setText(R.string.evaluate)
            setOnClickListener {
                UIUtil.clickAlpha(it)
                // Editing tools are available with assignment flag 2 or role 16 only
                if (userInfo.assignmentFlag == 2 || userInfo.roleID == 16) {
                    showToolUi()
                } else {
                    showPremiumFeatureAlert()
                }
            }
        }

        binding.header.leftIcon.setOnClickListener {
            // Turned off at once so a second tap cannot trigger another back press while the
            // activity is closing.
            it.isClickable = false
            onBackPressed()
        }

        binding.ivClose.setOnClickListener {
            UIUtil.clickAlpha(it)
            hideToolUi()
        }

        binding.imgUndo.setOnClickListener {
            UIUtil.clickAlpha(it)
            mPhotoEditor.undo()
        }

        binding.imgRedo.setOnClickListener {
            UIUtil.clickAlpha(it)
            mPhotoEditor.redo()
        }

        binding.imgPen.setOnClickListener {
            UIUtil.clickAlpha(it)
            // Comparing with true makes a null mode count as off, so the tap turns drawing on.
            if (mPhotoEditor.brushDrawableMode == true) {
                mPhotoEditor.setBrushDrawingMode(false)
                binding.imgPen.setBackgroundColor(Color.TRANSPARENT)
            } else {
                // Example: on the first tap brushColor is 0, so the editor gets the red-orange
                // color and size 20, the pen is tinted with that color and the sheet opens; after
                // a color is picked there, later taps only switch drawing on.
                if (brushColor == 0) {
                    mPhotoEditor.brushColor = ContextCompat.getColor(
                            mActivity,
                            R.color.red_orange_color_picker
                        )
                    mPhotoEditor.brushSize = 20f
                }
                selectBrush()
                if (brushColor == 0) {
                    showBottomSheetDialogFragment(mPropertiesBSFragment)
                }
            }
        }

        // A long press always reopens the sheet, even once a color has been chosen, so settings
        // can still be changed.
        binding.imgPen.setOnLongClickListener {
            selectBrush()
            showBottomSheetDialogFragment(mPropertiesBSFragment)
            true
        }

        binding.imgText.setOnClickListener {
            UIUtil.clickAlpha(it)
            // The dialog's callback keeps the chosen color, places the text with that color and
            // switches the tools to text mode.
            TextEditorDialogFragment.show(this)
                .setOnTextEditorListener { inputText, colorCode ->
                    textColorCode = colorCode
                    val styleBuilder = TextStyleBuilder()
                    styleBuilder.withTextColor(colorCode)
                    mPhotoEditor.addText(inputText, styleBuilder)
                    selectText()
                }
        }

        binding.tvDone.setOnClickListener {
            // Same access rule as the header button; other users only get the alert.
            if (userInfo.assignmentFlag == 2 || userInfo.roleID == 16) {
                logMedia.is_signed = 1
                logMedia.source_type = "local"
                // When the editor has nothing drawn, no file is written; the media goes back with only is_signed and
                // source_type changed.
                if (mPhotoEditor.isCacheEmpty) {
                    // Blocks a second tap from returning the result twice.
                    it.isClickable = false
                    // Position is passed back unchanged so the caller can find the item; -1 if the
                    // caller sent none.
                    val resultIntent = Intent().putExtra("position", intent.getIntExtra("position", -1))
                    setResult(RESULT_OK, resultIntent.putExtra("media_contents", logMedia))
                    onBackPressed()
                } else {
                    // saveFile runs either when the check returns true at once or when its
                    // callback later receives true.
                    if (checkReadWritePermissions { if (it) saveFile() })
                        saveFile()
                }
            } else {
                showPremiumFeatureAlert()
            }
        }
    }

    /**
     * Clears the text button's highlight and tints the pen with the picked color, or with the
     * editor's current color when none was picked.
     */
    private fun selectBrush() {
        binding.imgText.setBackgroundColor(Color.TRANSPARENT)
        binding.imgPen.setBackgroundResource(R.drawable.normal_gray_light_circle)
        binding.imgPen.backgroundTintList =
            ColorStateList.valueOf(if (brushColor == 0) mPhotoEditor.brushColor else brushColor)
        mPhotoEditor.setBrushDrawingMode(true)
    }

    private fun selectText() {
        if (textColorCode != 0) {
            binding.imgText.backgroundTintList = ColorStateList.valueOf(textColorCode)
        }
        mPhotoEditor.setBrushDrawingMode(false)
        binding.imgPen.setBackgroundColor(Color.TRANSPARENT)
        binding.imgText.setBackgroundResource(R.drawable.normal_gray_light_circle)
    }

    private fun showBottomSheetDialogFragment(fragment: BottomSheetDialogFragment) {
        // Showing a fragment that is already added would throw, so a repeated request is ignored.
        if (fragment.isAdded) return
        fragment.show(supportFragmentManager, fragment.tag)
    }

    private fun showToolUi() {
        binding.rlEditTools.visibility = View.VISIBLE
        binding.header.toolbar.visibility = View.GONE
        TransitionManager.beginDelayedTransition(binding.mConstraintLay)
    }

    private fun hideToolUi() {
        binding.rlEditTools.visibility = View.GONE
        binding.header.toolbar.visibility = View.VISIBLE
        TransitionManager.beginDelayedTransition(binding.mConstraintLay)
    }

    private fun saveFile() {
        // Input is blocked while the file is written; both save callbacks turn it back on before
        // doing anything else.
        disableEvents()
        mPhotoEditor.saveAsFile(
            ImageUtils.getFilename(userInfo.userID),
            object :
                PhotoEditor.OnSaveListener {
                override fun onFailure(exception: Exception) {
                    enableEvents()
                    ShowDialog(mActivity).disPlayDialog(R.string.error, false, false)
                }

                override fun onSuccess(filePath: String) {
                    enableEvents()
                    // The old file is deleted and media_name is repointed, so the returned media
                    // refers only to the new jpg named from the user's ID.
                    FileUtils.deleteFile(File(logMedia.media_name))
                    logMedia.media_name = filePath
                    logMedia.extension = "jpg"
                    val resultIntent =
                        Intent().putExtra("position", intent.getIntExtra("position", -1))
                    setResult(RESULT_OK, resultIntent.putExtra("media_contents", logMedia))
                    onBackPressed()
                }
            })
    }

    private fun loadImage() {
        // Loads the image from the path in media_name into the editor's source view without
        // transformations or animation.
        Glide.with(applicationContext).load(logMedia.media_name)
            .dontTransform().dontAnimate().listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    p0: GlideException?, p1: Any?, p2: Target<Drawable>, p3: Boolean
                ): Boolean {
                    binding.mLoader.visibility = View.GONE
                    // Returning false lets Glide carry on with its default failure handling; the
                    // header button stays hidden, so editing never starts.
                    return false
                }

                override fun onResourceReady(
                    p0: Drawable,
                    p1: Any,
                    p2: Target<Drawable>?,
                    p3: DataSource,
                    p4: Boolean
                ): Boolean {
                    // Returning false below lets Glide still set the drawable on the view itself.
                    binding.header.done.visibility = View.VISIBLE
                    binding.mLoader.visibility = View.GONE
                    return false
                }
            }).into(binding.mEditorView.source)
    }

    override fun onBrushSizeChanged(brushSize: Int) {
        // The sheet reports whole numbers; the editor takes the size as a float.
        mPhotoEditor.brushSize = brushSize.toFloat()
    }

    override fun onColorChanged(brushColor: Int) {
        binding.imgPen.backgroundTintList = ColorStateList.valueOf(brushColor)
        // Keeping a nonzero color here stops the pen button from applying the default color and
        // reopening the sheet on later taps.
        this.brushColor = brushColor
        mPhotoEditor.brushColor = brushColor
    }

    override fun onOpacityChanged(opacity: Int) {
        // Opacity from the sheet is passed straight to the editor.
        mPhotoEditor.setOpacity(opacity)
    }
}
