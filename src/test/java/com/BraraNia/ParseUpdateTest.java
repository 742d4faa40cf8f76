/*
 * Hands ParseUpdate one update XML document and checks that it reads the version value as an int,
 * the item's target as the URL, and its log with the two-character sequence backslash-n turned
 * into a real newline.
 */
package com.BraraNia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParseUpdateTest {

	@Test
	public void readsVersionUrlAndLog() {
		ParseUpdate p = new ParseUpdate(
				"<update><version value=\"12\"/><item target=\"http://x/a.apk\" log=\"a\\nb\"/></update>");
		assertEquals(12, p.getVersionCode());
		assertEquals("http://x/a.apk", p.getUrl());
		assertEquals("a\nb", p.getLog());
	}
}
