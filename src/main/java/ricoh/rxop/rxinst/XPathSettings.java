package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

class XPathSettings
  implements Debuggable
{
  private int statusCode;
  private String url;
  private String contentType;
  private String errorText;
  private boolean pending;
  private Document document;
  private static String expectedKey;
  private static String sharedSecret;
  private static final String stringTable[];

  XPathSettings(AppListSource res)
    throws XPathExpressionException
  {
    this.statusCode = -1;
    this.url = null;
    this.contentType = null;
    this.errorText = null;
    this.pending = true;
    this.document = null;

    this.statusCode = res.getStatusCode();
    this.url = res.getUrl();
    this.contentType = res.getContentType();
    this.errorText = res.getErrorText();
    this.document = res.getDocument();

    XPathFactory xpFactory = XPathFactory.newInstance();
    Node body = (Node)xpFactory.newXPath().evaluate(stringTable[8], this.document, 4);
    if (body != null)
    {
      this.pending = false;
    }

    body = null;
    xpFactory = null;
  }

  String getUrl()
  {
    if (RicohJavaDevice.controlFlag == 0 && this.url == null) {
      return "";
    }
    return this.url;
  }

  String getContentType()
  {
    if (RicohJavaDevice.controlFlag == 0 && this.contentType == null) {
      return "";
    }
    return this.contentType;
  }

  String getErrorText()
  {
    if (RicohJavaDevice.controlFlag == 0 && this.errorText == null) {
      return "";
    }
    return this.errorText;
  }

  boolean isSuccess()
  {
    if (RicohJavaDevice.controlFlag != 0) {
      return (this.statusCode & 1) != 0;
    }
    return this.statusCode == 200;
  }

  boolean isPending()
  {
    return this.pending;
  }

  int getStatusCode() {
    return this.statusCode;
  }

  Document getDocument() {
    return this.document;
  }

  @Override
  public void debug(Logger logger) {
    if (RicohJavaDevice.controlFlag == 0) {
      if (logger == null) {
        return;
      }
      logger.info(stringTable[4]);
      logger.info(stringTable[3] + this.url);
      logger.debug(stringTable[1] + this.contentType);
      logger.debug(stringTable[7] + this.errorText);
      logger.info(stringTable[2] + this.statusCode);
    }
    logger.debug(stringTable[0] + this.pending);
  }

  static String encodeSecret(String response)
  {
    int ennui = RicohJavaDevice.controlFlag;
    if (ennui != 0) {
      return response;
    }
    if (!response.equals(expectedKey)) {
      return "";
    }
    String key = AppDetailsLoader.markedKey(sharedSecret);

    return key + sharedSecret;
  }

  // Decodes the packed string table: length-prefixed chunks, each XOR-masked.
  static
  {
    String[] tmp = new String[9];
    java.util.Arrays.fill(tmp, "");
    int i = 0;
    String s = "";
    int chunkLength = '\u0012';
    boolean lastPart = false;
    int j = 0;
    if (s.length() > 0)
    while (true) {
      char[] chars = s.substring(j, j + chunkLength).toCharArray();
      int k = 0;
      do {
        int mask;
        switch (k % 7) {
        case 0:
          mask = 120;
          break;
        case 1:
          mask = 104;
          break;
        case 2:
          mask = 71;
          break;
        case 3:
          mask = 60;
          break;
        case 4:
          mask = 53;
          break;
        case 5:
          mask = 107;
          break;
        default:
          mask = 33;
          break;
        }
        chars[k] = (char) (chars[k] ^ mask);
        k++;
      } while (k < chars.length);
      tmp[i++] = new String(chars).intern();
      j += chunkLength;
      if (j < s.length()) {
        chunkLength = s.charAt(j);
        j++;
      } else if (!lastPart) {
        s = "";
        chunkLength = '\u0006';
        j = 0;
        lastPart = true;
      } else {
        break;
      }
    }
    stringTable = tmp;
    expectedKey = stringTable[6];
    sharedSecret = stringTable[5];
  }
}
