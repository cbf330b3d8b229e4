/*
 * Wraps a failed protocol operation as a checked exception, built from a caught exception, from a
 * plain message, or from a received BaseConfig response. The response constructor builds the
 * message from status code and reason when the response is unsuccessful; otherwise it uses fields
 * of the XpathInfo or XmlNodeInfo subtype, falling back to code and reason. Callers classify the
 * failure through isIOError and hasIncompleteResponse. debug logs detail, operation and message,
 * then the response's own debug output. Message labels come from STRINGS, which the static
 * initializer fills once.
 */
package ricoh.rxop.rxinst;

import java.io.IOException;

import org.apache.logging.log4j.Logger;

final class ProtocolException extends Exception implements Debuggable {
    private Exception cause = null;
    private String operation = null;
    private String message = null;
    private String detail = null;
    private BaseConfig response = null;
    private static final String[] STRINGS;

    /**
     * Keeps the cause and copies its message, so exception must be non-null.
     */
    ProtocolException(String operation, String detail, Exception exception) {
        this.cause = exception;
        this.operation = operation;
        this.detail = detail;
        this.message = exception.getMessage();
    }

    /**
     * No cause is stored, so getCause returns null and isIOError is false.
     */
    ProtocolException(String operation, String detail, String message) {
        this.operation = operation;
        this.detail = detail;
        this.message = message;
    }

    /**
     * Operation and detail come from the response's error text and content type, not from the
     * caller; baseConfig must be non-null.
     */
    ProtocolException(BaseConfig baseConfig) {
        this.response = baseConfig;
        this.operation = baseConfig.getErrorText();
        this.detail = baseConfig.getContentType();
        // An unsuccessful response is described only by status code and reason; subtype fields are
        // not read.
        if (!baseConfig.isSuccess()) {
            this.message = ProtocolException.STRINGS[0] + baseConfig.getStatusCode() + " " + baseConfig.getReason();
            return;
        }
        if (baseConfig instanceof XpathInfo) {
            XpathInfo xpathInfo = (XpathInfo)baseConfig;
            this.message = StringUtils.formatCode(xpathInfo.getCode()) + ProtocolException.STRINGS[3] + xpathInfo.getReason() + ProtocolException.STRINGS[5] + StringUtils.formatLabel(xpathInfo.getLabel()) + ProtocolException.STRINGS[5] + xpathInfo.getDescription() + ProtocolException.STRINGS[5] + StringUtils.formatDetail(xpathInfo.getPath());
            return;
        }
        if (baseConfig instanceof XmlNodeInfo) {
            XmlNodeInfo xmlNodeInfo = (XmlNodeInfo)baseConfig;
            this.message = StringUtils.formatCode(xmlNodeInfo.getCode()) + ProtocolException.STRINGS[5] + xmlNodeInfo.getReason() + ProtocolException.STRINGS[5] + StringUtils.formatLabel(xmlNodeInfo.getTitle()) + ProtocolException.STRINGS[5] + xmlNodeInfo.getSummary() + ProtocolException.STRINGS[5] + StringUtils.formatDetail(xmlNodeInfo.getSource());
            return;
        }
        // Fallback for a successful response of any other type.
        this.message = StringUtils.formatCode(baseConfig.getCode()) + " " + baseConfig.getReason();
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    /**
     * Null unless the BaseConfig constructor was used.
     */
    BaseConfig getResponse() {
        return this.response;
    }

    Exception getException() {
        return this.cause;
    }

    @Override
    public Throwable getCause() {
        // Returns the field set by the first constructor; no constructor passes a cause to
        // Throwable itself.
        return this.cause;
    }

    String getDetail() {
        return this.detail;
    }

    String getOperation() {
        return this.operation;
    }

    boolean isIOError() {
        if (this.cause == null) return false;
        if (!(this.cause instanceof IOException)) return false;
        return true;
    }

    /**
     * True only when a response was given and its isComplete returns false.
     */
    boolean hasIncompleteResponse() {
        if (this.response == null) return false;
        if (this.response.isComplete()) return false;
        return true;
    }

    @Override
    public void debug(Logger debLogger) {
        // A null logger makes this a no-op.
        if (debLogger == null) {
            return;
        }
        debLogger.debug(STRINGS[1]);
        debLogger.debug(STRINGS[4] + this.detail);
        debLogger.debug(STRINGS[2] + this.operation);
        debLogger.debug(STRINGS[6] + this.message);
        if (this.response == null) {
            return;
        }
        // The response's lines are logged after this exception's own four lines.
        this.response.debug(debLogger);
    }

    static {
        String[] strings = new String[7];
        java.util.Arrays.fill(strings, "");
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int partLength = 23;
        int position = -1;
        boolean lastTable = false;
        // Two packed tables; each part is XOR-decoded and is followed by the length of the next part
        if (packedLength > 0)
        while (true) {
            // Every part except the first is preceded by its length character. With partLength 23,
            // the first part spans indexes 0 to 22, index 23 holds the next length, and the
            // pre-increment starts the next part at 24.
            char[] chars = packed.substring(++position, position + partLength).toCharArray();
            int index = 0;
            do {
                // The key repeats every 7 characters.
                int keyIndex = index % 7;
                char c = keyIndex == 0 ? '\u0019' : (keyIndex == 1 ? 'R' : (keyIndex == 2 ? ']' : (keyIndex == 3 ? 'G' : (keyIndex == 4 ? '\u0016' : (keyIndex == 5 ? 'R' : 'n')))));
                chars[index] = (char)(chars[index] ^ c);
                ++index;
            } while (index < chars.length);
            // count must stay below 7, the number of slots.
            strings[count++] = new String(chars).intern();
            if ((position += partLength) < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            // When the first table runs out, the loop switches once to the second table, whose
            // first part is 4 characters long.
            if (lastTable) {
                break;
            }
            lastTable = true;
            packed = "";
            packedLength = "".length();
            partLength = 4;
            position = -1;
        }
        // Slots the loop never reaches keep the fill value, so no entry is null.
        STRINGS = strings;
    }
}
