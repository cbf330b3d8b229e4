package ricoh.rxop.rxinst;

import java.io.IOException;

import org.apache.logging.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

final class XmlProtocolException extends Exception implements Debuggable {
    private Exception cause = null;
    private String operation = null;
    private String message = null;
    private String detail = null;
    private String status = "";
    private String info = "";
    private XPathSettings response = null;
    private static final String[] STRINGS;
    private int httpStatusCode = -1;

    XmlProtocolException(String operation, String detail, Exception exception) {
        this.cause = exception;
        this.operation = operation;
        this.detail = detail;
        this.message = exception.getMessage();
    }

    XmlProtocolException(String operation, String detail, String message) {
        this.operation = operation;
        this.detail = detail;
        this.message = message;
    }

    XmlProtocolException(XPathSettings xPathSettings) {
        this.httpStatusCode = -1;
        this.response = xPathSettings;
        this.operation = xPathSettings.getErrorText();
        this.detail = xPathSettings.getContentType();
        if (!xPathSettings.isSuccess()) {
            this.httpStatusCode = xPathSettings.getStatusCode();
            this.message = STRINGS[0] + xPathSettings.getStatusCode() + " " + xPathSettings.getErrorText();
            return;
        }
        Document document = xPathSettings.getDocument();
        if (document == null) return;
        XPath xPath = XPathFactory.newInstance().newXPath();
        try {
            Node node = (Node)xPath.evaluate(STRINGS[3], document, 4);
            if (node != null) {
                this.status = xPath.evaluate(STRINGS[9], node);
            }
            if ((node = (Node)xPath.evaluate(STRINGS[1], document, 4)) != null) {
                this.info = xPath.evaluate(STRINGS[4], node);
            }
            this.message = StringUtils.formatLabel(this.status) + STRINGS[10] + this.info;
            return;
        }
        catch (XPathExpressionException xPathExpressionException) {
            this.message = STRINGS[2] + xPathExpressionException.getMessage();
            return;
        }
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    XPathSettings getResponse() {
        return this.response;
    }

    Exception getException() {
        return this.cause;
    }

    @Override
    public Throwable getCause() {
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

    String getStatus() {
        return this.status;
    }

    String getInfo() {
        return this.info;
    }

    @Override
    public void debug(Logger debLogger) {
        if (debLogger == null) {
            return;
        }
        debLogger.debug(STRINGS[5]);
        debLogger.debug(STRINGS[7] + this.detail);
        debLogger.debug(STRINGS[8] + this.operation);
        debLogger.debug(STRINGS[6] + this.message);
        if (this.response == null) {
            return;
        }
        this.response.debug(debLogger);
    }

    public int getHttpStatusCode() {
        return this.httpStatusCode;
    }

    static {
        String[] strings = new String[11];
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
            char[] chars = packed.substring(++position, position + partLength).toCharArray();
            int index = 0;
            do {
                int keyIndex = index % 7;
                char c = keyIndex == 0 ? '\u0014' : (keyIndex == 1 ? '~' : (keyIndex == 2 ? '\u007f' : (keyIndex == 3 ? '\u0007' : (keyIndex == 4 ? '6' : (keyIndex == 5 ? 'L' : 'C')))));
                chars[index] = (char)(chars[index] ^ c);
                ++index;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += partLength) < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            if (lastTable) {
                break;
            }
            lastTable = true;
            packed = "";
            packedLength = "".length();
            partLength = 6;
            position = -1;
        }
        STRINGS = strings;
    }
}
