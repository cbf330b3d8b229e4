/*
 * Bundles a POST's response with its request and client so the reader can release them afterward;
 * the class holds them and closes nothing itself.
 */
package ricoh.rxop.rxconf;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;

/**
 * A POST's response, with the request and the client to release once it is read.
 */
final class HttpExchange {

	private final HttpResponse response;
	private final HttpPost post;
	private final CloseableHttpClient client;

	/**
	 * The references are kept as given; none is checked for null.
	 */
	HttpExchange(HttpResponse response, HttpPost post, CloseableHttpClient client) {
		this.response = response;
		this.post = post;
		this.client = client;
	}

	HttpResponse getResponse() {
		return response;
	}

	HttpPost getPost() {
		return post;
	}

	CloseableHttpClient getClient() {
		return client;
	}
}
