package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

final class DeviceAppInfo extends XPathSettings
{
    AppStatusRecord info;
    private static final String[] stringTable;
    
    DeviceAppInfo(final AppListSource source) throws XPathExpressionException {
        super(source);
        this.info = null;
        if (!source.isCompleted()) {
            return;
        }
        if (!source.isSuccessful()) {
            return;
        }
        final Document document = this.getDocument();
        if (null == document) {
            return;
        }
        final XPath xPath = XPathFactory.newInstance().newXPath();
        final Node node = (Node)xPath.evaluate(DeviceAppInfo.stringTable[20], document, 4);
        final String value = xPath.evaluate(DeviceAppInfo.stringTable[12], node);
        final Node node2 = (Node)xPath.evaluate(DeviceAppInfo.stringTable[8], document, 4);
        final String value2 = xPath.evaluate(DeviceAppInfo.stringTable[15], node2);
        final Node node3 = (Node)xPath.evaluate(DeviceAppInfo.stringTable[17], document, 4);
        final String value3 = xPath.evaluate(DeviceAppInfo.stringTable[15], node3);
        final Node node4 = (Node)xPath.evaluate(DeviceAppInfo.stringTable[5], document, 4);
        final String value4 = xPath.evaluate(DeviceAppInfo.stringTable[15], node4);
        RicohJavaDeviceAppState state = null;
        if (null != value4) {
            state = RicohJavaDeviceAppState.fromValue(value4);
        }
        final Node node5 = (Node)xPath.evaluate(DeviceAppInfo.stringTable[1], document, 4);
        final String value5 = xPath.evaluate(DeviceAppInfo.stringTable[15], node5);
        final Node node6 = (Node)xPath.evaluate(DeviceAppInfo.stringTable[16], document, 4);
        final String value6 = xPath.evaluate(DeviceAppInfo.stringTable[15], node6);
        final Node node7 = (Node)xPath.evaluate(DeviceAppInfo.stringTable[13], document, 4);
        final String value7 = xPath.evaluate(DeviceAppInfo.stringTable[15], node7);
        RicohJavaDeviceAppPriority priority = null;
        if (null != value7) {
            priority = RicohJavaDeviceAppPriority.fromValue(value7);
        }
        final Node node8 = (Node)xPath.evaluate(DeviceAppInfo.stringTable[4], document, 4);
        final String value8 = xPath.evaluate(DeviceAppInfo.stringTable[15], node8);
        final Node node9 = (Node)xPath.evaluate(DeviceAppInfo.stringTable[2], document, 4);
        final String value9 = xPath.evaluate(DeviceAppInfo.stringTable[15], node9);
        final Node node10 = (Node)xPath.evaluate(DeviceAppInfo.stringTable[6], document, 4);
        final String value10 = xPath.evaluate(DeviceAppInfo.stringTable[15], node10);
        final Node node11 = (Node)xPath.evaluate(DeviceAppInfo.stringTable[3], document, 4);
        final String value11 = xPath.evaluate(DeviceAppInfo.stringTable[15], node11);
        final Node node12 = (Node)xPath.evaluate(DeviceAppInfo.stringTable[14], document, 4);
        String value12 = "";
        if (null != node12) {
            value12 = xPath.evaluate(DeviceAppInfo.stringTable[15], node12);
        }
        final Node node13 = (Node)xPath.evaluate(DeviceAppInfo.stringTable[18], document, 4);
        final String value13 = xPath.evaluate(DeviceAppInfo.stringTable[15], node13);
        final Node node14 = (Node)xPath.evaluate(DeviceAppInfo.stringTable[9], document, 4);
        final String value14 = xPath.evaluate(DeviceAppInfo.stringTable[15], node14);
        String value15 = "";
        final Node node15 = (Node)xPath.evaluate(DeviceAppInfo.stringTable[10], document, 4);
        if (null != node15) {
            value15 = xPath.evaluate(DeviceAppInfo.stringTable[15], node15);
            if (null == value15) {
                value15 = "";
            }
        }
        this.info = new AppStatusRecord(value2, value, value5, value6, value13, value3, state, priority, value8, value9, value10, value11, value12, value14, value15);
    }
    
    boolean isNotActive() {
        return !this.info.isActive();
    }
    
    AppStatusRecord getInfo() {
        return this.info;
    }
    
    @Override
    public void debug(final Logger logger) {
        if (null == logger) {
            return;
        }
        logger.debug(DeviceAppInfo.stringTable[19]);
        logger.trace(DeviceAppInfo.stringTable[0] + this.getUrl());
        logger.debug(DeviceAppInfo.stringTable[7] + this.getErrorText());
        logger.debug(DeviceAppInfo.stringTable[21] + this.getContentType());
        logger.debug(DeviceAppInfo.stringTable[11] + this.getStatusCode());
        if (null == this.info) {
            return;
        }
        logger.debug(this.info);
    }
    
    static {
        // Decodes the string table from two encoded blocks of length-prefixed parts.
        final String[] strings = new String[22];
        java.util.Arrays.fill(strings, "");
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char partLength = '\u0005';
        int index = -1;
        boolean secondBlock = false;
        if (dataLength > 0)
        while (true) {
            index++;
            final char[] chars = data.substring(index, index + partLength).toCharArray();
            int position = 0;
            do {
                final int key;
                switch (position % 7) {
                    case 0: {
                        key = 72;
                        break;
                    }
                    case 1: {
                        key = 8;
                        break;
                    }
                    case 2: {
                        key = 100;
                        break;
                    }
                    case 3: {
                        key = 2;
                        break;
                    }
                    case 4: {
                        key = 93;
                        break;
                    }
                    case 5: {
                        key = 13;
                        break;
                    }
                    default: {
                        key = 84;
                        break;
                    }
                }
                chars[position] = (char)(chars[position] ^ key);
                position++;
            } while (position < chars.length);
            strings[count++] = new String(chars).intern();
            index += partLength;
            if (index < dataLength) {
                partLength = data.charAt(index);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            partLength = '\u000b';
            index = -1;
            secondBlock = true;
        }
        stringTable = strings;
    }
}
