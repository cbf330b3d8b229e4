/*
 * Checks ResponseParser, which reads marked values out of response text from a cursor: reads and
 * skips move it forward, so each search starts where the last success ended.
 */
package ricoh.rxop.rxconf;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ResponseParserTest {

	@Test
	void readsOnFromTheCursor() {
		ResponseParser p = new ResponseParser("a=1; a=x; b=3; rest");
		assertEquals(1, p.getInt("a=", ";"));
		// The second a= holds x, which gives -1, yet the cursor still moves past its semicolon, so
		// the null start below reads from there.
		assertEquals(-1, p.getInt("a=", ";"));
		assertEquals(" b=3", p.getString(null, ";"));
		assertNull(p.getString("c=", ";"));
		// rest is found but no semicolon follows it, so this gives null, and remaining shows the
		// cursor did not move.
		assertNull(p.getString("rest", ";"));
		assertEquals(" rest", p.remaining());
	}

	@Test
	void findsMarkersWithoutReading() {
		ResponseParser p = new ResponseParser("<input name=a checked><input name=b><x checked>");
		assertTrue(p.exists("name=a", "checked", ">"));
		assertFalse(p.exists("name=b", "checked", ">"));
		assertFalse(p.exists("name=c", "checked", ">"));
		assertFalse(p.exists("name=b", "name=a", ">"));
		assertTrue(p.getIndex("name=a") < p.getIndex("name=b"));
		assertTrue(p.skip("name=b"));
		assertEquals(-1, p.getIndex("name=a"));
		assertFalse(p.skip("name=a"));
		assertEquals("><x checked>", p.remaining());
	}

	@Test
	void readsTheCellAfterAMarker() {
		ResponseParser p = new ResponseParser("<td>Host</td><td class=v> <b>dev1</b> </td><td>Gw</td>");
		assertEquals("dev1", p.getTdString("Host"));
		assertNull(p.getTdString("Gw"));
	}
}
