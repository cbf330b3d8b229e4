/*
 * JUnit tests of the settings pages a Configurator reads and posts. They run against one local
 * HTTP server, shared by the class, that answers every request with a small HTML form. Before each
 * test the form answer is restored and the request list cleared, so a test that changes the answer
 * does not affect the next one.
 */
package ricoh.rxop.rxconf;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import devicestub.DeviceHttpServer;

/**
 * The device pages read and written from a Configurator, against the device stand-in. The pages' paths,
 * markers and field names are hidden blanks, so every request goes to the stand-in's root.
 */
class DevicePagesTest {

	/**
	 * The form has one input named mode with the value on; formPagesHoldTheirFields expects
	 * exactly this pair back from each page.
	 */
	static final byte[] PAGE = "<form><input name=mode value=on></form>".getBytes();
	static DeviceHttpServer device;
	static Configurator conf;

	@BeforeAll
	static void start() throws IOException {
		Configurator.setUseLogging(false);
		device = new DeviceHttpServer(0, PAGE, 200);
		conf = Configurator.create(device.address(), "admin", "pw");
	}

	@AfterAll
	static void stop() throws Exception {
		// The Configurator is closed before the server stops.
		conf.close();
		device.stop();
		Configurator.setUseLogging(true);
	}

	@BeforeEach
	void reset() {
		// Restored here because aFailedAnswerIsAnIOException replaces the answer with a 500.
		device.answer(PAGE, 200);
		device.requests().clear();
	}

	/** A table with one value under the hidden (blank) key. */
	static Hashtable blank(String value) {
		Hashtable t = new Hashtable();
		t.put("", value);
		return t;
	}

	@Test
	void snmpReadsAndAppliesTenCommunitySlots() throws IOException {
		SnmpSettings snmp = conf.getSnmpSettings();
		assertEquals("true", snmp.current().get(""));
		assertEquals(0, snmp.communities().length); // the community name's end marker is blank: the list ends at once
		snmp.apply(blank("val"), new Hashtable[] {blank("pub"), blank("pub")});
		snmp.print();
		List<String> r = device.requests();
		assertEquals(List.of("GET /\n", "GET /\n"), r.subList(0, 2));
		String post = r.get(2);
		assertTrue(post.startsWith("POST /\n") && post.contains("val") && post.contains("2pub") && post.endsWith("1010"), post);
		// After apply, the two tables just applied are read back as the communities.
		assertEquals(2, snmp.communities().length);
		snmp.apply(blank("val"), null); // every slot takes the defaults
		// A null array resets every slot, and the list is empty again.
		assertEquals(0, snmp.communities().length);
	}

	@Test
	void ipv4ReadsAndApplies() throws IOException {
		IPv4Settings ip = conf.getIPv4Settings();
		assertEquals("true", ip.current().get(""));
		ip.apply(blank("val"));
		ip.print();
		// There are three requests in all, and the POST is the last of them.
		assertEquals(3, device.requests().size());
		String post = device.requests().get(2);
		assertTrue(post.startsWith("POST /\n") && post.contains("val"), post);
		// current() shows the applied value once apply has run.
		assertEquals("val", ip.current().get(""));
	}

	/** DateTimeSettings' error check looks for a blank marker, which indexOf always finds. */
	@Test
	void dateTimeStopsAtItsErrorCheck() {
		assertThrows(IOException.class, conf::getDateTimeSettings);
		// The check fails after the single GET, before any POST.
		assertEquals(List.of("GET /\n"), device.requests());
	}

	@Test
	void formPagesHoldTheirFields() throws IOException {
		for(FormSettings page : new FormSettings[] {conf.getAdminAccountSettings(), conf.getAdminAuthSettings(),
				conf.getStatusSettings(), conf.getInterfaceSettings()})
			assertEquals(Map.of("mode", "on"), page.current());
		// Each page getter makes exactly one request.
		assertEquals(4, device.requests().size());
	}

	@Test
	void cacSwitchesPostTheirFlags() throws IOException {
		conf.enableCacAuthentication();
		conf.enableCacUserAuthentication();
		conf.enableCacAdministratorAuthentication();
		conf.disableCacAuthentication();
		conf.disableUserCacAuthentication();
		conf.disableCacAdministratorAuthentication();
		String on = "POST /\n=true", off = "POST /\n=false";
		// Each switch sends one POST whose body is a single field set to true or false, in the
		// order of the calls.
		assertEquals(List.of(on, on, on, off, off, off), device.requests());
	}

	/** A setter called without a user name reads the admin authentication page first, then stops at the blank AES key. */
	@Test
	void setterWithoutUserReadsAdminAuthFirst() {
		assertThrows(IOException.class, () -> conf.setFunctionHomeKey(new FunctionHomeKeySetting()));
		// The GET for the admin authentication page is the first request, made before the setter
		// fails.
		assertEquals("GET /\n", device.requests().get(0));
	}

	@Test
	void aFailedAnswerIsAnIOException() {
		device.answer(new byte[0], 500);
		// A 500 status becomes an IOException rather than a parsed page.
		assertThrows(IOException.class, conf::getStatusSettings);
	}
}
