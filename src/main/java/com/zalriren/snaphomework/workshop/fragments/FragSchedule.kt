/*
 * Shows a workshop's session dates from the ActivityLog passed in the fragment arguments as a
 * divided vertical list, and lets the calendar button add each session to the device calendar
 * through SnapActivityAdapter.addCalenderEvent.
 */
package com.zalriren.snaphomework.workshop.fragments

import android.os.Bundle
import android.os.Parcelable
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.databinding.FragScheduleBinding
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.workshop.adapter.ClubScheduleAdapter

class FragSchedule : Fragment(R.layout.frag_schedule) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragScheduleBinding.bind(view)
        // The arguments must hold an ActivityLog under "activity_log"; requireArguments throws if
        // no arguments were set, and the cast fails if the stored parcelable is of another type.
        val snapActivity = requireArguments().getParcelable<Parcelable>("activity_log") as ActivityLog
        binding.scheduleRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.scheduleRecyclerView.addItemDecoration(
            DividerItemDecoration(
                requireContext(), RecyclerView.VERTICAL
            )
        )
        binding.scheduleRecyclerView.adapter = ClubScheduleAdapter(snapActivity.mWorkshop.dateTime,snapActivity)
        binding.calender.setOnClickListener {
            // Disables the button for one second, so a quick double tap cannot add every session
            // to the calendar twice.
            it.isClickable = false
            it.postDelayed({ it.isClickable = true }, 1000L)
            // One calendar event is added per dateTime entry, using that entry's date, start time
            // and end time.
            for (tm in snapActivity.mWorkshop!!.dateTime) {
                SnapActivityAdapter.addCalenderEvent(
                    requireContext(),
                    snapActivity,
                    tm.date,
                    tm.startTime,
                    tm.endTime
                )
            }
        }
    }
}
