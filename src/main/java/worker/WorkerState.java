/*
 * Shared flags for one worker run. started and failed are atomic, and finished is volatile so that
 * other threads see it; finish only sets finished.
 */
package worker;

import java.util.concurrent.atomic.AtomicBoolean;

public final class WorkerState {
	public interface Worker {
		void doWork();
	}

	public final AtomicBoolean started = new AtomicBoolean();
	public final AtomicBoolean failed = new AtomicBoolean();
	public final Worker worker;
	public volatile boolean finished;

	public WorkerState(Worker worker) {
		this.worker = worker;
	}

	public void finish(Object result) {
		this.finished = true;
	}
}
