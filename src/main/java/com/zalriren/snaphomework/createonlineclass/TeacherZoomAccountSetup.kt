/*
 * Lets a teacher link a Zoom account through Zoom's OAuth page, make Zoom the default teaching
 * source, or disconnect it. At start it reads the stored Zoom auth token: a non-empty token shows
 * the connected-account panel, and an empty one opens an in-app WebView on the authorize URL.
 * checkAuthentication inspects the redirects and finished pages. When the callback URL carries a
 * code, it swaps that code for tokens through the view model and saves them on userInfo. The
 * panel's two buttons open one confirm dialog, and its mode picks either default selection or
 * revoking access. Page loads and network calls share a single progress dialog fragment, found by
 * its class-name tag.
 */
package com.zalriren.snaphomework.createonlineclass

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.ccavenue.ProgressDialogFragment
import com.zalriren.snaphomework.createonlineclass.vm.CreateVCViewModel
import com.zalriren.snaphomework.databinding.ActivityLinkZoomAccountBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.networkoperations.ResultWrapper
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.SuspendKeyPad
import com.zalriren.snaphomework.utils.UIUtil

class TeacherZoomAccountSetup : BaseActivity(), View.OnClickListener{
    private lateinit var binding: ActivityLinkZoomAccountBinding
    private val mCreateVCViewModel: CreateVCViewModel by lazy {
        ViewModelProvider(this).get(CreateVCViewModel::class.java)
    }
    /**
     * Stays -1 until openWebview copies userInfo.virtualClassSource into it.
     */
    private var sourceType = -1
    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super, so the slide-out animation applies to the finishing activity.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
    override fun onClick(v: View?) {
        // The header back icon is the only id handled. It is registered as this listener only in
        // showMeetingInfo.
        when (v?.id) {
            R.id.leftIcon -> {
                onBackPressed()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLinkZoomAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        registerHeaderLayout()
        // The header binding must exist before this call, because checkForAccountSetup hides the
        // header's done view.
        checkForAccountSetup()
    }

    private fun authFailed() {
        Toast.makeText(applicationContext, R.string.zoom_authentication_failed, Toast.LENGTH_SHORT).show()
        onBackPressed()
    }
    /**
     * Enables the email login form only when both fields hold text. For example, email "a" with an
     * empty password leaves the form unselected and not clickable.
     */
    var textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            if (binding.email.text.toString().isNotEmpty() && binding.password.text.toString().isNotEmpty()) {
                binding.emailLoginForm.isSelected = true
                binding.emailLoginForm.isClickable = true
            } else {
                binding.emailLoginForm.isSelected = false
                binding.emailLoginForm.isClickable = false
            }
        }

    }

    internal fun hideLoadingDialog() {
        // When the activity is finishing, the dialog is left alone. commitAllowingStateLoss still
        // lets the removal go through after state has been saved.
        if (isFinishing) {
            return
        }
        val loadingDialog: ProgressDialogFragment? = supportFragmentManager
            .findFragmentByTag(ProgressDialogFragment::class.java.name) as ProgressDialogFragment?
        if (loadingDialog != null) {
            supportFragmentManager.beginTransaction().remove(loadingDialog).commitAllowingStateLoss()
        }
    }

    private fun openWebview() {
        // The set-default and disconnect buttons are hidden so they cannot act while no account is
        // linked.
        sourceType = userInfo.virtualClassSource
        binding.webview.visibility = View.VISIBLE
        binding.setDefault.visibility = View.GONE
        binding.disconnect.visibility = View.GONE
        loadZoomAuth()
    }

