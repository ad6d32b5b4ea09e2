/*
 * Starts a transaction-status request for the activity held in target: it copies the order id,
 * base URL, user id and bearer token into a new TransactionStatusTask, stores the task in
 * activity.paymentTask, then runs the task's future on a thread made by the task's own
 * threadFactory.
 */
package D1;

import com.torvinix.android.TorviNixActivity;

import payment.TransactionStatusTask;

/**
 * Asks the gateway for the transaction's status.
 */
public final class b_2 implements Runnable {
    public final int kind;
    public final Object target;

    public b_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // target must be that activity, or this cast throws ClassCastException.
        TorviNixActivity activity = (TorviNixActivity) target;
        TransactionStatusTask task = new TransactionStatusTask();
        task.host = activity;
        task.orderId = activity.orderId;
        task.statusUrl = activity.baseUrl;
        task.userUuid = activity.userUuid;
        task.authToken = activity.bearerToken;
        activity.paymentTask = task;
        task.threadFactory.newThread(task.future).start();
    }
}
