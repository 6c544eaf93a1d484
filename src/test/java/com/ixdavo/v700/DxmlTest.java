/*
 * Checks dxml, the path-addressed XML behind event bodies. Setters create missing elements,
 * getters fall back to the given default, and toString prints compact XML.
 */
package com.ixdavo.v700;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DxmlTest {
	@Test
	public void pathsAreCreatedAndReadBack() {
		dxml xml = new dxml();
		xml.setText("/params/to", "sip:1@127.0.0.1");
		xml.setText("/params/data/params/event_url", "/talk/unlock");
		xml.setInt("/params/data/params/floor", 3);
		dxml back = new dxml();
		// Parsing the printed text back gives the same string, with elements in the order they
		// were set.
		back.parse(xml.toString());
		assertEquals("<params><to>sip:1@127.0.0.1</to><data><params><event_url>/talk/unlock</event_url>"
			+ "<floor>3</floor></params></data></params>", back.toString());
		assertEquals(3, back.getInt("/params/data/params/floor", -1));
	}

	@Test
	public void missingOrBadValuesGiveDefaults() {
		dxml xml = new dxml();
		xml.parse("<params><seq>x1</seq></params>");
		assertEquals(7, xml.getInt("/params/seq", 7));
		assertEquals(7, xml.getInt("/params/type", 7));
		assertNull(xml.getText("/params/data"));
		// Malformed text keeps nothing of the earlier parse.
		xml.parse("<params><broken>");
		assertEquals("", xml.toString());
		assertEquals("<params><resultCode>200</resultCode></params>", dmsg_event.dmsg_ack(200, null));
	}
}
