/*
 * Shows one bus on a map and keeps following it by polling. Once the view exists, the observer is
 * registered, the toolbar title is set from the name argument and a map fragment is added. When
 * the map is ready, the first detail request goes out. Each result the ViewModel emits places or
 * moves the marker and schedules the next request 30 seconds later, so requests repeat until the
 * view is destroyed. The url and name arguments drive the title and every request.
 */
package com.zalriren.snaphomework.bustracking

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.bustracking.model.Bus
import com.zalriren.snaphomework.bustracking.vm.BusDetailViewModel
import com.zalriren.snaphomework.databinding.FragBusDetailBinding
import com.zalriren.snaphomework.networkoperations.ResultWrapper

class FragBusDetailsMap : Fragment(R.layout.frag_bus_detail) {

    private lateinit var _binding: FragBusDetailBinding

    private val viewModel: BusDetailViewModel by lazy {
        ViewModelProvider(this)[BusDetailViewModel::class.java]
    }

    private var marker: Marker? = null
    /**
     * loadBusDetails checks this flag, so delayed polls posted before the view was destroyed make
     * no further request.
     */
    private var isDestroyed: Boolean = false
    private var _googleMap: GoogleMap? = null
    override fun onDestroyView() {
        isDestroyed = true
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragBusDetailBinding.bind(view)
        addObserver()
        initGui()
        loadMap()
    }

    private fun loadMap() {
        val mapFragment = SupportMapFragment.newInstance()
        childFragmentManager.beginTransaction()
            .add(R.id.container, mapFragment)
            .commitAllowingStateLoss()

        // Polling starts only here, so no request is made before a map exists to draw the marker
        // on.
        mapFragment.getMapAsync {
            _googleMap = it
            loadBusDetails()
        }
    }

    private fun addObserver() {
        // A delay is scheduled on every emission, success or not, so a failed request is retried
        // after the same 30 seconds.
        viewModel.getBusResultData().observe(viewLifecycleOwner) {
            if (it is ResultWrapper.Success) {
                if (it.value.status == "success") {
                    it.value.data?.let(::addMarker)
                }
            }

            // Poll the bus position again after 30 seconds
            _binding.root.postDelayed({
                loadBusDetails()
            }, 30000)

        }
    }

    private fun initGui() {
        _binding.toolbar.headertext.text = requireArguments().getString("name")
        _binding.toolbar.leftIcon.setOnClickListener {
            // The icon is made unclickable first, so a quick second tap cannot trigger another
            // back press.
            it.isClickable = false
            requireActivity().onBackPressed()
        }
    }

    private fun loadBusDetails() {
        if (isDestroyed) return
        viewModel.getBusDetail(
            requireArguments().getString("url").orEmpty(),
            requireArguments().getString("name").orEmpty()
        )
    }

    private fun addMarker(bus: Bus) {
        // A missing latitude or longitude falls back to fixed default values, and the update still
        // goes ahead.
        val latLng = LatLng(bus.latitude ?: 28.6139, bus.longitude ?: 77.2090)
        // The icon is chosen from the bus status only when the marker is first created, and later
        // updates only move it. If the map is not ready yet, marker stays null and creation is
        // tried again on the next result.
        if (marker == null) {
            val width = resources.getDimensionPixelSize(R.dimen._24sdp)
            val height = resources.getDimensionPixelSize(R.dimen._43sdp)
            val drawable =
                if (bus.status.equals("online", true)) R.drawable.bus_marker else R.drawable.bus_marker_offline
            // The drawable must be a BitmapDrawable for this cast. It is scaled to the two
            // dimension resources with filtering off.
            val b: Bitmap = (ContextCompat.getDrawable(requireActivity(), drawable) as BitmapDrawable).bitmap
            val smallMarker: Bitmap = Bitmap.createScaledBitmap(b, width, height, false)

            marker = _googleMap?.addMarker(
                MarkerOptions().position(latLng).title(bus.name)
                    .icon(BitmapDescriptorFactory.fromBitmap(smallMarker))
            )
        } else marker?.position = latLng

        // The camera recentres at zoom 19 on every update, so the view keeps following the bus.
        _googleMap?.animateCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition.Builder().target(latLng).zoom(19f).build()
            )
        )
    }
}
