/*
 * Shows a help screen whose button passes the activity to ShareUtils.openWhatsAppChat and whose
 * header icon goes back; other screens start it through the static open helper.
 */
package com.zalriren.snaphomework.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.databinding.ActivityChatWithUsBinding
import com.zalriren.snaphomework.share.ShareUtils
import com.zalriren.snaphomework.utils.UIUtil

class ChatWithUsScreen : BaseActivity() {

    private lateinit var _binding: ActivityChatWithUsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityChatWithUsBinding.inflate(LayoutInflater.from(this))
        setContentView(_binding.root)

        // The icon is made unclickable before going back so a quick second tap cannot trigger
        // another back press while the screen is closing.
        _binding.leftIcon.setOnClickListener(View.OnClickListener { v: View ->
            v.isClickable = false
            onBackPressed()
        })

        _binding.btnChatWithUs.setOnClickListener(View.OnClickListener { v: View ->
            UIUtil.clickAlpha(v)
            ShareUtils.openWhatsAppChat(mActivity)
        })

    }

    companion object {
        /**
         * JvmStatic lets Java callers write ChatWithUsScreen.open(context) without going through
         * Companion.
         */
        @JvmStatic
        fun open(mContext: Context) {
            mContext.startActivity(Intent(mContext, ChatWithUsScreen::class.java))
        }
    }


}
