/*
 * Gson and Parcelable wrapper around a single OutStandingModel read from the "response" key.
 * Parceling writes and reads that one value with writeValue and readValue.
 */
package com.zalriren.snaphomework.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalriren.snaphomework.payment.model.OutStandingModel;

public class BaseResponse implements Parcelable {

  public static final Creator<BaseResponse> CREATOR = new Creator<BaseResponse>() {
    @Override
    public BaseResponse createFromParcel(Parcel in) {
      return new BaseResponse(in);
    }

    @Override
    public BaseResponse[] newArray(int size) {
      return new BaseResponse[size];
    }
  };
  @SerializedName("response")
  @Expose
  private OutStandingModel mResponse;

  public BaseResponse() {
  }

  protected BaseResponse(Parcel in) {
    // Must read exactly what writeToParcel wrote, in the same order; the model class's loader is
    // used to rebuild it.
    mResponse = (OutStandingModel) in.readValue(OutStandingModel.class.getClassLoader());
  }

  public OutStandingModel getResponse() {
    return mResponse;
  }

  public void setResponse(OutStandingModel mResponse) {
    this.mResponse = mResponse;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so 0.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(mResponse);
  }
}
