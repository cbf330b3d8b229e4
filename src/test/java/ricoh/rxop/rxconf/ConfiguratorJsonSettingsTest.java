/*
 * JUnit tests that drive a Configurator against one local HTTP server shared by the whole class.
 * Each test sets the server's next answer, calls getters and setters, and checks the recorded
 * requests. A request is recorded as its method and path on one line, followed by any body.
 * Logging is turned off for the class and turned on again at the end. The request list is cleared
 * before each test, so counts start at zero.
 */
package ricoh.rxop.rxconf;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import com.google.gson.JsonPrimitive;

import devicestub.DeviceHttpServer;

/**
 * The Configurator's JSON settings against the device stand-in. The URL parts and query names are hidden
 * (blank), so every request goes to the stand-in's root and a query value goes under a blank name.
 */
class ConfiguratorJsonSettingsTest {

	static DeviceHttpServer device;
	Configurator c;

	@BeforeAll
	static void start() throws IOException {
		Configurator.setUseLogging(false);
		// Port 0 lets the system pick a free port; the server starts with an empty body and status
		// 200.
		device = new DeviceHttpServer(0, new byte[0], 200);
	}

	@AfterAll
	static void stop() {
		device.stop();
		Configurator.setUseLogging(true);
	}

	@BeforeEach
	void create() throws IOException {
		device.requests().clear();
		// Each test gets a new Configurator against the same server.
		c = Configurator.create(device.address(), "admin", "pw");
	}

	/**
	 * The answer stays in place for all following requests until it is set again, always with
	 * status 200.
	 */
	static void answer(String json) {
		device.answer(json.getBytes(), 200);
	}

	@Test
	void cardReaderSettingFollowsTheReaderType() throws IOException {
		answer("{\"\":\"\",\"beep\":\"on\"}"); // the reader-type key and the NFC name are hidden: both blank
		CardReaderSetting s = c.getCardReaderSetting();
		assertEquals(CardReaderSetting.NFC, s.getREADER_USED());
		assertEquals(new JsonPrimitive("on"), s.getNfcSetting().get("beep"));
		assertNull(s.getUsbSetting());
		// A reader type other than NFC is returned as sent and leaves the NFC settings null.
		answer("{\"\":\"other\"}");
		s = c.getCardReaderSetting();
		assertEquals("other", s.getREADER_USED());
		assertNull(s.getNfcSetting());
		// With no reader-type key at all, the type reads as null.
		answer("{\"beep\":\"on\"}");
		assertNull(c.getCardReaderSetting().getREADER_USED());
		// Only the first request is checked; the later requests of this test went to the same
		// path.
		assertEquals("GET /\n", device.requests().get(0));
	}

	@Test
	void cardReaderSetterRefusesUnknownAndBlankReaderTypes() {
		CardReaderSetting s = new CardReaderSetting();
		s.setNfcSetting(new NFCCardReaderSetting());
		// the reader names are hidden (blank), so even NFC, USB and not-used read as a missing type
		for (String type : new String[] { CardReaderSetting.NFC, CardReaderSetting.USB, CardReaderSetting.NOT_USED, "other", null }) {
			s.setREADER_USED(type);
			// Every refusal happens before any request, which the empty request list below
			// confirms.
			assertThrows(IOException.class, () -> c.SetCardReaderSetting(s));
		}
		assertThrows(IOException.class, () -> c.SetCardReaderSetting(null));
		assertTrue(device.requests().isEmpty());
	}

	@Test
	void functionPriorityAndHomeScreenIconAreAskedForByQuery() throws IOException {
		answer("{\"copy\":\"1\"}");
		// One answer serves all three calls. The id follows "?=", and a null id sends no query at
		// all.
		assertEquals(new JsonPrimitive("1"), c.getFunctionPriority("copy").get("copy"));
		assertEquals(new JsonPrimitive("1"), c.getHomeScreenIconSettings("id7").get("copy"));
		c.getFunctionPriority(null);
		assertEquals(List.of("GET /?=copy\n", "GET /?=id7\n", "GET /\n"), device.requests());
	}

