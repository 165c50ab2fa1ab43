package com.welvovio.spider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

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
}
