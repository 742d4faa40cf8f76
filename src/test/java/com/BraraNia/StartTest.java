/*
 * Checks that the splash screen AcLogo starts nothing within 2.9 seconds of main-looper time, and
 * that after 0.2 seconds more it has started AcLogin and is finishing.
 */
package com.BraraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		Host.install();
	}

	@Test
	public void logoHandsOverToLoginAfterThreeSeconds() {
		Activity logo = Robolectric.buildActivity(AcLogo.class).setup().get();
		// The two idle steps bracket the three-second mark: 2900 ms is just short of it, 3100 ms
		// in all just past it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(logo).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(AcLogin.class.getName(),
				shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
		assertTrue(logo.isFinishing());
	}
}
