/*
 * Forwards a UPI app's result to the activity's static onPaymentResult, passing the result
 * Intent's "Status" string extra, or null when no Intent came back.
 */
package f1;

import android.content.Intent;

import com.torvinix.android.TorviNixActivity;

import k.k_2;

/**
 * Receives the UPI app's result and hands its Status extra to the activity.
 */
public final class h_2 implements k_2.ResultCallback {
    public final int kind;
    public final Object target;

    public h_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(int resultCode, Intent data) {
        TorviNixActivity.onPaymentResult((TorviNixActivity) target, data == null ? null : data.getStringExtra("Status"));
    }
}
