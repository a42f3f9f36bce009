/*
 * Shows a list of schools to switch to and marks the school whose id matches the stored school id.
 * The list comes from a ChooseSchoolVM scoped to the activity, so other fragments of that activity
 * share it. Picking a row shows the loader and calls ApiRequest.selectSchool with that school's
 * credentials. On success the task is cleared and HomeScreen is started; on failure the loader is
 * hidden.
 */
package com.zalriren.snaphomework.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.adapters.ChooseSchoolsAdapter
import com.zalriren.snaphomework.databinding.FragChooseSchoolBinding
import com.zalriren.snaphomework.home.vm.ChooseSchoolVM
import com.zalriren.snaphomework.home.vm.SchoolData
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.preferences.UserInfo

class FragChooseSchool : Fragment(R.layout.frag_choose_school) {

    private lateinit var _binding: FragChooseSchoolBinding

    /**
     * The ViewModel is scoped to requireActivity(), so the first access must come after the
     * fragment is attached; here it first happens in onViewCreated.
     */
    private val viewModel: ChooseSchoolVM by lazy {
        ViewModelProvider(requireActivity()).get(ChooseSchoolVM::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragChooseSchoolBinding.bind(view)
        _binding.root.findViewById<ImageView>(R.id.rightIcon).visibility = View.GONE
        _binding.root.findViewById<FrameLayout>(R.id.notificationLay).visibility = View.GONE
        _binding.root.findViewById<RelativeLayout>(R.id.rlClap).visibility = View.GONE
        _binding.root.findViewById<TextView>(R.id.headertext).setText(R.string.snapworks_team)
        val leftBtn = _binding.root.findViewById<ImageView>(R.id.leftIcon)
        // The back arrow is set up only when the caller passes is_allow_back as true; otherwise
        // the left icon keeps its layout default.
        if(arguments != null && requireArguments().getBoolean("is_allow_back")) {
            leftBtn.setImageResource(R.drawable.ic_back_new)
            leftBtn.imageTintList = ContextCompat.getColorStateList(requireContext(), R.color.black)
            leftBtn.setOnClickListener {
                requireActivity().onBackPressed()
            }
        }
        // Swallow clicks so they don't reach views underneath
        _binding.root.setOnClickListener {}
        _binding.llLoader.setOnClickListener {}
        // Observing with viewLifecycleOwner ties updates to the view's lifecycle rather than the
        // fragment's.
        viewModel.schoolsList().observe(viewLifecycleOwner) {
            showSchoolsList(it)
        }
    }

    private fun showSchoolsList(list: List<SchoolData>) {
        // Only the first school that matches the stored id is flagged; if none matches, no row is
        // selected.
        val selectedSch = list.firstOrNull {
            it.school_id == UserInfo.getInstance(SnapApplication.getContext()).getSchoolID()
        }
        selectedSch?.let {
            selectedSch.isSelected = true
        }
        _binding.mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        _binding.mRecyclerView.adapter = ChooseSchoolsAdapter(list, callback)
    }

    /**
     * The login identifier is the email address, or the phone number when the email is null or
     * empty.
     */
    private val callback: (SchoolData) -> Unit = { data ->
        _binding.llLoader.visibility = View.VISIBLE
        ApiRequest.selectSchool(requireActivity(),
            if (data.email_address.isNullOrEmpty()) data.phone_no else data.email_address,
            data.pwd) { isLoggedIn ->
            if(isLoggedIn) {
                // The boolean extra keyed by this class's name marks the launch as coming from
                // this screen; CLEAR_TASK with NEW_TASK drops the existing back stack.
                val intent = Intent(requireActivity(), HomeScreen::class.java)
                    .putExtra(FragChooseSchool::class.java.name, true)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out)
            } else
                _binding.llLoader.visibility = View.GONE
        }
    }
}
