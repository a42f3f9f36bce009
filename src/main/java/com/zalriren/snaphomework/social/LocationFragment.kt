/*
 * A fragment that shows a captured image, fills a location field from the device's position, and
 * posts the image with that location to a social campaign. When the view is created it checks
 * location permission, then tries a one-time GPS fix, falls back to the last known network
 * location, and otherwise offers the location settings screen. Every location path ends in
 * showInputLocation, which swaps the loading state for the editable field and the Done button.
 * Done validates the text, uploads the image once, keeps the returned URLs so a retry skips the
 * upload, then posts the campaign and hands the result to the host. isRemoved guards late
 * callbacks after the view is gone.
 */
package com.zalriren.snaphomework.social

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.FragmentSocialLocationBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.SuspendKeyPad
import java.io.File

class LocationFragment : Fragment() {
    private lateinit var binding: FragmentSocialLocationBinding
    lateinit var mLocationManager: LocationManager
    /**
     * Stays empty until an upload succeeds; a non-empty value makes Done go straight to
     * postCampaign instead of uploading again.
     */
    var imageUrl = ""
    var thumbnailUrl = ""
    /**
     * Set once in onDestroyView; location callbacks and showInputLocation check it so they do not
     * touch the binding after the view is torn down.
     */
    var isRemoved = false
    /**
     * The active GPS listener, kept so onDestroyView can unregister it.
     */
    private var locationCallback: LocationListener? = null
    lateinit var mImpSocialChallenge: ImpSocialChallenge

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement ImpSocialChallenge, or this cast throws; every later
        // call to the host goes through this reference.
        mImpSocialChallenge = context as ImpSocialChallenge
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSocialLocationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isRemoved = true
        // Unregistering here stops the manager from calling a listener whose fragment no longer
        // has a view.
        locationCallback?.let { mLocationManager.removeUpdates(it) }
        locationCallback = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLocationManager =
            mImpSocialChallenge.activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (arguments != null) {
            Glide.with(this).load(requireArguments().getString("image_path")).into(binding.ivImage)
        }
        binding.header.headertext.setText(R.string.challenge_header)
        binding.header.done.setText(R.string.post)
        binding.locLay.setTypeface(CustomTypeFace.SourceSansPro_Regular)
        // Disabling the click blocks a second tap from navigating back twice.
        binding.header.leftIcon.setOnClickListener { view ->
            view.isClickable = false
            mImpSocialChallenge.captureSocialImageFragment()
        }
        // A true return fetches the location at once; the callback fetches on a granted answer and
        // otherwise reveals manual entry.
        if (mImpSocialChallenge.activity.checkLocationPermissions { isGranted ->
                if (isGranted) fetchLoaction() else showInputLocation()
            })
            fetchLoaction()
        binding.header.done.setOnClickListener { view ->
            SuspendKeyPad.suspendKeyPad(context)
            // Text made only of spaces fails the trimmed check and falls to the else branch asking
            // for a location.
            if (binding.locEdt.length() >= 1 && binding.locEdt.text.toString().trim().isNotEmpty()) {
                // A trimmed length under 6 is rejected, for example "Paris" (5) fails and "London"
                // (6) passes.
                if (binding.locEdt.text.toString().trim().length < 6) {
                    ShowDialog(mImpSocialChallenge.activity).disPlayDialog(
                        "Please enter correct location", false, false
                    )
                    return@setOnClickListener
                }
                if (!Connectivity.isNetworkAvailable(mImpSocialChallenge.activity)) {
                    ShowDialog(mImpSocialChallenge.activity).disPlayDialog(
                        R.string.internet, false, false
                    )
                    return@setOnClickListener
                }
                // Events are disabled and Done is hidden so the post cannot be sent twice; both
                // come back in the upload failure branch or in postCampaign's callback.
                mImpSocialChallenge.activity.disableEvents()
                view.visibility = View.GONE
                binding.header.pbBar.visibility = View.VISIBLE
                // A non-empty imageUrl means an earlier attempt uploaded the image but the post
                // failed, so the stored URLs are reused.
                if (!TextUtils.isEmpty(imageUrl)) {
                    postCampaign()
                } else {
                    ApiRequest.uploadImage(mImpSocialChallenge.activity, File(
                        requireArguments().getString("image_path")
                    ), object : ApiRequest.UploadListener {
                        override fun onPrgress(persent: Int) {
                            binding.header.pbBar.progress = persent
                        }


                        override fun result(isSuccess: Boolean, location: String?, thumnail: String?) {
                            if (isSuccess) {
                                // The !! operators throw if a success is reported with a null URL.
                                imageUrl = location!!
                                thumbnailUrl = thumnail!!
                                // The bar switches to indeterminate because upload percentages no
                                // longer apply while the post runs.
                                binding.header.pbBar.isIndeterminate = true
                                postCampaign()
                            } else {
                                binding.header.done.visibility = View.VISIBLE
                                binding.header.pbBar.visibility = View.GONE
                                mImpSocialChallenge.activity.enableEvents()
                                ShowDialog(mImpSocialChallenge.activity).disPlayDialog(
                                    R.string.uploading_failed, false, false
                                )
                            }
                        }
                    })
                }
            } else {
                ShowDialog(mImpSocialChallenge.activity).disPlayDialog(
                    R.string.enter_your_location, false, false
                )
            }

        }
    }

    /**
     * Returns without doing anything when fine location is not granted, leaving the loading state
     * in place.
     */
    fun fetchLoaction() {
        if (ContextCompat.checkSelfPermission(
                mImpSocialChallenge.activity, Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // GPS on: register a listener asking for updates at least 1000 ms and 100 m apart, and use
        // only the first fix.
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            val criteria = Criteria()
            criteria.powerRequirement = Criteria.POWER_LOW
            criteria.accuracy = Criteria.ACCURACY_FINE
            criteria.isSpeedRequired = false
            criteria.isAltitudeRequired = false
            criteria.isBearingRequired = false
            criteria.isCostAllowed = false
            val callback = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    if (isRemoved) return
                    // Removing the listener after the first fix limits each fetch to one address
                    // lookup.
                    mLocationManager.removeUpdates(this)
                    val lat = location.latitude
                    val lang = location.longitude
                    ApiRequest.getAddressFromLocation(
                        lat, lang, mImpSocialChallenge.activity
                    ) { isSuccess: Boolean, address: String? ->
                        showInputLocation()
                        // The field is revealed first, so on a failed lookup it stays empty for
                        // manual entry.
                        if (isSuccess) binding.locEdt.setText(address)
                    }
                }

                override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
                    SnapLog.print("onStatusChanged")
                }

                override fun onProviderEnabled(provider: String) {
                    SnapLog.print("onProviderEnabled")
                }

                override fun onProviderDisabled(provider: String) {
                    SnapLog.print("onProviderDisabled")
                    if (isRemoved) return
                    // Losing GPS while waiting reveals manual entry instead of leaving the spinner
                    // running.
                    showInputLocation()
                }
            }
            // Stored so onDestroyView can remove the listener if no fix ever arrives.
            locationCallback = callback
            mLocationManager.requestLocationUpdates(
                1000, 100f, criteria, callback, Looper.myLooper()
            )
            // After 30 seconds manual entry is revealed even without a fix; the listener stays
            // registered, so a later fix can still fill the field.
            binding.locEdt.postDelayed(Runnable { showInputLocation() }, 30000)
        } else {
            // GPS off: only the cached network fix is read; no new request is made, and a null
            // result leads to the settings prompt.
            val location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            if (location != null) {
                ApiRequest.getAddressFromLocation(
                    location.latitude, location.longitude, mImpSocialChallenge.activity
                ) { isSuccess: Boolean, address: String? ->
                    showInputLocation()
                    if (isSuccess) binding.locEdt.setText(address)
                }
            } else
                showSettingsAlert()
        }
    }

    /**
     * Sends the user info, the activity_log extra (0 when absent), the trimmed location and both
     * URLs. On success the host gets the URLs and location and closes; on failure only Done
     * returns, with the URLs kept so a retry skips the upload.
     */
    fun postCampaign() {
        ApiRequest.postInSocialCampaign(
            mImpSocialChallenge.activity,
            mImpSocialChallenge.activity.userInfo,
            requireActivity().intent.getIntExtra("activity_log", 0),
            binding.locEdt.text.toString().trim(),
            imageUrl,
            thumbnailUrl
        ) { isSuccess: Boolean, _: String? ->
            mImpSocialChallenge.activity.enableEvents()
            binding.header.pbBar.visibility = View.GONE
            if (isSuccess) {
                mImpSocialChallenge.setResult(
                    imageUrl, thumbnailUrl, binding.locEdt.text.toString().trim())
                mImpSocialChallenge.onClosedActivity()
            } else binding.header.done.visibility = View.VISIBLE
        }

    }

    /**
     * Switches from the loading state to manual entry; repeated calls leave the same state, so the
     * timeout and the callbacks can all call it.
     */
    fun showInputLocation() {
        if (isRemoved) return
        binding.locLay.visibility = View.VISIBLE
        binding.divider.visibility = View.VISIBLE
        binding.header.done.visibility = View.VISIBLE
        binding.locBar.visibility = View.GONE
        binding.tvLocation.visibility = View.GONE
    }

    fun showSettingsAlert() {
        val alertDialog = AlertDialog.Builder(mImpSocialChallenge.activity)
        alertDialog.setTitle("Enable Location")
        alertDialog.setMessage("GPS is not enabled.Please Enable Location to submit data.")
        alertDialog.setPositiveButton("LOCATION SETTINGS") { dialog: DialogInterface?, which: Int ->
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            (requireActivity() as BaseActivity).launchActivityForResult(intent, 1107)
        }
        // Cancelling skips location lookup and goes straight to manual entry.
        alertDialog.setNegativeButton("CANCEL") { dialog: DialogInterface?, which: Int ->
            showInputLocation()
        }
        alertDialog.show()
    }

    /**
     * The host has to forward activity results here; on return from settings, GPS is checked again
     * and either a new fetch starts or manual entry is shown.
     */
    fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1107) {
            if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                fetchLoaction()
            } else {
                showInputLocation()
            }
        }
    }

}
