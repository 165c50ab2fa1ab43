/*
 * Runs the single-threaded crawl against the served site. It checks the stored articles and that
 * Redis's done set holds exactly the hashes of the two article URLs.
 */
package com.welvovio.spider;

import static org.junit.Assert.assertEquals;

import com.welvovio.spider.util.Md5Util;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class BootStrapTest {

	@Test
	public void storesTheArticlePagesAndMarksTheirHashesDone() throws Exception {
		int port = StubSite.register();
		new BootStrap().start();
		StubSite.assertArticlesStored(port);
		// MultiThreadBootStrap's workers look for URL hashes in the same done set
		String base = "http://localhost:" + port + "/news/";
		// This is equality, not containment: a hash of any other page in the set fails the test.
		assertEquals(new HashSet<String>(Arrays.asList(Md5Util.md5(base + "1.html"), Md5Util.md5(base + "2.html"))),
				StubSite.jedis().smembers(StubSite.NAME + "_donelist"));
	}
}
