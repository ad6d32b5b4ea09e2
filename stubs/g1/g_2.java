// Stand-in for Play services' API client base: keeps the Context.
package g1;

import android.content.Context;

import androidx.fragment.app.B_2;

public class g_2 {
  public final Context context;

  public g_2(Context context, B_2 params, d_2 connectionCallbacks, b_2 connectionFailedListener, f_2 options) {
    this.context = context;
  }
}
