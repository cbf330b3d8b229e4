/*
 * Holds the descriptive fields of one device application: ids, name, version, vendor, path, entry
 * class, app type and description. Getters turn null strings into empty strings. sameAs compares
 * two records field by field. dump and debug print every field after a label taken from TEXTS,
 * which the static initializer fills when the class loads, before any instance method runs.
 */
package ricoh.rxop.rxinst;

import java.util.Objects;

import org.apache.logging.log4j.Logger;

final class AppRecord
  implements Debuggable
{
  private String appName = null;

  private String appId = null;

  private String version = null;

  private String vendor = null;

  private String description = null;

  private String path = null;

  private String entryClass = null;

  private RicohJavaDeviceAppType type = null;

  private static final String[] TEXTS;

  // Text constants are stored as length-prefixed encoded segments and decoded once at class load.
  static {
    // There is one slot per label index used below, and every slot is prefilled so that a slot no
    // segment reaches still holds a String and not null.
    String[] texts = new String[19];
    java.util.Arrays.fill(texts, "");
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int segmentLength = 6;
    int pos = -1;
    boolean firstPart = true;
    if (dataLength > 0)
    while (true) {
      // pos starts at -1 and is advanced here to step past the length char. With the first length
      // of 6, the first segment is [0,6), pos becomes 6, the char at 6 gives the next length, and
      // the next segment starts at 7.
      pos++;
      String segment = data.substring(pos, pos + segmentLength);
      texts[count++] = decode(segment);
      pos += segmentLength;
      if (pos < dataLength) {
        segmentLength = data.charAt(pos);
        continue;
      }
      // When the first string runs out, the loop switches once to the second string with a
      // starting length of 28, and running out a second time ends it.
      if (!firstPart)
        break;
      firstPart = false;
      data = "";
      dataLength = data.length();
      segmentLength = 28;
      pos = -1;
    }
    TEXTS = texts;
  }

  /**
   * XORs each char with a key chosen by its index mod 7, so index 8 uses the key for case 1 (77).
   * The do-while touches index 0 before testing the length, so the segment must be non-empty.
   */
  private static String decode(String segment) {
    char[] chars = segment.toCharArray();
    int index = 0;
    do {
      int key;
      switch (index % 7) {
        case 0: key = 112; break;
        case 1: key = 77; break;
        case 2: key = 63; break;
        case 3: key = 75; break;
        case 4: key = 11; break;
        case 5: key = 20; break;
        default: key = 92; break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  AppRecord(String appId, String appName, String version, String vendor, String path, String entryClass, RicohJavaDeviceAppType type, String description) {
    // Stores each argument unchanged, taking appId first and description last, which differs from
    // the field declaration order.
    this.appId = appId; this.appName = appName; this.version = version; this.vendor = vendor; this.path = path; this.entryClass = entryClass; this.type = type; this.description = description; } String getDescription() { return (this.description == null) ? "" : this.description; }

  boolean isPlaceholder() {
    // A null description gives false, because equals is called on the label and not on the field.
    return TEXTS[7].equals(this.description);
  }

  String getEntryClass() {
    return (this.entryClass == null) ? "" : this.entryClass; }

  String getAppId() {
    return (this.appId == null) ? "" : this.appId; }

  String getVendor() {
    return (this.vendor == null) ? "" : this.vendor; }

  String getAppName() {
    return (this.appName == null) ? "" : this.appName; }

  String getPath() {
    return (this.path == null) ? "" : this.path; }

  RicohJavaDeviceAppType getType() {
    return this.type; }

  String getVersion() {
    return (this.version == null) ? "" : this.version;
  }

  boolean sameAs(AppRecord ar) {
    // Compares every field except description, using Objects.equals so null strings match each
    // other; the enum type is compared by reference. ar must not be null.
    return Objects.equals(this.appId, ar.appId) && Objects.equals(this.appName, ar.appName) && Objects.equals(this.entryClass, ar.entryClass) && Objects.equals(this.vendor, ar.vendor) && Objects.equals(this.path, ar.path) && this.type == ar.type && Objects.equals(this.version, ar.version);
  }

  void dump(StringBuffer sb) {
    // Unlike the getters, null fields appear here as the text null, because string concatenation
    // renders them that way.
    sb.append(TEXTS[3]);
    sb.append(TEXTS[16] + this.appId + "\n");
    sb.append(TEXTS[10] + this.appName + "\n");
    sb.append(TEXTS[4] + this.version + "\n");
    sb.append(TEXTS[8] + this.vendor + "\n");
    sb.append(TEXTS[0] + this.path + "\n");
    sb.append(TEXTS[13] + this.entryClass + "\n");
    sb.append(TEXTS[12] + this.type + "\n");
    sb.append(TEXTS[1] + this.description + "\n");
  }

  @Override
  public void debug(Logger l) {
    // A null logger makes this a no-op instead of a NullPointerException.
    if (l == null)
      return;
    l.debug(TEXTS[17]);
    l.debug(TEXTS[6] + this.appId);
    l.debug(TEXTS[15] + this.appName);
    l.debug(TEXTS[14] + this.version);
    l.debug(TEXTS[5] + this.vendor);
    l.debug(TEXTS[9] + this.path);
    l.debug(TEXTS[11] + this.entryClass);
    l.debug(TEXTS[2] + this.type);
    l.debug(TEXTS[18] + this.description);
  }
}
