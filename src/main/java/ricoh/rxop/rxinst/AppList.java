/*
 * Builds an in-memory list of installed app records from an XML response and answers name lookups
 * against it. The constructor hands the source to the superclass. Only when the source has a
 * response, that response is valid and getDocument yields a parsed document does it walk the app
 * nodes with XPath, building one AppStatusRecord per node. The XPath expressions and log labels
 * are taken by index from a string table that the static initializer fills once. Lookups, toArray
 * and debug all read the entries list, which stays null when no list was built.
 */
package ricoh.rxop.rxinst;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.logging.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.NodeList;
import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

// List of apps installed
final class AppList extends XPathSettings {
    /**
     * Stays null when no usable response was parsed; every accessor checks for null first, so an
     * unparsed list behaves as an empty one.
     */
    ArrayList<AppStatusRecord> entries;

    /**
     * Set once from table slots 19 and 1 by the static initializer and read only by filterByMatch.
     */
    static private String matchValue, matchResult;

    /**
     * Holds the strings decoded in the static block; indexes into it select the XPath expressions
     * and log labels used throughout the class.
     */
    private static final String[] lineTable;

    static {
        // Room for 26 strings; every slot starts as an empty string, so an unfilled index yields
        // "" rather than null.
        String[] lineBuf = new String[26];
        java.util.Arrays.fill(lineBuf, "");
        int lineCount = 0;

        String phraseSource = "";
        int szNames = phraseSource.length();
        int wordLength = 11;
        int phraseAt = -1;
        boolean lastSource = false;
        // The loop runs only for a non-empty source; it reads words one by one and ends after the
        // second source is used up.
        if (szNames > 0)
        while (true) {
            // phraseAt starts at -1, so this step lands on 0 for the first word and later steps
            // past the length character that precedes each following word.
            phraseAt++;
            char[] sourceArray = phraseSource.substring(phraseAt, phraseAt + wordLength).toCharArray();
            // Each character is XORed with one of seven masks chosen by its position in the word
            // modulo 7, so position 7 reuses the mask of position 0.
            for (int secretKey = 0; secretKey < sourceArray.length; secretKey++) {
                int mask;
                switch (secretKey % 7) {
                    case 0:
                        mask = 51;
                        break;
                    case 1:
                        mask = 86;
                        break;
                    case 2:
                        mask = 103;
                        break;
                    case 3:
                        mask = 76;
                        break;
                    case 4:
                        mask = 72;
                        break;
                    case 5:
                        mask = 98;
                        break;
                    default:
                        mask = 37;
                        break;
                }
                sourceArray[secretKey] = (char) (sourceArray[secretKey] ^ mask);
            }
            // Interning makes equal table strings share one instance.
            lineBuf[lineCount++] = new String(sourceArray).intern();
            // Moves to the character just after the word, which holds the next word's length.
            phraseAt += wordLength;
            if (phraseAt < szNames) {
                // each following word is preceded by its length
                wordLength = phraseSource.charAt(phraseAt);
                continue;
            }
            // Two sources are read in turn; once the second is exhausted, the table is complete.
            if (lastSource)
                break;
            // continue with the second source
            phraseSource = "";
            szNames = phraseSource.length();
            // The second source starts with a word of 6 characters, where the first source started
            // with 11.
            wordLength = 6;
            phraseAt = -1;
            lastSource = true;
        }
        lineTable = lineBuf;
        matchValue = lineBuf[19];
        matchResult = lineBuf[1];
    }

