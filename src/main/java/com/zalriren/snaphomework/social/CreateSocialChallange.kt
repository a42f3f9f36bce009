/*
 * Hosts the social challenge creation steps in the R.id.conatiner container and acts as the
 * ImpSocialChallenge callback for its fragments. The capture fragment saves a photo and calls
 * locationFragment with its path, which stores the path and shows LocationFragment. imagePath and
 * isLocation are saved with the instance state, and onCreate uses them to pick the step to show
 * again. setResult puts the image path, the thumbnail path and the location into the result
 * Intent.
 */
package com.zalriren.snaphomework.social

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import androidx.fragment.app.FragmentTransaction
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import java.io.File

class CreateSocialChallange : BaseActivity(), ImpSocialChallenge {

    lateinit var imagePath: String
    var isLocation: Boolean = false

    private var locationFragment: LocationFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_social_challenge)
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("image_path", "")
            isLocation = savedInstanceState.getBoolean("isLocation", false)
        }
        when {
            // The flow goes back to capture when no path was restored, when the path is empty, or
            // when the file no longer exists on disk.
            !this::imagePath.isInitialized || TextUtils.isEmpty(imagePath) || !File(imagePath).exists() -> {
                captureSocialImageFragment()
            }
            isLocation -> postFragment(imagePath)
            else -> locationFragment(imagePath)
        }
    }

    /**
     * Both onSaveInstanceState overloads write the same keys, so the state is stored whichever one
     * the framework calls.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        if (this::imagePath.isInitialized) {
            outState.putString("image_path", imagePath)
        }
        outState.putBoolean("isLocation", isLocation)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (this::imagePath.isInitialized) {
            outState.putString("image_path", imagePath)
        }
        outState.putBoolean("isLocation", isLocation)
    }

    override fun getActivity(): BaseActivity {
        return this
    }

    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, imageData: Intent?) {
        super.onActivityResultCallback(requestCode, resultCode, imageData)
        // This field is null until locationFragment() runs, and until then the result is not
        // forwarded.
        locationFragment?.onActivityResultCallback(requestCode, resultCode, imageData)
    }

    override fun onClosedActivity() {
        onBackPressed()
        // The transition is set after onBackPressed so that it applies to the exit animation.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun captureSocialImageFragment() {
        // commitAllowingStateLoss lets the replace happen even after state is saved, at the cost
        // of possibly losing it on restore.
        supportFragmentManager.beginTransaction().replace(R.id.conatiner, CaptureSocialImage(), "CaptureSocialImage").commitAllowingStateLoss()
    }

    override fun locationFragment(impagePath: String) {
        // The path is stored here so that onSaveInstanceState can keep it across recreation.
        imagePath = impagePath
        val args = Bundle()
        args.putString("image_path", impagePath)
        locationFragment = LocationFragment()
        locationFragment?.arguments = args
        val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        locationFragment?.let { fragmentTransaction.replace(R.id.conatiner, it, "LocationFragment").commitAllowingStateLoss() }
    }

    override fun postFragment(imagePath: String) {

    }

    override fun setResult(imagePath: String, thumbnailPath: String, location: String) {
        val intent = Intent()
        intent.putExtra("image_path", imagePath)
        intent.putExtra("thumbnail", thumbnailPath)
        intent.putExtra("LOCATION", location)
        // This only sets the result, and the activity keeps running until it is finished
        // elsewhere.
        setResult(RESULT_OK, intent)
    }
}
