/*
 * Loads the user's Q&A threads from the server and shows them in a swipe-to-refresh list; tapping
 * a thread opens it in ChatActivity. onCreate sets up the header, inflates the list layout into
 * the container and starts the first load, and each pull calls loadQA again. loadQA posts the user
 * and role ids with the common parameters and, when error_code is 200, replaces the adapter's list
 * in place. The refresh spinner is turned on before the request and turned off in finishDialog.
 */
package com.zalriren.snaphomework.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.calltoexpert.chat.ChatActivity
import com.zalriren.snaphomework.databinding.ActivityQaBinding
import com.zalriren.snaphomework.databinding.FragmentQaBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.educator.adapter.QAListAdapter
import com.zalriren.snaphomework.educator.model.QAResult
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.networkoperations.NetWorkCall
import com.zalriren.snaphomework.networkoperations.NetworkRequest
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView
import okhttp3.FormBody

/**
 * The question threads of the user's online class sessions, newest as the server sends them. A
 * thread opens in the chat screen; pulling down reloads the list.
 */
class QAActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    private lateinit var binding: ActivityQaBinding
    private lateinit var listBinding: FragmentQaBinding
    private lateinit var adapter: QAListAdapter

    private fun loadQA() {
        // With no network the request is not sent, so finishDialog never runs; the spinner, which
        // the pull itself may have started, is stopped here instead.
        if (!Connectivity.isNetworkAvailable(mActivity)) {
            listBinding.mSwipeLayout.isRefreshing = false
            ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
            return
        }
        listBinding.mSwipeLayout.isRefreshing = true
        val builder = FormBody.Builder()
        builder.add("data[user_id]", "" + userInfo.userID)
        builder.add("data[role_id]", "" + userInfo.roleID)
        NetworkRequest.addCommonParams(mActivity, builder, userInfo)
        NetworkRequest(this, object : NetWorkCall {
            override fun onSucess(response: String) {
                try {
                    val result = Gson().fromJson(response, QAResult::class.java)
                    // Any other code leaves the previous list on screen; a parse failure is only
                    // logged, and the empty notice below is still set from whatever list remains.
                    if (result.error_code == 200) {
                        // The list is cleared before refilling, so a reload with fewer threads
                        // drops the old rows instead of adding to them.
                        adapter.mQAList.clear()
                        adapter.mQAList.addAll(result.qaList)
                        adapter.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The no-chat message shows whenever the list is empty, including after a first
                // load that failed to parse.
                listBinding.tvNoChat.visibility = if (adapter.mQAList.isEmpty()) View.VISIBLE else View.GONE
            }

            override fun onFailure() {
                ShowDialog(mActivity).disPlayDialog(R.string.error, false, false)
            }

            override fun finishDialog() {
                // Stops the spinner that loadQA turned on before sending.
                listBinding.mSwipeLayout.isRefreshing = false
            }
        }).sendRequest(QA_LIST, builder.build(), false, NetworkRequest.ServerUrl.APP4)
    }

    override fun onRefresh() {
        loadQA()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.header.headertext.text = "Q&A"
        binding.header.leftIcon.setOnClickListener { onBackPressed() }
        listBinding = FragmentQaBinding.inflate(layoutInflater, binding.flContainer, true)
        // The screen has its own header, so the list's header stays hidden.
        listBinding.appBar.visibility = View.GONE
        // A tapped thread opens the chat with its title passed as both title and name, along with
        // its id.
        adapter = QAListAdapter(OnRecyclerView { position, _ ->
            val qa = adapter.mQAList[position]
            startActivity(Intent(mActivity, ChatActivity::class.java)
                .putExtra("title", qa.title)
                .putExtra("name", qa.title)
                .putExtra("id", qa.id))
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        })
        listBinding.mRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        listBinding.mRecyclerView.adapter = adapter
        listBinding.mSwipeLayout.setOnRefreshListener(this)
        loadQA()
    }

    companion object {
        private const val QA_LIST = "v4/virtual_classes/qa_list"
    }
}
