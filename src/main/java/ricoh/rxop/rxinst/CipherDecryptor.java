package ricoh.rxop.rxinst;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

final class CipherDecryptor
{
  private boolean legacyMode = false;
  private final String algorithm;
  private final byte[] keyBytes;
  private final SecretKeySpec keySpec;
  private final String provider;

  private static final String strings[];

  CipherDecryptor(byte[] key, boolean legacyMode) {
    this.algorithm = strings[2];
    this.provider = strings[0];
    this.keyBytes = key;
    this.keySpec = new SecretKeySpec(this.keyBytes, strings[2]);
    this.legacyMode = legacyMode;
  }

  CipherDecryptor(byte[] key)
  {
    this(key, false);
  }

  byte[] decrypt(byte[] data) throws IOException, GeneralSecurityException
  {
    int flag = RicohJavaDevice.controlFlag;
    if (flag != 0 || !this.legacyMode) {
      return decryptWithProvider(data);
    }
    return decryptDefault(data);
  }

  byte[] decryptDefault(byte[] data)
    throws IOException, GeneralSecurityException
  {
    Cipher cipher = Cipher.getInstance(strings[1]);
    cipher.init(Cipher.DECRYPT_MODE, this.keySpec);

    ByteArrayInputStream in = new ByteArrayInputStream(data);

    byte[] byteArray = new byte[in.available()];

    try
    {
      int bytesRead = in.read(byteArray, 0, byteArray.length);
      if (bytesRead < 1)
        throw new IOException(strings[4]);
    }
    catch (IOException e) {
      throw e;
    }

    in = new ByteArrayInputStream(byteArray);

    CipherInputStream cipherIn = new CipherInputStream(in, cipher);

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    copyStream(cipherIn, out);
    cipherIn.close();

    return out.toByteArray();
  }

  byte[] decryptWithProvider(byte[] data)
    throws IOException, GeneralSecurityException
  {
    Cipher cipher = Cipher.getInstance(this.algorithm, this.provider);
    cipher.init(Cipher.DECRYPT_MODE, this.keySpec);

    ByteArrayInputStream in = new ByteArrayInputStream(data);

    byte[] byteArray = new byte[in.available()];

    try {
      int bytesRead = in.read(byteArray, 0, byteArray.length);
      if (bytesRead < 1)
        throw new IOException(strings[5]);
    }
    catch (IOException e) {
      throw e;
    }
    in = new ByteArrayInputStream(byteArray);

    CipherInputStream cipherIn = new CipherInputStream(in, cipher);

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    copyStream(cipherIn, out);
    cipherIn.close();

    return out.toByteArray();
  }

  void decryptFile(File src, File trg) throws IOException, GeneralSecurityException
  {
    int flag = RicohJavaDevice.controlFlag;
    try {
      if (flag != 0 || !this.legacyMode)
      {
        try {
          decryptFileWithProvider(src, trg);
          return;
        }
        catch (IOException ex) {
          throw ex;
        }
      }

      decryptFileDefault(src, trg);
    }
    catch (IOException ex)
    {
      throw ex;
    }
  }

  void decryptFileDefault(File src, File trg)
    throws IOException, GeneralSecurityException
  {
    Cipher cipher = Cipher.getInstance(strings[2]);
    cipher.init(Cipher.DECRYPT_MODE, this.keySpec);

    try (CipherInputStream cipherIn = new CipherInputStream(new FileInputStream(src), cipher);
        FileOutputStream out = new FileOutputStream(trg)) {
      copyStream(cipherIn, out);
    }
  }

  void decryptFileWithProvider(File src, File trg)
    throws IOException, GeneralSecurityException
  {
    Cipher cipher = Cipher.getInstance(this.algorithm, strings[3]);
    cipher.init(Cipher.DECRYPT_MODE, this.keySpec);

    try (CipherInputStream cipherIn = new CipherInputStream(new FileInputStream(src), cipher);
        FileOutputStream out = new FileOutputStream(trg)) {
      copyStream(cipherIn, out);
    }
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

  // Decodes the packed string table: length-prefixed chunks, each XOR-masked.
  static
  {
    String[] tmp = new String[6];
    java.util.Arrays.fill(tmp, "");
    int i = 0;
    String s = "";
    int chunkLength = '\u0002';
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
          mask = 29;
          break;
        case 1:
          mask = 69;
          break;
        case 2:
          mask = 19;
          break;
        case 3:
          mask = 98;
          break;
        case 4:
          mask = 1;
          break;
        case 5:
          mask = 23;
          break;
        default:
          mask = 68;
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
        chunkLength = '&';
        j = 0;
        lastPart = true;
      } else {
        break;
      }
    }
    strings = tmp;
  }
}
