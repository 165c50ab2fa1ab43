package com.welvovio.spider.util;

import static org.junit.Assert.assertEquals;

import com.welvovio.spider.StubSite;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class JsoupUtilTest {

	@Test
	public void keepsOnlyTheSitesOtherPages() throws Exception {
		// the home page also links to itself, a "#..." part, mailto:, https://, javascript:, "#",
		// empty, .jpg, .bmp and another domain
		String host = "localhost:" + StubSite.serve();
		assertEquals(new HashSet<String>(Arrays.asList("http://" + host + "/news/1.html",
				"http://" + host + "/news/2.html", "http://" + host + "/about.html")),
				JsoupUtil.getAllUrls(host));
	}

	@Test
	public void resolvesLinksInTheSameFolderAndDropsOtherHostsThatNameThisOne() throws Exception {
		// news/1.html links "2.html" and a share page on another host whose query holds this host
		String host = "localhost:" + StubSite.serve();
		assertEquals(new HashSet<String>(Arrays.asList("http://" + host + "/", "http://" + host + "/news/2.html")),
				JsoupUtil.getAllUrls(host + "/news/1.html"));
	}
}
