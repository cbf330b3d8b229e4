/*
 * Sends configuration requests to a host named by a Configurator as multipart HTTP POSTs, and
 * turns the replies into Properties tables, copied files or thrown exceptions. Each operation
 * builds a multipart entity, adds the session part when configurator.session is set, and calls
 * post. It then releases the request and closes the client in a finally block. post builds a new
 * client for every call and maps connect failures, bad status codes and serialized exceptions sent
 * by the server to IOException or HttpException. When the configurator is local, the constructor
 * registers with ComManager and the server, and cleanup reverses that while localHandle is set.
 */
package ricoh.rxop.rxconf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.ConnectException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;
import java.util.Properties;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

import jp.co.ricoh.dsdk.osgi.service.comManager.ComManager;
import jp.co.ricoh.dsdk.osgi.service.comManager.MessageListener;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.AuthCache;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.BasicAuthCache;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.logging.log4j.Logger;

import ricoh.rxop.rxcommon.AbortCommand;

class ConfigHttpClient {

	/**
	 * Entry 30 of the string table, used as the target of uploadDefaultProperties.
	 */
	private static final String propertiesTarget;

	/**
	 * Table of 68 strings that every log message, part name, path and error text in this class
	 * reads by index; it is filled once in the static block.
	 */
	private static final String[] STRINGS;

	static {
		// Filling first means slots left untouched by unpack hold an empty string instead of null;
		// the second unpack starts at the count returned by the first, so its entries follow
		// directly.
		String[] strings = new String[68];
		java.util.Arrays.fill(strings, "");
		int count = unpack("", 10, strings, 0);
		unpack("", 11, strings, count);
		STRINGS = strings;
		propertiesTarget = STRINGS[30];
	}

	// Packed strings hold chunks, each after its length char (the first length is given); every chunk is XORed with a 7-step key.
	private static int unpack(String packed, int firstLength, String[] target, int count) {
		int index = 0;
		int length = firstLength;
		if (packed.length() == 0) return count;
		// Trace with firstLength 3: chars 0 to 2 form the first entry, index becomes 3, the char
		// at index 3 gives the next length, and reading resumes at index 4; the loop ends once
		// index reaches the packed length.
		while (true) {
			char[] chars = packed.substring(index, index + length).toCharArray();
			int position = 0;
			do {
				// The key position restarts at 0 for each chunk, so every entry is decoded
				// independently of the ones before it.
				chars[position] = (char) (chars[position] ^ keyAt(position));
			} while (++position < chars.length);
			target[count++] = new String(chars).intern();
			index += length;
			if (index >= packed.length()) return count;
			// The length marker is a raw char value, so a single char can encode any chunk length
			// up to 65535.
			length = packed.charAt(index);
			index++;
		}
	}

	// a serialized exception consists of throwables and core java.lang / java.util types
	private static boolean isExceptionPart(Class type) {
		while(type.isArray()) type = type.getComponentType();
		if(type.isPrimitive() || Throwable.class.isAssignableFrom(type)) return true;
		String name = type.getName();
		// Examples: String[][] strips to String in package java.lang and is accepted; int[] is
		// primitive and accepted; a class in the default package gets package "" and a class in
		// java.util.concurrent gets "java.util.concurrent", and both are rejected, because only
		// exact package matches count.
		int dot = name.lastIndexOf('.');
		String pkg = dot < 0 ? "" : name.substring(0, dot);
		return pkg.equals("java.lang") || pkg.equals("java.util");
	}

	/**
	 * The key repeats every seven positions: position 7 gives 45 again, and position 9 gives 101,
	 * as position 2 does.
	 */
	private static int keyAt(int position) {
		switch (position % 7) {
			case 0: return 45;
			case 1: return 125;
			case 2: return 101;
			case 3: return 12;
			case 4: return 40;
			case 5: return 57;
			default: return 6;
		}
	}
	
