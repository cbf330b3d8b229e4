/*
 * Holds one firmware entry read from an XML node. The constructor lets Component read the node
 * first, sets the type to FIRMWARE and then fills the module ID, part number, version and last
 * updater by evaluating XPath expressions from the static table against that same node.
 * isCVMComponent tests the module ID for a fixed substring, and debug writes every field to a
 * Log4j logger.
 */
package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

public class FirmwareComponent extends Component implements Debuggable {

	private String moduleID = "";

	private String partNumber = "";

	private String version = "";

	private String latestUpdateExecutioner = "";

	/**
	 * Ten entries, used as XPath expressions, debug labels and the search text in isCVMComponent.
	 */
	private static final String[] strings;

	// Decodes the XOR-encoded string table; each chunk is prefixed by its length.
	static {
		String[] decoded = new String[10];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\n';
		int index = -1;
		boolean secondPart = false;

		if (length > 0)
		while (true) {
			++index;
			char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
				case 0:
					key = 123;
					break;
				case 1:
					key = 100;
					break;
				case 2:
					key = 104;
					break;
				case 3:
					key = 54;
					break;
				case 4:
					key = 58;
					break;
				case 5:
					key = 81;
					break;
				default:
					key = 24;
				}

				chars[pos] = (char) (chars[pos] ^ key);
				++pos;
			} while (pos < chars.length);

			decoded[count++] = new String(chars).intern();

			if ((index += chunkLength) < length) {
				chunkLength = encoded.charAt(index);
				continue;
			}

			if (secondPart) {
				break;
			}

			secondPart = true;
			encoded = "";
			length = "".length();
			chunkLength = '\u0019';
			index = -1;
		}

		strings = decoded;
	}

	FirmwareComponent(Node node) throws XPathExpressionException {
		super(node);
		this.componentType = ComponentType.FIRMWARE;
		this.loadFromNode(node);
	}

	private void loadFromNode(Node node) throws XPathExpressionException {
		XPath xpath = XPathFactory.newInstance().newXPath();
		// Each field takes the string result of its own expression, evaluated relative to the
		// given node.
		this.moduleID = xpath.evaluate(strings[5], node);
		this.partNumber = xpath.evaluate(strings[2], node);
		this.version = xpath.evaluate(strings[1], node);
		this.latestUpdateExecutioner = xpath.evaluate(strings[4], node);
	}

	public boolean isCVMComponent() {
		int flag = RicohJavaDevice.controlFlag;
		// This is true when strings[9] occurs anywhere in the module ID. A match at index 3, for
		// example, becomes 1 and passes the low-bit test, while -1 becomes 0.
		int match = this.moduleID.indexOf(strings[9]);
		if (flag == 0) {
			match = match != -1 ? 1 : 0;
		}
		return (match & 1) != 0;
	}

	public String getModuleID() {
		return this.moduleID;
	}

	public String getPartNumber() {
		return this.partNumber;
	}

	public String getVersion() {
		return this.version;
	}
	
	public String getLatestUpdateExecutioner() {
		return this.latestUpdateExecutioner;
	}
	
	@Override
	public void debug(Logger log) {
		int flag = RicohJavaDevice.controlFlag;
		// The null check, the base class output and the first four fields run only while
		// RicohJavaDevice.controlFlag is zero. The last updater line is written in both cases.
		if (flag == 0) {
			if (log == null) {
				return;
			}

			super.debug(log);
			log.debug(strings[6]);
			log.debug(strings[0] + this.moduleID);
			log.debug(strings[7] + this.partNumber);
			log.debug(strings[3] + this.version);
		}

		log.debug(strings[8] + this.latestUpdateExecutioner);
	}
	
}
