/*
 * Checks that PropertiesReader returns the given default when a key is absent or blank, and for
 * integers also when the value does not parse as a number.
 */
package com.welvovio.spider.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PropertiesReaderTest {

	@Test
	public void missingBlankOrBadValuesGiveTheDefault() {
		PropertiesReader reader = new PropertiesReader("test.properties");
		assertEquals("d", reader.getValue("missing", "d"));
		assertEquals("d", reader.getValue("blank", "d"));
		assertEquals(7, reader.getIntValue("blank", 7));
		assertEquals(7, reader.getIntValue("word", 7));
	}
}
