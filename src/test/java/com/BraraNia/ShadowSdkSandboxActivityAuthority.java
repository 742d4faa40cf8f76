/*
 * Replaces SdkSandboxActivityAuthority.isSdkSandboxActivityIntent under Robolectric with a method
 * that ignores both arguments and answers false, so no intent counts as a sandbox activity intent.
 */
package com.BraraNia;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host side: Robolectric 4.18.1 on SDK 35 fails in this check when LocalActivityManager starts the
 * activities that AcMain embeds; no intent of this app is a sandbox intent.
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
