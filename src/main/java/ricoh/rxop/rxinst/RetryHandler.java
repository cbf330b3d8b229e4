package ricoh.rxop.rxinst;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.protocol.HttpContext;
import org.apache.logging.log4j.Logger;

public final class RetryHandler implements HttpRequestRetryHandler {

	private int retryCount;
	private boolean requestSentRetryEnabled;
	private int sleepTime = 5000;
	private boolean rebootHandler = false;
	private Logger logger = null;
	private static final String[] MESSAGES;

	public RetryHandler(int retryCount, int sleepTime, boolean requestSentRetryEnabled) {
		this(retryCount, sleepTime, requestSentRetryEnabled, true);
	}
	
	RetryHandler() {
		this(3, 5000, false, false);
	}

	public RetryHandler(int retryCount, int sleepTime,
			boolean requestSentRetryEnabled, boolean rebootHandler) {
		this.retryCount = retryCount;
		this.sleepTime = sleepTime;
		this.requestSentRetryEnabled = requestSentRetryEnabled;
		this.rebootHandler = rebootHandler;
	}

	public int getSleepTime() {
		return sleepTime;
	}

	public boolean isRebootHandler() {
		return rebootHandler;
	}

	public void addLogger(Logger logger) {
		this.logger = logger;
	}

	public int getRetryCount() {
		return retryCount;
	}

	@Override
	public boolean retryRequest(IOException exception, int executionCount,
			HttpContext context) {

		if (exception == null) {
			throw new IllegalArgumentException(MESSAGES[4]);
		}

		if (executionCount > retryCount) {
			return false;
		}

	    if ( exception instanceof UnknownHostException ) {
            if(logger != null ) {
            	logger.trace(MESSAGES[3] + exception.toString());
            }
            return false;

        }

		
		HttpClientContext clientContext = HttpClientContext.adapt(context);
		final HttpRequest request = clientContext.getRequest();

		if (request == null) {
			throw new IllegalArgumentException(MESSAGES[2]);
		}

		
		// Retry if the server dropped connection on us
		if (exception instanceof NoHttpResponseException 
				|| exception instanceof InterruptedIOException
				|| exception instanceof ConnectException
				|| exception instanceof ConnectTimeoutException
				|| exception instanceof SocketException
			) {
			if(logger != null ) {
				logger.trace(MESSAGES[1] + exception.toString());
			}
			if (rebootHandler) {
				if(logger != null ) {
					logger.trace(MESSAGES[0] + sleepTime);
				}
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					return false;
				}
			}
			return true;
		}

		if (exception instanceof NoRouteToHostException && executionCount > 3 ) {
			if(logger != null ) {
				logger.trace(MESSAGES[1] + exception.toString());
			}
			return true;
		}

		// Requests not sent yet are retried; sent ones only when enabled
		boolean sent = clientContext.isRequestSent();
		return !sent || requestSentRetryEnabled;
	}

	static {
		// Decodes the message texts from packed, length-prefixed segments
		String[] decoded = new String[5];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '\u0017';
		int offset = -1;
		boolean lastPart = false;
		if (packedLength > 0)
		while (true) {
			offset++;
			char[] decryptCharr = packed.substring(offset, offset + segmentLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 103;
					break;
				case 1:
					mask = 101;
					break;
				case 2:
					mask = 66;
					break;
				case 3:
					mask = 70;
					break;
				case 4:
					mask = 40;
					break;
				case 5:
					mask = 56;
					break;
				default:
					mask = 96;
					break;
				}
				decryptCharr[i] = (char) (decryptCharr[i] ^ mask);
				i++;
			} while (i < decryptCharr.length);
			decoded[count++] = new String(decryptCharr).intern();
			offset += segmentLength;
			if (offset < packedLength) {
				segmentLength = packed.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = "".length();
			segmentLength = '\u000e';
			offset = -1;
			lastPart = true;
		}
		MESSAGES = decoded;
	}
}
