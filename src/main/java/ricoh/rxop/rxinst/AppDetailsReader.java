/*
 * Reads one app's details out of the XML response that XPathSettings holds for an AppListSource
 * and builds a single AppStatusRecord from it. The constructor works only when the source reports
 * a successful response and a parsed document exists; otherwise details stays null. Each field is
 * read in two steps: one lookup expression selects a node in the document, and a second expression
 * takes that node's text. debug then writes the response metadata and the record to a log.
 */
package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

final class AppDetailsReader extends XPathSettings {
   AppStatusRecord details;
   private static final String[] lookupNames;

   // Decodes the XPath expressions and log texts from two length-prefixed, XOR-encoded blocks.
   static {
      // Each decoded string goes into the next slot by count. The fill means a slot no segment
      // reaches holds a non-null value.
      String[] names = new String[22];
      java.util.Arrays.fill(names, "");
      int count = 0;
      String source = "";
      int length = "".length();
      // This is the first segment's length. After each segment, the char at the next index gives
      // the length of the one that follows, so a block is a chain of length-prefixed pieces.
      char segmentLength = '!';
      int index = -1;
      boolean secondBlock = false;

      if (length > 0)
      while (true) {
         // This skips the length char. Starting from -1 it reaches 0, the first character of the
         // block.
         index++;
         char[] chars = source.substring(index, index + segmentLength).toCharArray();
         int position = 0;
         do {
            int key;
            // The key repeats every seven characters and restarts at position 0 for each segment,
            // so segments are decoded independently of one another.
            switch (position % 7) {
            case 0:
               key = 63;
               break;
            case 1:
               key = 105;
               break;
            case 2:
               key = 60;
               break;
            case 3:
               key = 66;
               break;
            case 4:
               key = 127;
               break;
            case 5:
               key = 8;
               break;
            default:
               key = 26;
            }

            chars[position] = (char) (chars[position] ^ key);
            position++;
         } while (position < chars.length);

         names[count++] = new String(chars).intern();
         if ((index += segmentLength) < length) {
            segmentLength = source.charAt(index);
            continue;
         }

         // When the first block runs out, the loop moves to the second block with its own starting
         // length. Reaching the end of the second block stops decoding.
         if (secondBlock) {
            break;
         }

         secondBlock = true;
         source = "";
         length = "".length();
         segmentLength = '\b';
         index = -1;
      }

      lookupNames = names;
   }

   AppDetailsReader(AppListSource source) throws XPathExpressionException {
      super(source);
      this.details = null;
      if (source.hasResponse() && source.isSuccessful()) {
         Document document = this.getDocument();
         if (document != null) {
            XPath xpath = XPathFactory.newInstance().newXPath();
            String[] names = lookupNames;
            Node idNode = (Node)xpath.evaluate(names[9], document, 4);
            // The id text is read with names[11]. Every other field uses the shared names[14]
            // expression for its text.
            String id = xpath.evaluate(names[11], idNode);
            Node nameNode = (Node)xpath.evaluate(names[3], document, 4);
            String name = xpath.evaluate(names[14], nameNode);
            Node versionNode = (Node)xpath.evaluate(names[4], document, 4);
            String version = xpath.evaluate(names[14], versionNode);
            Node stateNode = (Node)xpath.evaluate(names[16], document, 4);
            String stateText = xpath.evaluate(names[14], stateNode);
            // State and priority are converted only when their text is non-null. Otherwise they
            // stay null in the record.
            RicohJavaDeviceAppState state = null;
            if (stateText != null) {
               state = RicohJavaDeviceAppState.fromValue(stateText);
            }

            Node vendorNode = (Node)xpath.evaluate(names[7], document, 4);
            String vendor = xpath.evaluate(names[14], vendorNode);
            Node descriptionNode = (Node)xpath.evaluate(names[10], document, 4);
            String description = xpath.evaluate(names[14], descriptionNode);
            Node priorityNode = (Node)xpath.evaluate(names[5], document, 4);
            String priorityText = xpath.evaluate(names[14], priorityNode);
            RicohJavaDeviceAppPriority priority = null;
            if (priorityText != null) {
               priority = RicohJavaDeviceAppPriority.fromValue(priorityText);
            }

            Node typeNode = (Node)xpath.evaluate(names[8], document, 4);
            String type = xpath.evaluate(names[14], typeNode);
            Node locationNode = (Node)xpath.evaluate(names[20], document, 4);
            String location = xpath.evaluate(names[14], locationNode);
            Node startModeNode = (Node)xpath.evaluate(names[13], document, 4);
            String startMode = xpath.evaluate(names[14], startModeNode);
            Node sizeNode = (Node)xpath.evaluate(names[21], document, 4);
            String size = xpath.evaluate(names[14], sizeNode);
            String extra;
            Node extraNode = (Node)xpath.evaluate(names[1], document, 4);
            // A missing extra node gives an empty string instead of evaluating against null.
            // Settings below also falls back to an empty string when its text is null.
            if (extraNode == null) {
               extra = "";
            } else {
               extra = xpath.evaluate(names[14], extraNode);
            }

            Node productNode = (Node)xpath.evaluate(names[18], document, 4);
            String productId = xpath.evaluate(names[14], productNode);
            Node licenseNode = (Node)xpath.evaluate(names[19], document, 4);
            String license = xpath.evaluate(names[14], licenseNode);
            Node settingsNode = (Node)xpath.evaluate(names[12], document, 4);
            String settings = "";
            if (settingsNode != null) {
               settings = xpath.evaluate(names[14], settingsNode);
               if (settings == null) {
                  settings = "";
               }
            }

            this.details = new AppStatusRecord(name, id, vendor, description, productId, version, state, priority, type, location, startMode, size, extra, license, settings);
         }
      }

   }

   /**
    * This reads details directly, so it may only be called after a successful parse. Otherwise
    * details is null.
    */
   boolean isActive() {
      return this.details.isActive();
   }

   AppStatusRecord getDetails() {
      return this.details;
   }

   @Override
   public void debug(Logger logger) {
      // A null logger makes debug do nothing. The URL is logged at trace level and the other lines
      // at debug level.
      if (logger == null) {
         return;
      }

      String[] names = lookupNames;
      logger.debug(names[0]);
      logger.trace(names[6] + this.getUrl());
      logger.debug(names[15] + this.getErrorText());
      logger.debug(names[2] + this.getContentType());
      logger.debug(lookupNames[17] + this.getStatusCode());
      if (this.details != null) {
         logger.debug(this.details);
      }

   }
}
