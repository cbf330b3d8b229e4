package ricoh.rxop.rxinst;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

final class RsaKeyDecryptor
{
  private BigInteger modulus;
  private BigInteger exponent;
  private BigInteger providerExponent;
  private boolean legacyMode = false;
  private final String keyAlgorithm;
  private final String cipherName;
  private PublicKey publicKey;

  private static final String strings[];

  RsaKeyDecryptor(String modulusHead) throws GeneralSecurityException {
    this(modulusHead, false);
  }

  RsaKeyDecryptor(String modulusHead, boolean forceLegacyImplementation)
    throws GeneralSecurityException
  {
    int flag = RicohJavaDevice.controlFlag;

    this.keyAlgorithm = strings[6];
    this.cipherName = strings[8];
    this.modulus = null;
    this.exponent = new BigInteger(strings[4]);
    this.providerExponent = new BigInteger(strings[9].toUpperCase(), 16);
    this.publicKey = null;
    this.legacyMode = false;

    if (flag != 0 || !forceLegacyImplementation)
    {
      if (flag == 0) {
        Security.addProvider(new BouncyCastleProvider());
      }

      String modulusTail = XPathSettings.encodeSecret(strings[3]);
      this.modulus = new BigInteger((modulusHead + modulusTail.substring(0, modulusTail.length() - 3)).toUpperCase(), 16);
      KeyFactory keyFactory = KeyFactory.getInstance(strings[6], strings[10]);
      RSAPublicKeySpec pubKeySpec = new RSAPublicKeySpec(this.modulus, this.providerExponent);
      this.publicKey = keyFactory.generatePublic(pubKeySpec);
    }
    if (flag != 0 || forceLegacyImplementation)
    {
      String modulusTail = DeviceXmlConfig.decodeKey(strings[1]);
      this.modulus = new BigInteger(modulusHead + modulusTail.substring(0, modulusTail.length() - 3));
      KeyFactory keyFactory = KeyFactory.getInstance(strings[6]);
      RSAPublicKeySpec pubKeySpec = new RSAPublicKeySpec(this.modulus, this.exponent);
      this.publicKey = keyFactory.generatePublic(pubKeySpec);
    }
    this.legacyMode = forceLegacyImplementation;
  }

  byte[] decrypt(byte[] data) throws IOException, GeneralSecurityException
  {
    int flag = RicohJavaDevice.controlFlag;
    if (flag != 0 || !this.legacyMode)
    {
      return decryptWithProvider(data);
    }
    return decryptDefault(data);
  }

  private byte[] decryptDefault(byte[] data)
    throws IOException, GeneralSecurityException
  {
    Cipher cipher = Cipher.getInstance(strings[2]);
    cipher.init(Cipher.DECRYPT_MODE, this.publicKey);

    ByteArrayInputStream in = new ByteArrayInputStream(data);

    byte[] byteArray = new byte[in.available()];

    int bytesRead = in.read(byteArray, 0, byteArray.length);
    if (bytesRead < 1) {
      throw new IOException(strings[7]);
    }

    in = new ByteArrayInputStream(byteArray);

    CipherInputStream cipherIn = new CipherInputStream(in, cipher);

    ByteArrayOutputStream out = new ByteArrayOutputStream();

    copyStream(cipherIn, out);

    return out.toByteArray();
  }

  private byte[] decryptWithProvider(byte[] data)
    throws IOException, GeneralSecurityException
  {
    Cipher cipher = Cipher.getInstance(this.keyAlgorithm, strings[10]);
    cipher.init(Cipher.DECRYPT_MODE, this.publicKey);

    ByteArrayInputStream in = new ByteArrayInputStream(data);

    byte[] byteArray = new byte[in.available()];

    int bytesRead = in.read(byteArray, 0, byteArray.length);
    if (bytesRead < 1)
      throw new IOException(strings[11]);

    in = new ByteArrayInputStream(byteArray);

    CipherInputStream cipherIn = new CipherInputStream(in, cipher);

    ByteArrayOutputStream out = new ByteArrayOutputStream();

    copyStream(cipherIn, out);

    return out.toByteArray();
  }

  private void copyStream(InputStream in, OutputStream out) throws IOException {
    int flag = RicohJavaDevice.controlFlag;
    byte[] buffer = new byte[1024];
    int bytesRead;
    do {
      if ((bytesRead = in.read(buffer)) == -1) break;
      out.write(buffer, 0, bytesRead);
    }
    while (flag == 0);
  }

  /** The key data of the package key: hidden in this library, so the blank. */
  static String primaryKeyData()
  {
    return ""; // the value is hidden
  }

  /** The key data of the legacy package key: hidden in this library, so the blank. */
  static String fallbackKeyData()
  {
    return ""; // the value is hidden
  }

  static String getKeyName()
  {
    return strings[5];
  }

  static String getProviderName()
  {
    return strings[0];
  }

  // Decodes the packed string table: length-prefixed chunks, each XOR-masked.
  static
  {
    String[] tmp = new String[12];
    java.util.Arrays.fill(tmp, "");
    int i = 0;
    String s = "";
    int chunkLength = '\u0005';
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
          mask = 47;
          break;
        case 1:
          mask = 29;
          break;
        case 2:
          mask = 19;
          break;
        case 3:
          mask = 54;
          break;
        case 4:
          mask = 116;
          break;
        case 5:
          mask = 85;
          break;
        default:
          mask = 27;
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
        chunkLength = '\u0002';
        j = 0;
        lastPart = true;
      } else {
        break;
      }
    }
    strings = tmp;
  }
}
