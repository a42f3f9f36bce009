/*
 * Shows a screen listing packages in a vertical list, where tapping a row makes it the one
 * selected package. onCreate inflates the binding, then setGUI wires the header back icon and
 * continue button to onClick and builds the list through setAdapter. Selection is kept in the
 * isSelected flag of each PackageModel in the list passed to the adapter.
 */
package com.zalriren.snaphomework.workshop

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.ChoosePackageOnlineClassesBinding
import com.zalriren.snaphomework.utils.UIUtil
import com.zalriren.snaphomework.workshop.adapter.PackageAdapter
import com.zalriren.snaphomework.workshop.model.PackageModel

class ChoosePackageOptions : BaseActivity(), View.OnClickListener {
    /**
     * Assigned in onCreate; reading it before then throws, because it is lateinit.
     */
    private lateinit var binding: ChoosePackageOnlineClassesBinding
    private var adapterPackage: PackageAdapter? = null

    private fun setGUI() {
        binding.continueButton.setOnClickListener(this)
        binding.header.leftIcon.setOnClickListener(this)

        binding.header.headertext.text = getString(R.string.choose_package)
        setAdapter()
    }

    private fun setAdapter() {

        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
        // The list is built in code and holds a single entry.
        val packageList = ArrayList<PackageModel>()
        val packageModel1 = PackageModel()
        packageModel1.image = ""
        packageModel1.month = "1 Month"
        packageModel1.price = "499"
        packageList.add(packageModel1)

        // Clears every item's flag, then sets the tapped one, so at most one item is selected;
        // notifyDataSetChanged redraws all rows so previously selected rows lose their mark.
        adapterPackage = PackageAdapter(packageList) { position, v ->
            for (`object` in packageList) {
                `object`.isSelected = false
            }
            val `object` = packageList[position]
            `object`.isSelected = true
            adapterPackage!!.notifyDataSetChanged()

        }
        binding.recyclerView.adapter = adapterPackage


    }


    override fun onBackPressed() {
        super.onBackPressed()
        // Plays the slide animations for the closing screen.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChoosePackageOnlineClassesBinding.inflate(layoutInflater)
        // setGUI must run after this, since it reads views from binding.
        setContentView(binding.root)
        setGUI()
    }


    override fun onClick(v: View?) {
        UIUtil.clickAlpha(v)
        // Routes by view id; other ids do nothing.
        when (v!!.id) {
            R.id.leftIcon -> onBackPressed()
            R.id.continueButton -> continueButtonclick()
        }
    }

    private fun continueButtonclick() {

    }


}
