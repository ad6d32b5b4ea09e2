// Stand-in for the sign-in library's options extension: its type, read at tag 1.
package d1;

import android.os.Parcel;
import android.os.Parcelable;

public final class a_2 {
  public static final Parcelable.Creator<a_2> CREATOR = new Parcelable.Creator<a_2>() {
    @Override
    public a_2 createFromParcel(Parcel parcel) {
      int end = a.a_2.validateObjectHeader(parcel);
      int type = 0;
      while (parcel.dataPosition() < end) {
        int header = parcel.readInt();
        if ((char) header == 1) {
          type = a.a_2.readInt(parcel, header);
        } else {
          a.a_2.skipUnknownField(parcel, header);
        }
      }
      a.a_2.ensureAtEnd(parcel, end);
      return new a_2(type);
    }

    @Override
    public a_2[] newArray(int size) {
      return new a_2[size];
    }
  };

  public final int type;

  public a_2(int type) {
    this.type = type;
  }
}
