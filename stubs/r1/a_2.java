// Stand-in for Play services' local fallback module lookup: its installed version, 0 when absent.
package r1;

import android.content.Context;
import android.content.pm.PackageManager;

public final class a_2 {
  public static final String MODULE = "com.google.android.gms.fallback";

  public static int getLocalVersion(Context context) {
    try {
      return (int) context.getPackageManager().getPackageInfo(MODULE, 0).getLongVersionCode();
    } catch (PackageManager.NameNotFoundException e) {
      return 0;
    }
  }
}
