/*
 * Checks the alarm push service: setUp logs in and starts PushService, and tearDown destroys it.
 * alarms collects, in order, the MessageInfo extra of every MY_BROADCAST intent the application
 * has sent. The first test expects the pending alarm of an armed camera to give one notification,
 * a 200 ms vibration and one broadcast, with no repeats. The second expects a destroyed service to
 * clear isrun and report nothing raised afterwards.
 */
package com.BraraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Vibrator;

import com.Player.Core.PlayerClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.stream.Collectors;

/** The alarm push service. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	private Application app;
	private ServiceController<PushService> service;

	@Before
	public void setUp() throws Exception {
		app = Host.install();
		Host.login("admin", "123456");
		service = Robolectric.buildService(PushService.class).create().startCommand(0, 1);
	}

	@After
	public void tearDown() {
		service.destroy();
	}

	private List<MessageInfo> alarms() {
		return shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "android.intent.action.MY_BROADCAST".equals(i.getAction()))
				.map(i -> (MessageInfo) i.getSerializableExtra("msg")).collect(Collectors.toList());
	}

	@Test
	public void pendingAlarmOfAnArmedCameraIsNotifiedAndBroadcast() {
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		Host.waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
		// The notification is posted under the id R.string.app_name.
		Notification n = shadowOf(nm).getNotification(R.string.app_name);
		assertEquals(app.getString(R.string.alarminfo_move), shadowOf(n).getContentText().toString());
		// Tapping the notification opens AcLogin.
		assertEquals(AcLogin.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(200, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());

		MessageInfo m = alarms().get(0);
		assertEquals("cam0001", m.id);
		assertEquals("大门", m.name);
		assertEquals("移动侦测报警", m.message);
		assertEquals("2024-05-04 02:30:45", m.time);
		// once only; A1005's camera is not armed
		Host.settle(1100);
		assertEquals(1, alarms().size());
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void destroyedServiceStopsPolling() {
		Host.waitFor(() -> alarms().size() == 1);
		service.destroy();
		assertFalse(PushService.isrun);
		Host.settle(600); // a poll already asleep may still run once
		// A separate client logs in on its own and arms cam0002 directly on the platform, so any
		// report after this point could only come from a service that is still polling.
		PlayerClient pc = new PlayerClient();
		pc.InitParam("cloud.example", 8000, "admin", "123456", "", null);
		pc.LoginEx();
		pc.ARMSetAlarm("cam0002", "1");
		Host.settle(1100);
		// The count stays at the single alarm seen before destroy.
		assertEquals(1, alarms().size());
	}
}
