/*
 * Checks that RicohJavaDeviceApp.createMatching, given an AppRecord and its AppStatusRecord,
 * copies the status record's mail, phone and fax fields into the app's e-mail, telephone and fax.
 */
package ricoh.rxop.rxinst;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RicohJavaDeviceAppTest {

	@Test
	void anAppTakesEachContactOfItsStatusRecord() {
		AppRecord r = new AppRecord("id", "app", "1.0", "vendor", "path", "main", RicohJavaDeviceAppType.SERVLET, "");
		AppStatusRecord s = new AppStatusRecord("id", "app", "vendor", "1.0", "", "path", null, null,
				"icon", "mail", "phone", "fax", "url", "sum", "help");
		RicohJavaDeviceApp app = RicohJavaDeviceApp.createMatching(r, s);
		assertEquals("mail", app.getEmail());
		assertEquals("phone", app.getTelephone());
		assertEquals("fax", app.getFax());
	}
}