    // Create the list
    // (result type 4 selects a single node, 3 a node set)
    @SuppressWarnings("unchecked")
    AppList(AppListSource source) throws XPathExpressionException {
        super(source);
        this.entries = null;
        // A missing response, an invalid one or a failed parse all leave entries null, not an
        // empty list.
        boolean status = source.hasResponse();
        if (status) {
            status = source.isResponseValid();
            if (status) {
                Document document = getDocument();
                if (document != null) // parsing succeeded
                {
                    this.entries = new ArrayList<>();

                    XPath xPath = XPathFactory.newInstance().newXPath();
                    // The app node set below is searched under the single list node found here.
                    Node appListNode = (Node) xPath.evaluate(lineTable[18], document, 4);
                    NodeList appsList = (NodeList) xPath.evaluate(lineTable[20], appListNode, 3);

                    for (int i = 0; i < appsList.getLength(); ++i) {
                        Node appNode = appsList.item(i);

                        Node fieldNode = (Node) xPath.evaluate(lineTable[2], appNode, 4);
                        // ID and name are stored as evaluate returns them, without the
                        // empty-string default that the later text fields get.
                        String appID = xPath.evaluate(lineTable[24], fieldNode);


                        fieldNode = (Node) xPath.evaluate(lineTable[9], appNode, 4);
                        String appName = xPath.evaluate(lineTable[3], fieldNode);

                        fieldNode = (Node) xPath.evaluate(lineTable[10], appNode, 4);
                        String appVisible = xPath.evaluate(lineTable[3], fieldNode);
                        appVisible = (appVisible != null) ? appVisible : "";

                        RicohJavaDeviceAppState appStateCode = null;
                        fieldNode = (Node) xPath.evaluate(lineTable[5], appNode, 4);
                        // State and priority stay null unless their node exists and has a value;
                        // fromValue maps the text to the matching enum constant.
                        if(fieldNode != null) {
                            String appState = xPath.evaluate(lineTable[3], fieldNode);
                            if (appState != null) {
                                appStateCode = RicohJavaDeviceAppState.fromValue(appState);
                            }
                        }

                        fieldNode = (Node) xPath.evaluate(lineTable[21], appNode, 4);
                        String appLicense = xPath.evaluate(lineTable[3], fieldNode);
                        appLicense = (appLicense != null) ? appLicense : "";

                        fieldNode = (Node) xPath.evaluate(lineTable[0], appNode, 4);
                        String appInfo = xPath.evaluate(lineTable[3], fieldNode);
                        appInfo = (appInfo != null) ? appInfo : "";

                        RicohJavaDeviceAppPriority appStatePriorityObj = null;
                        fieldNode = (Node) xPath.evaluate(lineTable[13], appNode, 4);
                        if(fieldNode != null) {
                            String appStatePriority = xPath.evaluate(lineTable[3], fieldNode);
                            if (appStatePriority != null) {
                                appStatePriorityObj = RicohJavaDeviceAppPriority.fromValue(appStatePriority);
                            }
                        }

                        fieldNode = (Node) xPath.evaluate(lineTable[22], appNode, 4);
                        String appCopyright = xPath.evaluate(lineTable[3], fieldNode);
                        appCopyright = (appCopyright != null) ? appCopyright : "";

                        fieldNode = (Node) xPath.evaluate(lineTable[16], appNode, 4);
                        String appSummary = xPath.evaluate(lineTable[3], fieldNode);
                        appSummary = (appSummary != null) ? appSummary : "";

                        fieldNode = (Node) xPath.evaluate(lineTable[11], appNode, 4);
                        String appPrice = xPath.evaluate(lineTable[3], fieldNode);
                        appPrice = (appPrice != null) ? appPrice : "";

                        fieldNode = (Node) xPath.evaluate(lineTable[12], appNode, 4);
                        String appJal = xPath.evaluate(lineTable[3], fieldNode);
                        appJal = (appJal != null) ? appJal : "";

                        fieldNode = (Node) xPath.evaluate(lineTable[17], appNode, 4);
                        // For these last four fields a missing node also gives an empty string, so
                        // the record never receives null for them.
                        String appStartUrl = (fieldNode != null) ? xPath.evaluate(lineTable[3], fieldNode) : "";
                        appStartUrl = (appStartUrl != null) ? appStartUrl : "";

                        fieldNode = (Node) xPath.evaluate(lineTable[8], appNode, 4);
                        String appDateInstalled = (fieldNode != null) ? xPath.evaluate(lineTable[3], fieldNode) : "";
                        appDateInstalled = (appDateInstalled != null) ? appDateInstalled : "";

                        fieldNode = (Node) xPath.evaluate(lineTable[6], appNode, 4);
                        String appDate = (fieldNode != null) ? xPath.evaluate(lineTable[3], fieldNode) : "";
                        appDate = (appDate != null) ? appDate : "";

                        fieldNode = (Node) xPath.evaluate(lineTable[4], appNode, 4);
                        String appDescription = (fieldNode != null) ? xPath.evaluate(lineTable[3], fieldNode) : "";
                        appDescription = (appDescription != null) ? appDescription : "";

                        // Argument order must match the AppStatusRecord constructor; the name
                        // comes first and the ID second, the reverse of the order in which they
                        // were read.
                        AppStatusRecord appStatus = new AppStatusRecord(
                                appName, appID, appLicense, appInfo, appDateInstalled, appVisible,
                                appStateCode, appStatePriorityObj,
                                appCopyright, appSummary, appPrice, appJal, appStartUrl,
                                appDate, appDescription);
                        entries.add(appStatus);
                    }
                }
            }
        }
    }

