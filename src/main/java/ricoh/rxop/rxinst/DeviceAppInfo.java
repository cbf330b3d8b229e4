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
        final Node appNameNode = (Node)xPath.evaluate(DeviceAppInfo.stringTable[20], document, 4);
        final String appName = xPath.evaluate(DeviceAppInfo.stringTable[12], appNameNode);
        final Node appIdNode = (Node)xPath.evaluate(DeviceAppInfo.stringTable[8], document, 4);
        final String appId = xPath.evaluate(DeviceAppInfo.stringTable[15], appIdNode);
        final Node pathNode = (Node)xPath.evaluate(DeviceAppInfo.stringTable[17], document, 4);
        final String path = xPath.evaluate(DeviceAppInfo.stringTable[15], pathNode);
        final Node stateNode = (Node)xPath.evaluate(DeviceAppInfo.stringTable[5], document, 4);
        final String stateText = xPath.evaluate(DeviceAppInfo.stringTable[15], stateNode);
        RicohJavaDeviceAppState state = null;
        if (null != stateText) {
            state = RicohJavaDeviceAppState.fromValue(stateText);
        }
        final Node vendorNode = (Node)xPath.evaluate(DeviceAppInfo.stringTable[1], document, 4);
        final String vendor = xPath.evaluate(DeviceAppInfo.stringTable[15], vendorNode);
        final Node versionNode = (Node)xPath.evaluate(DeviceAppInfo.stringTable[16], document, 4);
        final String version = xPath.evaluate(DeviceAppInfo.stringTable[15], versionNode);
        final Node priorityNode = (Node)xPath.evaluate(DeviceAppInfo.stringTable[13], document, 4);
        final String priorityText = xPath.evaluate(DeviceAppInfo.stringTable[15], priorityNode);
        RicohJavaDeviceAppPriority priority = null;
        if (null != priorityText) {
            priority = RicohJavaDeviceAppPriority.fromValue(priorityText);
        }
        final Node iconNode = (Node)xPath.evaluate(DeviceAppInfo.stringTable[4], document, 4);
        final String icon = xPath.evaluate(DeviceAppInfo.stringTable[15], iconNode);
        final Node licenseNode = (Node)xPath.evaluate(DeviceAppInfo.stringTable[2], document, 4);
        final String license = xPath.evaluate(DeviceAppInfo.stringTable[15], licenseNode);
        final Node authorNode = (Node)xPath.evaluate(DeviceAppInfo.stringTable[6], document, 4);
        final String author = xPath.evaluate(DeviceAppInfo.stringTable[15], authorNode);
        final Node summaryNode = (Node)xPath.evaluate(DeviceAppInfo.stringTable[3], document, 4);
        final String summary = xPath.evaluate(DeviceAppInfo.stringTable[15], summaryNode);
        final Node urlNode = (Node)xPath.evaluate(DeviceAppInfo.stringTable[14], document, 4);
        String url = "";
        if (null != urlNode) {
            url = xPath.evaluate(DeviceAppInfo.stringTable[15], urlNode);
        }
        final Node descriptionNode = (Node)xPath.evaluate(DeviceAppInfo.stringTable[18], document, 4);
        final String description = xPath.evaluate(DeviceAppInfo.stringTable[15], descriptionNode);
        final Node checksumNode = (Node)xPath.evaluate(DeviceAppInfo.stringTable[9], document, 4);
        final String checksum = xPath.evaluate(DeviceAppInfo.stringTable[15], checksumNode);
        String help = "";
        final Node helpNode = (Node)xPath.evaluate(DeviceAppInfo.stringTable[10], document, 4);
        if (null != helpNode) {
            help = xPath.evaluate(DeviceAppInfo.stringTable[15], helpNode);
            if (null == help) {
                help = "";
            }
        }
        this.info = new AppStatusRecord(appId, appName, vendor, version, description, path, state, priority, icon, license, author, summary, url, checksum, help);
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
