package com.zalriren.snaphomework.setting

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.UpgradeToPemiumCardBinding

/**
 * Told to a user who taps a feature their school has not enabled (a premium feature such as a
 * meeting service or assignment evaluation). BaseActivity.showPremiumFeatureAlert shows it, one at
 * a time.
 */
class PremiumDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = UpgradeToPemiumCardBinding.inflate(layoutInflater)
        binding.ivS.setImageResource(R.drawable.level_lock)
        binding.tvMsg.setText(R.string.this_feaute_is_not_available_for_you)
        return AlertDialog.Builder(requireContext(), R.style.MyAlertDialogStyle)
            .setView(binding.root)
            .setPositiveButton(R.string.ok, null)
            .create()
    }

    companion object {
        @JvmStatic
        fun newInstance(): PremiumDialogFragment = PremiumDialogFragment()
    }
}
