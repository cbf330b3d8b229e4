package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

final class AppDetailsLoader extends XPathSettings {
   AppStatusRecord details = null;
   private static String marker;
   private static String markerSuffix;
   private static final String[] lookupNames;

   // Decodes the XPath expressions and log texts from two length-prefixed, XOR-encoded blocks.
   static {
      String[] names = new String[24];
      java.util.Arrays.fill(names, "");
      int count = 0;
      String source = "";
      int length = "".length();
      char segmentLength = '\u0004';
      int index = -1;
      boolean secondBlock = false;

      if (length > 0)
      while (true) {
         index++;
         char[] chars = source.substring(index, index + segmentLength).toCharArray();
         int position = 0;
         do {
            int key;
            switch (position % 7) {
            case 0:
               key = 36;
               break;
            case 1:
               key = 91;
               break;
            case 2:
               key = 95;
               break;
            case 3:
               key = 74;
               break;
            case 4:
               key = 103;
               break;
            case 5:
               key = 96;
               break;
            default:
               key = 119;
            }

            chars[position] = (char) (chars[position] ^ key);
            position++;
         } while (position < chars.length);

         names[count++] = new String(chars).intern();
         if ((index += segmentLength) < length) {
            segmentLength = source.charAt(index);
            continue;
         }

         if (secondBlock) {
            break;
         }

         secondBlock = true;
         source = "";
         length = "".length();
         segmentLength = '\u0010';
         index = -1;
      }

      lookupNames = names;
      marker = lookupNames[5];
      markerSuffix = lookupNames[12];
   }

   AppDetailsLoader(AppListSource source) throws XPathExpressionException {
      super(source);
      if (source.hasResponse() && source.isSuccessful()) {
         Document document = this.getDocument();
         if (document != null) {
            XPath xpath = XPathFactory.newInstance().newXPath();
            String[] names = lookupNames;
            Node idNode = (Node)xpath.evaluate(names[1], document, 4);
            String id = xpath.evaluate(names[17], idNode);
            Node nameNode = (Node)xpath.evaluate(names[14], document, 4);
            String name = xpath.evaluate(names[20], nameNode);
            Node versionNode = (Node)xpath.evaluate(names[3], document, 4);
            String version = xpath.evaluate(names[20], versionNode);
            Node stateNode = (Node)xpath.evaluate(names[21], document, 4);
            String stateText = xpath.evaluate(names[20], stateNode);
            RicohJavaDeviceAppState state = null;
            if (stateText != null) {
               state = RicohJavaDeviceAppState.fromValue(stateText);
            }

            Node vendorNode = (Node)xpath.evaluate(names[13], document, 4);
            String vendor = xpath.evaluate(names[20], vendorNode);
            Node descriptionNode = (Node)xpath.evaluate(names[2], document, 4);
            String description = xpath.evaluate(names[20], descriptionNode);
            Node priorityNode = (Node)xpath.evaluate(names[22], document, 4);
            String priorityText = xpath.evaluate(names[20], priorityNode);
            RicohJavaDeviceAppPriority priority = null;
            if (priorityText != null) {
               priority = RicohJavaDeviceAppPriority.fromValue(priorityText);
            }

            Node typeNode = (Node)xpath.evaluate(names[7], document, 4);
            String type = xpath.evaluate(names[20], typeNode);
            Node locationNode = (Node)xpath.evaluate(names[8], document, 4);
            String location = xpath.evaluate(names[20], locationNode);
            Node startModeNode = (Node)xpath.evaluate(names[23], document, 4);
            String startMode = xpath.evaluate(names[20], startModeNode);
            Node sizeNode = (Node)xpath.evaluate(names[19], document, 4);
            String size = xpath.evaluate(names[20], sizeNode);
            String extra;
            Node extraNode = (Node)xpath.evaluate(names[15], document, 4);
            if (extraNode == null) {
               extra = "";
            } else {
               extra = xpath.evaluate(names[20], extraNode);
            }

            Node productNode = (Node)xpath.evaluate(names[9], document, 4);
            String productId = xpath.evaluate(names[20], productNode);
            Node licenseNode = (Node)xpath.evaluate(names[18], document, 4);
            String license = xpath.evaluate(names[20], licenseNode);
            Node settingsNode = (Node)xpath.evaluate(names[6], document, 4);
            String settings = "";
            if (settingsNode != null) {
               settings = xpath.evaluate(names[20], settingsNode);
               if (settings == null) {
                  settings = "";
               }
            }

            this.details = new AppStatusRecord(name, id, vendor, description, productId, version, state, priority, type, location, startMode, size, extra, license, settings);
         }
      }

   }

   boolean isActive() {
      return this.details.isActive();
   }

   boolean isPaused() {
      return this.details.isPaused();
   }

   boolean isEnabled() {
      return this.details.isInactive();
   }

   boolean isVisible() {
      return this.details.isEnabled();
   }

   boolean isSafe() {
      return this.details.isPlaceholder();
   }

   AppStatusRecord getDetails() {
      return this.details;
   }

   @Override
   public void debug(Logger logger) {
      if (logger == null) {
         return;
      }

      String[] names = lookupNames;
      logger.debug(names[16]);
      logger.trace(names[4] + this.getUrl());
      logger.debug(names[11] + this.getErrorText());
      logger.debug(names[0] + this.getContentType());
      logger.debug(lookupNames[10] + this.getStatusCode());
      if (this.details != null) {
         this.details.debug(logger);
      }

   }

   static String markedKey(String key) {
      return key.equals(marker) ? AppListSource.prefixFor(markerSuffix) + markerSuffix : "";
   }
}
