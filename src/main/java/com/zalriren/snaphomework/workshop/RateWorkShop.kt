/*
 * Lets the user rate a workshop with stars, optional "liked most" choices and a message, then
 * sends the rating through ApiRequest. setGUI wires up the two toggle chips and the submit button,
 * and setListener prefills the form from intent extras when an existing rating is being edited.
 * saveRating joins the selected chip texts into a comma-separated string and submits it. The
 * callback either shows the server's message or restores the submit button. After a successful
 * submit, dismissing the confirmation dialog either returns the edited values to the caller
 * through setResult or simply goes back.
 */
package com.zalriren.snaphomework.workshop

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RatingBar
import androidx.core.content.ContextCompat
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.ActivityRatingWorkshopBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.utils.ImageUtils
import org.json.JSONObject

class RateWorkShop : BaseActivity() {
    private lateinit var binding: ActivityRatingWorkshopBinding
    /**
     * True while the workshop-content chip is selected. It is flipped by that chip's click
     * listener, set during prefill in setListener, and read whenever the liked-most string is
     * built.
     */
    var workBoolean: Boolean = false
    /**
     * Same as workBoolean, but for the educator-content chip.
     */
    var educatorBoolean: Boolean = false

    private fun saveRating(view: View?) {
        // A rating under half a star counts as no rating, so submission is refused with a dialog
        // before any request is sent.
        if (binding.ratingBar.rating < 0.5) {
            ShowDialog(baseActivity()).disPlayDialog(R.string.please_rate_workshop, false, false)
            return
        }
        // Making the button unclickable blocks duplicate submits while the request is in flight,
        // and every non-success branch in the callback makes it clickable again.
        view?.isClickable = false
        // With both chips selected this becomes workshop text plus "," plus educator text. With
        // only the educator chip selected it starts with a comma, and setListener's filter on
        // empty parts copes with that.
        var likedMost = ""
        if (workBoolean) {
            likedMost = binding.workshopContent.text.toString()
        }
        if (educatorBoolean) {
            likedMost += "," + binding.educatorContent.text
        }
        binding.register.text = getString(R.string.submitting)
        ApiRequest(baseActivity()) { success: Boolean, data: String? ->
            view?.let {
                if (success) {
                    try {
                        val jsonObject = JSONObject(data)
                        // Only an error_code of 200 in the body counts as success. Any other code
                        // shows the server's message and re-enables submission.
                        if (jsonObject.getInt("error_code") == 200) {
                            setSuccessFullyRatedUi(jsonObject, view)
                        } else {
                            ShowDialog(baseActivity()).disPlayDialog(
                                jsonObject.getString("message"),
                                false,
                                false
                            )
                            view.isClickable = true
                            binding.register.text = getString(R.string.btn_submit)
                        }
                    } catch (e: Exception) {
                        // A body that is not JSON, or that lacks the expected keys, ends up here
                        // and only resets the button.
                        e.printStackTrace()
                        view.isClickable = true
                        binding.register.text = getString(R.string.btn_submit)
                    }
                } else {
                    view.isClickable = true
                    binding.register.text = getString(R.string.btn_submit)
                    ShowDialog(baseActivity()).disPlayDialog(R.string.error, false, false)
                }
            }
        }.ratingforWorkshop(likedMost, userInfo, "" + intent.getIntExtra("id", 0), "" + binding.ratingBar.rating, "" + binding.msg.text)
    }

    /**
     * Called once from onCreate after the binding exists. Each chip listener flips its flag and
     * swaps between the white-on-green selected look and the grey dotted unselected look.
     */
    private fun setGUI() {
        binding.header.headertext.text = getString(R.string.rate_this_workshop)
        binding.tvtitle.text = intent.getStringExtra("title")
        binding.header.leftIcon.setOnClickListener { onBackPressed() }
        binding.workshopContent.setOnClickListener {
            if (workBoolean) {
                workBoolean = false
                binding.workshopContent.setTextColor(ContextCompat.getColor(this, R.color.gray_333))
                binding.workshopContent.background = ContextCompat.getDrawable(this, R.drawable.doted_rectangle_with_rounded)
            } else {
                workBoolean = true
                binding.workshopContent.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.workshopContent.background = ContextCompat.getDrawable(this, R.drawable.button_green_button_rounded)
            }
        }
        binding.educatorContent.setOnClickListener {
            if (educatorBoolean) {
                educatorBoolean = false
                binding.educatorContent.setTextColor(ContextCompat.getColor(this, R.color.gray_333))
                binding.educatorContent.background = ContextCompat.getDrawable(this, R.drawable.doted_rectangle_with_rounded)
            } else {
                educatorBoolean = true
                binding.educatorContent.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.educatorContent.background = ContextCompat.getDrawable(this, R.drawable.button_green_button_rounded)
            }
        }
        binding.register.setOnClickListener { view -> saveRating(view) }
        // An image extra, when present, is shown instead of the current user's profile picture.
        if (intent.hasExtra("image")) {
            ImageUtils.loadAvatar(binding.imageView, intent.getStringExtra("image")!!)
        } else {
            ImageUtils.loadAvatar(binding.imageView, userInfo.profilePic)
        }
        setListener()
    }

