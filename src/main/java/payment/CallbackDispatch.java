/*
 * Wraps one lifecycle hook of the owner's PaymentCallback target as a Callable, which
 * MainThreadTask posts to the main thread.
 */
package payment;

import java.util.concurrent.Callable;

public final class CallbackDispatch implements Callable<Object> {
	public final MainThreadTask owner;
	public final int kind;

	/*
		0 = onStart
		1 = onFinish
	 */

	public CallbackDispatch(MainThreadTask owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	public Object call() {
		switch (kind) {
			// Any kind other than 1 lands here and calls onStart, not only 0.
			default:
				((PaymentCallback) owner.target).onStart();
				break;
			case 1:
				((PaymentCallback) owner.target).onFinish();
				break;
		}
		return null;
	}
}
