/*
 * Activity where the user searches for people and invites them to a campaign. fromView turns edits
 * in the search field into a stream, and setListener debounces and filters that stream before
 * callSearchApi stores the keyword and asks SearchUserPresenter to search. The presenter answers
 * through the UserSearchView overrides, which show loaders and the empty screen and share
 * mSearchData and the adapter. inviteUser saves the tapped row in position, and
 * notifyAdapterAtPosition reads it later. onCreate must create the presenter before setGUI,
 * because setListener hands its subscription to the presenter.
 */
package com.zalriren.snaphomework.social

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.ActivityInviteUserForCampaignBinding
import com.zalriren.snaphomework.models.SearchUser
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener
import com.zalriren.snaphomework.utils.SuspendKeyPad

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class InviteUsersForCampaign : BaseActivity(), UserSearchView {
    private lateinit var binding: ActivityInviteUserForCampaignBinding
    private lateinit var mSearchAdapter: UserSearchAdapter
    private val mSearchData: ArrayList<SearchUser> = ArrayList()
    var mSearchPresenter: SearchUserPresenter? = null
    private var position: Int = 0
    private var searchedText = ""


    private fun setListener() {
        val searchTextChanges = fromView()
            .debounce(500, TimeUnit.MILLISECONDS)
            .filter {
                // Passes only when the trimmed text is longer than 2 characters and the field's
                // text differs, ignoring case, from the last keyword searched. For example, "ab"
                // is dropped, and "Abc" is dropped after "abc" was already searched.
                it.trim { it <= ' ' }.length > 2 && !searchedText.equals(binding.search.text.toString().trim(), true)
            }.distinctUntilChanged()
        val l: (String) -> String = {
            it
        }
        // The emitted string is ignored by the subscriber, because callSearchApi reads the field
        // again at that moment.
        val disposable = searchTextChanges.map({ l(it) })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                callSearchApi()
            }
        // The subscription is handed to the presenter rather than kept by the activity.
        mSearchPresenter?.addObserver(disposable)
    }


    fun callSearchApi() {
        val keyworrd = binding.search.text.toString().trim()
        // Storing the keyword lets the filter in setListener skip a repeat search for the same
        // text.
        searchedText = keyworrd
        mSearchPresenter?.search(keyworrd, false, false)
    }

    fun fromView(): Observable<String> {
        val subject = PublishSubject.create<String>()

        binding.search.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The clear icon shows only while the field holds text.
                if (binding.search.length() > 0) {
                    binding.icnRemove.visibility = View.VISIBLE
                } else {
                    binding.icnRemove.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, s1: Int, s2: Int, s3: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Emits after every edit, clearing included. The empty string that clearing emits
                // fails the length check in setListener.
                subject.onNext(s.toString())
            }
        })
        return subject
    }

    override fun getActivity(): InviteUsersForCampaign {
        return this
    }

    override fun getAdapter(): UserSearchAdapter {
        return mSearchAdapter
    }

    override fun getSearchData(): java.util.ArrayList<SearchUser> {
        return mSearchData
    }

    override fun hideEmpty() {
        binding.emptyLay.emptyScreen.visibility = View.GONE
    }

    override fun inviteUser(view: View, flProgress: FrameLayout, searchUser: SearchUser, position: Int) {
        mFirebaseAnalytics.logEvent("InviteSocialCamapgin", mUserAnalyticData.getEventParams())
        view.setClickable(false)
        // The presenter's reply goes through notifyAdapterAtPosition, so whichever row was tapped
        // last is the one updated.
        this.position = position
        flProgress.visibility = View.VISIBLE
        // The !! throws if the launching intent lacks the "activity_log" extra.
        mSearchPresenter?.captureInvite("${searchUser.id}", intent.getStringExtra("activity_log")!!)
        // The button is disabled for 400 ms so a quick second tap cannot send the invite again.
        view.postDelayed({
            view.setClickable(true)
        }, 400)
    }

    override fun loadMoreLoader(i: Int) {
        // i is a View visibility constant that is applied unchanged.
        binding.bottomBar.visibility = i
    }

    override fun noResult() {
        binding.emptyLay.emptyScreen.visibility = View.VISIBLE
        // Starts nearly transparent and fades to fully visible over 300 ms.
        binding.emptyLay.emptyScreen.alpha = 0.1f
        binding.emptyLay.emptyScreen.animate()
            .alpha(1f).setDuration(300).start()
    }

    override fun notifyAdapterAtPosition(isInvited: Int) {
        // Relies on position still indexing the same entry in mSearchData.
        getSearchData()[position].isInvited = isInvited
        getAdapter().notifyItemChanged(position)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInviteUserForCampaignBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The presenter must exist before setGUI, which subscribes and schedules the first search
        // through it.
        mSearchPresenter = SearchUserPresenter(this)
        setGUI()
    }

    override fun onDestroy() {
        // The presenter is shut down before the activity's own teardown.
        mSearchPresenter?.onDestroy()
        super.onDestroy()
    }

    override fun searchLoader(i: Int) {
        binding.tvLoading.visibility = i
    }

    fun setGUI() {
        binding.header.headertext.setText(R.string.invitation)
        binding.emptyLay.emptyScreen.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.activity_bg))
        // The empty-state image is set 500 ms after setup, not at once.
        binding.emptyLay.imageView.postDelayed({
            binding.emptyLay.imageView.setImageResource(R.drawable.snapnotes_empty)
        }, 500)
        binding.emptyLay.emptyheader.setText(R.string.no_result_found)
        binding.emptyLay.emptydetail.visibility = View.GONE
        binding.emptyLay.addNew.visibility = View.GONE
        binding.header.leftIcon.setOnClickListener { onBackPressed() }
        // Clearing the text runs the TextWatcher, so the clear icon hides again.
        binding.icnRemove.setOnClickListener { binding.search.setText("") }

        binding.search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
                // Search and Done only hide the keyboard and consume the action. Searching itself
                // is driven by text changes.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                    SuspendKeyPad.suspendKeyPad(mActivity)
                    return true;
                }
                // Return true if you have consumed the action, else false.
                return false;
            }
        })

        mSearchAdapter = UserSearchAdapter(this)
        val linearLayoutManager = LinearLayoutManager(mActivity)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        binding.mRecyclerView.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        binding.mRecyclerView.setLayoutManager(linearLayoutManager)
        binding.mRecyclerView.setAdapter(mSearchAdapter)
        binding.mRecyclerView.addOnScrollListener(
            object : EndlessRecyclerViewScrollListener(linearLayoutManager) {
                override fun onHide() {
                    SuspendKeyPad.suspendKeyPad(mActivity)
                }

                override fun onLoadMore(page: Int, totalItemsCount: Int) {
                    // Paging needs both the raw and the trimmed text to be longer than one
                    // character. The untrimmed text is sent with the first flag true.
                    if (binding.search.length() > 1 && binding.search.text.toString().trim().toString().length > 1) {
                        mSearchPresenter?.search(binding.search.text.toString(), true, false)
                    }
                }

                override fun onShow() {
                    SuspendKeyPad.suspendKeyPad(mActivity)
                }
            })
        setListener()

        binding.header.done.setOnClickListener { v ->
            v.isClickable = false
            onBackPressed()
        }
        // Posted to run after onCreate returns. searchedText is still empty at that point, so the
        // first search uses an empty keyword with the third flag true.
        Handler().post { mSearchPresenter?.search(searchedText, false, true) }

    }

    override fun showDoneButton() {
        binding.header.done.visibility = View.VISIBLE
    }
}
