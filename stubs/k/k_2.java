// Stand-in for the support library's activity base class: the delegate, the action bar and the
// activity-result registry that TorviNixActivity calls.
package k;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.N_2;

import java.util.ArrayList;

public class k_2 extends Activity {
    public interface ResultCallback {
        void onResult(int resultCode, Intent data);
    }

    public final class ResultLauncher {
        public final int requestCode;
        public final ResultCallback callback;

        ResultLauncher(int requestCode, ResultCallback callback) {
            this.requestCode = requestCode;
            this.callback = callback;
        }

        public void launch(Intent intent) {
            startActivityForResult(intent, requestCode);
        }
    }

    public final class SupportActionBar {
        public void hide() {
            getActionBar().hide();
        }
    }

    private final y_2 delegate = new y_2(this);
    private final ArrayList<ResultLauncher> launchers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (o_2.activeDelegatesLock) {
            o_2.activeDelegates.add(delegate.reference);
        }
        delegate.applyDayNight(false, false);
    }

    @Override
    protected void onDestroy() {
        synchronized (o_2.activeDelegatesLock) {
            o_2.activeDelegates.remove(delegate.reference);
        }
        super.onDestroy();
    }

    public SupportActionBar getSupportActionBar() {
        return getActionBar() == null ? null : new SupportActionBar();
    }

    /**
     * This stub ignores the contract and accepts any call time, unlike AndroidX, which throws
     * IllegalStateException when registration comes after the activity is started.
     */
    public ResultLauncher registerForActivityResult(N_2 contract, ResultCallback callback) {
        ResultLauncher launcher = new ResultLauncher(launchers.size(), callback);
        launchers.add(launcher);
        return launcher;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode >= 0 && requestCode < launchers.size()) {
            launchers.get(requestCode).callback.onResult(resultCode, data);
        }
    }
}
