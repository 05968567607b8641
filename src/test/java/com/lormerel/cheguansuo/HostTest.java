/*
 * Subclasses get Host.start before each test and HostRunner's reset after it.
 */
package com.lormerel.cheguansuo;

import org.junit.Before;
import org.junit.runner.RunWith;

/** A test that runs the app on the host: one app process and a fresh stand-in per test. */
@RunWith(HostRunner.class)
public abstract class HostTest {

	@Before
	public void startHost() {
		Host.start();
	}
}
