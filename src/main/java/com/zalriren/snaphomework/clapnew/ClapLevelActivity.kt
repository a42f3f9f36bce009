/*
 * Shows a three-column grid of clap levels parsed from the user's stored level JSON, shows how
 * many claps remain to the next level, and lets the screen be shared as an image. onCreate takes a
 * ProfileDetailModel from the intent, builds the adapter over the clapLevels list, then fills that
 * list, which also sets max_clap_level for setGui to use. Whether the viewer owns the profile is
 * decided by comparing userInfo.userID with the "user_id" extra, and that choice drives the title
 * text, the claps-needed line and whether level dialogs open. Sharing draws binding.view into a
 * bitmap, saves it as a PNG and sends its URI to a share chooser.
 */
package com.zalriren.snaphomework.clapnew

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager

import com.google.firebase.analytics.FirebaseAnalytics
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.clapnew.adapter.ClapLevelAdapter
import com.zalriren.snaphomework.clapnew.model.ProfileDetailModel
import com.zalriren.snaphomework.constants.StorageLoaction
import com.zalriren.snaphomework.databinding.ClapLevelActivityBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.imageresizer.ImageResizer
import com.zalriren.snaphomework.models.ClapLevel
import com.zalriren.snaphomework.utils.UIUtil
import com.zalriren.snaphomework.utils.UserAnalyticData

import java.io.File

import org.json.JSONArray
import org.json.JSONException

class ClapLevelActivity : BaseActivity() {
    private lateinit var binding: ClapLevelActivityBinding
    /**
     * range_high of the level whose id matches level_id, set while parsing; it stays 0 when no
     * level matches.
     */
    private var max_clap_level: Int = 0
    private lateinit var clapLevelAdapter: ClapLevelAdapter
    private lateinit var profileDetailModel: ProfileDetailModel
    private var level_id: String = ""
    /**
     * The adapter holds this same list, which is filled after the adapter is built, so the adapter
     * has to be notified once parsing ends.
     */
    private val clapLevels = ArrayList<ClapLevel>()


    private fun setData() {

        binding.header.rightIcon.setOnClickListener {
            // The share runs right away when this call returns true, and from the callback when
            // the callback reports true.
            val permission = checkReadWritePermissions {
                if (it) {
                    shareDrawingCache()
                }
            }
            if (permission) {
                shareDrawingCache()
            }
        }
    }

    /**
     * Each entry needs id, name, range_low and range_high; a missing key or malformed JSON throws
     * JSONException, which ends the loop but keeps the levels already added, and the adapter is
     * still notified.
     */
    private fun setDataInRecyclerView() {

        try {
            val jsonArray = JSONArray(userInfo.levelJSONArray)
            val l = jsonArray.length()
            for (i in 0 until l) {

                val jsonObject = jsonArray.getJSONObject(i)
                val clapLevel = ClapLevel()

                clapLevel.id = jsonObject.getInt("id")
                clapLevel.name = jsonObject.getString("name")
                clapLevel.range_low = jsonObject.getString("range_low")
                clapLevel.range_high = jsonObject.getString("range_high")

                // The int id is compared as text with the label id, so id 3 matches a label_id of
                // "3".
                if (clapLevel.id.toString().equals(level_id, ignoreCase = true)) {
                    max_clap_level = clapLevel.range_high.toInt()
                }
                clapLevels.add(clapLevel)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        clapLevelAdapter.notifyDataSetChanged()
    }

    private fun setGui() {

        binding.level.text = profileDetailModel.label_name

        // A visitor sees no claps-needed line, and the title names the teacher instead of "your".
        if (userInfo.userID != intent.getIntExtra("user_id", 0)) {
            binding.levelNeed.visibility = View.INVISIBLE
            binding.your.text = "${profileDetailModel.teacher_name}'s ${getString(R.string.current_level_is)}"
        } else {
            try {
                // Needs max_clap_level from setDataInRecyclerView, so it must run after that
                // method; e.g. range_high 100 and 40 likes gives 100 - 40 + 1 = 61 claps.
                val level_need = (max_clap_level - profileDetailModel.total_likes) + 1
                val str = SpannableString("" + level_need)
                val init = SpannableString("You need ")
                val end = SpannableString(" claps to reach next level")
                // Only the number is enlarged 1.5 times and coloured; the text before and after it
                // stays plain.
                str.setSpan(RelativeSizeSpan(1.5f), 0, str.length, 1)
                str.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.yellow_circle_bg)), 0, str.length, 1)
                binding.levelNeed.text = TextUtils.concat(init, str, end)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun setListener() {
        val header = binding.header
        header.rightIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_share))
        header.rightIcon.setBackgroundResource(R.drawable.white_shadow_circle)
        // The share icon flips two seconds after setup to draw attention to it.
        header.rightIcon.postDelayed({ UIUtil.applyShareflipAnimation(header.rightIcon) }, 2000)
        header.leftIcon.visibility = View.VISIBLE
        header.rightIcon.visibility = View.VISIBLE

        val size_40 = resources.getDimensionPixelSize(R.dimen.size_40)

        header.rightIcon.layoutParams.height = size_40
        header.rightIcon.layoutParams.width = size_40

        val padding = resources.getDimensionPixelSize(R.dimen.size_10)
        header.rightIcon.setPadding(padding, padding, padding, padding)
        header.headertext.text = getString(R.string.levels)

        header.leftIcon.setOnClickListener { v ->
            v.isClickable = false
            onBackPressed()
        }
    }

