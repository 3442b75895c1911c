/*
 * Parcelable value pairing a url with a list of names so it can travel in Bundles. The Parcel
 * constructor must read the fields in the order writeToParcel writes them, url first and then
 * names.
 */
package com.norlenex.nubo.feature.setup.cloud_camera.supported_models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DisplayCameraModel implements Parcelable {
  /**
   * May be null when built through the first constructor.
   */
  public List<String> names = null;
  public String url;

  public DisplayCameraModel(String url, List<String> names) {
    this.url = url;
    this.names = names;
  }

  public DisplayCameraModel(Parcel in) {
    this.url = (String) in.readValue(String.class.getClassLoader());
    // A fresh list is allocated here, so names read back from a parcel is never null.
    this.names = new ArrayList<>();
    in.readList(names, String.class.getClassLoader());
  }

  public static final Parcelable.Creator<DisplayCameraModel> CREATOR = new Parcelable.Creator<DisplayCameraModel>() {
    @Override
    public DisplayCameraModel createFromParcel(Parcel in) {
      return new DisplayCameraModel(in);
    }

    @Override
    public DisplayCameraModel[] newArray(int size) {
      return new DisplayCameraModel[size];
    }
  };

  public List<String> getNames() {
    return names;
  }

  public String getUrl() {
    return url;
  }

  @Override
  public int describeContents() {
    // 0 means the parcel carries no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeValue(url);
    parcel.writeList(names);
  }
}