    // Copy the list into an array
    AppStatusRecord[] toArray() {

        AppStatusRecord[] result = null;
        // Callers always get an array, empty when no list was built; otherwise the elements keep
        // list order.
        if (this.entries == null)
            result = new AppStatusRecord[0];
        else {
            result = new AppStatusRecord[this.entries.size()];
            for (int i = 0; i < this.entries.size(); i++)
                result[i] = this.entries.get(i);
        }
        return result;
    }

    // Search by name
    AppStatusRecord findByName(String name) {

        AppStatusRecord result = null;

        if (this.entries == null)
            return null;

        // Returns the first record whose app name equals name. name must be non-null because
        // equals is called on it, while records with a null name simply do not match.
        Iterator it = this.entries.iterator();
        while (it.hasNext()) {
            AppStatusRecord candidate = (AppStatusRecord) it.next();
            if (name.equals(candidate.getAppName())) {
                result = candidate;
                break;
            }
        }

        return result;
    }

    // Is Name present inside this list?
    boolean containsName(String name) {

        boolean result = false;

        if (this.entries == null)
            return result;

        for (AppStatusRecord record : this.entries) {
            // Stops at the first match, so result is true only if some record's name equals name.
            result = name.equals(record.getAppName());
            if (result)
                break;
        }

        return result;
    }

    boolean isAutoStart(String name) {

        // Answers from the record's isActive flag; an unknown name gives false.
        AppStatusRecord app = findByName(name);
        if (app == null)
            return false;

        return app.isActive();
    }

    boolean isVisible(String name) {

        // Answers from the record's isEnabled flag; an unknown name gives false.
        AppStatusRecord app = findByName(name);
        if (app == null)
            return false;

        return app.isEnabled();
    }

    @Override
    // Dumps the request status and all entries to the log.
    public void debug(Logger log) {

        if (log == null)
            return;

        // The header and status lines go out at debug level, except the URL, which is logged only
        // at trace level.
        log.debug(lineTable[15]);

        log.trace(lineTable[7] + getUrl());
        log.debug(lineTable[25] + getErrorText());
        log.debug(lineTable[14] + getContentType());
        log.debug(lineTable[23] + getStatusCode());

        if (this.entries == null)
            return;

        // Each record writes its own lines to the same logger.
        Iterator it = this.entries.iterator();

        while (it.hasNext()) {
            AppStatusRecord record = (AppStatusRecord) it.next();
            record.debug(log);
        }
    }
    static String filterByMatch(String data) {
        // Returns matchResult only for an exact match on matchValue and an empty string otherwise;
        // data must not be null.
        return data.equals(matchValue) ? matchResult : "";
    }
}
