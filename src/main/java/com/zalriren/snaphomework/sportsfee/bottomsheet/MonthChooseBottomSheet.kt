/*
 * Presents a bottom sheet dialog that lists sample fee entries through a MonthFeeAdapter, with a
 * proceed button that closes it. newInstance builds the fragment with an empty argument bundle.
 * onCreateView inflates the layout and ties its bindings to the view lifecycle; onViewCreated,
 * which runs after it, wires the button, fills the list and hands the adapter to the binding. The
 * fragment itself is the button's click listener and dispatches by view id.
 */
package com.zalriren.snaphomework.sportsfee.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.BottomSheetDialogMonthFeeBinding
import com.zalriren.snaphomework.recyclerviewutils.DividerItemDecoration
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType
import com.zalriren.snaphomework.sportsfee.adapter.MonthFeeAdapter
import com.zalriren.snaphomework.sportsfee.model.SportsFeeModel

class MonthChooseBottomSheet : BottomSheetDialogFragment(), View.OnClickListener {
    companion object {
        fun newInstance(): MonthChooseBottomSheet {
            val fragment = MonthChooseBottomSheet()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Valid only from onCreateView onward; reading it earlier throws.
     */
    private lateinit var binding: BottomSheetDialogMonthFeeBinding
    private var onClickListener: OnRecyclerViewClickType? = null

    override fun onClick(v: View) {
        when (v.id) {
            // Unlike dismiss, this still closes the sheet after the host has saved its state
            // instead of throwing.
            R.id.proceed -> dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.bottomsheet_choose_month,
            container,
            false
        )
        // Using the view's lifecycle makes LiveData-driven bindings stop observing when the view
        // is destroyed, even if the fragment lives on.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.proceed.setOnClickListener(this)

        // Sample entries; every second one starts selected
        val list = arrayListOf<SportsFeeModel>().apply {
            for (i in 1..10) {
                val sportsFeeModel = SportsFeeModel()
                sportsFeeModel.name = "Sample $i"
                sportsFeeModel.imageUrl =
                    "https://cdn.wpbeginner.com/wp-content/uploads/2016/12/customshorturls-1-180x180.jpg"
                // Price grows linearly with the index: i = 3 gives "750", i = 10 gives "2500".
                sportsFeeModel.price = (i * 250).toString()
                if (i % 2 == 0) {
                    sportsFeeModel.isSelected = true
                }
                add(sportsFeeModel)
            }
        }

        val adapter = MonthFeeAdapter(list, object : OnRecyclerViewClickType {
            override fun onClick(adapterPosition: Int, view: View) {
            }

            override fun onLongClick(adapterPosition: Int, view: View) {
            }

            override fun onClick(adapterPosition: Int, view: View, length: Int) {
            }
        })
        binding.recyclerView.addItemDecoration(DividerItemDecoration(context))
        binding.adapter = adapter
    }

    /**
     * The callback sits in a nullable field, so it may be set at any time, including before the
     * sheet is shown.
     */
    fun setOnButtonClickListener(clickListener: OnRecyclerViewClickType) {
        onClickListener = clickListener
    }
}