	@Test
	void functionHomeKeyReadsDashedNames() throws IOException {
		// Dashed JSON names map to the camel-case getters, and the JSON boolean true reads back as
		// the text "true".
		answer("{\"homekey-func-id\":\"copy\",\"enable-assignment\":true,\"permit-default-home-before-login\":\"no\",\"with-locked\":\"1\"}");
		FunctionHomeKeySetting k = c.getFunctionHomeKey("k1");
		assertEquals("copy", k.getHomekeyFuncId());
		assertEquals("true", k.getEnableAssignment());
		assertEquals("no", k.getPermitDefaultHomeBeforeLogin());
		assertEquals("1", k.getWithLocked());
		assertEquals("GET /?=k1\n", device.requests().get(0));
	}

	@Test
	void customAuthAndLauncherReadThePackageName() throws IOException {
		answer("{\"packageName\":\"a.b\"}");
		assertEquals("a.b", c.getCustomAuth().getPackageName());
		assertEquals("a.b", c.getCustomizableLauncher().getPackageName());
	}

	@Test
	void webBrowserNxSpecificationsAreTheAnswerAsSent() throws IOException {
		// A body that is not JSON comes back unchanged, so these getters return raw text.
		answer("a=1\nb=2");
		assertEquals("a=1\nb=2", c.getWebBrowserNxSettingsSpecifications());
		assertEquals("a=1\nb=2", c.getWebBrowserNxShortcutSpecifications());
		// Each getter makes exactly one request.
		assertEquals(2, device.requests().size());
	}

	@Test
	void encryptedSettersStopAtTheHiddenKey() throws IOException {
		// the AES key is the configurator's connection mode, a hidden string (blank)
		assertEquals("Empty key", assertThrows(IllegalArgumentException.class, () -> c.setFunctionPriority("copy", true, "u", "p")).getMessage());
		assertEquals("Empty key", assertThrows(IOException.class, () -> c.setHomeScreenIconSetting("id7", true, "u", "p")).getMessage());
		answer("{\"homekey-func-id\":\"copy\"}");
		FunctionHomeKeySetting k = c.getFunctionHomeKey("k1");
		assertEquals("Empty key", assertThrows(IOException.class, () -> c.setFunctionHomeKey(k, "u", "p")).getMessage());
		// Only the getter reached the server; each setter failed before sending anything.
		assertEquals(1, device.requests().size());
	}

	@Test
	void postedSettersStopAtTheHiddenContentType() {
		Properties p = new Properties();
		p.setProperty("a", "1");
		// All five setters fail on the content type before sending anything.
		for (Executable e : List.<Executable>of(() -> c.setCustomAuth("a.b"), () -> c.setCustomizableLauncher("a.b"),
				() -> c.setWebBrowserNxSettings(p), () -> c.addWebBrowserNxShortcut(p), () -> c.removeWebBrowserNxShortcut(p)))
			assertEquals("MIME type may not be blank", assertThrows(IllegalArgumentException.class, e).getMessage());
		assertTrue(device.requests().isEmpty());
	}

	@Test
	void homeKeyQueryNeedsAnId() throws Exception {
		// the setter encrypts before it builds the query, so the check is asked for here
		Method build = ConfigRequests.class.getDeclaredMethod("buildHomeKeyQuery", FunctionHomeKeySetting.class);
		build.setAccessible(true);
		ConfigRequests r = new ConfigRequests(c, null);
		// Both a missing and an empty homekey-func-id are refused with an IOException.
		for (String json : new String[] { "{}", "{\"homekey-func-id\":\"\",\"with-locked\":\"1\"}" }) {
			answer(json);
			FunctionHomeKeySetting k = c.getFunctionHomeKey("k1");
			assertInstanceOf(IOException.class, assertThrows(InvocationTargetException.class, () -> build.invoke(r, k)).getCause());
		}
		answer("{\"homekey-func-id\":\"copy\",\"with-locked\":\"1\"}");
		// The id copy and the with-locked value 1 come out joined as copy1.
		assertEquals("copy1", build.invoke(r, c.getFunctionHomeKey("k1"))); // the names are hidden (blank)
	}

	@Test
	void aNon200AnswerFailsWithItsStatus() {
		device.answer("{}".getBytes(), 500);
		// The error message begins with the HTTP status, 500 here.
		assertTrue(assertThrows(IOException.class, c::getCardReaderSetting).getMessage().startsWith("500"));
	}
}
