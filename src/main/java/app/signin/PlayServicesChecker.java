/*
 * Extends g_2 and passes its constructor arguments through. checkStatus keeps a cached result: 4
 * when the availability check returns 0, 3 when there is no resolution intent and the local
 * version is nonzero, otherwise 2.
 */
package app.signin;

import android.content.Context;

import androidx.fragment.app.B_2;

import f1.e_2;
import f1.f_2;

import g1.g_2;

public final class PlayServicesChecker extends g_2 {
  /**
   * 1 means not yet computed; because the field is static, the first result is shared by every
   * instance.
   */
  public static int cachedStatus = 1;

  public PlayServicesChecker(Context context, B_2 params,
      g1.d_2 connectionCallbacks,
      g1.b_2 connectionFailedListener,
      g1.f_2 options) {
    super(context, params, connectionCallbacks, connectionFailedListener, options);
  }

  // The status is computed once and then served from the cache.
  public final synchronized int checkStatus() {
    int result = cachedStatus;
    if (result != 1) {
      return result;
    }
    f_2 checker = e_2.INSTANCE;
    result = checker.isGooglePlayServicesAvailable(context, 12451000);

    if (result == 0) {
      cachedStatus = 4;
      return 4;
    }

    if (checker.getErrorResolutionIntent(result, context, null) == null && r1.a_2.getLocalVersion(context) != 0) {
      cachedStatus = 3;
      return 3;
    }
    cachedStatus = 2;
    return 2;
  }
}
