/*
 * Runs the pooled crawl on a freshly registered site and waits for the same two stored articles.
 */
package com.welvovio.spider;

import org.junit.Test;

public class MultiThreadBootStrapTest {

	@Test
	public void storesTheArticlePagesThroughThePool() throws Exception {
		int port = StubSite.register();
		new MultiThreadBootStrap().start();
		StubSite.assertArticlesStored(port);
	}
}
