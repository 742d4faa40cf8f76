/*
 * Exercises AcNativeSetting: the step seek bar with its tvStep label, the do-not-disturb (cbwurao)
 * and voice checkboxes, saving and going back. It checks that saved values come back on a new
 * screen and that leaving by back saves nothing. Saving with do-not-disturb on stops PushService
 * and clears PushService.isrun; saving with it off starts the service again. setUp puts the static
 * ckwurao and ckvoice to 0, since static fields keep their values when a new activity is built.
 */
package com.BraraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = Host.install();
		AcNativeSetting.ckwurao = 0;
		AcNativeSetting.ckvoice = 0;
	}

	/**
	 * Saving is confirmed only by the literal toast text "保存成功", checked after the main looper has
	 * run.
	 */
	private static void save(AcNativeSetting ac) {
		ac.findViewById(R.id.saveok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savedAndShownAgainAndDoNotDisturbStopsPush() {
		AcNativeSetting ac = Robolectric.buildActivity(AcNativeSetting.class).setup().get();
		SeekBar sb = ac.findViewById(R.id.sbstep);
		CheckBox wurao = ac.findViewById(R.id.cbwurao);
		// A screen with nothing saved shows step 4 on the bar and in its label.
		assertEquals(4, sb.getProgress());
		assertEquals("4", ac.tvStep.getText().toString());
		assertFalse(wurao.isChecked());
		sb.setProgress(7);
		assertEquals("7", ac.tvStep.getText().toString());
		wurao.setChecked(true);
		((CheckBox) ac.findViewById(R.id.cbvoice)).setChecked(true);
		// isrun is set first so the save has a running flag to clear; the stopped service must be
		// PushService and nothing may be started.
		PushService.isrun = true;
		save(ac);
		assertFalse(PushService.isrun);
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedService());

		// shown again by a new screen in a new process (the statics at their start values)
		AcNativeSetting.ckwurao = 0;
		AcNativeSetting.ckvoice = 0;
		ac = Robolectric.buildActivity(AcNativeSetting.class).setup().get();
		wurao = ac.findViewById(R.id.cbwurao);
		assertEquals(7, ((SeekBar) ac.findViewById(R.id.sbstep)).getProgress());
		assertEquals("7", ac.tvStep.getText().toString());
		assertTrue(wurao.isChecked());
		assertTrue(((CheckBox) ac.findViewById(R.id.cbvoice)).isChecked());

		wurao.setChecked(false);
		save(ac);
		assertTrue(PushService.isrun);
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// A third screen confirms that the cleared do-not-disturb choice was saved too.
		assertFalse(Robolectric.buildActivity(AcNativeSetting.class).setup().get().<CheckBox>findViewById(R.id.cbwurao).isChecked());
	}

	@Test
	public void backGoesToTheMainMenu() {
		AcNativeSetting ac = Robolectric.buildActivity(AcNativeSetting.class).setup().get();
		((SeekBar) ac.findViewById(R.id.sbstep)).setProgress(9);
		ac.findViewById(R.id.btnLiveBack).performClick();
		assertTrue(ac.isFinishing());
		assertEquals(AcMainCategory.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
		// nothing saved without the save button
		ac = Robolectric.buildActivity(AcNativeSetting.class).setup().get();
		assertEquals("4", ((TextView) ac.findViewById(R.id.tvStep)).getText().toString());
	}
}