	/**
	 * Registration runs only for a local configurator; an HttpException from it is rethrown as an
	 * IOException that keeps the message but drops the cause.
	 */
	ConfigHttpClient(Configurator configurator) throws IOException {
		this.configurator = configurator;
		if(configurator.isLocal())
			try { register(); } catch(HttpException ex) { throw new IOException(ex.getMessage()); }
	}
		
	/**
	 * Unregisters when the object is garbage-collected, if cleanup was not called earlier.
	 */
	protected void finalize() throws HttpException, Throwable {
		try { cleanup(); } finally { super.finalize(); }
	}
	
	/**
	 * Does nothing unless localHandle is set, so it can be called on a non-local client without
	 * effect.
	 */
	private void cleanup() throws HttpException, IOException {
		try { if(configurator.localHandle != null) unregister(); } catch(HttpException ex) { throw ex; }
	}

	/**
	 * Supplies host, ssl flag, credentials, session, key, logger and the ComManager handle read by
	 * every request.
	 */
	final Configurator configurator;

	/**
	 * Package-level static entry points that forward to the private instance methods below.
	 */
	static Hashtable fetchProperties(ConfigHttpClient client, String key) throws IOException { return client.fetchProperties(key); }
	static Hashtable fetchDefaultProperties(ConfigHttpClient client) throws IOException { return client.fetchDefaultProperties(); }
	static void uploadProperties(ConfigHttpClient client, String key, Properties props) throws IOException { client.uploadProperties(key, props); }
	static void uploadDefaultProperties(ConfigHttpClient client, Properties props) throws IOException { client.uploadDefaultProperties(props); }
	static void uploadPropertiesForced(ConfigHttpClient client, String key, Properties props) throws IOException { client.uploadPropertiesForced(key, props); }
	/**
	 * The arguments are passed through by position: name becomes the request target and type
	 * becomes the file name part; uploadFile maps name to directory and type to the file name in
	 * the same way.
	 */
	static void downloadTo(ConfigHttpClient client, String name, String type, FileOutputStream out) throws IOException { client.downloadTo(name, type, out); }
	static void uploadFile(ConfigHttpClient client, String name, String type, File source) throws IOException { client.uploadFile(name, type, source); }
	static void cleanup(ConfigHttpClient client) throws HttpException, IOException { client.cleanup(); }

	/**
	 * The scheme prefix and the suffix both come from the string table and depend on
	 * configurator.ssl; post appends a separator and the request path to this.
	 */
	private String baseUrl() {
		if(!configurator.ssl) return STRINGS[34]+configurator.getHost()+STRINGS[12];
		return new StringBuilder().append(STRINGS[6]).append(configurator.getHost()).append(STRINGS[60]).toString();
	}
	
	/**
	 * Posts the target key, and the session when one is set, then parses the response body as a
	 * properties file.
	 */
	private Hashtable fetchProperties(String target) throws IOException {
		Properties properties = null;
		HttpExchange post = null;
		try {
			configurator.logger.info(STRINGS[4]);
			MultipartEntityBuilder entity = MultipartEntityBuilder.create();
			entity.addPart(STRINGS[33], new StringBody(target, ContentType.TEXT_PLAIN));
			if (configurator.session != null)
				entity.addPart(STRINGS[3], new StringBody(configurator.session, ContentType.TEXT_PLAIN));
			HttpEntity uploadObj = entity.build();
			configurator.logger.info(STRINGS[19]);
			post = post(STRINGS[52], uploadObj);
			configurator.logger.info(STRINGS[39]);
			InputStream is = post.getResponse().getEntity().getContent();
			properties = new Properties();
			// Properties extends Hashtable, so the parsed result is returned directly as the
			// Hashtable result.
			properties.load(is);
			configurator.logger.info(STRINGS[32]);
		} catch(AbortCommand ex) {
			// an aborted command is ignored
		} catch(HttpException ex) {
			throw new IOException(ex.getMessage());
		} finally {
			// post only returns a non-null exchange after a 200 reply with no serialized
			// exception, so this cleanup covers only the success path; on failure post has already
			// closed its own client.
			if(post != null) {
				post.getPost().releaseConnection();
				post.getClient().close();
			}
		}
		// null when an AbortCommand interrupted the exchange, so callers must handle a missing
		// result.
		return properties;
	}
	
