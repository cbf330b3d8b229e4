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
  final Configurator configurator;
  private static final String[] strings2;
  
  private ConfigRequests(Configurator paramConfigurator)
  {
    super(paramConfigurator, null);
    configurator = paramConfigurator;
  }
  
  private String getSettingByValue(String paramString)
    throws IOException, URISyntaxException
  {
    String str = buildBaseUrl() + strings2[23];
    if ((paramString != null) && (!"".equals(paramString)))
    {
      BasicNameValuePair basicNameValuePair = new BasicNameValuePair(strings2[6], paramString);
      return executeGet(str, new NameValuePair[] { basicNameValuePair }, false);
    }
    return get(str, false);
  }
  
  private void postEncryptedSetting(String paramString1, Boolean paramBoolean, String paramString2, String paramString3)
    throws IOException
  {
    try
    {
      String str1 = buildBaseUrl() + strings2[24];
      AESUtils localAESUtils = new AESUtils();
      String str2 = paramString2 + "" + localAESUtils.encrypt(configurator.connectionMode, paramString3);
      Header localHeader = new BasicHeader(strings2[19], str2);
      String str3 = strings2[8] + paramString1 + "" + strings2[0] + paramBoolean.toString().toLowerCase();
      executePost(str1, new Header[] { localHeader }, str3, strings2[27], null);
    }
    catch (Exception localException)
    {
      if ((localException instanceof IOException)) {
        throw ((IOException)localException);
      }
      throw new IOException(localException.getMessage());
    }
  }
  
  private String getSettingByKey(String paramString)
    throws IOException, URISyntaxException
  {
    String str = buildBaseUrl() + strings2[12];
    if ((paramString != null) && (!"".equals(paramString)))
    {
      BasicNameValuePair localBasicNameValuePair = new BasicNameValuePair(strings2[22], paramString);
      return executeGet(str, new NameValuePair[] { localBasicNameValuePair }, false);
    }
    return get(str, false);
  }
  

  private void postHomeKeySetting(FunctionHomeKeySetting paramFunctionHomeKeySetting, String paramString1, String paramString2)
    throws IOException
  {
    try
    {
      String str1 = buildBaseUrl() + strings2[13];
      AESUtils localAESUtils = new AESUtils();
      String str2 = paramString1 + "" + localAESUtils.encrypt(configurator.connectionMode, paramString2);
      Header localHeader = new BasicHeader(strings2[14], str2);
      executePost(str1, new Header[] { localHeader }, buildHomeKeyQuery(paramFunctionHomeKeySetting), strings2[11], null);
    }
    catch (Exception localException)
    {
      if ((localException instanceof IOException)) {
        throw ((IOException)localException);
      }
      throw new IOException(localException.getMessage());
    }
  }
  
  private String buildHomeKeyQuery(FunctionHomeKeySetting paramFunctionHomeKeySetting)
    throws IOException
  {
    if ((paramFunctionHomeKeySetting.getHomekeyFuncId() == null) || ("".equals(paramFunctionHomeKeySetting.getHomekeyFuncId()))) {
      throw new IOException(strings2[4]);
    }
    String str = strings2[1] + paramFunctionHomeKeySetting.getHomekeyFuncId();
    if ((paramFunctionHomeKeySetting.getEnableAssignment() != null) && (!"".equals(paramFunctionHomeKeySetting.getEnableAssignment()))) {
      str = str + "" + strings2[10] + paramFunctionHomeKeySetting.getEnableAssignment();
    }
    if ((paramFunctionHomeKeySetting.getPermitDefaultHomeBeforeLogin() != null) && (!"".equals(paramFunctionHomeKeySetting.getPermitDefaultHomeBeforeLogin()))) {
      str = str + "" + strings2[20] + paramFunctionHomeKeySetting.getPermitDefaultHomeBeforeLogin();
    }
    if ((paramFunctionHomeKeySetting.getWithLocked() != null) && (!"".equals(paramFunctionHomeKeySetting.getWithLocked()))) {
      str = str + "" + strings2[18] + paramFunctionHomeKeySetting.getWithLocked();
    }
    return str;
  }
  
  private String getDeviceStatus()
    throws IOException, URISyntaxException
  {
    String str = buildBaseUrl() + strings2[15];
    return get(str, true);
  }
  
  private void putDeviceValue(String paramString)
    throws IOException
  {
    String str = buildBaseUrl() + strings2[9];
    post(str, paramString);
  }
  
  private String getSettingByName(String paramString)
    throws IOException, URISyntaxException
  {
    String str = buildBaseUrl() + strings2[26];
    if ((paramString != null) && (!"".equals(paramString)))
    {
      BasicNameValuePair localBasicNameValuePair = new BasicNameValuePair(strings2[6], paramString);
      return executeGet(str, new NameValuePair[] { localBasicNameValuePair }, false);
    }
    return get(str, false);
  }
  
  private void postSettingWithFlag(String paramString1, Boolean paramBoolean, String paramString2, String paramString3)
    throws Exception
  {
    String str1 = buildBaseUrl() + strings2[5];
    AESUtils localAESUtils = new AESUtils();
    String str2 = paramString2 + "" + localAESUtils.encrypt(configurator.connectionMode, paramString3);
    BasicHeader localBasicHeader = new BasicHeader(strings2[3], str2);
    String str3;
    if (paramBoolean == null) {
      str3 = strings2[17] + paramString1;
    } else {
      str3 = strings2[17] + paramString1 + "" + strings2[7] + paramBoolean.toString().toLowerCase();
    }
    executePost(str1, new Header[] { localBasicHeader }, str3, strings2[27], null);
  }
  
  private String getDeviceInfo()
    throws IOException, URISyntaxException
  {
    String str = buildBaseUrl() + strings2[16];
    return get(str, true);
  }
  
  private void putSettingValue(String paramString)
    throws IOException
  {
    String str = buildBaseUrl() + strings2[25];
    post(str, paramString);
  }
  
  private String getCounterInfo()
    throws IOException, URISyntaxException
  {
    String str = buildBaseUrl() + strings2[2];
    return get(str, true);
  }
  
  private void putCounterValue(String paramString)
    throws IOException
  {
    String str = buildBaseUrl() + strings2[21];
    post(str, paramString);
  }
  
  ConfigRequests(Configurator paramConfigurator, AccessMarker paramAccessMarker)
  {
    this(paramConfigurator);
  }
  
  static void forwardDeviceValue(ConfigRequests paramConfigRequests, String paramString)
    throws IOException
  {
    paramConfigRequests.putDeviceValue(paramString);
  }
  
  static String forwardDeviceStatus(ConfigRequests paramConfigRequests)
    throws IOException, URISyntaxException
  {
    return paramConfigRequests.getDeviceStatus();
  }
  
  static String forwardSettingByName(ConfigRequests paramConfigRequests, String paramString)
    throws IOException, URISyntaxException
  {
    return paramConfigRequests.getSettingByName(paramString);
  }
  
  static void forwardSettingWithFlag(ConfigRequests paramConfigRequests, String paramString1, Boolean paramBoolean, String paramString2, String paramString3)
    throws Exception
  {
    paramConfigRequests.postSettingWithFlag(paramString1, paramBoolean, paramString2, paramString3);
  }
  
  static String forwardSettingByValue(ConfigRequests paramConfigRequests, String paramString)
    throws IOException, URISyntaxException
  {
    return paramConfigRequests.getSettingByValue(paramString);
  }
  
  static void forwardEncryptedSetting(ConfigRequests paramConfigRequests, String paramString1, Boolean paramBoolean, String paramString2, String paramString3)
    throws IOException
  {
    paramConfigRequests.postEncryptedSetting(paramString1, paramBoolean, paramString2, paramString3);
  }
  
  static String forwardSettingByKey(ConfigRequests paramConfigRequests, String paramString)
    throws IOException, URISyntaxException
  {
    return paramConfigRequests.getSettingByKey(paramString);
  }
  
  static void forwardHomeKeySetting(ConfigRequests paramConfigRequests, FunctionHomeKeySetting paramFunctionHomeKeySetting, String paramString1, String paramString2)
    throws IOException
  {
    paramConfigRequests.postHomeKeySetting(paramFunctionHomeKeySetting, paramString1, paramString2);
  }
  
  static String forwardDeviceInfo(ConfigRequests paramConfigRequests)
    throws IOException, URISyntaxException
  {
    return paramConfigRequests.getDeviceInfo();
  }
  
  static void forwardPutSettingValue(ConfigRequests paramConfigRequests, String paramString)
    throws IOException
  {
    paramConfigRequests.putSettingValue(paramString);
  }
  
  static String forwardCounterInfo(ConfigRequests paramConfigRequests)
    throws IOException, URISyntaxException
  {
    return paramConfigRequests.getCounterInfo();
  }
  
  static void forwardPutCounterValue(ConfigRequests paramConfigRequests, String paramString)
    throws IOException
  {
    paramConfigRequests.putCounterValue(paramString);
  }
  
  // decodes the XOR-encoded string table, read as length-prefixed chunks
  static
  {
    String[] arrayOfString = new String[28];
    java.util.Arrays.fill(arrayOfString, "");
    int i = 0;
    String str1 = "";
    int j = str1.length();
    int n = 21;
    int m = -1;
    boolean secondPart = false;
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
      arrayOfString[(i++)] = new String(arrayOfChar).intern();
      m += n;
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
