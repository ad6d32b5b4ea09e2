/*
 * Base for a background request whose subclass supplies call() and the four hooks that
 * MainThreadTask runs around it.
 */
package payment;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

public abstract class PaymentCallback implements Callable<Object> {

	public final FutureTask<?> future;
	public final Handler handler;
	public final ThreadFactory threadFactory;

	public abstract void onError(Exception exception);

	public abstract void onFinish();

	public abstract void onStart();

	public abstract void onSuccess(Object result);

	public PaymentCallback() {
		MainThreadTask task = new MainThreadTask();
		// Set before wrapping, because MainThreadTask() leaves target null and its call() casts
		// it.
		task.target = this;
		this.future = new FutureTask(task);
		// The no-argument Handler binds to the constructing thread's Looper, which is where the
		// hooks will then run.
		this.handler = new Handler();
		this.threadFactory = Executors.defaultThreadFactory();
	}
}