    private fun setRecylerView() {
        // The first lambda argument is used as an index into clapLevels by showDialogClapLevel.
        clapLevelAdapter = ClapLevelAdapter(clapLevels, { viewType, view ->
            // only the profile owner can open the level details
            if (userInfo.userID == intent.getIntExtra("user_id", 0))
                showDialogClapLevel(viewType)
        }, level_id, this)


        val layoutManager = GridLayoutManager(applicationContext, 3)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        binding.recylerView.layoutManager = layoutManager
        binding.recylerView.itemAnimator = DefaultItemAnimator()

        binding.recylerView.adapter = clapLevelAdapter
        binding.recylerView.isNestedScrollingEnabled = false

    }

    private fun shareDrawingCache() {
        val mfirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        mfirebaseAnalytics.logEvent("LevelShare", UserAnalyticData.getInstance(this).eventParams)


        // The title is set to the teacher-name form before capture so that the shared image shows
        // it; it is restored by viewer after capture.
        binding.your.text = "${profileDetailModel.teacher_name} 's ${getString(R.string.current_level_is)}"

        // The 50 ms delay gives the new title a chance to be drawn before the view is captured.
        binding.view.postDelayed({
            val mFile = File(StorageLoaction.SnapHW_Sent_Images)
            mFile.mkdirs()

            val sharefile = File(mFile.absolutePath + "/IMAGE_SHARE.png")

            // The file name is fixed, so only the latest shared image is kept and an old one is
            // removed first.
            if (sharefile.exists())
                sharefile.delete()

            // The toolbar is hidden only while drawing so that it is left out of the image.
            binding.header.toolbar.visibility = View.GONE

            val bm = loadLargeBitmapFromView(binding.view)

            binding.header.toolbar.visibility = View.VISIBLE
            if (userInfo.userID != intent.getIntExtra("user_id", 0))
                binding.your.text = "${profileDetailModel.teacher_name} 's ${getString(R.string.current_level_is)}"
            else
                binding.your.text = getString(R.string.your) + " " + getString(R.string.current_level_is)

            if (bm != null) {
                val result = ImageResizer.saveToFile(bm, sharefile, this)
                // When saving fails, a toast is shown and no share is attempted.
                if (!result) {
                    Toast.makeText(this, "Write external storage permission not provided", Toast.LENGTH_SHORT).show()
                    return@postDelayed
                }
                // If the chooser could not be started, the saved image is deleted rather than left
                // behind.
                if (!openShareActiviy(sharefile)) {
                    if (sharefile.exists())
                        sharefile.delete()
                }
            }
        }, 50)
    }


    /**
     * Returns true once the chooser has been started; any exception shows its message in a dialog
     * and returns false.
     */
    private fun openShareActiviy(file: File): Boolean {

        try {
            val share = Intent(Intent.ACTION_SEND)
            val photoURI: Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                photoURI = FileProvider.getUriForFile(this, ServerConfig.FILE_PROVIDER_AUTHORITY, file)
            else
                photoURI = Uri.fromFile(file)


            share.type = "image/*"
            share.putExtra(Intent.EXTRA_STREAM, photoURI)
            share.putExtra(Intent.EXTRA_SUBJECT, profileDetailModel.label_name)
            startActivity(Intent.createChooser(share, "Share using"))
        } catch (e: Exception) {
            e.printStackTrace()
            ShowDialog(this).disPlayDialog(e.localizedMessage, false, false)
            return false
        }

        return true
    }


    /**
     * position is zero-based, while the dialog gets a one-based label, e.g. position 0 becomes
     * "1".
     */
    private fun showDialogClapLevel(position: Int) {

        val fm = supportFragmentManager
        val clapLevel = clapLevels[position]
        val index = "" + (position + 1)
        val dialogFragment = ClapLevelDialogFragment.newInstance(clapLevel, index, profileDetailModel.total_likes.toString())
        dialogFragment.show(fm, "fragment_edit_name")
    }

    /**
     * The bitmap takes the view's current size, and the view is then laid out again from its
     * layout params before it draws onto the canvas.
     */
    fun loadLargeBitmapFromView(v: View): Bitmap {

        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)
        v.layout(0, 0, v.layoutParams.width, v.layoutParams.height)
        v.draw(c)

        return b
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Plays the slide-right animation on exit.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ClapLevelActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The profile model is passed under the "level_id" key; the !! throws if the extra is
        // missing.
        profileDetailModel = intent.getParcelableExtra<ProfileDetailModel>("level_id")!!
        level_id = profileDetailModel.label_id

        binding.your.requestFocus()

        // Order matters: the adapter must exist before parsing notifies it, and parsing must
        // finish before setGui reads max_clap_level.
        setRecylerView()
        setDataInRecyclerView()
        setGui()
        setListener()
        setData()
    }
}