	/**
	 * Same flow as fetchProperties, but the target is the fixed table entry 66 and the path is
	 * entry 59 instead of 52.
	 */
	private Hashtable fetchDefaultProperties() throws IOException {
		Properties properties = null;
		HttpExchange post = null;
		try {
			configurator.logger.info(STRINGS[10]);
			MultipartEntityBuilder entity = MultipartEntityBuilder.create();
			entity.addPart(STRINGS[33], new StringBody(STRINGS[66], ContentType.TEXT_PLAIN));
			if (configurator.session != null)
				entity.addPart(STRINGS[3], new StringBody(configurator.session, ContentType.TEXT_PLAIN));
			HttpEntity uploadObj = entity.build();
			configurator.logger.info(STRINGS[42]);
			post = post(STRINGS[59], uploadObj);
			configurator.logger.info(STRINGS[25]);
			InputStream is = post.getResponse().getEntity().getContent();
			properties = new Properties();
			properties.load(is);
			configurator.logger.info(STRINGS[29]);
		} catch(AbortCommand ex) {
			// an aborted command is ignored
		} catch(HttpException ex) {
			throw new IOException(ex.getMessage());
		} finally {
			if(post != null) {
				post.getPost().releaseConnection();
				post.getClient().close();
			}
		}
		return properties;
	}

	/**
	 * The three upload variants differ only in target, force flag and log prefix; an AbortCommand
	 * is swallowed, so the call returns normally.
	 */
	private void uploadProperties(String target, Properties properties) throws IOException {
		try { uploadPropertiesFile(target, properties, false, STRINGS[62]); } catch(AbortCommand ex) { }
	}
	
	private void uploadDefaultProperties(Properties properties) throws IOException {
		try { uploadPropertiesFile(propertiesTarget, properties, false, STRINGS[11]); } catch(AbortCommand ex) { }
	}

	private void uploadPropertiesForced(String target, Properties properties) throws IOException {
		try { uploadPropertiesFile(target, properties, true, STRINGS[57]); } catch(AbortCommand ex) { }
	}
	
	/**
	 * Writes the properties to a temporary file and posts it as a binary part named by entry 15,
	 * next to the target and a force part.
	 */
	private void uploadPropertiesFile(String target, Properties properties, boolean force, String logmsg) throws IOException {
		configurator.logger.info(logmsg+STRINGS[16]);
		File tmp = File.createTempFile(STRINGS[17], STRINGS[18]);
		FileOutputStream out = new FileOutputStream(tmp);
		properties.store(out, null);
		out.close();
		MultipartEntityBuilder entity = MultipartEntityBuilder.create();
		entity.addPart(STRINGS[33], new StringBody(target, ContentType.TEXT_PLAIN));
		// Both branches of this conditional read the same table entry, so the force flag does not
		// change the part's value.
		entity.addPart(STRINGS[37], new StringBody(force ? "" : "", ContentType.TEXT_PLAIN));
		entity.addBinaryBody(STRINGS[15], tmp, ContentType.APPLICATION_OCTET_STREAM, tmp.getName());
		if (configurator.session != null)
			entity.addPart(STRINGS[3], new StringBody(configurator.session, ContentType.TEXT_PLAIN));
		HttpEntity uploadObj = entity.build();
		configurator.logger.info(logmsg+STRINGS[67]);
		HttpExchange upload = null;
		try {
			upload = post(STRINGS[52], uploadObj);
		} catch(HttpException ex) {
			throw new IOException(ex.getMessage());
		} finally {
			// The temporary file is deleted whether or not the post succeeded.
			tmp.delete();
			if(upload != null) {
				upload.getPost().releaseConnection();
				upload.getClient().close();
			}
		}
		// Reached only when post returned without throwing.
		configurator.logger.info(logmsg+STRINGS[14]);
		configurator.logger.info(logmsg+STRINGS[49]);
	}
	
