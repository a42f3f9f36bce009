/*
 * Lists buses and opens a map screen for a chosen bus. On view creation the toolbar is set and the
 * observer is registered. The fetch starts only if the network is available, and otherwise a
 * dialog is shown. A successful result fills the RecyclerView with an adapter that calls
 * itemClick. That either opens FragBusDetailsMap with the bus name and the ViewModel's detail URL,
 * or shows a dialog saying the location is unavailable.
 */
package com.zalriren.snaphomework.bustracking

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.bustracking.adapter.BusAdapter
import com.zalriren.snaphomework.bustracking.model.Bus
import com.zalriren.snaphomework.bustracking.vm.BusListViewModel
import com.zalriren.snaphomework.databinding.FragBusListBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.networkoperations.ResultWrapper

class FragBusList : Fragment(R.layout.frag_bus_list) {

    private lateinit var _binding: FragBusListBinding

    private val viewModel: BusListViewModel by lazy {
        ViewModelProvider(this)[BusListViewModel::class.java]
    }

    /**
     * Both latitude and longitude must be present. A bus missing either one gets the dialog
     * instead of the map.
     */
    private val itemClick: (Bus) -> Unit = { bus: Bus ->
        if (bus.latitude != null && bus.longitude != null) {
            val fragment = FragBusDetailsMap().apply {
                arguments = Bundle().apply {
                    putString("name", bus.name)
                    putString("url", viewModel.getDetailUrl())
                }
            }

            // The map screen is added over the list in the activity's container and put on the
            // back stack, so back returns to this list.
            requireActivity().supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment)
                .addToBackStack("detail")
                .commitAllowingStateLoss()
        } else {
            ShowDialog(requireContext()).disPlayDialog(R.string.bus_location_is_not_available, false, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragBusListBinding.bind(view)

        initGui()
        addObserver()

        // Without a connection no request is made, and the progress bar stays visible because only
        // the observer hides it.
        if (Connectivity.isNetworkAvailable(requireActivity())) viewModel.fetchApi()
        else ShowDialog(requireActivity()).disPlayDialog(R.string.internet, false, false)

    }

    private fun addObserver() {
        viewModel.getBusResultData().observe(viewLifecycleOwner) {
            _binding.progressBar.visibility = View.GONE
            // Both the wrapper and the body status must say success. Any other result, including a
            // Success whose status differs, shows the generic error dialog.
            if (it is ResultWrapper.Success && it.value.status == "success") {
                _binding.mRecyclerView.adapter = BusAdapter(it.value.data, itemClick)
                _binding.mRecyclerView.addItemDecoration(
                    DividerItemDecoration(
                        requireContext(),
                        DividerItemDecoration.VERTICAL
                    )
                )
            } else ShowDialog(requireContext()).disPlayDialog(R.string.error, false, false)
        }
    }

    private fun initGui() {
        _binding.toolbar.headertext.text = getString(R.string.bus_tracking)
        _binding.toolbar.leftIcon.setOnClickListener {
            // Disabled before going back, so repeated taps cannot pop more than once.
            it.isClickable = false
            requireActivity().onBackPressed()
        }
    }
}
