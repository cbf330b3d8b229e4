/*
 * Sends configuration reads and writes for home screen icons, the home key function, the card
 * reader, function priority, custom authentication and the customizable launcher through the
 * inherited HttpRequestClient helpers. Every URL is buildBaseUrl() plus a path taken from the
 * strings2 table. Reads go through get or executeGet, and writes through post or executePost. The
 * icon, home key and function priority writes also add a header holding the user name joined to
 * the password, encrypted under configurator.connectionMode. All request methods are private and
 * reached only through the static forward methods, and the static initializer fills strings2
 * before any of them can run.
 */
package ricoh.rxop.rxconf;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

class ConfigRequests
  extends HttpRequestClient
{
  /**
   * Kept so the write methods can read connectionMode when they encrypt the password.
   */
  final Configurator configurator;
  /**
   * Holds path, parameter, header and body fragments, looked up by index in every request method
   * and filled once by the static initializer.
   */
  private static final String[] strings2;
  
  /**
   * Passes null as the second super argument; instances are only built through the package-visible
   * constructor below.
   */
  private ConfigRequests(Configurator configurator)
  {
    super(configurator, null);
    this.configurator = configurator;
  }
  
  private String getHomeScreenIconSetting(String shortcutId)
    throws IOException, URISyntaxException
  {
    String url = buildBaseUrl() + strings2[23];
    // A null or empty id sends the request with no query parameter instead of an empty one.
    if ((shortcutId != null) && (!"".equals(shortcutId)))
    {
      BasicNameValuePair parameter = new BasicNameValuePair(strings2[6], shortcutId);
      return executeGet(url, new NameValuePair[] { parameter }, false);
    }
    return get(url, false);
  }
  
  private void postHomeScreenIconSetting(String shortcutValue, Boolean status, String user, String password)
    throws IOException
  {
    try
    {
      String url = buildBaseUrl() + strings2[24];
      AESUtils aesUtils = new AESUtils();
      // The password is encrypted with the configurator's connection mode and appended to the user
      // name, and the result travels in a header rather than in the body.
      String credentials = user + "" + aesUtils.encrypt(configurator.connectionMode, password);
      Header credentialsHeader = new BasicHeader(strings2[19], credentials);
      // The body is strings2[8], the shortcut value, strings2[0] and the lower-cased status, so
      // Boolean.TRUE is sent as true; a null status throws inside the try and surfaces as an
      // IOException.
      String body = strings2[8] + shortcutValue + "" + strings2[0] + status.toString().toLowerCase();
      executePost(url, new Header[] { credentialsHeader }, body, strings2[27], null);
    }
    catch (Exception e)
    {
      // IOExceptions pass through unchanged, while any other failure, such as one from encryption,
      // is wrapped in an IOException that keeps only its message, so callers handle one checked
      // type.
      if (e instanceof IOException) {
        throw (IOException)e;
      }
      throw new IOException(e.getMessage());
    }
  }
  
  private String getFunctionHomeKey(String key)
    throws IOException, URISyntaxException
  {
    String url = buildBaseUrl() + strings2[12];
    // Same fallback as the icon lookup: a null or empty key means a request with no parameter.
    if ((key != null) && (!"".equals(key)))
    {
      BasicNameValuePair parameter = new BasicNameValuePair(strings2[22], key);
      return executeGet(url, new NameValuePair[] { parameter }, false);
    }
    return get(url, false);
  }
  

  private void postHomeKeySetting(FunctionHomeKeySetting setting, String user, String password)
    throws IOException
  {
    try
    {
      String url = buildBaseUrl() + strings2[13];
      AESUtils aesUtils = new AESUtils();
      String credentials = user + "" + aesUtils.encrypt(configurator.connectionMode, password);
      Header credentialsHeader = new BasicHeader(strings2[14], credentials);
      // buildHomeKeyQuery throws before any request is sent if the function id is missing, and
      // that exception leaves through the IOException branch below.
      executePost(url, new Header[] { credentialsHeader }, buildHomeKeyQuery(setting), strings2[11], null);
    }
    catch (Exception e)
    {
      if (e instanceof IOException) {
        throw (IOException)e;
      }
      throw new IOException(e.getMessage());
    }
  }
  
  /**
   * Appends only the optional fields that are set. For example, id "A" with only withLocked "1"
   * gives strings2[1] + "A" + strings2[18] + "1", and the other two fields are skipped because
   * they are null or empty.
   */
  private String buildHomeKeyQuery(FunctionHomeKeySetting setting)
    throws IOException
  {
    if ((setting.getHomekeyFuncId() == null) || ("".equals(setting.getHomekeyFuncId()))) {
      throw new IOException(strings2[4]);
    }
    String query = strings2[1] + setting.getHomekeyFuncId();
    if ((setting.getEnableAssignment() != null) && (!"".equals(setting.getEnableAssignment()))) {
      query = query + "" + strings2[10] + setting.getEnableAssignment();
    }
    if ((setting.getPermitDefaultHomeBeforeLogin() != null) && (!"".equals(setting.getPermitDefaultHomeBeforeLogin()))) {
      query = query + "" + strings2[20] + setting.getPermitDefaultHomeBeforeLogin();
    }
    if ((setting.getWithLocked() != null) && (!"".equals(setting.getWithLocked()))) {
      query = query + "" + strings2[18] + setting.getWithLocked();
    }
    return query;
  }
  
  private String getCardReaderSetting()
    throws IOException, URISyntaxException
  {
    // Passes true as get's second argument, unlike the parameterised reads above, which pass
    // false.
    String url = buildBaseUrl() + strings2[15];
    return get(url, true);
  }
  
  private void putCardReaderSetting(String json)
    throws IOException
  {
    String url = buildBaseUrl() + strings2[9];
    // Methods named put still send through post, with the caller's JSON string as the body,
    // unchanged.
    post(url, json);
  }
  
  private String getFunctionPriority(String function)
    throws IOException, URISyntaxException
  {
    String url = buildBaseUrl() + strings2[26];
    // A null or empty function name drops the query parameter.
    if ((function != null) && (!"".equals(function)))
    {
      BasicNameValuePair parameter = new BasicNameValuePair(strings2[6], function);
      return executeGet(url, new NameValuePair[] { parameter }, false);
    }
    return get(url, false);
  }
  
  private void postFunctionPriority(String function, Boolean enabled, String user, String password)
    throws Exception
  {
    String url = buildBaseUrl() + strings2[5];
    AESUtils aesUtils = new AESUtils();
    String credentials = user + "" + aesUtils.encrypt(configurator.connectionMode, password);
    BasicHeader credentialsHeader = new BasicHeader(strings2[3], credentials);
    String body;
    // With a null flag, only the function fragment is sent; otherwise the lower-cased flag follows
    // strings2[7]. Unlike the other writes, any exception, including one from encryption,
    // propagates unwrapped, which is why this method throws Exception.
    if (enabled == null) {
      body = strings2[17] + function;
    } else {
      body = strings2[17] + function + "" + strings2[7] + enabled.toString().toLowerCase();
    }
    executePost(url, new Header[] { credentialsHeader }, body, strings2[27], null);
  }
  
  private String getCustomAuth()
    throws IOException, URISyntaxException
  {
    String url = buildBaseUrl() + strings2[16];
    return get(url, true);
  }
  
  private void putCustomAuth(String json)
    throws IOException
  {
    String url = buildBaseUrl() + strings2[25];
    post(url, json);
  }
  
  private String getCustomizableLauncher()
    throws IOException, URISyntaxException
  {
    String url = buildBaseUrl() + strings2[2];
    return get(url, true);
  }
  
  private void putCustomizableLauncher(String json)
    throws IOException
  {
    String url = buildBaseUrl() + strings2[21];
    post(url, json);
  }
  
  /**
   * The only constructor callable from outside; the marker is not read, it only makes the caller
   * supply an AccessMarker.
   */
  ConfigRequests(Configurator configurator, AccessMarker marker)
  {
    this(configurator);
  }
  
  /**
   * Each static forwarder hands its arguments unchanged to the matching private instance method
   * and passes on its result and exceptions.
   */
  static void forwardPutCardReaderSetting(ConfigRequests requests, String json)
    throws IOException
  {
    requests.putCardReaderSetting(json);
  }
  
  static String forwardCardReaderSetting(ConfigRequests requests)
    throws IOException, URISyntaxException
  {
    return requests.getCardReaderSetting();
  }
  
  static String forwardFunctionPriority(ConfigRequests requests, String function)
    throws IOException, URISyntaxException
  {
    return requests.getFunctionPriority(function);
  }
  
  static void forwardPostFunctionPriority(ConfigRequests requests, String function, Boolean enabled, String user, String password)
    throws Exception
  {
    requests.postFunctionPriority(function, enabled, user, password);
  }
  
  static String forwardHomeScreenIconSetting(ConfigRequests requests, String shortcutId)
    throws IOException, URISyntaxException
  {
    return requests.getHomeScreenIconSetting(shortcutId);
  }
  
  static void forwardPostHomeScreenIconSetting(ConfigRequests requests, String shortcutValue, Boolean status, String user, String password)
    throws IOException
  {
    requests.postHomeScreenIconSetting(shortcutValue, status, user, password);
  }
  
  static String forwardFunctionHomeKey(ConfigRequests requests, String key)
    throws IOException, URISyntaxException
  {
    return requests.getFunctionHomeKey(key);
  }
  
  static void forwardHomeKeySetting(ConfigRequests requests, FunctionHomeKeySetting setting, String user, String password)
    throws IOException
  {
    requests.postHomeKeySetting(setting, user, password);
  }
  
  static String forwardCustomAuth(ConfigRequests requests)
    throws IOException, URISyntaxException
  {
    return requests.getCustomAuth();
  }
  
  static void forwardPutCustomAuth(ConfigRequests requests, String json)
    throws IOException
  {
    requests.putCustomAuth(json);
  }
  
  static String forwardCustomizableLauncher(ConfigRequests requests)
    throws IOException, URISyntaxException
  {
    return requests.getCustomizableLauncher();
  }
  
  static void forwardPutCustomizableLauncher(ConfigRequests requests, String json)
    throws IOException
  {
    requests.putCustomizableLauncher(json);
  }
  
  // decodes the XOR-encoded string table, read as length-prefixed chunks
  static
  {
    // Every entry starts as an empty string, so an index the decoding never reaches reads as ""
    // rather than null.
    String[] arrayOfString = new String[28];
    java.util.Arrays.fill(arrayOfString, "");
    int i = 0;
    String str1 = "";
    int j = str1.length();
    // n is the length of the first chunk; each later length is read from the character that
    // directly follows a chunk.
    int n = 21;
    int m = -1;
    boolean secondPart = false;
    // Decoding runs only when the source string has characters.
    if (j > 0)
    for (;;)
    {
      m++;
      String str3 = str1.substring(m, m + n);
      char[] arrayOfChar = str3.toCharArray();
      int k = 0;
      do
      {
        int x;
        // Each character is XORed with a key that repeats every seven positions, so applying the
        // same routine again restores the input.
        switch (k % 7)
        {
        case 0: 
          x = 70;
          break;
        case 1: 
          x = 79;
          break;
        case 2: 
          x = 112;
          break;
        case 3: 
          x = 111;
          break;
        case 4: 
          x = 108;
          break;
        case 5: 
          x = 85;
          break;
        default: 
          x = 66;
        }
        arrayOfChar[k] = ((char)(arrayOfChar[k] ^ x));
        k++;
      } while (k < arrayOfChar.length);
      // Interning lets equal decoded strings share one instance.
      arrayOfString[(i++)] = new String(arrayOfChar).intern();
      m += n;
      // If characters remain, the one at m gives the next chunk length, and the loop's m++ steps
      // past it; otherwise the second source string is loaded once with its own first length, and
      // the loop ends when that source is used up.
      if (m < j)
      {
        n = str1.charAt(m);
      }
      else
      {
        if (secondPart) {
          break;
        }
        str1 = "";
        j = str1.length();
        n = 27;
        m = -1;
        secondPart = true;
      }
    }
    strings2 = arrayOfString;
  }
}
