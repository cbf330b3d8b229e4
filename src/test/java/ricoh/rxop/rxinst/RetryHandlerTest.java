/*
 * Tests RetryHandler inside an Apache HttpClient against a closed port, counting attempts with an
 * interceptor, and on its own through retryRequest with a hand-built context to show which
 * failures and request states it retries.
 */
package ricoh.rxop.rxinst;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.protocol.HttpCoreContext;
import org.junit.jupiter.api.Test;

class RetryHandlerTest {

	@Test
	void retriesAClosedPortThenGivesUp() throws Exception {
		int port;
		// Binding port 0 takes a free port, and closing the socket right away leaves nothing
		// listening, so every connect is refused.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		AtomicInteger tries = new AtomicInteger();
		// With 2 as the first argument the client tries three times, the first attempt plus two
		// retries, and the interceptor counts each.
		try (CloseableHttpClient client = HttpClientBuilder.create().setRetryHandler(new RetryHandler(2, 1, false))
				.addInterceptorFirst((HttpRequestInterceptor) (r, c) -> tries.incrementAndGet()).build()) {
			assertThrows(HttpHostConnectException.class, () -> client.execute(new HttpGet("http://127.0.0.1:" + port + "/")));
		}
		assertEquals(3, tries.get());
	}

	@Test
	void retriesDroppedConnectionsAndUnsentRequestsOnly() {
		RetryHandler h = new RetryHandler(3, 0, false, false);
		HttpClientContext c = HttpClientContext.create();
		// Without the request in the context retryRequest throws rather than answering, and a null
		// exception throws too.
		assertThrows(IllegalArgumentException.class, () -> h.retryRequest(new IOException(), 1, c));
		c.setAttribute(HttpCoreContext.HTTP_REQUEST, new HttpGet("/"));
		assertThrows(IllegalArgumentException.class, () -> h.retryRequest(null, 1, c));
		assertFalse(h.retryRequest(new UnknownHostException(), 1, c));
		assertTrue(h.retryRequest(new NoHttpResponseException(""), 1, c));
		assertTrue(h.retryRequest(new SocketTimeoutException(), 1, c));
		assertTrue(h.retryRequest(new IOException(), 1, c));
		// Once the request counts as sent, a plain IOException is no longer retried unless the
		// third constructor argument is true.
		c.setAttribute(HttpCoreContext.HTTP_REQ_SENT, Boolean.TRUE);
		assertFalse(h.retryRequest(new IOException(), 1, c));
		assertTrue(new RetryHandler(3, 0, true, false).retryRequest(new IOException(), 1, c));
	}
}
