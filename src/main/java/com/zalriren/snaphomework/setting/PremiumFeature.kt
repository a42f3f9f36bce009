/*
 * Shows the premium-feature screen with a virtual-classes header and a white toolbar. onCreate
 * inflates the layout before setGUI looks up its views. The left icon sets a cancelled result and
 * goes back, and each back press plays the right-slide transition.
 */
package com.zalriren.snaphomework.setting

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.customviews.SnapTextView

class PremiumFeature : BaseActivity() {

    private fun setGUI() {
        findViewById<SnapTextView>(R.id.headertext).text = getString(R.string.virtual_classes)
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.WHITE)
        findViewById<ImageView>(R.id.leftIcon).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.premium_feature)
        setGUI()
    }
}
