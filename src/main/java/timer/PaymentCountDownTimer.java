/*
 * Counts down 60 seconds in 1-second ticks that do nothing. When the count ends and the activity
 * is not already finishing, it reports a timed-out transaction through onTransactionFailed, so a
 * result that was already set stays as it was.
 */
package timer;

import android.os.CountDownTimer;

import com.torvinix.android.TorviNixActivity;

/**
 * Gives the gateway a minute to confirm the payment.
 */
public final class PaymentCountDownTimer extends CountDownTimer {
    public final TorviNixActivity activity;

    public PaymentCountDownTimer(TorviNixActivity activity) {
        super(60000, 1000);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        if (!activity.isFinishing()) {
            activity.onTransactionFailed(new Exception("Transaction status timed out."));
        }
    }
}
