/*
 * Callback contract for a network request: success with the response string, failure, and
 * dismissing a dialog.
 */
package com.zalriren.snaphomework.networkoperations;

public interface NetWorkCall {
    public void onSucess(String response);

    public void onFailure();

    public void finishDialog();
}
