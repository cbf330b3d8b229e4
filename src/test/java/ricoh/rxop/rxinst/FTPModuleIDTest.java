/*
 * Runs FTPModuleID against an in-process Apache FtpServer on loopback with one user, and tells an
 * accepted login from a refused one by how many status messages reach the log before getModuleID
 * throws an IOException whose message is the host.
 */
package ricoh.rxop.rxinst;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FTPModuleIDTest {

	@Test
	void logsInAndStopsAtTheHiddenTableName(@TempDir File home) throws Exception {
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(21); // FTPModuleID connects on the default port
		factory.addListener("default", listener.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName("admin");
		user.setPassword("secret");
		user.setHomeDirectory(home.getPath());
		users.save(user);
		factory.setUserManager(users);
		FtpServer server = factory.createServer();
		server.start();
		try {
			// logged in, then the table's blank name gives no stream
			assertEquals(2, messagesBeforeFailure("secret"));
			// A refused password stops after one message, one fewer than the accepted login, so
			// the difference of one marks the login step.
			assertEquals(1, messagesBeforeFailure("wrong"));
		} finally {
			// Stopping in finally frees port 21 even when an assertion fails.
			server.stop();
		}
	}

	/** Runs getModuleID, which fails with the host as message; the count of status messages logged. */
	private int messagesBeforeFailure(String password) {
		List<String> log = new ArrayList<>();
		FTPModuleID id = new FTPModuleID("127.0.0.1", "admin", password);
		// Every status message FTPModuleID logs is appended to this list.
		id.setLog(log::add);
		assertEquals("127.0.0.1", assertThrows(IOException.class, id::getModuleID).getMessage());
		return log.size();
	}
}
