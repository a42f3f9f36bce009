/*
 * Obtains one device location fix, stores it on userInfo and closes with RESULT_OK. Once location
 * permission is granted, buildGPSSetting creates the callback, request and settings request, then
 * startLocationUpdates asks the settings client whether the device settings meet the request. On
 * success it requests updates, and the first result ends the screen; on a resolvable failure it
 * shows the system dialog, whose outcome comes back through onActivityResultCallback. The
 * isLoading flag, set while an update is pending, makes onBackPressed do nothing, so the screen
 * cannot be closed mid-request.
 */
package com.zalriren.snaphomework.location

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.databinding.ActivityLocationBinding

class LocationActivity : BaseActivity() {

    private lateinit var binding: ActivityLocationBinding

    /**
     * True from a successful settings check until the first location result or showError; while
     * true, back presses and the cancel and close views do nothing.
     */
    private var isLoading = false
    private val REQUEST_CHECK_SETTINGS = 1
    private val UPDATE_INTERVAL_IN_MILLISECONDS: Long = 10000
    /**
     * Half of 10000, so 5000 ms.
     */
    private val FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
        UPDATE_INTERVAL_IN_MILLISECONDS / 2

    private lateinit var mFusedLocationClient: FusedLocationProviderClient
    /**
     * Nullable; startLocationUpdates goes straight to showError when it is null.
     */
    private var mSettingsClient: SettingsClient? = null
    private lateinit var mLocationRequest: LocationRequest
    private lateinit var mLocationSettingsRequest: LocationSettingsRequest
    private lateinit var mLocationCallback: LocationCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLocationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setFinishOnTouchOutside(false)

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        mSettingsClient = LocationServices.getSettingsClient(this)

        // A true return starts the settings flow at once; otherwise the lambda either starts it or
        // shows the error once the permission answer is known.
        if (checkLocationPermissions { isPermissionAllowed ->
                if (isPermissionAllowed) buildGPSSetting()
                else showError()
            }) buildGPSSetting()

        // Opens this app's system details page; code 66666 brings control back to
        // onActivityResultCallback, which rechecks fine location permission.
        binding.tvEP.setOnClickListener {
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:$packageName")
            )
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            // Launches only when some activity can handle the intent.
            if (intent.resolveActivity(packageManager) != null) {
                launchActivityForResult(intent, 66666)
            }
        }
        binding.tvSetting.setOnClickListener {
            // Retries the settings check; it reads the lateinit request objects, so
            // buildGPSSetting must have run first.
            startLocationUpdates()
        }
        binding.tvCancel.setOnClickListener {
            onBackPressed()
        }
        binding.tvClose.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Order matters: the settings request is built from mLocationRequest, and startLocationUpdates
     * reads both it and the callback.
     */
    private fun buildGPSSetting() {
        binding.llLocation.visibility = View.VISIBLE
        binding.rlPermission.visibility = View.GONE
        createLocationCallback()
        createLocationRequest()
        buildLocationSettingsRequest()
        startLocationUpdates()
    }

    // building location setting
    private fun buildLocationSettingsRequest() {
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(mLocationRequest)
        mLocationSettingsRequest = builder.build()
    }

    private fun createLocationCallback() {
        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // Cleared before onBackPressed below, which would otherwise return without
                // closing.
                isLoading = false
                // Removed first so no further results reach this callback after the screen closes.
                stopLocationUpdates()
                // A result with no last location is stored as 0.0 for both coordinates.
                userInfo.latitude(locationResult.lastLocation?.latitude ?: 0.0)
                userInfo.longitude(locationResult.lastLocation?.longitude ?: 0.0)
                setResult(RESULT_OK)
                onBackPressed()
            }
        }
    }

    private fun createLocationRequest() {
        mLocationRequest = LocationRequest()
        // High accuracy, updates at most every 10 s (5 s fastest) and only after moving 100 m.
        mLocationRequest.smallestDisplacement = 100f
        mLocationRequest.interval = UPDATE_INTERVAL_IN_MILLISECONDS
        mLocationRequest.fastestInterval = FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS
        mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    private fun showError() {
        // Cleared so the onBackPressed at the end actually finishes the activity.
        isLoading = false
        binding.llLocation.visibility = View.GONE
        binding.rlPermission.visibility = View.GONE
        binding.rlError.visibility = View.VISIBLE
        onBackPressed()
    }

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        // With no settings client, no check can run, so the screen ends with the error.
        if (mSettingsClient == null) {
            showError()
            return
        }
        val builderClient = mSettingsClient?.checkLocationSettings(mLocationSettingsRequest)
        builderClient?.addOnSuccessListener(this) {
            binding.llLocation.visibility
            binding.rlPermission.visibility = View.GONE
            binding.rlError.visibility = View.GONE
            isLoading = true
            // Updates are delivered on the calling thread's looper.
            val mLooper = Looper.myLooper() ?: return@addOnSuccessListener
            mFusedLocationClient.requestLocationUpdates(
                mLocationRequest,
                mLocationCallback, mLooper
            )
        }
        // RESOLUTION_REQUIRED opens the system dialog under REQUEST_CHECK_SETTINGS; any other
        // status, or a dialog that cannot be sent, ends in showError.
        builderClient?.addOnFailureListener(this) { e: Exception ->
            when ((e as ApiException).statusCode) {
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                    val rae = e as ResolvableApiException
                    rae.startResolutionForResult(this, REQUEST_CHECK_SETTINGS)
                } catch (sie: IntentSender.SendIntentException) {
                    showError()
                }

                else -> showError()
            }
        }
    }

    private fun stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
    }

    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultCallback(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CHECK_SETTINGS -> {
                // OK means the user changed the settings, so the check runs again; CANCELED closes
                // through showError; other codes are ignored.
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        startLocationUpdates()
                    }

                    Activity.RESULT_CANCELED -> {
                        showError()
                    }
                }
            }

            // Back from the app details page, the flow restarts only if fine location is now
            // granted; otherwise the current panel stays.
            66666 -> {
                val result = ContextCompat.checkSelfPermission(
                    mActivity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                if (result == PackageManager.PERMISSION_GRANTED) buildGPSSetting()
            }
        }
    }

    override fun onBackPressed() {
        // Ignored while a request is pending, so neither the system back action nor the views that
        // call this can close the screen.
        if (isLoading) return
        super.onBackPressed()
    }

}