	/**
	 * Copies the response body of a download request into out, then closes both the response
	 * stream and out, so callers must not write to out afterwards.
	 */
	private void downloadTo(String target, String fileName, FileOutputStream out) throws IOException {
		HttpExchange post = null;
		try {
			configurator.logger.info(STRINGS[61]);
			MultipartEntityBuilder entity = MultipartEntityBuilder.create();
			entity.addPart(STRINGS[33], new StringBody(target, ContentType.TEXT_PLAIN));
			entity.addPart(STRINGS[20], new StringBody(fileName, ContentType.TEXT_PLAIN));
			if (configurator.session != null)
				entity.addPart(STRINGS[3], new StringBody(configurator.session, ContentType.TEXT_PLAIN));
			HttpEntity uploadObj = entity.build();
			configurator.logger.info(STRINGS[64]);
			post = post(STRINGS[20], uploadObj);
			configurator.logger.info(STRINGS[23]);
			InputStream is = post.getResponse().getEntity().getContent();
			// 8192-byte buffer; a read of 0 bytes writes nothing, and -1 ends the loop.
			byte[] buffer = new byte[0x2000];
			for(int count = is.read(buffer); count >= 0; count = is.read(buffer)) try {
				if(count > 0) out.write(buffer, 0, count);
			} catch(IOException ex) {
				throw ex;
			}
			is.close();
			out.close();
			configurator.logger.info(STRINGS[5]);
		} catch(AbortCommand ex) {
			// an aborted command is ignored
		} catch(HttpException ex) {
			throw new IOException(ex.getMessage());
		} finally {
			if(post != null) {
				post.getPost().releaseConnection();
				post.getClient().close();
			}
		}
	}

	/**
	 * Posts source under the given file name along with the target directory; the response body is
	 * not read.
	 */
	private void uploadFile(String directory, String fileName, File source) throws IOException {
		HttpExchange post = null;
		try {
			configurator.logger.info(STRINGS[28]);
			MultipartEntityBuilder entity = MultipartEntityBuilder.create();
			entity.addPart(STRINGS[40], new StringBody(directory, ContentType.TEXT_PLAIN));
			entity.addBinaryBody(STRINGS[1], source, ContentType.APPLICATION_OCTET_STREAM, fileName);
			if (configurator.session != null)
				entity.addPart(STRINGS[41], new StringBody(configurator.session, ContentType.TEXT_PLAIN));
			HttpEntity uploadObj = entity.build();
			configurator.logger.info(STRINGS[44]);
			post = post(STRINGS[20], uploadObj);
			configurator.logger.info(STRINGS[45]);
			configurator.logger.info(STRINGS[35]);
		} catch(AbortCommand ex) {
			// an aborted command is ignored
		} catch(HttpException ex) {
			throw new IOException(ex.getMessage());
		} finally {
			if(post != null) {
				post.getPost().releaseConnection();
				post.getClient().close();
			}
		}
	}

	/**
	 * Precondition: localHandle must be set, otherwise an Error is thrown before any request is
	 * made. ComManager setup happens before the HTTP call, so a failed post leaves the handle
	 * registered and the listener attached.
	 */
	protected void register() throws HttpException, IOException {
		configurator.logger.info(STRINGS[7]);
		if(configurator.localHandle == null) throw new Error(STRINGS[50]);
		ComManager manager = ComManager.getInstance();
		if(manager != null) {
			manager.registry(configurator.localHandle);
			// The listener is stored in configurator.extra so unregister can remove the same
			// instance later.
			configurator.extra = new ConfigMessageListener(this);
			manager.addListener(configurator.localHandle, (MessageListener) configurator.extra);
		}
		// Registration sends only configurator.key, without the session part the other requests
		// carry.
		MultipartEntityBuilder entity = MultipartEntityBuilder.create();
		entity.addPart(STRINGS[33], new StringBody(configurator.key, ContentType.TEXT_PLAIN));
		HttpEntity uploadObj = entity.build();
		configurator.logger.info(STRINGS[56]);
		HttpExchange post = null;
		try {
			post = post(STRINGS[63], uploadObj);
		} catch(HttpException ex) {
			throw ex;
		} catch(IOException ex) {
			throw ex;
		} finally {
			if(post != null) {
				post.getPost().releaseConnection();
				post.getClient().close();
			}
		}
		configurator.logger.info(STRINGS[58]);
		configurator.logger.info(STRINGS[36]);
	}
	
