/*
 * Checks AtomicTask with steps that log what is done to them. Steps run in order, and the callback
 * hears only the last result. A failing step stops the run and revokes the steps done before it,
 * latest first.
 */
package cn.com.solvovex.library.android.utils.atomictask;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AtomicTaskTest {

	private final StringBuilder log = new StringBuilder();

	/** A step that logs what is done to it and ends with the code, an async one twice. */
	private Step step(final String name, final int code, boolean async) {
		if (async) {
			return new AsyncStep() {
				@Override
				protected void execInternal() {
					log.append(name).append(' ');
					onExecResult(new StepResult(code, name));
					// This second result from the same step must be ignored: the log may show
					// neither a repeat of the next step nor "result-again".
					onExecResult(new StepResult(0, "again"));
				}

				@Override
				protected void revokeInternal() {
					log.append("revoke-").append(name).append(' ');
				}
			};
		}
		return new SyncStep() {
			@Override
			protected StepResult execSync() {
				log.append(name).append(' ');
				return new StepResult(code, name);
			}

			@Override
			protected void revokeInternal() {
				log.append("revoke-").append(name).append(' ');
			}
		};
	}

	private String run(Step... steps) {
		log.setLength(0);
		new AtomicTask().steps(steps).callback(new Step.ResultCallback() {
			@Override
			public void onExecResult(Step step, StepResult result) {
				log.append("result-").append(result.msg).append(result.isSuccess() ? " ok" : " failed");
			}
		}).start();
		return log.toString();
	}

	@Test
	public void stepsRunInOrderAndTheFirstFailureStopsAndRevokesThoseDone() {
		assertEquals("a b c result-c ok", run(step("a", 0, false), step("b", 0, true), step("c", 0, false)));
		// Code 2 fails c. d never runs, and c itself is not revoked.
		assertEquals("a b c revoke-b revoke-a result-c failed",
				run(step("a", 0, false), step("b", 0, true), step("c", 2, true), step("d", 0, false)));
	}
}
