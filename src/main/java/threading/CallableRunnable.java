/*
 * Runs a Callable on whichever thread runs it and discards the result. Any Exception it throws
 * goes into errors[0], and the latch is always counted down, so a thread waiting on it wakes even
 * when the call fails.
 */
package threading;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public final class CallableRunnable implements Runnable {
	public final Callable<?> callable;
	public final Exception[] errors;
	public final CountDownLatch latch;
	public final int kind;

	public CallableRunnable(Callable<?> callable, Exception[] errors, CountDownLatch latch, int kind) {
		this.callable = callable;
		this.errors = errors;
		this.latch = latch;
		this.kind = kind;
	}

	public void run() {
		try {
			callable.call();
		} catch (Exception e) {
			errors[0] = e;
		} finally {
			latch.countDown();
		}
	}
}
