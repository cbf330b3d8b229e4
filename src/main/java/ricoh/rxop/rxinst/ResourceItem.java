/*
 * Represents one keyed resource item with a source, a tag, an enabled flag and a display label
 * derived from the key. Construction fills in a default tag and strips a key prefix, getters
 * return an empty string for null fields, isSameAs compares items, and log writes every field at
 * debug level. Labels, the default tag and the key prefix come from a static table built once at
 * class load by unpack and decode, with a different seven-value pattern from ResourceEntry's.
 */
package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;

class ResourceItem {
    private String key = null;
    private String label = null;
    private String source = null;
    private String tag = null;
    private boolean enabled = false;

    ResourceItem(String key, String source, String tag) {
        // Items built without a flag start disabled.
        this(key, source, tag, false);
    }

    ResourceItem(String key, String source, String tag, boolean enabled) {
        this.key = key;
        this.source = source;
        // A null or empty tag is replaced by the default held in lookupStrings[1].
        this.tag = ((tag == null) || "".equals(tag)) ? lookupStrings[1] : tag;
        // The label is the key without its first two characters when it starts with
        // lookupStrings[5], and the key itself otherwise. The key must be non-null.
        this.label = key.startsWith(lookupStrings[5]) ? key.substring(2) : key;
        this.enabled = enabled;
    }

    void log(Logger theLogger) {
        if (theLogger == null)
            return;
        theLogger.debug(lookupStrings[4]);
        theLogger.debug(lookupStrings[0] + this.label);
        theLogger.debug(lookupStrings[6] + this.key);
        theLogger.debug(lookupStrings[2] + this.source);
        theLogger.debug(lookupStrings[7] + this.tag);
        theLogger.debug(lookupStrings[3] + this.enabled);
    }

    boolean isSameAs(ResourceItem e) {
        boolean isEqual = false;
        // Only key, source and tag are compared, since label follows from key and enabled is
        // ignored, so items that differ only in their flag count as the same. This item's key and
        // source must be non-null.
        isEqual = this.key.equals(e.key);
        isEqual = isEqual && this.source.equals(e.source);
        isEqual = isEqual && this.tag.equals(e.tag);

        return isEqual;
    }

    String getLabel() {
        return label != null ? this.label : "";
    }

    String getKey() {
        return this.key != null ? this.key : "";
    }

    String getTag() {
        return this.tag != null ? this.tag : "";
    }

    String getSource() {
        return this.source != null ? this.source : "";
    }

    boolean isEnabled() {
        return this.enabled;
    }

    private static final String[] lookupStrings;
    static {
        String[] strings = new String[8];
        java.util.Arrays.fill(strings, "");
        // The table has eight slots, and the second unpack appends at the index the first one
        // returns.
        int count = unpack("", 6, strings, 0);
        unpack("", 6, strings, count);
        lookupStrings = strings;
    }

    // Splits a packed string into segments, each preceded by a length char (the first length is given), and decodes them
    private static int unpack(String packed, int firstLength, String[] target, int count) {
        int segmentLength = firstLength;
        int pos = -1;
        if (packed.isEmpty())
            return count;
        while (true) {
            pos++;
            // After taking a segment, pos moves onto the length char of the next one. The loop
            // ends once pos reaches or passes the end of the packed text.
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
            // XOR with the same value undoes itself, so running decode twice gives back the input,
            // and the pattern repeats every seven characters.
            chars[index] ^= patternAt(index % 7);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static int patternAt(int slot) {
        // Slots 0 to 5 are explicit, and slot 6 or any other value takes the default.
        switch (slot) {
            case 0:
                return 95;
            case 1:
                return 80;
            case 2:
                return 103;
            case 3:
                return 15;
            case 4:
                return 34;
            case 5:
                return 27;
            default:
                return 104;
        }
    }
}
