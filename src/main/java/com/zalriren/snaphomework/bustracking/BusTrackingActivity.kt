package com.zalriren.snaphomework.bustracking

import android.os.Bundle
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R

/**
 * The bus tracking screen: the list of the school's buses in R.id.container; a bus with a
 * location opens its map over the list (FragBusList adds it there), and back returns to the list.
 */
class BusTrackingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, FragBusList()).commitAllowingStateLoss()
        }
    }
}
