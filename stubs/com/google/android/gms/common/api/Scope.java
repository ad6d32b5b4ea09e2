// Stand-in for the sign-in library's OAuth scope: its URI, read at tag 1.
package com.google.android.gms.common.api;

import a.a_2;

import android.os.Parcel;
import android.os.Parcelable;

public final class Scope {
  public static final Parcelable.Creator<Scope> CREATOR = new Parcelable.Creator<Scope>() {
    @Override
    public Scope createFromParcel(Parcel parcel) {
      int end = a_2.validateObjectHeader(parcel);
      String uri = null;
      while (parcel.dataPosition() < end) {
        int header = parcel.readInt();
        if ((char) header == 1) {
          uri = a_2.createString(parcel, header);
        } else {
          a_2.skipUnknownField(parcel, header);
        }
      }
      a_2.ensureAtEnd(parcel, end);
      return new Scope(uri);
    }

    @Override
    public Scope[] newArray(int size) {
      return new Scope[size];
    }
  };

  public final String uri;

  /**
   * Accepts a null or empty URI, unlike the library's Scope, which rejects an empty one.
   */
  public Scope(String uri) {
    this.uri = uri;
  }
}
