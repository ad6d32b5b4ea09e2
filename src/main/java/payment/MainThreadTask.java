/*
 * Runs a task's work with its lifecycle around it. Kind 0 calls the PaymentCallback target's
 * call() on the current thread and posts each hook to that callback's handler, waiting until the
 * hook has run. Kind 1 runs a WorkerState's worker at background priority and records start,
 * failure and finish on that state.
 */
package payment;

import threading.CallableRunnable;

import android.os.Binder;
import android.os.Process;

import callback.CallbackRunnable;

import worker.WorkerState;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public final class MainThreadTask implements Callable<Object> {
	public Object target;
	public final int kind;

	public MainThreadTask() {
		this.kind = 0;
	}

	public MainThreadTask(WorkerState state) {
		this.kind = 1;
		this.target = state;
	}

	public void runOnMainThread(Callable<?> callable) {
		try {
			CountDownLatch latch = new CountDownLatch(1);
			// One-slot holder given to the runnable; whatever the runnable leaves here is rethrown
			// once the latch opens.
			Exception[] errors = new Exception[1];
			((PaymentCallback) target).handler.post(new CallableRunnable(callable, errors, latch, 1));
			latch.await();
			if (errors[0] != null) {
				throw errors[0];
			}
		} catch (Throwable thrown) {
			// rethrow never returns, so checked exceptions pass through undeclared, including
			// InterruptedException from await.
			throw rethrow(thrown);
		}
	}

	public Object call() throws Exception {
		switch (kind) {
			default:
				try {
					runOnMainThread(new CallbackDispatch(this, 0));
					Object result = ((PaymentCallback) target).call();
					runOnMainThread(new CallbackRunnable(this, 1, result));
				} catch (Exception e) {
					// A failing error hook is ignored so that e itself is the exception rethrown.
					try {
						runOnMainThread(new CallbackRunnable(this, 2, e));
					} catch (Exception ignored) {

					}
					throw e;
				} finally {
					// Runs on success and on failure alike.
					runOnMainThread(new CallbackDispatch(this, 1));
				}
				break;
			case 1:
				WorkerState state = (WorkerState) target;
				state.started.set(true);
				try {
					Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
					state.worker.doWork();
					Binder.flushPendingCommands();
				} catch (Throwable e) {
					state.failed.set(true);
					throw e;
				} finally {
					// finish(null) runs whether doWork succeeded or threw, after failed has been
					// set.
					state.finish(null);
				}
				break;
		}
		return null;
	}

	// Rethrows any throwable without having to declare it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
