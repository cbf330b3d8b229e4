/*
 * Component built from an XML node that also reads ten detail texts through XPath expressions and
 * stores them by position, one per getter.
 */
package ricoh.rxop.rxinst;

import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;

/** A Type-J application component. */
public class TypeJComponent extends Component {
	/** productId, downloadDate, downloadExecutioner, latestUpdateExecutioner, activated, validated,
	 *  licenseUID, updatableDate, apkCategory, appEdited. */
	private final String[] details;
	/** The XPath expressions of the details above; their text is hidden (blank). */
	private static final String[] PATHS = { "", "", "", "", "", "", "", "", "", "" };

	TypeJComponent(Node node) throws XPathExpressionException {
		super(node);
		componentType = ComponentType.TYPEJ_APPLICATION;
		// details[i] is the text read for PATHS[i]. Adding a detail therefore needs a new path and
		// a getter that reads the next index.
		details = read(node, PATHS);
	}

	public String getProductId() {
		return details[0];
	}

	public String getDownloadDate() {
		return details[1];
	}

	public String getDownloadExecutioner() {
		return details[2];
	}

	public String getLatestUpdateExecutioner() {
		return details[3];
	}

	public boolean isActivated() {
		// Boolean.parseBoolean gives true only for "true" in any case; null, blank and "1" all
		// read as false.
		return Boolean.parseBoolean(details[4]);
	}

	public boolean isValidated() {
		return Boolean.parseBoolean(details[5]);
	}

	public String getLicenseUID() {
		return details[6];
	}

	public String getUpdatableDate() {
		return details[7];
	}

	public String getApkCategory() {
		return details[8];
	}

	public String getAppEdited() {
		return details[9];
	}
}
