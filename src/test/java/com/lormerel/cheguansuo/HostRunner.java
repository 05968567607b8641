/*
 * A runner whose test lifecycle calls Host.endProcess after every test, so the next test starts
 * from the static state a new process has.
 */
package com.lormerel.cheguansuo;

import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;

import java.lang.reflect.Method;

/** Robolectric, ending the app's process after each test, once the application has terminated. */
public class HostRunner extends RobolectricTestRunner {

	public HostRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected Class<? extends TestLifecycle> getTestLifecycleClass() {
		return Lifecycle.class;
	}

	public static class Lifecycle extends DefaultTestLifecycle {
		@Override
		public void afterTest(Method method) {
			Host.endProcess();
		}
	}
}
