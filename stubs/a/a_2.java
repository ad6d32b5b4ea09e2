// Stand-in for the sign-in library's safe-parcel reader. Each field is an int header (tag in the low
// 16 bits, length in the high 16 bits, 0xFFFF there meaning the length follows as the next int)
// and a value as Parcel writes it; an object is one header with tag 0x4F45 spanning its fields.
package a;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class a_2 {
  public static int validateObjectHeader(Parcel parcel) {
    int header = parcel.readInt();
    int length = length(parcel, header);
    int start = parcel.dataPosition();
    if ((char) header != 0x4F45) {
      // This stub throws IllegalArgumentException, whereas the library's SafeParcelReader throws
      // its own ParseException, a RuntimeException.
      throw new IllegalArgumentException("Expected an object header, got 0x" + Integer.toHexString(header));
    }
    int end = start + length;
    if (end < start || end > parcel.dataSize()) {
      throw new IllegalArgumentException("Object length " + length + " runs past the parcel");
    }
    return end;
  }

  public static int readInt(Parcel parcel, int header) {
    expect(parcel, header, 4);
    return parcel.readInt();
  }

  public static long readLong(Parcel parcel, int header) {
    expect(parcel, header, 8);
    return parcel.readLong();
  }

  public static boolean readBoolean(Parcel parcel, int header) {
    expect(parcel, header, 4);
    return parcel.readInt() != 0;
  }

  public static String createString(Parcel parcel, int header) {
    int end = end(parcel, header);
    return end < 0 ? null : checked(parcel, end, parcel.readString());
  }

  public static <T> T createParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
    int end = end(parcel, header);
    return end < 0 ? null : checked(parcel, end, creator.createFromParcel(parcel));
  }

  public static <T> ArrayList<T> createTypedList(Parcel parcel, int header, Parcelable.Creator<T> creator) {
    int end = end(parcel, header);
    return end < 0 ? null : checked(parcel, end, parcel.createTypedArrayList(creator));
  }

  public static void skipUnknownField(Parcel parcel, int header) {
    int length = length(parcel, header);
    parcel.setDataPosition(parcel.dataPosition() + length);
  }

  public static void ensureAtEnd(Parcel parcel, int end) {
    if (parcel.dataPosition() != end) {
      throw new IllegalArgumentException("Object ends at " + parcel.dataPosition() + ", not " + end);
    }
  }

  private static int length(Parcel parcel, int header) {
    return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
  }

  private static void expect(Parcel parcel, int header, int length) {
    int actual = length(parcel, header);
    if (actual != length) {
      throw new IllegalArgumentException("Field 0x" + Integer.toHexString((char) header) + " holds " + actual + " bytes, not " + length);
    }
  }

  // The end of a field's value, or -1 for an empty field.
  private static int end(Parcel parcel, int header) {
    int length = length(parcel, header);
    return length == 0 ? -1 : parcel.dataPosition() + length;
  }

  /**
   * This stub requires the value to end exactly at the field's end and throws otherwise; the
   * library instead sets the position to the field's end after reading.
   */
  private static <T> T checked(Parcel parcel, int end, T value) {
    ensureAtEnd(parcel, end);
    return value;
  }
}
