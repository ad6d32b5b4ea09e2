/*
 * Drives one payment through the activity under Robolectric and prints the outcome; its static
 * helpers are shared with TorviNixActivityTest. A run marks the network connected, builds the
 * activity from paymentIntent, waits with upiRequest for the UPI launch, feeds in the UPI answer
 * with answerUpi, and then reads the result code and extras. The activity's network work runs on
 * real background threads that post back to the main looper, so the helpers alternate looper
 * idling with short real sleeps instead of idling only once.
 */
package com.torvinix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;

import gateway.GatewayStub;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: a calling app starts TorviNixActivity against the gateway stand-in, the UPI
 * app answers with -Dstatus (SUCCESS unless given), and what the activity returned is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentStart {

    /**
     * Carries every extra the activity reads. base_url is where its gateway requests go, so tests
     * point it at GatewayStub's URL or at a path under it. order_id comes back in the result and
     * as tr in the UPI link.
     */
    static Intent paymentIntent(String baseUrl) {
        return new Intent(RuntimeEnvironment.getApplication(), TorviNixActivity.class)
                .putExtra("amount", "149.00").putExtra("description", "Order 1001")
                .putExtra("name", "Asha Rao").putExtra("email", "asha@example.com")
                .putExtra("mobile", "9876543210").putExtra("user_uuid", "5f0c6a4e-2b8d-4c1e-9a77-3d2f1b6e8c90")
                .putExtra("order_id", "ORD-1001").putExtra("bearer_token", "Bearer demo-token")
                .putExtra("base_url", baseUrl);
    }

    static void connect() {
        // Gives the active network the internet capability; without this the activity ends at once
        // with the connection error, as noNetworkEndsWithConnectionError shows.
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    // Runs what the payment's threads post to the main thread, until done or the time is up.
    static void idleUntil(long millis, BooleanSupplier done) throws InterruptedException {
        // done is tested before each round, so a condition that is already true returns without
        // idling; millis bounds real time, not looper time.
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives background threads time to progress and post their results between
            // idles.
            Thread.sleep(10);
        }
    }

    // The Intent with which the activity opened the UPI app, or null when it finished instead.
    static Intent upiRequest(TorviNixActivity activity) throws InterruptedException {
        // peek leaves the request queued so that the next line can take it.
        idleUntil(10000, () -> activity.isFinishing() || shadowOf(activity).peekNextStartedActivityForResult() != null);
        // This call removes the request it returns, so a second call would not see it again.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        return request == null ? null : request.intent;
    }

    // The UPI app's part: it returns the status, then the gateway gets its 2 s to confirm.
    static void answerUpi(TorviNixActivity activity, Intent upi, String status) throws InterruptedException {
        shadowOf(activity).receiveResult(upi, Activity.RESULT_OK, new Intent().putExtra("Status", status));
        // Moves the main looper's clock on by 2 s and runs the tasks that fall due; idleUntil then
        // waits in real time for the activity to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(10000, activity::isFinishing);
    }

    @Test
    public void start() throws Exception {
        GatewayStub gateway = new GatewayStub();
        try {
            connect();
            // setup() runs create, start and resume, so the activity has already begun its work
            // when get() returns.
            TorviNixActivity activity = Robolectric.buildActivity(TorviNixActivity.class, paymentIntent(gateway.url())).setup().get();
            Intent upi = upiRequest(activity);
            // null means the activity finished before opening a UPI app, so there is nothing to
            // answer.
            if (upi != null) {
                System.out.println("UPI app opened with " + upi.getData());
                answerUpi(activity, upi, System.getProperty("status", "SUCCESS"));
            }
            int code = shadowOf(activity).getResultCode();
            // Known result codes are printed by name, others as the number.
            System.out.println("Result: " + (code == Activity.RESULT_OK ? "RESULT_OK" : code == Activity.RESULT_CANCELED ? "RESULT_CANCELED" : code));
            // When there is no result Intent an empty Bundle is used, so no extras are printed.
            Bundle extras = shadowOf(activity).getResultIntent() == null ? new Bundle() : shadowOf(activity).getResultIntent().getExtras();
            for (String key : extras.keySet()) {
                System.out.println("  " + key + " = " + extras.get(key));
            }
            System.out.println("Toasts shown: " + ShadowToast.shownToastCount()
                    + (ShadowToast.shownToastCount() > 0 ? ", the last: " + ShadowToast.getTextOfLatestToast() : ""));
        } finally {
            // Stopping the gateway in finally frees it even when a wait or a print throws.
            gateway.stop();
        }
    }
}
