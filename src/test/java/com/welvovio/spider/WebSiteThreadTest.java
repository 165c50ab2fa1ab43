/*
 * Checks how WebSiteThread's run ends: a site with no patterns throws at once, while a site that
 * cannot be reached leaves the thread running.
 */
package com.welvovio.spider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.welvovio.spider.domain.WebSite;
import com.welvovio.spider.util.PropertiesReader;

import org.junit.Test;

public class WebSiteThreadTest {

	@Test
	public void aSiteWithNoPatternsStopsItsThread() {
		WebSite webSite = new WebSite();
		webSite.setId(-1);
		webSite.setName("nopattern");
		webSite.setWebsite("localhost:1");
		SpiderException e = assertThrows(SpiderException.class,
				() -> new WebSiteThread(webSite, null, new PropertiesReader("spider.properties")).run());
		assertEquals("the patterns is empty!", e.getMessage());
	}

	@Test
	public void aSiteThatCanNotBeReachedKeepsItsThread() throws Exception {
		StubSite.register();
		WebSite webSite = new WebSiteManager().getWebSites().get(0);
		webSite.setWebsite("localhost:1");
		Thread thread = new WebSiteThread(webSite, null, new PropertiesReader("spider.properties"));
		// Made a daemon so the still-running thread does not keep the JVM alive after the test.
		thread.setDaemon(true);
		thread.start();
		Thread.sleep(2000);
		assertTrue(thread.isAlive());
	}
}