    private fun setListener() {
        // A missing rating extra, or any value below 0.1, becomes 5.0, so the form opens at full
        // stars.
        var rating = intent.getDoubleExtra("rating", 5.0)
        if (rating < .1) {
            rating = 5.0
        }
        binding.ratingBar.setRating(rating.toFloat())
        // The label bands are: up to 2 is poor, above 2 up to 4 is good, and above 4 is excellent.
        // For example, 3.5 shows good.
        if (rating <= 2) {
            binding.ratingLabel.setText(R.string.poor)
        } else if (rating <= 4) {
            binding.ratingLabel.setText(R.string.good)
        } else {
            binding.ratingLabel.setText(R.string.excellent)
        }
        // The message and chips are prefilled only when a rating extra was passed, which is how an
        // edit of an existing rating is recognised.
        if (intent.hasExtra("rating")) {
            if (intent.hasExtra("message")) {
                binding.msg.setText(intent.getStringExtra("message"))
            }
            val likedMost = intent.getStringExtra("like_most")
            // Callers that pass rating must also pass like_most, because a missing value makes the
            // !! throw.
            if (likedMost!!.isNotEmpty()) {
                val likedMostArr = likedMost.split(",").filter { it.isNotEmpty() }
                // A single part selects the workshop chip if it matches that chip's text ignoring
                // case, and otherwise selects the educator chip. Two or more parts select both
                // chips. For example, ",<educator text>" filters down to one part and selects the
                // educator chip.
                if (likedMostArr.size == 1) {
                    if (likedMostArr[0].equals(binding.workshopContent.text.toString(), ignoreCase = true)) {
                        workBoolean = true
                        binding.workshopContent.setTextColor(ContextCompat.getColor(this, R.color.white))
                        binding.workshopContent.background = ContextCompat.getDrawable(this, R.drawable.button_green_button_rounded)
                    } else {
                        educatorBoolean = true
                        binding.educatorContent.setTextColor(ContextCompat.getColor(this, R.color.white))
                        binding.educatorContent.background = ContextCompat.getDrawable(this, R.drawable.button_green_button_rounded)
                    }
                } else {
                    workBoolean = true
                    binding.workshopContent.setTextColor(ContextCompat.getColor(this, R.color.white))
                    binding.workshopContent.background = ContextCompat.getDrawable(this, R.drawable.button_green_button_rounded)

                    educatorBoolean = true
                    binding.educatorContent.setTextColor(ContextCompat.getColor(this, R.color.white))
                    binding.educatorContent.background = ContextCompat.getDrawable(this, R.drawable.button_green_button_rounded)
                }
            }
        }
        // The label tracks later star changes using the same bands as the initial value.
        binding.ratingBar.setOnRatingBarChangeListener { ratingBar: RatingBar, v: Float, b: Boolean ->
            if (ratingBar.rating <= 2) {
                binding.ratingLabel.setText(R.string.poor)
            } else if (ratingBar.rating <= 4) {
                binding.ratingLabel.setText(R.string.good)
            } else {
                binding.ratingLabel.setText(R.string.excellent)
            }
        }
    }

    /**
     * Returns this activity, which is used as the context for dialogs and the API request.
     */
    private fun baseActivity(): RateWorkShop {
        return this
    }

    /**
     * Events stay disabled while the success dialog is showing and are re-enabled only when it is
     * dismissed.
     */
    private fun setSuccessFullyRatedUi(jsonObject: JSONObject, view: View) {
        disableEvents()
        ShowDialog(baseActivity()).disPlayDialog(jsonObject.getString("message"), true, false)
                .setOnDismissListener { dialog ->
                    enableEvents()
                    view.isClickable = true
                    binding.register.text = getString(R.string.btn_submit)
                    // When editing, the caller receives the new rating, the liked-most string
                    // (built the same way as in saveRating) and the message with RESULT_OK.
                    // Otherwise the screen closes through onBackPressed.
                    if (intent.hasExtra("rating")) {
                        var likedMost = ""
                        if (workBoolean) {
                            likedMost = binding.workshopContent.text.toString()
                        }
                        if (educatorBoolean) {
                            likedMost += "," + binding.educatorContent.text
                        }
                        setResult(Activity.RESULT_OK, Intent()
                                .putExtra("rating", binding.ratingBar.rating)
                                .putExtra("like_most", likedMost)
                                .putExtra("message", binding.msg.text.toString()))
                        finish()
                    } else {
                        onBackPressed()
                    }
                }
    }

    /**
     * Every back navigation, including the one after a successful first rating, plays the right
     * slide animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRatingWorkshopBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Logs a WorkshopRating analytics event with the shared user parameters each time the
        // screen is created.
        mFirebaseAnalytics.logEvent("WorkshopRating", mUserAnalyticData.eventParams)
        setGUI()
    }
}
