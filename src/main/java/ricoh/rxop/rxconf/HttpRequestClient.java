package ricoh.rxop.rxconf;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Properties;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.AuthCache;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.BasicAuthCache;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;

/**
 * HTTP/HTTPSの通信を行うクライアント。<br/>
 * このクラスは非公開である。
 */
class HttpRequestClient {

	private static final String[] strings;

	// 埋め込み文字列を復号する（長さ付きの区切りごとにXOR）
	static {
		final String[] decoded = new String[26];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0004';
		int offset = -1;
		boolean secondPart = false;
		if(encodedLength > 0)
		while(true) {
			offset++;
			final char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			for(int j=0; j<chars.length; j++) {
				int key;
				switch(j % 7) {
					case 0: key = 34; break;
					case 1: key = 71; break;
					case 2: key = 38; break;
					case 3: key = 11; break;
					case 4: key = 45; break;
					case 5: key = 92; break;
					default: key = 19; break;
				}
				chars[j] = (char)(chars[j] ^ key);
			}
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if(offset < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			if(secondPart) break;
			secondPart = true;
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\u0004';
			offset = -1;
		}
		strings = decoded;
	}

	private final Configurator configurator;
	private final String codeKey = strings[1];
	private final String messageKey = strings[6];

	/**
	 * HTTPリクエストクライアントのコンストラクタ。<br/>
	 */
	private HttpRequestClient(final Configurator configurator) {
		this.configurator = configurator;
	}

	/**
	 * サブクラス用のコンストラクタ（markerは使用されない）。<br/>
	 */
	HttpRequestClient(final Configurator configurator, final AccessMarker marker) {
		this(configurator);
	}

	/**
	 * プロパティを整形する。<br/>
	 * @param props プロパティ
	 * @return フォーマット済のプロパティ文字列
	 */
	protected String formatProperties(final Properties props) {
		String buf = "";
		final Enumeration<?> propsEnum = props.keys();
		String name = null;
		String value = null;
		// プロパティの全てを出力する
		while(propsEnum.hasMoreElements()) {
			name = (String)propsEnum.nextElement();
			buf += ("" + name + strings[2]);
			value = props.getProperty(name);
			if(strings[0].equals(value) || strings[3].equals(value)) {
				buf += value;
			} else {
				buf += ("" + value + "");
			}
			if(propsEnum.hasMoreElements()) {
				buf += "";
			}
		}
		buf += "";
		return buf;
	}

	/**
	 * HTTP GETをサポートする（Genericメソッド）。
	 * 
	 * @param url URL文字列
	 * @param doNotParse 解析指定（使用されない）
	 * @return レスポンス文字列
	 * @throws IOException IO関連エラー
	 * @throws URISyntaxException URIのシンタックスエラー
	 */
	protected String get(final String url, final boolean doNotParse) throws IOException, URISyntaxException {
		return this.executeGet(url, null, doNotParse);
	}

	/**
	 * HTTP GETをサポートする（Genericメソッド）。
	 * 
	 * @param url URL文字列
	 * @param params パラメータ配列
	 * @param doNotParse 解析指定（使用されない）
	 * @return レスポンス文字列
	 * @throws IOException IO関連エラー
	 * @throws URISyntaxException URIのシンタックスエラー
	 */
	protected String executeGet(final String url, final NameValuePair[] params, final boolean doNotParse) throws IOException, URISyntaxException {
		CloseableHttpClient httpClient = null;

		String result = "";
		int status = 0;
		int responseSize = 0;
		int newSize = 0;
		int freeSize = 0;
		int i = 0;
		HttpGet method = null;

		try {
			final HttpClientBuilder builder = HttpClients.custom();
			if (this.configurator.ssl) {
				final HostnameVerifier hostnameVerifier = SSLConnectionSocketFactory.getDefaultHostnameVerifier();
				SSLConnectionSocketFactory sslSocketFactory = null;
				if(Configurator.sslContext!=null) sslSocketFactory = new SSLConnectionSocketFactory(Configurator.sslContext, hostnameVerifier);
				else
					try { sslSocketFactory = new SSLConnectionSocketFactory(SSLContext.getDefault(), SSLConnectionSocketFactory.getDefaultHostnameVerifier()); } catch(NoSuchAlgorithmException e) { this.configurator.logger.error(strings[17], e); }
				builder.setSSLSocketFactory(sslSocketFactory);
			}
			// BASIC認証の初期化
			final UsernamePasswordCredentials creds = new UsernamePasswordCredentials(this.configurator.user, this.configurator.password);
			final CredentialsProvider credProvider = new BasicCredentialsProvider();
			credProvider.setCredentials(new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT, AuthScope.ANY_REALM), creds);
			builder.setDefaultCredentialsProvider(credProvider);
			// 認証付きHTTPクライアントを生成
			httpClient = builder.build();

			final URIBuilder uriBuilder = new URIBuilder(url);
			URI uri = null;
			uri = uriBuilder.build(); // 正しいFormat:? あるいは & 構文が使用されているかチェック

			if(params!=null) {
				for(i=0; i<params.length; i++) uriBuilder.setParameter(params[i].getName(), params[i].getValue());
				uri = uriBuilder.build();
			}

			// GETオブジェクトを生成
			if(this.configurator.user==null || this.configurator.password==null) throw new UnsupportedOperationException(strings[15]);

			final RequestConfig requestConfig = RequestConfig.custom().setAuthenticationEnabled(true).build();
			if(uri!=null)
				method = new HttpGet(uri);
			else
				method = new HttpGet(url);
			method.setConfig(requestConfig);
			// 事前認証を設定する; いわゆるP-BASIC
			final AuthCache authCache = new BasicAuthCache();
			HttpHost targetHost = null;
			if(this.configurator.ssl)
				targetHost = new HttpHost(uri.getHost(), 443, strings[20]);
			else
				targetHost = new HttpHost(uri.getHost(), 80, strings[14]);
			authCache.put(targetHost, new BasicScheme());
			// クライアントコンテキストを生成する
			final HttpClientContext localContext = HttpClientContext.create();
			localContext.setCredentialsProvider(credProvider);
			localContext.setAuthCache(authCache);
			// 認証付きHTTP GETを実行する
			final CloseableHttpResponse response = httpClient.execute(method, localContext);
			status = response.getStatusLine().getStatusCode();
			InputStream responseStream = null;
			responseStream = response.getEntity().getContent();
			// レスポンス内容を取得する
			byte[] responseBytes = new byte[8*1024];
			byte[] newBytes = null;
			int readSize = 0;
			responseSize = 0;
			if (responseStream != null) {
				readSize = responseStream.read(responseBytes);
				while(readSize>=0) {
					responseSize += readSize;
					freeSize = responseBytes.length-responseSize;
					if(freeSize==0) {
						newSize = responseBytes.length*2;
						newBytes = new byte[newSize];
						for(i=0; i<responseBytes.length; i++) newBytes[i] = responseBytes[i];
						responseBytes = newBytes;
						readSize = responseStream.read(responseBytes, responseSize, responseBytes.length-responseSize);
					} else
						readSize = responseStream.read(responseBytes, responseSize, responseBytes.length-responseSize);
				}
			}
			responseStream.close();
			result = new String(responseBytes, 0, responseSize);
			if(status!=200) {
				final Properties props = this.parseErrorResponse(result);
	    		throw new IOException(status + "" + props.getProperty(this.codeKey) + ""+ props.getProperty(this.messageKey));
			}
		}
		catch (final IOException e) {
			throw e;
		}
		catch (final URISyntaxException e) {
			throw e;
		}
		finally {
			if (method != null) method.releaseConnection();
			if (httpClient != null) httpClient.close();
		}
		return result;
	}

