/*
 * Sends settings and shortcut requests through HttpRequestClient. The two specification reads use
 * get, while uploading settings and adding a shortcut post a Properties object rendered by
 * formatProperties. Shortcut removal posts the same rendering with one extra header. Every URL is
 * buildBaseUrl() plus an entry of strings3, which the static initializer fills, and the private
 * methods are reached only through the static forward methods.
 */
package ricoh.rxop.rxconf;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Properties;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

class PropertiesRequests
extends HttpRequestClient
{
  final Configurator configurator;
  private static final String[] strings3;
  
  private PropertiesRequests(Configurator configurator) {super(configurator, null);this.configurator = configurator;}
  
  private String getSettingsSpecifications() throws IOException, URISyntaxException {
    // Passes true as get's second argument, the same as the shortcut specification read.
    String url = buildBaseUrl() + strings3[0];return get(url, true);
  }
  

  private void uploadSettings(Properties props) throws IOException {
    // formatProperties turns the Properties into the body string before post sends it.
    String url = buildBaseUrl() + strings3[4];post(url, formatProperties(props));
  }
  

  private String getShortcutSpecifications() throws IOException, URISyntaxException {
    String url = buildBaseUrl() + strings3[5];return get(url, true);
  }
  

  private void addShortcut(Properties props) throws IOException {
    String url = buildBaseUrl() + strings3[1];post(url, formatProperties(props));
  }
  

  /**
   * Differs from addShortcut only in its endpoint and one header, named strings3[6] with value
   * strings3[3], sent through postWithHeaders.
   */
  private void removeShortcut(Properties props) throws IOException
  {
    String url = buildBaseUrl() + strings3[2];
    BasicHeader header = new BasicHeader(strings3[6], strings3[3]);
    postWithHeaders(url, new Header[] { header }, formatProperties(props));
  }
  
  /**
   * The marker is not read; it only makes callers outside this class supply an AccessMarker.
   */
  PropertiesRequests(Configurator configurator, AccessMarker marker) {this(configurator);}
  
  /**
   * Each static forwarder calls the matching private method unchanged and passes on its result and
   * exceptions.
   */
  static String forwardSettingsSpecifications(PropertiesRequests requests) throws IOException, URISyntaxException { return requests.getSettingsSpecifications();
  }
  
  static void forwardUploadSettings(PropertiesRequests requests, Properties props) throws IOException { requests.uploadSettings(props);
  }
  
  static String forwardShortcutSpecifications(PropertiesRequests requests) throws IOException, URISyntaxException { return requests.getShortcutSpecifications();
  }
  
  static void forwardAddShortcut(PropertiesRequests requests, Properties props) throws IOException { requests.addShortcut(props);
  }
  
  static void forwardRemoveShortcut(PropertiesRequests requests, Properties props) throws IOException { requests.removeShortcut(props);
  }
  
  // decodes the XOR-encoded string table, read as length-prefixed chunks
  static {
    // The seven entries start as "", so an index left undecoded never yields null.
    String[] arrayOfString = new String[7];int i = 0;
    java.util.Arrays.fill(arrayOfString, "");
    String str1 = "";
    int j = str1.length();
    int n = 45;
    int i1 = -1;
    boolean secondPart = false;
    if (j > 0)
    for (;;)
    {
      i1++;String str2 = str1.substring(i1, i1 + n);
      char[] tmpCharArray = str2.toCharArray();
      int k = 0;
      do {
        int x;
        // The XOR key repeats every seven characters, so running the same routine twice returns
        // the original text.
        switch (k % 7) {
        case 0: x = 33; break;
        case 1: x = 2; break;
        case 2: x = 104; break;
        case 3: x = 3; break;
        case 4: x = 39; break;
        case 5: x = 3; break;
        default: x = 56;
        }
        tmpCharArray[k] = ((char)(tmpCharArray[k] ^ x));
        k++;
      } while (k < tmpCharArray.length);
      arrayOfString[(i++)] = new String(tmpCharArray).intern();
      i1 += n;
      // Same chunk walk as in ConfigRequests: the character after each chunk gives the next chunk
      // length, and the second source is read once before the loop stops.
      if (i1 < j) {
        n = str1.charAt(i1);
      } else {
        if (secondPart) break;
        str1 = "";
        j = str1.length();
        n = 46;
        i1 = -1;
        secondPart = true;
      }
    }
    strings3 = arrayOfString;
  }
}
