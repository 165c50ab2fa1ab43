/*
 * Finds the registered site's first pattern, looks it up again by its id, and expects the same URL
 * regex, which matches /news/1.html but not /about.html.
 */
package com.welvovio.spider;

import static org.junit.Assert.assertEquals;

import com.welvovio.spider.domain.Pattern;

import org.junit.Test;

public class PatternManagerTest {

	@Test
	public void getsAPatternByItsId() throws Exception {
		StubSite.register();
		PatternManager patternManager = new PatternManager();
		Pattern pattern = patternManager.getPatterns(new WebSiteManager().getWebSites().get(0).getId()).get(0);
		assertEquals("/news/[0-9]+[.]html", patternManager.getPattern(pattern.getId()).getUrlpattern());
	}
}
