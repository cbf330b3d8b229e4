/*
 * Holds the seven text fields of one resource record, trims a prefix from the path when it is
 * built, and gives each field back through a getter that turns null into an empty string. Records
 * are compared field by field with isSameAs and written at debug level by log. The log labels, the
 * path prefix and the default kind all come from a static table. The class initializer builds that
 * table once, before any instance exists, by splitting packed text with unpack and passing each
 * piece through decode.
 */
package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;

class ResourceEntry {
    private String title = null;
    private String owner = null;
    private String category = null;
    private String kind = null;
    private String path = null;
    private String version = null;
    private String checksum = null;

    ResourceEntry(String title, String owner, String category, String kind, String path, String version, String checksum) {
        this.title = title;
        this.owner = owner;
        this.category = category;
        this.kind = kind;
        // A path that starts with the prefix in lookupStrings[4] loses its first two characters.
        // The path must be non-null, since startsWith is called on it directly.
        if (path.startsWith(lookupStrings[4])) {
            this.path = path.substring(2);
        } else {
            this.path = path;
        }
        this.version = version;
        this.checksum = checksum;
    }

    void log(Logger theLogger) {
        if (theLogger == null)
            return;
        // Each debug line joins a label from the table with one field, so the order here sets the
        // order of the output.
        theLogger.debug(lookupStrings[5]);
        theLogger.debug(lookupStrings[7] + this.title);
        theLogger.debug(lookupStrings[9] + this.owner);
        theLogger.debug(lookupStrings[6] + this.category);
        theLogger.debug(lookupStrings[0] + this.kind);
        theLogger.debug(lookupStrings[3] + this.path);
        theLogger.debug(lookupStrings[2] + this.version);
        theLogger.debug(lookupStrings[8] + this.checksum);
    }

    boolean isSameAs(ResourceEntry e) {
        boolean isEqual = false;
        // The seven fields are checked in turn, and each step after the first runs only while all
        // earlier fields matched. This record's fields and e itself must be non-null, while a null
        // field in e just gives false.
        isEqual = this.title.equals(e.title);
        isEqual = isEqual && this.owner.equals(e.owner);
        isEqual = isEqual && this.category.equals(e.category);
        isEqual = isEqual && this.kind.equals(e.kind);
        isEqual = isEqual && this.path.equals(e.path);
        isEqual = isEqual && this.version.equals(e.version);
        isEqual = isEqual && this.checksum.equals(e.checksum);

        return isEqual;
    }

    String getTitle() {
        return this.title != null ? this.title : "";
    }

    String getOwner() {
        return this.owner != null ? this.owner : "";
    }

    String getCategory() {
        return this.category != null ? this.category : "";
    }

    String getKind() {
        return this.kind != null ? this.kind : "";
    }

    String getPath() {
        return this.path != null ? this.path : "";
    }

    String getVersion() {
        return this.version != null ? this.version : "";
    }

    String getChecksum() {
        return this.checksum != null ? this.checksum : "";
    }

    boolean isDefaultKind() {
        // Calling equals on the table entry rather than on kind means a null kind gives false
        // instead of throwing.
        return lookupStrings[1].equals(this.kind);

    }

    private static final String[] lookupStrings;
    static {
        String[] strings = new String[10];
        java.util.Arrays.fill(strings, "");
        // The second unpack starts at the index the first one returns, so both packed strings fill
        // the one array in order. Slots neither reaches keep the fill value, so no entry is null.
        int count = unpack("", 10, strings, 0);
        unpack("", 10, strings, count);
        lookupStrings = strings;
    }

    // Splits a packed string into segments, each preceded by a length char (the first length is given), and decodes them
    private static int unpack(String packed, int firstLength, String[] target, int count) {
        // pos starts at -1 so the first increment lands on 0; after each segment pos rests on the
        // next length char, which the following increment skips. For example, firstLength 3 over
        // "abc" + (char)2 + "de" gives "abc", then "de", and returns count + 2.
        int segmentLength = firstLength;
        int pos = -1;
        if (packed.isEmpty())
            return count;
        while (true) {
            pos++;
            target[count++] = decode(packed.substring(pos, pos + segmentLength));
            pos += segmentLength;
            if (pos >= packed.length()) {
                return count;
            }
            segmentLength = packed.charAt(pos);
        }
    }

    // XORs every char with a repeating 7-value pattern; always touches at least the first char
    private static String decode(String segment) {
        char[] chars = segment.toCharArray();
        int index = 0;
        do {
            // The pattern restarts every seven characters, so index 7 uses slot 0 again. An empty
            // segment has no index 0 and would throw here.
            chars[index] ^= patternAt(index % 7);
            index++;
        } while (index < chars.length);
        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    private static int patternAt(int slot) {
        // Slots 0 to 5 have their own values, and slot 6 or any other value falls to the default.
        switch (slot) {
            case 0:
                return 77;
            case 1:
                return 97;
            case 2:
                return 127;
            case 3:
                return 46;
            case 4:
                return 103;
            case 5:
                return 48;
            default:
                return 72;
        }
    }
}
