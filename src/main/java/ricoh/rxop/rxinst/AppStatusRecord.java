/*
 * Holds the installation status of one device application: its identity fields, run state and
 * enable priority, plus metadata such as icon, license, author, summary, url, checksum and help.
 * Getters turn null strings into empty strings. The state and priority tests compare enum
 * references, so a null state or priority makes each test false. sameAs matches on identity fields
 * only, and dump and debug write labelled lines using TEXTS, which the static initializer fills
 * when the class loads.
 */
package ricoh.rxop.rxinst;

import java.util.Objects;

import org.apache.logging.log4j.Logger;

final class AppStatusRecord
  implements Debuggable
{
  private String appName = null;

  private String appId = null;

  private String vendor = null;

  private String version = null;

  private String description = null;

  private String path = null;

  private RicohJavaDeviceAppState state = null;

  private RicohJavaDeviceAppPriority priority = null;

  private String icon = null;

  private String license = null;

  private String author = null;

  private String summary = null;

  private String url = null;

  private String checksum = null;

  private String help = null;

  private static final String[] TEXTS;

  // Text constants are stored as length-prefixed encoded segments and decoded once at class load.
  static {
    // There is one slot per label index used below, and all slots are prefilled so that any slot
    // no segment reaches still holds a String rather than null.
    String[] texts = new String[29];
    java.util.Arrays.fill(texts, "");
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int segmentLength = 10;
    int pos = -1;
    boolean firstPart = true;
    if (dataLength > 0)
    while (true) {
      // Each segment starts one char after the previous length char. For example, the first
      // segment with length 10 is [0,10), the char at 10 sets the next length, and the next
      // segment begins at 11.
      pos++;
      String segment = data.substring(pos, pos + segmentLength);
      texts[count++] = decode(segment);
      pos += segmentLength;
      if (pos < dataLength) {
        segmentLength = data.charAt(pos);
        continue;
      }
      if (!firstPart)
        break;
      // The second string also starts with a length of 10, and exhausting it ends the loop.
      firstPart = false;
      data = "";
      dataLength = data.length();
      segmentLength = 10;
      pos = -1;
    }
    TEXTS = texts;
  }

  /**
   * The key table differs from AppRecord's, so labels decoded here are not interchangeable with
   * its TEXTS. The segment must be non-empty, since index 0 is written before the length check.
   */
  private static String decode(String segment) {
    char[] chars = segment.toCharArray();
    int index = 0;
    do {
      int key;
      switch (index % 7) {
        case 0: key = 13; break;
        case 1: key = 74; break;
        case 2: key = 84; break;
        case 3: key = 116; break;
        case 4: key = 23; break;
        case 5: key = 22; break;
        default: key = 70; break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  AppStatusRecord(String appId, String appName, String vendor, String version, String description, String path, RicohJavaDeviceAppState state, RicohJavaDeviceAppPriority priority, String icon, String license, String author, String summary, String url, String checksum, String help)
  {
    // The constructor takes vendor before version, the reverse of AppRecord's constructor; both
    // are String, so swapping them compiles and silently mixes the fields.
    this.appId = appId; this.appName = appName; this.vendor = vendor; this.version = version; this.description = description; this.path = path; this.state = state; this.priority = priority; this.icon = icon; this.license = license; this.author = author; this.summary = summary; this.url = url; this.checksum = checksum; this.help = help; } 
  String getDescription() {
    return (this.description == null) ? "" : this.description; } 
  boolean isPlaceholder() {
    // A null description gives false, because equals is called on the label.
    return TEXTS[1].equals(this.description);
  }

  String getAppId() {
    return (this.appId == null) ? "" : this.appId; } 
  String getVersion() {
    return (this.version == null) ? "" : this.version; } 
  String getAppName() {
    return (this.appName == null) ? "" : this.appName; } 
  String getVendor() {
    return (this.vendor == null) ? "" : this.vendor; }

  String getPath() {
    return (this.path == null) ? "" : this.path; }

  String getUrl() {
    return (this.url == null) ? "" : this.url; }

  String getLicense() {
    return (this.license == null) ? "" : this.license; }

  String getSummary() {
    return (this.summary == null) ? "" : this.summary; }

  String getHelp() {
    return (this.help == null) ? "" : this.help; }

  /**
   * Returns the stored value, which may be null; isEnabled gives a null-safe test.
   */
  RicohJavaDeviceAppPriority getPriority() {
    return this.priority; }

  boolean isEnabled() {
    // Putting the constant on the left keeps this a plain reference check, so a null priority
    // yields false.
    return RicohJavaDeviceAppPriority.ENABLE == this.priority;
  }

  RicohJavaDeviceAppState getState() {
    return this.state; }

  boolean isActive() {
    // The three state tests are mutually exclusive: a null state or any other value makes all
    // three false.
    return RicohJavaDeviceAppState.ACTIVE == this.state;
  }

  boolean isPaused() {
    return RicohJavaDeviceAppState.PAUSE == this.state;
  }

  boolean isInactive() {
    return RicohJavaDeviceAppState.INACTIVE == this.state;
  }

  String getAuthor() {
    return (this.author == null) ? "" : this.author; } 
  String getIcon() {
    return (this.icon == null) ? "" : this.icon;
  }

  boolean sameAs(AppStatusRecord ar) {
    // Only appId, appName, version and vendor count, so records that differ in state, path,
    // priority or description still match. ar must not be null.
    return Objects.equals(this.appId, ar.appId) && Objects.equals(this.appName, ar.appName) && Objects.equals(this.version, ar.version) && Objects.equals(this.vendor, ar.vendor);
  }

  void dump(StringBuffer sb) {
    // The lines follow the constructor's first thirteen parameters, appId through url, in order,
    // and null fields print as the text null.
    sb.append(TEXTS[19]);
    sb.append(TEXTS[7] + this.appId + "\n");
    sb.append(TEXTS[23] + this.appName + "\n");
    sb.append(TEXTS[5] + this.vendor + "\n");
    sb.append(TEXTS[10] + this.version + "\n");
    sb.append(TEXTS[9] + this.description + "\n");
    sb.append(TEXTS[24] + this.path + "\n");
    sb.append(TEXTS[2] + this.state + "\n");
    sb.append(TEXTS[27] + this.priority + "\n");
    sb.append(TEXTS[28] + this.icon + "\n");
    sb.append(TEXTS[25] + this.license + "\n");
    sb.append(TEXTS[14] + this.author + "\n");
    sb.append(TEXTS[16] + this.summary + "\n");
    sb.append(TEXTS[17] + this.url + "\n");
  }

  @Override
  public void debug(Logger l) {
    // A null logger turns the call into a no-op.
    if (l == null)
      return;
    // Makes one debug call per field, in the same field order as dump but with a separate set of
    // labels.
    l.debug(TEXTS[4]);
    l.debug(TEXTS[18] + this.appId);
    l.debug(TEXTS[13] + this.appName);
    l.debug(TEXTS[8] + this.vendor);
    l.debug(TEXTS[15] + this.version);
    l.debug(TEXTS[12] + this.description);
    l.debug(TEXTS[20] + this.path);
    l.debug(TEXTS[22] + this.state);
    l.debug(TEXTS[0] + this.priority);
    l.debug(TEXTS[3] + this.icon);
    l.debug(TEXTS[26] + this.license);
    l.debug(TEXTS[11] + this.author);
    l.debug(TEXTS[21] + this.summary);
    l.debug(TEXTS[6] + this.url);
  }
}
