/*
 * Runs MainThreadTask over a WorkerState, wrapped in a FutureTask on a plain thread, and checks
 * the state it leaves. The worker runs at background thread priority, started and finished are
 * set, and failed stays false. When the worker throws, its exception comes out of get as the
 * cause, and the state is marked both failed and finished.
 */
package payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import worker.WorkerState;

@RunWith(RobolectricTestRunner.class)
public class MainThreadTaskTest {
	@Test
	public void runsTheWorkerAtBackgroundPriority() throws Exception {
		// A one-element array lets the lambda store the priority it reads on the worker's thread.
		int[] priority = new int[1];
		WorkerState state = new WorkerState(() -> priority[0] = Process.getThreadPriority(Process.myTid()));
		FutureTask<Object> task = new FutureTask<>(new MainThreadTask(state));
		new Thread(task).start();
		task.get();
		assertEquals(Process.THREAD_PRIORITY_BACKGROUND, priority[0]);
		assertTrue(state.started.get());
		assertFalse(state.failed.get());
		assertTrue(state.finished);
	}

	@Test
	public void aWorkerThatThrowsIsMarkedFailedAndFinished() {
		WorkerState state = new WorkerState(() -> {
			throw new IllegalStateException("broken");
		});
		FutureTask<Object> task = new FutureTask<>(new MainThreadTask(state));
		new Thread(task).start();
		ExecutionException thrown = assertThrows(ExecutionException.class, task::get);
		assertEquals("broken", thrown.getCause().getMessage());
		assertTrue(state.failed.get());
		assertTrue(state.finished);
	}
}