	/**
	 * HTTP POSTをサポートする（Genericメソッド）。
	 * 
	 * @param url URL文字列
	 * @param body ボディ文字列
	 * @throws IOException IO関連エラー
	 */
	protected void post(final String url, final String body) throws IOException  {
		this.executePost(url, null, body, strings[18], strings[13]);
	}

	/**
	 * HTTP POSTをサポートする（Genericメソッド）。
	 * 
	 * @param url URL文字列
	 * @param headers HTTPヘッダー
	 * @param body ボディ文字列
	 * @throws IOException IO関連エラー
	 */
	protected void postWithHeaders(final String url, final Header[] headers, final String body) throws IOException {
		this.executePost(url, headers, body, strings[10], strings[9]);
	}

	/**
	 * HTTP POSTをサポートする（Genericメソッド）。
	 * 
	 * @param url URL文字列
	 * @param headers HTTPヘッダー
	 * @param body ボディ文字列
	 * @param mimeType Content-Typeヘッダ値
	 * @param charset データの内容を示すエンコード（Charset）
	 * @throws IOException IO関連エラー
	 */
	protected void executePost(final String url, final Header[] headers, final String body, final String mimeType, final String charset) throws IOException {
		CloseableHttpClient httpClient = null;

		String result = "";
		int status = 0;
		int responseSize = 0;
		int i = 0;
		HttpPost method = null;

		try {
			final HttpClientBuilder builder = HttpClients.custom();
			if (this.configurator.ssl) {
				final HostnameVerifier hostnameVerifier = SSLConnectionSocketFactory.getDefaultHostnameVerifier();
				SSLConnectionSocketFactory sslSocketFactory = null;
				if(Configurator.sslContext!=null) sslSocketFactory = new SSLConnectionSocketFactory(Configurator.sslContext, hostnameVerifier);
				else
					try { sslSocketFactory = new SSLConnectionSocketFactory(SSLContext.getDefault(), SSLConnectionSocketFactory.getDefaultHostnameVerifier()); } catch(NoSuchAlgorithmException e) { this.configurator.logger.error(strings[21], e); }
				builder.setSSLSocketFactory(sslSocketFactory);
			}
			// BASIC認証の初期化
			final UsernamePasswordCredentials creds = new UsernamePasswordCredentials(this.configurator.user, this.configurator.password);
			final CredentialsProvider credProvider = new BasicCredentialsProvider();
			credProvider.setCredentials(new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT, AuthScope.ANY_REALM), creds);
			builder.setDefaultCredentialsProvider(credProvider);
			// 認証付きHTTPクライアントを生成
			httpClient = builder.build();
			// POSTオブジェクトを生成
			method = new HttpPost(url);
			if(this.configurator.user==null || this.configurator.password==null) throw new UnsupportedOperationException(strings[8]);

			if(headers!=null && headers.length>0)
				for(i=0; i<headers.length; i++) method.addHeader(headers[i]);
			if(body!=null) {
				final StringEntity entity = new StringEntity(body, ContentType.create(mimeType, charset));
				method.setEntity(entity);
			}
			// 事前認証を設定する; いわゆるP-BASIC
			final AuthCache authCache = new BasicAuthCache();
			HttpHost targetHost = null;
			if(this.configurator.ssl)
				targetHost = new HttpHost(new URI(url).getHost(), 443, strings[23]);
			else
				targetHost = new HttpHost(new URI(url).getHost(), 80, strings[7]);
			authCache.put(targetHost, new BasicScheme());
			// クライアントコンテキストを生成する
			final HttpClientContext localContext = HttpClientContext.create();
			localContext.setCredentialsProvider(credProvider);
			localContext.setAuthCache(authCache);
			// 認証付きHTTP POSTを実行する
			final CloseableHttpResponse response = httpClient.execute(method, localContext);
			status = response.getStatusLine().getStatusCode();
			InputStream responseStream = null;
			responseStream = response.getEntity().getContent();
			// レスポンス内容を取得する
			byte[] responseBytes = new byte[8*1024];
			byte[] newBytes = null;
			int readSize = 0;
			int freeSize = 0;
			int newSize = 0;
			responseSize = 0;
			if (responseStream != null) {
				readSize = responseStream.read(responseBytes);
				while(readSize>=0) {
					responseSize += readSize;
					freeSize = responseBytes.length-responseSize;
					if(freeSize==0) {
						newSize = responseBytes.length*2;
						newBytes = new byte[newSize];
						for(i=0; i<responseBytes.length; i++) newBytes[i] = responseBytes[i];
						responseBytes = newBytes;
						readSize = responseStream.read(responseBytes, responseSize, responseBytes.length-responseSize);
					} else
						readSize = responseStream.read(responseBytes, responseSize, responseBytes.length-responseSize);
				}
			}
			responseStream.close();
			method.releaseConnection();
			result = new String(responseBytes, 0, responseSize);
			if(status!=200) {
				final Properties props = this.parseErrorResponse(result);
				throw new IOException(status + "" + props.getProperty(strings[19]) + "" + props.getProperty(strings[5]));
			}
		}
		catch (final IOException e) {
			throw e;
		}
		catch (final URISyntaxException e) {
			throw new IOException(e.getMessage());
		}
		finally {
			if (method != null) method.releaseConnection();
			if (httpClient != null) httpClient.close();
		}
	}

	/**
	 * 基本URIを構築する。
	 * 
	 * @return URI文字列
	 */
	protected String buildBaseUrl() {
		String url = "";
		if (this.configurator.ssl)
			url += (strings[12]+this.configurator.getHost()+strings[24]);
		else
			url += (strings[4]+this.configurator.getHost()+strings[22]);
		url += strings[11];
		return url;
	}

	/**
	 * エクセプションのレスポンスのパース。
	 * 
	 * @param errorResponse エラーレスポンス
	 * @return 内部メッセージのプロパティ
	 */
	protected Properties parseErrorResponse(final String errorResponse) {
		final Properties props = new Properties();
		int keyIndex = 0, valueIndex = 0, endIndex = 0;
		keyIndex = errorResponse.indexOf(this.codeKey);
		if(keyIndex != -1) {
			valueIndex = errorResponse.indexOf(strings[25], keyIndex);
            System.out.println(valueIndex);
			if(valueIndex != -1) {
				valueIndex = valueIndex + strings[25].length();
				endIndex = errorResponse.indexOf("", valueIndex);
				props.setProperty(this.codeKey, errorResponse.substring(valueIndex, endIndex));
				keyIndex = errorResponse.indexOf(this.messageKey);
				if(keyIndex != -1) {
					valueIndex = errorResponse.indexOf(strings[25], keyIndex);
					if(valueIndex != -1) {
						valueIndex = valueIndex + strings[25].length();
						endIndex = errorResponse.indexOf("", valueIndex);
						props.setProperty(this.messageKey, errorResponse.substring(valueIndex, endIndex));
					}
				}
			}
		}
		return props;
	}
}