    internal fun showLoadingDialog() {
        // The tag lookup keeps the dialog from being added twice, even though onPageStarted fires
        // on every page load. Setting isCancelable false means the user cannot dismiss it while
        // work is running.
        if (!isFinishing) {
            val loadingDialog = supportFragmentManager
                .findFragmentByTag(ProgressDialogFragment::class.java.name) as ProgressDialogFragment?
            if (loadingDialog == null) {
                val dialogFragment = ProgressDialogFragment()
                dialogFragment.isCancelable = false
                supportFragmentManager.beginTransaction()
                    .add(dialogFragment, ProgressDialogFragment::class.java.name)
                    .commitAllowingStateLoss()
            }

        }
    }
    // The OAuth redirect to the callback URL carries the authorization code.
    internal fun checkAuthentication(uri: Uri) {
        // Matching ignores case and accepts the callback path with or without a trailing slash.
        // For example, ".../callbackUrl?code=abc" matches, but ".../callbackUrl?state=x&code=abc"
        // does not, because code must be the first parameter.
        if (uri.toString().startsWith("https://api.classroom.example/v4/zoom/callbackUrl?code", true) ||
            uri.toString().startsWith("https://api.classroom.example/v4/zoom/callbackUrl/?code", true)
        ) {
            val authCode: String?
            authCode = uri.getQueryParameter("code")
            // With a missing or blank code, the screen is left without calling the token endpoint.
            if (authCode == null || authCode.isBlank()) {
                hideLoadingDialog()
                onBackPressed()
                return
            } else {
                val tokenData = mCreateVCViewModel.zoomAccessToken(authCode)
                // The observer is tied to this activity's lifecycle. Results other than Success
                // only dismiss the loading dialog.
                tokenData.observe(this) {
                    hideLoadingDialog()
                    when (it) {
                        is ResultWrapper.Success -> {
                            userInfo.zoomAuthToken = it.value.access_token
                            userInfo.zoomRefreshToken = it.value.refresh_token
                            // A true "virtual_class" extra means the caller wants a result, so
                            // RESULT_OK is returned and the screen closes. Otherwise the connected
                            // panel is shown in place.
                            if (intent.getBooleanExtra("virtual_class", false)) {
                                setResult(RESULT_OK)
                                onBackPressed()
                            } else {
                                showMeetingInfo()
                            }
                        }
                        else -> {}
                    }
                }
            }
        } else if (uri.toString().contains("errorCode=Denied", true)) {
            hideLoadingDialog()
            Toast.makeText(applicationContext, getString(R.string.zoom_access_denied), Toast.LENGTH_SHORT).show()
            onBackPressed()
        }

    }
    private fun checkForAccountSetup() {
        binding.header.done.visibility = View.GONE
        val authToken = userInfo.zoomAuthToken
        // A non-empty stored token is the only test for an existing connection.
        if (authToken.isNotEmpty()) {
            showMeetingInfo()
        } else {
            openWebview()
        }
    }
    private fun loadZoomAuth() {
        val myWebView: WebView = findViewById(R.id.webview)
        // JavaScript and DOM storage are switched on for the Zoom sign-in page loaded below.
        myWebView.settings.javaScriptEnabled = true
        myWebView.settings.setSupportZoom(true)
        myWebView.settings.builtInZoomControls = true
        myWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        myWebView.settings.setSupportMultipleWindows(false)
        myWebView.settings.allowContentAccess = true
        myWebView.settings.allowFileAccess = true
        myWebView.settings.domStorageEnabled = true
        myWebView.webChromeClient = WebChromeClient()
        myWebView.webViewClient = object : WebViewClient() {
            // The dialog is hidden first, then the final URL is checked. Empty URLs are skipped
            // before parsing.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(myWebView, url)
                hideLoadingDialog()
                if (!TextUtils.isEmpty(url)) {
                    val uri = Uri.parse(url)
                    checkAuthentication(uri)
                }
            }
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Shown again on each navigation, so redirect chains keep the spinner up until a
                // page finishes.
                showLoadingDialog()
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                // Only the dialog is dismissed. The WebView stays on the failed page and the
                // screen stays open.
                hideLoadingDialog()
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // The query string is cleared before logging, so the authorization code in it is
                // not printed.
                SnapLog.print(request?.url?.buildUpon()?.clearQuery()?.build().toString())
                request?.url?.apply {
                    checkAuthentication(this)
                }
                // Returning the default result lets the WebView load the URL itself, so
                // onPageFinished also receives it.
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        // The redirect_uri here must match the callback prefix that checkAuthentication looks for.
        myWebView.loadUrl("https://zoom.us/oauth/authorize?response_type=code&client_id=YOUR_ZOOM_CLIENT_ID&redirect_uri=https://api.classroom.example/v4/zoom/callbackUrl")
    }
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Hides the keyboard on touches that no child view consumed.
        SuspendKeyPad.suspendKeyPad(mActivity)
        return super.onTouchEvent(event)
    }
    private fun registerHeaderLayout() {
        val headerBinding = binding.header
        headerBinding.headertext.text = getString(R.string.zoom)
        headerBinding.toolbar.setBackgroundColor(Color.WHITE)
        setSupportActionBar(headerBinding.toolbar)
    }
    private fun revokeZoomAccess() {
        // On success, all four stored Zoom fields are cleared and the screen closes. A
        // GenericError with code 124 reopens the OAuth WebView so the user can sign in again.
        showLoadingDialog()
        val tokenData = mCreateVCViewModel.revokeZoomAccessToken()
        tokenData.observe(this) {
            hideLoadingDialog()
            when (it) {
                is ResultWrapper.Success -> {
                    userInfo.zoomEmail = ""
                    userInfo.zoomEmailPassword = ""
                    userInfo.zoomRefreshToken=""
                    userInfo.zoomAuthToken=""
                    Toast.makeText(mActivity, "Zoom account disconnected successfully", Toast.LENGTH_LONG).show()
                    onBackPressed()
                }
                is ResultWrapper.GenericError -> {
                    // For example, code 500 with message "x" gives "Error:500, x". A null error
                    // falls back to the fixed not-responding text.
                    val message = if (it.error != null) "Error:" + it.error.code.toString() + ", " + it.error.message else "Zoom meeting scheduling api is not responding"
                    if (it.error != null && it.error.code==124)
                    {
                        openWebview()
                    }
                    else
                    {
                        ShowDialog(mActivity).disPlayDialog(message, false, false)
                    }
                }
                else -> {}
            }
        }
    }

    private fun setSelectionOfAccount() {
        // Only the checkbox and the activity result change here. userInfo.virtualClassSource is
        // not written in this method.
        setVisibleCheckBox(true)
        setResult(RESULT_OK)
        finish()
    }
    private fun setVisibleCheckBox(isSelected: Boolean) {
        if (isSelected) {
            // Both arguments follow isSelected, so a true call also passes true as the second
            // argument and a false call passes false.
            binding.checkedDrive.setChecked(true, true)
        } else {
            binding.checkedDrive.setChecked(false, false)
        }
    }

    /**
     * Mode 1 makes Zoom the default, and any other mode revokes access. Cancel just closes the
     * dialog.
     */
    private fun showDialog(title: String, message: String, mode: Int) {

        val alertDialog = AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ok) { _, _ ->
                if (mode == 1) {
                    setSelectionOfAccount()
                } else {
                    revokeZoomAccess()
                }
            }.setNegativeButton(R.string.cancel_btn, null).setOnDismissListener { }
            .create()
        alertDialog.show()
    }

    private fun showMeetingInfo() {
        binding.webview.visibility = View.GONE
        binding.header.leftIcon.setOnClickListener(this)
        binding.meetingContent.visibility = View.VISIBLE
        binding.emailLoginForm.visibility = View.GONE
        binding.placeHolder.text = "Zoom account is connected"
        binding.placeHolder.setTextColor(ContextCompat.getColor(this, R.color.green))
        // The stored email is shown in black after an "Email:" label and a line break. With no
        // stored email the text reads "Authorized".
        if (!userInfo?.zoomEmail.isNullOrEmpty()) {
            val bottomString = SpannableString(userInfo?.zoomEmail)
            bottomString.setSpan(ForegroundColorSpan(Color.BLACK), 0, bottomString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.meetingNo.text = TextUtils.concat("Email: ", "\n", bottomString)
        }
        else
        {
            binding.meetingNo.text = "Authorized"
        }
        binding.setDefault.visibility = View.VISIBLE
        binding.disconnect.visibility = View.VISIBLE
        // The checkbox is ticked only when virtualClassSource is 1.
        setVisibleCheckBox(userInfo?.virtualClassSource == 1)
        binding.setDefault.setOnClickListener {
            UIUtil.clickAlpha(it)
            // If Zoom is already the default source, the click does nothing besides the alpha
            // effect.
            if (userInfo?.virtualClassSource != 1) {
                val message = getString(R.string.select_teaching_source)
                showDialog(message, "Do you want to make Zoom your default teaching source?", 1)
            }
        }
        binding.disconnect.setOnClickListener {
            UIUtil.clickAlpha(it)
            val message = getString(R.string.disconnect)
            showDialog(message, "Do you want to disconnect Zoom?", 2)
        }

    }
    private fun showProgress(show: Boolean) {
        // Controls the inline progress view, which is separate from the ProgressDialogFragment
        // above.
        binding.progress.visibility = if (show) View.VISIBLE else View.GONE
    }
}
