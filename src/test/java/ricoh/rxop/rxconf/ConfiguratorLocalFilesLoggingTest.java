/*
 * JUnit tests of the Configurator's static switches and file handling. Each test runs against a
 * new local HTTP server, with a temporary directory set as the work path. The static settings a
 * test changes (logging, SSL use, SSL context) are restored after every test, because they are
 * shared by all Configurators and would leak into other tests. The tests cover dated log files per
 * device, log levels, the choice between plain and SSL connections, host name checks, and jobs
 * that stop before sending any request.
 */
package ricoh.rxop.rxconf;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.List;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManagerFactory;

import org.apache.logging.log4j.Level;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import devicestub.DeviceHttpServer;
import ricoh.rxop.rxcommon.LoggerDate;

/** Properties, files, local mode, logging and SSL settings of the Configurator, against the device stand-in. */
class ConfiguratorLocalFilesLoggingTest {

	@TempDir
	File work;
	DeviceHttpServer device;

	@BeforeEach
	void start() throws IOException {
		device = new DeviceHttpServer(0, "a=1\n".getBytes(), 200);
		// the path separator is hidden (blank), so the work path carries its own
		Configurator.setWorkPath(work.getPath() + File.separator);
	}

	@AfterEach
	void stop() {
		device.stop();
		Configurator.setUseLogging(true);
		// These are static, so they are reset here rather than per instance.
		Configurator.setUseSSL(false);
		Configurator.setSSLContext(null);
	}

	@Test
	void logsEachDeviceToADatedFileUnderTheWorkPathAtTheSetLevel() throws Exception {
		Configurator.setWorkPath(""); // ignored
		Configurator c = Configurator.create(device.address(), "u", "p");
		assertTrue(c.isLogging());
		// The log file lies under the work path, in a folder named after the device address, with
		// today's date from LoggerDate as its name.
		assertTrue(new File(new File(work, device.address()), new LoggerDate().getDate()).isFile());
		assertTrue(c.logger.isInfoEnabled());
		// setLogLevel changes this instance's logger, and WARN hides INFO.
		c.setLogLevel(Level.WARN);
		assertFalse(c.logger.isInfoEnabled());
	}

	@Test
	void writesNoLogWhenLoggingIsOff() throws IOException {
		Configurator.setUseLogging(false);
		assertFalse(Configurator.create(device.address(), "u", "p").isLogging());
		// Nothing is written to the work directory, not even a folder for the device.
		assertEquals(0, work.list().length);
	}

	@Test
	void sslSettingsChooseHowRequestsConnect() throws Exception {
		Configurator.setSSLContext(SSLContext.getInstance("TLS")); // not initialised: a request over it fails
		Configurator c = Configurator.create(device.address(), "u", "p");
		// SSL is off by default, so this plain request works even though the context is unusable.
		assertEquals("a=1\n", c.getWebBrowserNxSettingsSpecifications());
		c.setSSL(true);
		// With setSSL(true) the request uses the uninitialised context, which throws
		// IllegalStateException before connecting.
		assertThrows(IllegalStateException.class, c::getWebBrowserNxSettingsSpecifications);
		c.setSSL(false);
		// With SSL off again the request reaches the server; this is the second request.
		c.getWebBrowserNxSettingsSpecifications();
		c.setSSL(true);
		Configurator.setUseSSL(true); // forces SSL: setSSL(false) is ignored, new instances use SSL
		c.setSSL(false);
		assertThrows(IllegalStateException.class, c::getWebBrowserNxSettingsSpecifications);
		assertThrows(IllegalStateException.class, Configurator.create(device.address(), "u", "p")::getWebBrowserNxSettingsSpecifications);
		// Only the two plain requests reached the server.
		assertEquals(2, device.requests().size());
	}

	/** With an SSL context of the caller's, the device's certificate must still name the host asked for. */
	@Test
	void sslChecksTheDeviceHostName() throws Exception {
		File store = new File(work, "device.p12");
		// keytool makes a self-signed RSA key whose certificate names localhost both as CN and as
		// a DNS SAN. waitFor blocks until the keystore file is written.
		new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.getPath(),
				"-storepass", "secret", "-alias", "device", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost")
				.start().waitFor();
		// The same store serves as the server's key store and the client's trust store, so the
		// certificate is trusted and only the host name can fail.
		KeyStore keys = KeyStore.getInstance(store, "secret".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("PKIX");
		kmf.init(keys, "secret".toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
		tmf.init(keys);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		// The server is bound to the loopback address on a free port.
		HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(context));
		https.createContext("/", exchange -> {
			// The length 4 matches the four bytes of "a=1" plus the newline.
			exchange.sendResponseHeaders(200, 4);
			exchange.getResponseBody().write("a=1\n".getBytes());
			exchange.close();
		});
		https.start();
		try {
			Configurator.setSSLContext(context);
			Configurator.setUseSSL(true);
			int port = https.getAddress().getPort();
			// localhost matches the certificate, so both requests succeed.
			Configurator named = Configurator.create("https://localhost:" + port, "u", "p");
			assertEquals("a=1\n", named.getWebBrowserNxSettingsSpecifications());
			named.getStatusSettings();
			Configurator other = Configurator.create("https://127.0.0.1:" + port, "u", "p");
			assertThrows(SSLPeerUnverifiedException.class, other::getWebBrowserNxSettingsSpecifications);
			assertThrows(SSLPeerUnverifiedException.class, other::getStatusSettings);
		} finally {
			// The server is stopped even when an assertion fails; the static SSL settings are
			// reset in stop().
			https.stop(0);
		}
	}

	@Test
	void propertyAndFileJobsStopAtHiddenBlanksBeforeTheirRequest() throws IOException {
		Configurator c = Configurator.create(device.address(), "u", "p");
		Properties p = new Properties();
		// The four jobs inside this block fail with IllegalStateException and the three after it
		// with IllegalArgumentException, all before contacting the server. The stream exists only
		// to give readFile a target.
		try (FileOutputStream out = new FileOutputStream(new File(work, "out"))) {
			// blank multipart names
			for (Executable job : List.<Executable>of(() -> c.getConfiguration("k"), c::getAPSettings,
					() -> c.readFile("n", "t", out), () -> c.writeFile("n", "t", new File(work, "out"))))
				assertThrows(IllegalStateException.class, job);
		}
		// blank temp-file prefix
		for (Executable job : List.<Executable>of(() -> c.setConfiguration("k", p), () -> c.setAPSettings(p),
				() -> c.mergeConfiguration("k", p)))
			assertThrows(IllegalArgumentException.class, job);
		assertTrue(device.requests().isEmpty());
	}

	@Test
	void localModeStopsAtHiddenBlanks() {
		Object handle = new Object();
		// blank log appender name: no appender is built
		assertThrows(NullPointerException.class, () -> Configurator.create(handle, "context"));
		// With logging off, the first failure no longer happens, so the second check is reached.
		Configurator.setUseLogging(false);
		// blank multipart name of the registration with the device
		assertThrows(IllegalStateException.class, () -> Configurator.create(handle, "context"));
	}
}
