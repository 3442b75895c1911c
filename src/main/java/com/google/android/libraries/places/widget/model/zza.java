/*
 * Parcelable creator that rebuilds an AutocompleteActivityMode constant from the name string read
 * from the parcel.
 */
package com.google.android.libraries.places.widget.model;

import android.os.Parcel;
import android.os.Parcelable;

import util.StringUtils;

final class zza implements Parcelable.Creator {
   public zza() {
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      // valueOf throws IllegalArgumentException if the name matches no constant.
      return AutocompleteActivityMode.valueOf(StringUtils.checkNotNull(parcel.readString()));
   }

   @Override
   public final Object[] newArray(int i5) {
      return new AutocompleteActivityMode[i5];
   }
}
