/*
 * Each loadTopClappers call fetches one page of the ranking and passes the parsed rows to the
 * ClapView. The view owns the paging state: getPage supplies the page number, a page of 1 or lower
 * clears the list first, and each successful page is appended and followed by incrementPage. Only
 * one request runs at a time, because a new load or a detach cancels the previous one.
 */
package com.zalriren.snaphomework.clap;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.clap.model.TopClapperModel;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.preferences.UserInfo;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the top clappers page by page from the snap world ranking and hands each page to the
 * ClapView. Callbacks after detach are dropped.
 */
public class ClapPresenter {
    /**
     * Set to null by detachView, and every callback checks it before use.
     */
    private ClapView view;
    /**
     * The last request started, kept so a new load or a detach can cancel it.
     */
    private NetworkRequest request;

    public ClapPresenter(ClapView view) {
        this.view = view;
    }

    public void detachView() {
        if (request != null)
            request.cancelRequest();
        view = null;
    }

    /**
     * Same as detachView.
     */
    public void detach() {
        detachView();
    }

    public void loadTopClappers(UserInfo userInfo) {
        // After a detach the call does nothing.
        if (view == null)
            return;
        view.showLoading();
        // Captured before sending, so the reply is judged against the page that was actually
        // requested, even if the view's page changes meanwhile.
        final int page = view.getPage();
        // All parameters travel in the URL query; the posted form body is empty.
        String query = "?user_id=" + userInfo.getUserID() + "&role_id=" + userInfo.getRoleID() + "&page=" + page;
        if (request != null)
            request.cancelRequest();
        request = new NetworkRequest(view.getHostActivity(), new NetWorkCall() {
            @Override
            public void finishDialog() {
                if (view != null)
                    view.onLoadComplete();
            }

            @Override
            public void onSucess(String response) {
                if (view == null)
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On any error_code other than 200, the server's message is shown and failure
                    // is reported. Nothing is cleared or appended.
                    if (jsonObject.getInt("error_code") != 200) {
                        new ShowDialog(view.getHostActivity()).disPlayDialog(jsonObject.getString("message"), false, false);
                        view.onLoadFailed();
                        return;
                    }
                    JSONObject result = jsonObject.getJSONObject("result");
                    // Page 1, which is the default for a view that does not page, replaces the
                    // list instead of extending it.
                    if (page <= 1)
                        view.clearTopClappers();
                    view.setTotalPages(result.optInt("page_count", 0));
                    ArrayList<TopClapperModel> list = new ArrayList<>();
                    JSONArray jsonArray = result.optJSONArray("top_users");
                    // A missing top_users array gives an empty page, which is still appended and
                    // still advances the page.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        TopClapperModel model = new TopClapperModel();
                        model.name = object.optString("user_name");
                        model.image = object.optString("imagename");
                        // The clap count defaults to "0". Other missing strings become "" through
                        // optString.
                        model.claps = object.optString("total_likes", "0");
                        model.level.name = object.optString("label_name");
                        list.add(model);
                    }
                    view.appendTopClappers(list);
                    view.incrementPage();
                    view.onDataLoaded();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON is logged and reported as a failure.
                    view.onLoadFailed();
                }
            }

            @Override
            public void onFailure() {
                if (view == null)
                    return;
                view.onLoadFailed();
                // A network failure reports failure first, then shows the generic error dialog.
                new ShowDialog(view.getHostActivity()).disPlayDialog(R.string.error, false, false);
            }
        });
        // Sent to the APP4 server at the snap world path with the query built above.
        request.sendRequest(ServerConfig.Companion.getSNAP_WORLD() + query, new FormBody.Builder().build(), true, NetworkRequest.ServerUrl.APP4);
    }
}
