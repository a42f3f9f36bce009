/*
 * Runs a camera preview, takes a photo, draws the overlay image onto its lower-right corner, saves
 * the result as a JPEG temp file and passes that path to the host through
 * ImpSocialChallenge.locationFragment. The host activity must implement ImpSocialChallenge because
 * of the cast in onAttach. The camera starts in onResume and stops in onPause, and it also stops
 * after a photo is saved. The capture button stays disabled until the camera opens and while a
 * capture is in progress. The flash button cycles AUTO, ON, OFF and back to AUTO, and the facing
 * button switches cameras and updates its icon.
 */
package com.zalriren.snaphomework.social

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.Facing
import com.otaliastudios.cameraview.Flash
import com.otaliastudios.cameraview.SizeSelector
import com.otaliastudios.cameraview.SizeSelectors
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.constants.StorageLoaction
import com.zalriren.snaphomework.databinding.FragmentCaptureBinding
import com.zalriren.snaphomework.imageresizer_operations.ImageResize
import com.zalriren.snaphomework.imageresizer_operations.ResizeMode
import com.zalriren.snaphomework.imageresizer_utils.ImageWriter
import com.zalriren.snaphomework.utils.ImageUtils
import java.io.ByteArrayInputStream
import java.io.File

class CaptureSocialImage : Fragment() {

    private lateinit var binding: FragmentCaptureBinding
    lateinit var mImpSocialChallenge: ImpSocialChallenge

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The `as` cast throws ClassCastException if the host does not implement
        // ImpSocialChallenge.
        mImpSocialChallenge = context as ImpSocialChallenge
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCaptureBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        binding.mCameraView.stop()
    }

    override fun onResume() {
        super.onResume()
        binding.mCameraView.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Picture sizes are filtered to a width of at least 1024 and an area of at most 1024 *
        // 1365 = 1,397,760 pixels, and the biggest size left is chosen.
        val resolutionSize: SizeSelector = SizeSelectors.and(SizeSelectors.minWidth(1024),
                SizeSelectors.maxArea(1024 * 1365), SizeSelectors.biggest())
        binding.mCameraView.setPictureSize(resolutionSize)
        // This local copy lets the listeners below capture the binding directly instead of reading
        // the lateinit property.
        val binding = binding
        binding.ivCapture.setOnClickListener {
            // The button is dimmed and disabled until onPictureTaken restores it, which stops
            // repeated captures.
            binding.ivCapture.alpha = 0.5f
            binding.ivCapture.isClickable = false
            binding.mCameraView.capturePicture()
        }

        // Captures are blocked until onCameraOpened re-enables the button.
        binding.ivCapture.isClickable = false

        binding.mCameraView.addCameraListener(object : CameraListener() {
            override fun onCameraOpened(options: CameraOptions) {
                binding.ivCapture.isClickable = true
            }

            override fun onPictureTaken(bitByte: ByteArray?) {
                binding.ivCapture.alpha = 1f
                binding.ivCapture.isClickable = true
                // A null result leaves the button re-enabled and skips saving.
                bitByte ?: return
                val `is` = ByteArrayInputStream(bitByte)
                val BitMapImage = BitmapFactory.decodeStream(`is`)

                // A blank ARGB_8888 bitmap of the photo's size becomes the canvas that the photo
                // and the watermark are drawn onto.
                val combineImages = Bitmap.createBitmap(BitMapImage.width, BitMapImage.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(combineImages)
                val mBitmapLogo: Bitmap = (binding.ivOverlay.drawable as BitmapDrawable).bitmap
                // The logo is scaled to the overlay view's size on screen.
                val waterMark: Bitmap = ImageResize.resizeBitmap(mBitmapLogo, binding.ivOverlay.width, binding.ivOverlay.height, ResizeMode.AUTOMATIC)
                val pad: Int = resources.getDimensionPixelSize(R.dimen.size_10)
                canvas.drawBitmap(BitMapImage, 0f, 0f, null)
                // For example, a 1024x1365 photo, a 200x80 watermark and pad 10 give x = 1024 -
                // 200 - 10 = 814 and y = 1365 + 5 - 80 = 1290.
                canvas.drawBitmap(waterMark, (BitMapImage.width - waterMark.width - pad).toFloat(),
                        (BitMapImage.height + pad / 2 - waterMark.height).toFloat(), null)
                // A temp file with the "IMG_" prefix and the ".jpg" suffix is created under the
                // capture-images storage location.
                val photodir: File = ImageUtils.makeTempFile(mImpSocialChallenge.getActivity(),
                        StorageLoaction.SnapHW_Capture_Images, "IMG_", ".jpg")
                val success: Boolean = ImageWriter.writeToFile(combineImages, photodir, 100)
                // Only a successful write stops the camera and moves on. If the write fails, the
                // user stays on this screen with the button enabled.
                if (success) {
                    binding.mCameraView.stop()
                    mImpSocialChallenge.locationFragment(photodir.absolutePath)
                }
            }

            override fun onVideoTaken(video: File) {

            }
        })


        binding.leftIcon.setOnClickListener {
            // The button is disabled so a second tap cannot close the screen twice.
            it.isClickable = false
            mImpSocialChallenge.onClosedActivity()
        }

        binding.ivFlash.setOnClickListener { v: View? ->
            v?.isClickable = false
            // A 150 ms lockout ignores fast repeated taps.
            v?.postDelayed({ v.isClickable = true }, 150)
            when (binding.mCameraView.flash) {
                Flash.AUTO -> binding.mCameraView.flash = Flash.ON
                Flash.ON -> binding.mCameraView.flash = Flash.OFF
                else -> binding.mCameraView.flash = Flash.AUTO
            }
            // The icon is refreshed after the flash mode changes.
            setupFlash()
        }
        binding.ivFacing.setOnClickListener { v: View? ->
            v?.isClickable = false
            v?.postDelayed({ v.isClickable = true }, 150)
            toggleCamera()
        }
        // The icon is set once at start to match the camera's initial flash mode.
        setupFlash()
    }

    private fun setupFlash() {
        when (binding.mCameraView.flash) {
            Flash.AUTO -> binding.ivFlash.setImageResource(R.drawable.flash_auto)
            Flash.ON -> binding.ivFlash.setImageResource(R.drawable.flash_on)
            else -> binding.ivFlash.setImageResource(R.drawable.flash_off)
        }
    }

    private fun toggleCamera() {
        // toggleFacing returns the new facing, and the icon is chosen to match it.
        if (binding.mCameraView.toggleFacing() === Facing.BACK) {
            binding.ivFacing.setImageResource(R.drawable.camera_back)
        } else {
            binding.ivFacing.setImageResource(R.drawable.camera_front)
        }
    }
}
