/*
 * Shows a celebration dialog for the user's current level: confetti, pulsing stars, a bouncing
 * clap icon, expanding ripple rings and a clap sound, with badge images chosen from the stored
 * level. onViewCreated sizes the box, ripples and icons from the screen width. The dismiss, show
 * and destroy hooks are set in onCreateView, and the show listener starts the effects once views
 * are laid out. The dialog closes when the root view is tapped, when the sound finishes, or
 * through onClick, which also notifies cickListener. releasePlayer is reached from the dismiss
 * listener, onDismiss and onDestroyView. It can run several times, because it nulls mediaPlayer
 * after releasing it.
 */
package com.zalriren.snaphomework.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.BounceInterpolator
import android.view.animation.ScaleAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.DialogClapNewLevelBinding
import com.zalriren.snaphomework.font.Sizes
import com.zalriren.snaphomework.preferences.UserInfo
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

class ClapNewLevelDialog : DialogFragment(), View.OnClickListener {
    /**
     * Created on each show by startClapSound and released and set to null by releasePlayer.
     */
    private var mediaPlayer: MediaPlayer? = null
    private lateinit var binding: DialogClapNewLevelBinding
    /**
     * Optional callback that onClick calls after dismissing. It is assigned directly or through
     * setOnClickListener.
     */
    var cickListener: View.OnClickListener? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity(), R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        dialog?.let {
            it.window?.requestFeature(Window.FEATURE_NO_TITLE)
            it.window?.attributes?.windowAnimations = R.style.DialogFadeAnimation
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Neither the back key nor an outside touch closes the dialog. Only a root-view tap,
            // the end of the sound, or onClick dismisses it.
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            // The effects start only after the dialog is shown, so viewKonfetti already has a
            // measured width for startKonfetti. If one of the four calls throws, the exception is
            // printed and the calls after it are skipped, without a crash.
            it.setOnShowListener {

                try {
                    startKonfetti()
                    setRippleAnimation()
                    starAnimation()
                    startClapSound()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Stops the ripple animations and frees the media player when the dialog is dismissed.
            it.setOnDismissListener { releasePlayer() }
        }

        // Inflate the layout for this fragment
        binding = DialogClapNewLevelBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun starAnimation() {
        binding.ivStar1.startAnimation(starScaleAnim())
        // The stars start 0, 600 and 1200 ms apart, so they pulse out of step within each 1000 ms
        // shrink.
        binding.ivStar2.postDelayed({
            if (binding.ivStar2 != null) binding.ivStar2.startAnimation(starScaleAnim())
        }, 600)

        binding.ivStar3.postDelayed({
            if (binding.ivStar2 != null) binding.ivStar3.startAnimation(starScaleAnim())
        }, 1200)

        binding.ivClap.startAnimation(clapBounceAnim())
    }

    private fun starScaleAnim(): ScaleAnimation {
        // Scales around the view's centre from full size down to 30% in 1000 ms, then reverses,
        // without end. One full pulse therefore takes 2000 ms.
        val scaleAnimation = ScaleAnimation((1f), ((0.3f)), (1f), ((0.3f)), Animation.RELATIVE_TO_SELF, (0.5f), Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.repeatCount = Animation.INFINITE
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.duration = 1000
        scaleAnimation.interpolator = AccelerateDecelerateInterpolator()
        return scaleAnimation
    }

    private fun clapBounceAnim(): ScaleAnimation {
        // Same pattern for the clap icon, but shallower and faster: down to 80% in 500 ms, with a
        // bounce at the end of each stroke.
        val scaleAnimation = ScaleAnimation((1f), ((0.8f)), (1f), ((0.8f)), Animation.RELATIVE_TO_SELF, (0.5f), Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.repeatCount = Animation.INFINITE
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.duration = 500
        scaleAnimation.interpolator = BounceInterpolator()
        return scaleAnimation
    }

    private fun setRippleAnimation() {

        // The first ring grows to 2.5 times its size while its alpha falls from 1 to 0.1. The
        // second ring, started 500 ms later, grows to 3 times and fades out fully, so the rings
        // alternate.
        val animation1: Animation = ScaleAnimation(1f, 2.5f, 1f, 2.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        val animation2: Animation = AlphaAnimation(1f, 0.1f)
        animation1.repeatCount = Animation.INFINITE
        animation1.repeatMode = Animation.INFINITE
        animation2.repeatCount = Animation.INFINITE
        animation2.repeatMode = Animation.INFINITE
        val animationSet = AnimationSet(true)
        // A duration set on an AnimationSet is pushed down to its children, so the scale and the
        // fade both take 1500 ms.
        animationSet.duration = 1500
        animationSet.addAnimation(animation1)
        animationSet.addAnimation(animation2)
        binding.rippleimageview1.startAnimation(animationSet)

        binding.rippleimageview2.postDelayed({
            val animation21: Animation = ScaleAnimation(1f, 3f, 1f, 3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            val animation22: Animation = AlphaAnimation(1f, 0f)
            animation21.repeatCount = Animation.INFINITE
            animation21.repeatMode = Animation.INFINITE
            animation22.repeatCount = Animation.INFINITE
            animation22.repeatMode = Animation.INFINITE
            val animationSet2 = AnimationSet(true)
            animationSet2.duration = 1500
            animationSet2.addAnimation(animation21)
            animationSet2.addAnimation(animation22)
            binding.rippleimageview2.startAnimation(animationSet2)
        }, 500)

    }

    private fun startKonfetti() {
        // Emits 100 particles per second for 5000 ms. They start along a line at y = -50, above
        // the view, running from 50 px past the left edge to 50 px past the right edge. They fly
        // in any direction from 0 to 359 degrees and live up to 10 s, fading out as they go.
        binding.viewKonfetti.build()
                .addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA, Color.BLUE, Color.CYAN,Color.RED)
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(10000L)
                .addShapes(Shape.Square, Shape.Circle)
                .addSizes(Size(12))
                .setPosition(-50f, binding.viewKonfetti.width.toFloat() + 50f, -50f, -50f)
                .streamFor(100, 5000L)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Worked example: on a 1080 px wide screen where size_40 resolves to 120 px, the box is
        // 960 px wide and 998 px tall (960 × 1.04, truncated). The first two ripple views become
        // 840 px squares.
        val padding = resources.getDimensionPixelSize(R.dimen.size_40)
        val bgWdith = resources.displayMetrics.widthPixels - padding
        val bgHeight = (bgWdith * 1.04).toInt()
        binding.bgBox.layoutParams.width = bgWdith
        binding.bgBox.layoutParams.height = bgHeight
        binding.rippleimageview1.layoutParams.width = bgWdith - padding
        binding.rippleimageview1.layoutParams.height = bgWdith - padding
        binding.rippleimageview2.layoutParams.width = bgWdith - padding
        binding.rippleimageview2.layoutParams.height = bgWdith - padding
        // The third ripple view takes only the box height; its width stays as set in the layout.
        binding.rippleimageview3.layoutParams.height = bgHeight
        val sizes = Sizes(resources.displayMetrics)
        (binding.ivClap.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = sizes.getSize(60)
        (binding.ivClap.layoutParams as ConstraintLayout.LayoutParams).width = sizes.getSize(200)
        (binding.ivClap.layoutParams as ConstraintLayout.LayoutParams).height = sizes.getSize(200)
        (binding.ivLevel.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = ((38 * this@ClapNewLevelDialog.getResources().displayMetrics.scaledDensity * 1.04).toInt())

        // A tap anywhere on the root closes the dialog. Unlike onClick, this path does not notify
        // cickListener. Marking the view unclickable ignores further taps.
        view.setOnClickListener {
            it.isClickable = false
            dismissAllowingStateLoss()
        }
        setLevel()


    }

    private fun setLevel() {
        // A stored level of 0 is shown as level 1. Values outside 1 to 8 match no branch, so
        // ivLevel and ivL keep whatever images they already have.
        var currentLevel = UserInfo.getInstance(getActivity()).currentLevel
        if (currentLevel == 0) currentLevel = 1
        when (currentLevel) {
            1 -> {
                binding.ivLevel.setImageResource(R.drawable.silver)
                binding.ivL.setImageResource(R.drawable.level1_icn)
            }
            2 -> {
                binding.ivLevel.setImageResource(R.drawable.golden)
                binding.ivL.setImageResource(R.drawable.level2_icn)
            }
            3 -> {
                binding.ivLevel.setImageResource(R.drawable.platinum)
                binding.ivL.setImageResource(R.drawable.level3_icn)
            }
            4 -> {
                binding.ivLevel.setImageResource(R.drawable.master)
                binding.ivL.setImageResource(R.drawable.level4_icn)
            }
            5 -> {
                binding.ivLevel.setImageResource(R.drawable.super_icn)
                binding.ivL.setImageResource(R.drawable.level5_icn)
            }
            6 -> {
                binding.ivLevel.setImageResource(R.drawable.giant)
                binding.ivL.setImageResource(R.drawable.level6_icn)
            }
            7 -> {
                binding.ivLevel.setImageResource(R.drawable.stadium)
                binding.ivL.setImageResource(R.drawable.level7_icn)
            }
            8 -> {
                binding.ivLevel.setImageResource(R.drawable.astro)
                binding.ivL.setImageResource(R.drawable.level8_icn)
            }
        }
    }

    override fun onClick(v: View) {
        // Dismisses first and then hands the same view to cickListener, if one is set.
        v.isClickable=false
        dismissAllowingStateLoss()
        cickListener?.onClick(v)
    }

    private fun startClapSound() {
        // The level is read through the host BaseActivity's userInfo, so the host must be a
        // BaseActivity. Levels 1 to 4 choose clap1 to clap4, and any other value, including 0,
        // plays clap5.
        val currentLevel = (activity as BaseActivity).userInfo.currentLevel
        if (currentLevel == 1) mediaPlayer = MediaPlayer.create(getActivity(), R.raw.clap1) else if (currentLevel == 2) mediaPlayer = MediaPlayer.create(getActivity(), R.raw.clap2) else if (currentLevel == 3) mediaPlayer = MediaPlayer.create(getActivity(), R.raw.clap3) else if (currentLevel == 4) mediaPlayer = MediaPlayer.create(getActivity(), R.raw.clap4) else mediaPlayer = MediaPlayer.create(getActivity(), R.raw.clap5)
        mediaPlayer!!.start()
        mediaPlayer!!.setVolume(1f, 1f)
        // When the clip ends the dialog closes itself, so it stays up only as long as the sound
        // unless it is tapped first.
        mediaPlayer!!.setOnCompletionListener { dismissAllowingStateLoss() }
    }

    /**
     * Only the ripple animations are cleared here; the star and clap animations keep running.
     * After the first call mediaPlayer is null, so repeated calls from the dismiss listener,
     * onDismiss and onDestroyView release it only once.
     */
    private fun releasePlayer() {
        try {
            binding.rippleimageview1.clearAnimation()
            binding.rippleimageview2.clearAnimation()
            mediaPlayer?.release()
            mediaPlayer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        // Covers the case where the view is destroyed without the dialog being dismissed first.
        releasePlayer()
        super.onDestroyView()
    }

    fun setOnClickListener(onClickListener: View.OnClickListener) {
        cickListener = onClickListener
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Same commit-with-state-loss approach as in CampaignInviteDialog. An
        // IllegalStateException is printed and the dialog is simply not shown.
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This can run together with the dismiss listener set in onCreateView; the second release
        // finds mediaPlayer already null.
        releasePlayer()
    }
}
