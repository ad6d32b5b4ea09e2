// Stand-in for Play services' availability checker, reading the installed Play services package.
package f1;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class f_2 {
  public static final String PACKAGE = "com.google.android.gms";

  // 0 when at least minVersion is installed, 1 when missing, 2 when older, 3 when disabled.
  public int isGooglePlayServicesAvailable(Context context, int minVersion) {
    PackageInfo info;
    try {
      info = context.getPackageManager().getPackageInfo(PACKAGE, PackageManager.MATCH_DISABLED_COMPONENTS);
    } catch (PackageManager.NameNotFoundException e) {
      return 1;
    }
    if (!info.applicationInfo.enabled) {
      return 3;
    }
    return info.getLongVersionCode() < minVersion ? 2 : 0;
  }

  public Intent getErrorResolutionIntent(int code, Context context, String tag) {
    // Code 3 (disabled) gives null in this stub, unlike Play services, which returns an intent to
    // its app details settings.
    if (code != 1 && code != 2) {
      return null;
    }
    return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE)).setPackage("com.android.vending");
  }
}
