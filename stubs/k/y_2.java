// Stand-in for the support library's delegate of one activity; applies the default night mode.
package k;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.lang.ref.WeakReference;

public final class y_2 extends o_2 {
    public final Activity activity;
    public final WeakReference<o_2> reference = new WeakReference<>(this);

    public y_2(Activity activity) {
        this.activity = activity;
    }

    public void applyDayNight(boolean allowRecreation, boolean isLocalChange) {
        // This stub applies only mode 1 and ignores both flags, unlike AppCompat, which handles
        // every mode.
        if (defaultNightMode != 1) {
            return;
        }
        Resources resources = activity.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | Configuration.UI_MODE_NIGHT_NO;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
