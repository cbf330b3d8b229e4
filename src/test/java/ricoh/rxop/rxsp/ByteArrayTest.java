/*
 * Checks that ByteArray works as a HashMap key by content.
 */
package ricoh.rxop.rxsp;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ByteArrayTest {

	@Test
	void equalBytesMakeTheSameKey() {
		Map<ByteArray, String> map = new HashMap<>();
		map.put(new ByteArray(new byte[] { 1, 2, 3 }), "a");
		assertEquals("a", map.get(new ByteArray(new byte[] { 1, 2, 3 })));
		// the same hash, other bytes
		assertEquals(new ByteArray(new byte[] { 1, 2, 3 }).hashCode(), new ByteArray(new byte[] { 3, 2, 1 }).hashCode());
		assertNull(map.get(new ByteArray(new byte[] { 3, 2, 1 })));
		// Length counts: a trailing zero byte makes the arrays unequal, in either order.
		assertNotEquals(new ByteArray(new byte[] { 1, 2 }), new ByteArray(new byte[] { 1, 2, 0 }));
		assertNotEquals(new ByteArray(new byte[] { 1, 2, 0 }), new ByteArray(new byte[] { 1, 2 }));
		// A ByteArray is not equal to a bare byte array holding the same bytes.
		assertFalse(new ByteArray(new byte[0]).equals(new byte[0]));
	}
}