	/**
	 * Reverses register: the server is told first, and only if that post succeeds is the listener
	 * removed and the handle unregistered from ComManager.
	 */
	protected void unregister() throws HttpException, IOException {
		configurator.logger.info(STRINGS[13]);
		if(configurator.localHandle == null) throw new Error(STRINGS[21]);
		MultipartEntityBuilder entity = MultipartEntityBuilder.create();
		entity.addPart(STRINGS[33], new StringBody(configurator.key, ContentType.TEXT_PLAIN));
		if (configurator.session != null)
			entity.addPart(STRINGS[3], new StringBody(configurator.session, ContentType.TEXT_PLAIN));
		HttpEntity uploadObj = entity.build();
		configurator.logger.info(STRINGS[31]);
		HttpExchange post = null;
		try {
			post = post(STRINGS[0], uploadObj);
		} catch(HttpException ex) { 
			throw ex;
		} catch(IOException ex) {
			throw ex;
		} finally {
			if(post != null) {
				post.getPost().releaseConnection();
				post.getClient().close();
			}
		}
		configurator.logger.info(STRINGS[47]);
		ComManager manager = ComManager.getInstance();
		if(manager != null) {
			// Casts extra back to MessageListener, which relies on register having stored the
			// listener there.
			manager.removeListener(configurator.localHandle, (MessageListener) configurator.extra);
			manager.unregistry(configurator.localHandle);
		}
		configurator.logger.info(STRINGS[48]);
	}

