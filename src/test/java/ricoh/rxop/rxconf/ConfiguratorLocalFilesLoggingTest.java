package ricoh.rxop.rxconf;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import javax.net.ssl.SSLContext;

import org.apache.logging.log4j.Level;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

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
		Configurator.setUseSSL(false);
		Configurator.setSSLContext(null);
	}

	@Test
	void logsEachDeviceToADatedFileUnderTheWorkPathAtTheSetLevel() throws Exception {
		Configurator.setWorkPath(""); // ignored
		Configurator c = Configurator.create(device.address(), "u", "p");
		assertTrue(c.isLogging());
		assertTrue(new File(new File(work, device.address()), new LoggerDate().getDate()).isFile());
		assertTrue(c.logger.isInfoEnabled());
		c.setLogLevel(Level.WARN);
		assertFalse(c.logger.isInfoEnabled());
	}

	@Test
	void writesNoLogWhenLoggingIsOff() throws IOException {
		Configurator.setUseLogging(false);
		assertFalse(Configurator.create(device.address(), "u", "p").isLogging());
		assertEquals(0, work.list().length);
	}

	@Test
	void sslSettingsChooseHowRequestsConnect() throws Exception {
		Configurator.setSSLContext(SSLContext.getInstance("TLS")); // not initialised: a request over it fails
		Configurator c = Configurator.create(device.address(), "u", "p");
		assertEquals("a=1\n", c.getWebBrowserNxSettingsSpecifications());
		c.setSSL(true);
		assertThrows(IllegalStateException.class, c::getWebBrowserNxSettingsSpecifications);
		c.setSSL(false);
		c.getWebBrowserNxSettingsSpecifications();
		c.setSSL(true);
		Configurator.setUseSSL(true); // forces SSL: setSSL(false) is ignored, new instances use SSL
		c.setSSL(false);
		assertThrows(IllegalStateException.class, c::getWebBrowserNxSettingsSpecifications);
		assertThrows(IllegalStateException.class, Configurator.create(device.address(), "u", "p")::getWebBrowserNxSettingsSpecifications);
		assertEquals(2, device.requests().size());
	}

	@Test
	void propertyAndFileJobsStopAtHiddenBlanksBeforeTheirRequest() throws IOException {
		Configurator c = Configurator.create(device.address(), "u", "p");
		Properties p = new Properties();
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
		Configurator.setUseLogging(false);
		// blank multipart name of the registration with the device
		assertThrows(IllegalStateException.class, () -> Configurator.create(handle, "context"));
	}
}
