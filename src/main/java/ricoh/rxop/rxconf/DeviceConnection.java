/*
 * Talks HTTP to the device's pages. request builds a new Apache client for each call, shares
 * cookies only through the store passed in, adds Basic credentials, and returns the body of a 200
 * answer. Each fetch starts a new cookie store through begin, and the FormSettings subclass then
 * reads its page in its constructor; setCac posts one flag the same way. The secure and
 * newInterface flags are shared state, refreshed before every fetch.
 */
package ricoh.rxop.rxconf;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.http.HttpHeaders;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * The connection to the device's web pages, with the configurator's user and password.
 */
final class DeviceConnection {

	private final Configurator configurator;
	/** The device's host, as the configurator gives it. */
	final String host;
	/** True when the pages are read over SSL. */
	boolean secure;
	/** True when the device's newer pages are used; they are served over SSL, so this follows the SSL flag. */
	boolean newInterface;

	DeviceConnection(Configurator configurator) {
		this.configurator = configurator;
		host = configurator.getHost();
		// Both flags copy the configurator's ssl now; begin copies it again before each fetch, so
		// later changes to ssl are picked up.
		secure = newInterface = configurator.ssl;
	}

	/** A fresh cookie store for one exchange of pages with the device. */
	CookieStore createCookieStore() {
		return new BasicCookieStore();
	}

	/**
	 * Reads a page: a GET when form is null, else a POST of the form.
	 * @return the body of the answer
	 * @throws IOException when the request fails or the device does not answer 200
	 */
	String request(boolean secure, String url, CookieStore cookies, String form) throws IOException {
		// The store passed in keeps cookies between the requests of one exchange; the client
		// itself is built anew on each call.
		HttpClientBuilder builder = HttpClients.custom().setDefaultCookieStore(cookies);
		// Without a shared SSL context the builder's default SSL setup applies; the secure
		// argument, not the field, decides.
		if(secure && Configurator.sslContext != null)
			builder.setSSLSocketFactory(new SSLConnectionSocketFactory(Configurator.sslContext));
		HttpRequestBase method = form == null ? new HttpGet(url) : new HttpPost(url);
		// The form is sent as given, so callers must encode it; setCac sends flag=true or
		// flag=false.
		if(form != null) ((HttpPost) method).setEntity(new StringEntity(form, ContentType.APPLICATION_FORM_URLENCODED));
		// With user u and password p the header is "Basic dTpw", the Base64 of "u:p"; a null user
		// sends no header.
		if(configurator.user != null)
			method.setHeader(HttpHeaders.AUTHORIZATION, "Basic " + Base64.getEncoder().encodeToString((configurator.user + ":" + configurator.password).getBytes(StandardCharsets.UTF_8)));
		// The response and the client both close on leaving, including when the status check
		// throws.
		try(CloseableHttpClient client = builder.build(); CloseableHttpResponse response = client.execute(method)) {
			// The body is read before closing because the entity's stream ends with the response;
			// a missing entity gives an empty body.
			String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity());
			// Any other status, 204 included, fails with the status line, such as "HTTP/1.1 401
			// Unauthorized", as the message.
			if(response.getStatusLine().getStatusCode() != 200) throw new IOException(response.getStatusLine().toString());
			return body;
		}
	}

	/** A fresh cookie store, with the SSL flag as the configurator has it now. */
	private static CookieStore begin(DeviceConnection c) {
		c.secure = c.newInterface = c.configurator.ssl;
		return c.createCookieStore();
	}

	/**
	 * Every fetch uses its own cookie store, so no session carries over between two settings
	 * pages.
	 */
	static SnmpSettings fetchSnmpSettings(DeviceConnection c) throws IOException { return new SnmpSettings(c, begin(c)); }
	static IPv4Settings fetchIPv4Settings(DeviceConnection c) throws IOException { return new IPv4Settings(c, begin(c)); }
	static DateTimeSettings fetchDateTimeSettings(DeviceConnection c) throws IOException { return new DateTimeSettings(c, begin(c)); }
	static AdminAccountSettings fetchAdminAccountSettings(DeviceConnection c) throws IOException { return new AdminAccountSettings(c, begin(c)); }
	static AdminAuthSettings fetchAdminAuthSettings(DeviceConnection c) throws IOException { return new AdminAuthSettings(c, begin(c)); }
	static StatusSettings fetchStatusSettings(DeviceConnection c) throws IOException { return new StatusSettings(c, begin(c)); }
	static InterfaceSettings fetchInterfaceSettings(DeviceConnection c) throws IOException { return new InterfaceSettings(c, begin(c)); }

	/* Posts one CAC flag to the device. The page's path and the flags' field names are hidden, so the
	 * request goes to the host as given and the names are blank like the tables. */
	private static void setCac(DeviceConnection c, String flag, boolean on) throws IOException {
		CookieStore cookies = begin(c);
		// The answer's body is dropped; only a non-200 status reports failure.
		c.request(c.secure, c.host, cookies, flag + "=" + on);
	}

	static void enableCacAuthentication(DeviceConnection c) throws IOException { setCac(c, "", true); }
	static void disableCacAuthentication(DeviceConnection c) throws IOException { setCac(c, "", false); }
	static void enableCacUserAuthentication(DeviceConnection c) throws IOException { setCac(c, "", true); }
	static void disableUserCacAuthentication(DeviceConnection c) throws IOException { setCac(c, "", false); }
	static void enableCacAdministratorAuthentication(DeviceConnection c) throws IOException { setCac(c, "", true); }
	static void disableCacAdministratorAuthentication(DeviceConnection c) throws IOException { setCac(c, "", false); }
}