	/**
	 * Each call builds its own client; on success the caller owns the returned HttpExchange and
	 * must release the request and close its client.
	 */
	protected HttpExchange post(String path, HttpEntity uploadObj) throws HttpException, IOException {
		String urlString = baseUrl()+STRINGS[26]+path;
		CredentialsProvider credentialsProvider = null;
		// Credentials are used only when both user and password are set, and then apply to any
		// host, port and realm.
		if(configurator.user != null && configurator.password != null) {
			credentialsProvider = new BasicCredentialsProvider();
			credentialsProvider.setCredentials(new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT, AuthScope.ANY_REALM), new UsernamePasswordCredentials(configurator.user, configurator.password));
		}
		SSLConnectionSocketFactory sslsf = null;
		if(configurator.ssl) {
			HostnameVerifier hostnameVerifier = SSLConnectionSocketFactory.getDefaultHostnameVerifier();
			// A shared SSLContext on Configurator takes priority; otherwise the JVM default is
			// used. If that lookup fails, the error is logged and the builder keeps its own socket
			// factory.
			if(Configurator.sslContext != null) {
				sslsf = new SSLConnectionSocketFactory(Configurator.sslContext, hostnameVerifier);
			} else {
				try {
					sslsf = new SSLConnectionSocketFactory(SSLContext.getDefault(), hostnameVerifier);
				} catch(NoSuchAlgorithmException ex) {
					configurator.logger.error(STRINGS[2], ex);
				}
			}
		}
		HttpClientBuilder builder = HttpClients.custom();
		if(credentialsProvider != null) builder.setDefaultCredentialsProvider(credentialsProvider);
		if(sslsf != null) builder.setSSLSocketFactory(sslsf);
		CloseableHttpClient httpclient = builder.build();
		HttpPost httppost = new HttpPost(urlString);
		if(uploadObj != null) httppost.setEntity(uploadObj);
		RequestConfig.Builder rqbuilder = RequestConfig.custom();
		if(credentialsProvider != null) rqbuilder.setAuthenticationEnabled(true);
        // Expect-continue lets the server reject a request from its headers before a large
        // multipart body is sent.
        rqbuilder.setExpectContinueEnabled(true);
        httppost.setConfig(rqbuilder.build());
        HttpResponse response = null;
    	int rc = 200;
		try {
        	URI uri = new URI(urlString);
        	AuthCache authCache = new BasicAuthCache();
        	HttpHost targetHost = null;
        	// The auth cache key uses fixed ports, 51443 with SSL and 8080 without, together with
        	// the URL's host.
        	if(configurator.ssl) targetHost = new HttpHost(uri.getHost(), 51443, STRINGS[53]); else 
        		targetHost = new HttpHost(uri.getHost(), 8080, STRINGS[22]);
        	// Caching a BasicScheme for the host makes HttpClient send Basic credentials with the
        	// first request instead of waiting for a 401 challenge.
        	authCache.put(targetHost, new BasicScheme());
        	HttpClientContext context = HttpClientContext.create();
        	context.setCredentialsProvider(credentialsProvider);
        	context.setAuthCache(authCache);
        	response = httpclient.execute(httppost, context);
        	rc = response.getStatusLine().getStatusCode();
		} catch(IOException ex) {
			// A refused connection becomes an IOException with a fixed message; any other I/O
			// failure becomes an HttpException that keeps the cause.
			if(ex instanceof ConnectException) {
				httppost.releaseConnection();
				httpclient.close();
				throw new IOException(STRINGS[46]);
			}
			httppost.releaseConnection();
			httpclient.close();
			throw new HttpException(STRINGS[24], ex);
		} catch(URISyntaxException ex) {
			throw new IOException(urlString+STRINGS[43], ex);
		}
		// 404 is reported as an IOException; any other non-200 code becomes an HttpException whose
		// message ends with the code, for example 500.
		if(rc != 200) {
			if(rc == 404) {
				httppost.releaseConnection();
				httpclient.close();
				throw new IOException(STRINGS[27]);
			}
			httppost.releaseConnection();
			httpclient.close();
			throw new HttpException(STRINGS[9]+rc);
		}
		Header cth = response.getLastHeader(STRINGS[38]);
		Hashtable types = new Hashtable();
		// Entry 54 is always checked; entry 55 is added only when the request entity is streaming.
		types.put(STRINGS[54], "");
		if(uploadObj != null && uploadObj.isStreaming()) types.put(STRINGS[55], "");
		// a response of one of these content types carries a serialized exception
		if(cth != null && types.get(cth.getValue()) != null) {
			InputStream is = null;
			Throwable detail = null;
			try {
				is = response.getEntity().getContent();
				// Only classes accepted by isExceptionPart may be resolved; any other class raises
				// InvalidClassException, which the IOException handler below turns into an
				// HttpException.
				detail = (Throwable) new ObjectInputStream(is) {
					protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						Class type = super.resolveClass(desc);
						if(!isExceptionPart(type)) throw new InvalidClassException(desc.getName());
						return type;
					}
				}.readObject();
			} catch(ClassNotFoundException ex) {
				httppost.releaseConnection();
				httpclient.close();
				throw new HttpException(STRINGS[51], ex);
			} catch(IOException ex) {
				httppost.releaseConnection();
				httpclient.close();
				throw new HttpException(STRINGS[65], ex);
			}
			httppost.releaseConnection();
			httpclient.close();
			// This branch always throws: a decoded server exception is passed on as the cause of
			// an HttpException.
			throw new HttpException(STRINGS[8], detail);
		}
		// Reached only for a 200 reply whose last content-type header is not in the types table or
		// is absent.
		return new HttpExchange(response, httppost, httpclient);
	}
}
