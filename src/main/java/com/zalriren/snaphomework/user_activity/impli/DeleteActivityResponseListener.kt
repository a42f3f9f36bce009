/*
 * Handles the server reply to a delete request from the details screen. It restores the view's
 * alpha, hides the loader and shows the server's message in a dialog. When error_code is 200,
 * closing that dialog reports the outcome to the view through onResultSet. An activity log of type
 * 11 is first marked with voidstatus 3 and reported as true.
 */
package com.zalriren.snaphomework.user_activity.impli

import android.view.View
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.networkoperations.ApiRequest
import org.json.JSONObject

class DeleteActivityResponseListener(private val view:View, private val presenter: DetailsScreenPresenter):ApiRequest.ApiResponseListener{

    override fun onResponse(success:Boolean, response:String) {
        view.alpha = 1f
        presenter.mDetailsScreenView.hideLoader()
        // A failed request only restores the view and hides the loader, with no dialog shown.
        if (success) {
            try {
                val jsonObject = JSONObject(response)
                if (jsonObject.getInt("error_code")==200){
                   val dialog=ShowDialog(presenter.mDetailsScreenView.baseActivity()).disPlayDialog(jsonObject.getString("message"),true,false)
                    dialog.setOnDismissListener{
                        if (presenter.mDetailsScreenView.activityLog().activity_type==11){
                            presenter.mDetailsScreenView.activityLog().voidstatus=3
                            presenter.mDetailsScreenView.onResultSet(true)
                        }else
                            presenter.mDetailsScreenView.onResultSet(false)

                    }
                }else
                    ShowDialog(presenter.mDetailsScreenView.baseActivity()).disPlayDialog(jsonObject.getString("message"),false,false)

            } catch (e: Exception) {
                // Malformed JSON or a missing error_code or message key ends here and shows the
                // generic error string.
                e.printStackTrace()
                ShowDialog(presenter.mDetailsScreenView.baseActivity()).disPlayDialog(R.string.error,false,false)
            }
        }
    }
}
