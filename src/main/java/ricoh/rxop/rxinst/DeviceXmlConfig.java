package ricoh.rxop.rxinst;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.logging.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxcommon.PanelType;
import ricoh.rxop.rxxml.xml.xpath.NodeList;
import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

/**
 * This class implements the device configuration
 * parser and accessor.
 */
final class DeviceXmlConfig
	extends BaseConfig
{
	/*
	 * XPath parameters
	 */
	private final String rootElement = strings[33];
	private final String appsElement = strings[32];
	private final String mediaElement = strings[39];
	private final String deviceElement = strings[30];

	/*
	 * Parsed XML info
	 */
	private String layoutMode = strings[25];
	private String panelName = "";
	private String panelCode = "";
	private String panelLabel = "";
	private PanelType panelType = PanelType.PANEL_UNKNOWN;
	private ArrayList mediaList = null;
	private String launchUrl = "";
	private String iconPath = "";
	private String fallbackIcon = "";
	private String defaultMedia = "";
	private String serialNumber = "";
	private String productName = "";
	private String vendorName = "";
	private String releaseDate = "";
	private String releaseNote = "";
	private String deviceId = "";
	private String description = "";
	private ArrayList apps = null;
	private XPath xpath = null;

	/**
	 * Constructor.
	 *
	 * @param source The XmlSource source.
	 */
	DeviceXmlConfig(XmlSource source)
		throws XPathExpressionException, ProtocolException
	{
		super(source);

		String content = source.getContent();

		if (content == null) {
			return;
		}

		content = source.getContent();

		if (StringCheck.isNotEmpty(content)) {
			Document doc = getDocument();
			XPath xpath;

			this.xpath = xpath = XPathFactory.newInstance().newXPath();

			if (doc == null) {
				throw new ProtocolException(RicohJavaDevice.getResourceString(strings[55]), getName(), strings[64]);
			}

			// Result type 4 selects a single node, 3 a node list.
			Node panelNode = (Node)xpath.evaluate(strings[67], doc, 4);

			if (panelNode == null) {
				layoutMode = strings[46];
			}
			else {
				parsePanel(panelNode);
			}

			Node mediaNode = (Node)xpath.evaluate(strings[27], doc, 4);

			parseLaunchUrl(mediaNode);

			/*
			 * In the default layout mode the apps are parsed,
			 * otherwise the xlets.
			 */
			if (strings[25].equals(layoutMode)) {
				parseApps((Node)xpath.evaluate(strings[65], doc, 4));
			}
			else {
				parseXlets((Node)xpath.evaluate(strings[15], doc, 4));
			}
		}
	}

	/**
	 * Parse the panel part of the configuration.
	 *
	 * @param panelNode The panel node.
	 */
	private void parsePanel(Node panelNode)
		throws XPathExpressionException
	{
		XPath xpath = this.xpath;

		panelName = xpath.evaluate(strings[23], panelNode);
		panelCode = xpath.evaluate(strings[56], panelNode);
		panelCode = (panelCode == null) ? "" : panelCode.toUpperCase();
   
		panelLabel = xpath.evaluate(strings[7], panelNode);
		if (panelLabel == null) {
			panelLabel = "";
		}
  
		// Panel type
		String pt = xpath.evaluate(strings[38], panelNode);

		if (pt != null) {
			panelType = PanelType.getPanelType(pt);
		}

		Node n;
		NodeList medias = (NodeList)xpath.evaluate(strings[20], panelNode, 3);

		for (int i = 0; i < medias.getLength(); i++) {
			n = medias.item(i);
     
			RicohJavaDeviceMedia media =
				new RicohJavaDeviceMedia(
					this.xpath.evaluate(strings[17], n),
					this.xpath.evaluate(strings[40], n),
					this.xpath.evaluate(strings[5], n)
				);

			if (mediaList == null) {
				mediaList = new ArrayList();
			}

			mediaList.add(media);
		}
	}

	/**
	 * Parse launch URL from the
	 * configuration.
	 *
	 * @param appNode The app node.
	 */
	private void parseLaunchUrl(Node appNode)
		throws XPathExpressionException
	{
		launchUrl = this.xpath.evaluate(strings[63], appNode);
	}

	/**
	 * Parse apps from the
	 * configuration.
	 *
	 * @param appNode The app node.
	 */
	private void parseApps(Node appNode)
		throws XPathExpressionException
	{
		XPath xpath = this.xpath;

		deviceId = xpath.evaluate(strings[45], appNode);
		defaultMedia = xpath.evaluate(strings[59], appNode);
		serialNumber = xpath.evaluate(strings[10], appNode);
		productName = xpath.evaluate(strings[24], appNode);
		vendorName = xpath.evaluate(strings[53], appNode);
		description = xpath.evaluate(strings[26], appNode);
		iconPath = xpath.evaluate(strings[52], appNode);
		if (iconPath == null) {
			iconPath = "";
		}
		fallbackIcon = xpath.evaluate(strings[34], appNode);
		if (fallbackIcon == null) {
			fallbackIcon = "";
		}

		NodeList appNodes = (NodeList)xpath.evaluate(strings[68], appNode, 3);

		for (int i = 0; i < appNodes.getLength(); i++) {
			Node n = appNodes.item(i);

			AppRecord app =
				new AppRecord(
					xpath.evaluate(strings[36], n),
					xpath.evaluate(strings[22], n),
					xpath.evaluate(strings[50], n),
					xpath.evaluate(strings[8], n),
					xpath.evaluate(strings[14], n),
					xpath.evaluate(strings[29], n),
					RicohJavaDeviceAppType.fromString(xpath.evaluate(strings[62], n)),
					xpath.evaluate(strings[47], n)
				);

			if (apps == null) {
				apps = new ArrayList();
			}

			apps.add(app);
		}
	}

	/**
	 * Parse Xlets from the
	 * configuration.
	 *
	 * @param xletNode The xlet node.
	 */
	private void parseXlets(Node xletNode)
		throws XPathExpressionException
	{
		XPath xpath = this.xpath;

		defaultMedia = xpath.evaluate(strings[3], xletNode);
		serialNumber = xpath.evaluate(strings[60], xletNode);
		productName = xpath.evaluate(strings[66], xletNode);
		vendorName = xpath.evaluate(strings[2], xletNode);
		releaseDate = xpath.evaluate(strings[41], xletNode);
		releaseNote = xpath.evaluate(strings[4], xletNode);

		NodeList xletNodes = (NodeList)xpath.evaluate(strings[11], xletNode, 3);

		for (int i = 0; i < xletNodes.getLength(); i++) {
			Node n = xletNodes.item(i);

			AppRecord xlet =
				new AppRecord(
					xpath.evaluate(strings[36], n),
					xpath.evaluate(strings[31], n),
					xpath.evaluate(strings[63], n),
					xpath.evaluate(strings[16], n),
					xpath.evaluate(strings[19], n),
					xpath.evaluate(strings[54], n),
					RicohJavaDeviceAppType.XLET,
					xpath.evaluate(strings[12], n)
				);

			if (apps == null) {
				apps = new ArrayList();
			}

			apps.add(xlet);
		}
	}

	/**
	 * Returns true if this device hav requested application.
	 *
	 * @param name App name.
	 * @return True if app exists, false otherwise.
	 */
	boolean hasApp(String name)
	{
		if (apps != null) {
			for (int i = 0; i < apps.size(); i++) {
				AppRecord app = (AppRecord)apps.get(i);

				if (app.getAppName().equals(name)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Returns true is device has requested application of
	 * requested version. A null or empty version matches any.
	 *
	 * @param name App name.
	 * @param version Version.
	 * @return True if app of specific version exists,
	 * false otherwise.
	 */
	boolean hasAppMatching(String name, String version)
	{
		if (version == null) {
			return hasApp(name);
		}

		if ("".equals(version)) {
			return hasApp(name);
		}
		else {
			if (apps != null) {
				for (int i = 0; i < apps.size(); i++) {
					AppRecord app = (AppRecord)apps.get(i);

					if (app.getAppName().equals(name)) {
						if (version.equals(app.getVersion())) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Retrieve the app name for an app id, ignoring case.
	 *
	 * @param id App id.
	 * @return App name, empty if not found.
	 */
	String getAppNameById(String id)
	{
		if (apps != null) {
			for (int i = 0; i < apps.size(); i++) {
				AppRecord app = (AppRecord)apps.get(i);

				if (app.getAppId().equalsIgnoreCase(id)) {
					return app.getAppName();
				}
			}
		}

		return "";
	}

	/**
	 * Batch set of apps.
	 *
	 * @param records Apps array.
	 */
	void addApps(AppRecord[] records)
	{
		if (records != null) {
			for (int i = 0; i < records.length; i++) {
				if (apps == null) {
					apps = new ArrayList();
				}

				apps.add(records[i]);
			}
		}
	}

	/**
	 * Clears all app records.
	 */
	void clearApps()
	{
		apps = null;
	}

	/**
	 * Removes apps by type.
	 *
	 * @param type Record type to remove.
	 */
	void removeAppsOfType(RicohJavaDeviceAppType type)
	{
		if (apps == null) {
			return;
		}

		for (int i = 0; i < apps.size();) {
			AppRecord app = (AppRecord)apps.get(i);

			if (type == app.getType()) {
				apps.remove(app);
			}
			else {
				i++;
			}
		}
	}

	/**
	 * Get device id.
	 *
	 * @return device id.
	 */
	String getDeviceId()
	{
		return deviceId;
	}

	/**
	 * Get description.
	 *
	 * @return description.
	 */
	String getDescription()
	{
		return description;
	}

	/**
	 * Get the app record for given app name
	 *
	 * @param name App name.
	 * @return App record with given name, null if not found.
	 */
	AppRecord findApp(String name)
	{
		if (apps != null) {
			for (int i = 0; i < apps.size(); i++) {
				AppRecord app = (AppRecord)apps.get(i);

				if (app.getAppName().equals(name)) {
					return app;
				}
			}
		}

		return null;
	}

	/**
	 * Get the app record array.
	 *
	 * @return App record array.
	 */
	AppRecord[] getAppsArray()
	{
		if (apps == null) {
			return new AppRecord[0];
		}

		AppRecord[] recs = new AppRecord[apps.size()];

		for (int i = 0; i < apps.size(); i++) {
			recs[i] = (AppRecord)apps.get(i);
		}

		return recs;
	}

	/**
	 * Get Media free space.
	 *
	 * @param mediaName Media name.
	 * @return Media free space.
	 */
	String getMediaFreeSpace(String mediaName)
	{
		for (Iterator it = getMediaList().iterator(); it.hasNext();) {
			RicohJavaDeviceMedia rec = (RicohJavaDeviceMedia)it.next();

			if (rec.getName().equals(mediaName)) {
				return rec.getFreeSpace();
			}
		}

		return null;
	}

	/**
	 * Get Media mount.
	 *
	 * @param mediaName Media name.
	 * @return Media mount.
	 */
	String getMediaMount(String mediaName)
	{
		String mount = "";

		for (Iterator it = getMediaList().iterator(); it.hasNext();) {
			RicohJavaDeviceMedia rec = (RicohJavaDeviceMedia)it.next();

			if (rec.getName().equals(mediaName)) {
				mount = rec.getMount();
				break;
			}
		}

		return mount;
	}

	/**
	 * Get default media name.
	 */
	String getDefaultMedia()
	{
		return defaultMedia;
	}

	/**
	 * Get default media free space.
	 */
	String getDefaultMediaFreeSpace()
	{
		return getMediaFreeSpace(defaultMedia);
	}

	/**
	 * Get serial number.
	 *
	 * @return serial number.
	 */
	String getSerialNumber()
	{
		return serialNumber;
	}

	/**
	 * Get default media mount.
	 */
	String getDefaultMount()
	{
		return getMediaMount(getDefaultMedia());
	}

	/**
	 * Get application launch URL.
	 *
	 * @return application launch URL.
	 */
	String getLaunchUrl()
	{
		return launchUrl;
	}

	/**
	 * Get application icon path.
	 *
	 * @return application icon path.
	 */
	String getIconPath()
	{
		return iconPath;
	}

	/**
	 * Get application fallback icon.
	 *
	 * @return application fallback icon.
	 */
	String getFallbackIcon()
	{
		return fallbackIcon;
	}

	/**
	 * Get product name.
	 *
	 * @return product name.
	 */
	String getProductName()
	{
		return productName;
	}

	/**
	 * Get vendor name.
	 *
	 * @return vendor name.
	 */
	String getVendorName()
	{
		return vendorName;
	}

	/**
	 * Get release date.
	 *
	 * @return release date.
	 */
	String getReleaseDate()
	{
		return releaseDate;
	}

	/**
	 * Get release note.
	 *
	 * @return release note.
	 */
	String getReleaseNote()
	{
		return releaseNote;
	}

	/**
	 * Get medialist.
	 *
	 * @return medialist.
	 */
	ArrayList getMediaList()
	{
		return (mediaList == null) ? (new ArrayList(0)) : mediaList;
	}

	/**
	 * Get panel code.
	 *
	 * @return panel code.
	 */
	String getPanelCode()
	{
		return panelCode;
	}

	/**
	 * Get panel name.
	 *
	 * @return panel name.
	 */
	String getPanelName()
	{
		return panelName;
	}

	/**
	 * Get panel label.
	 *
	 * @return panel label.
	 */
	String getPanelLabel()
	{
		return panelLabel;
	}

	/**
	 * Get panel type.
	 *
	 * @return panel type.
	 */
	PanelType getPanelType()
	{
		return panelType;
	}

	/**
	 * Prints this config contents.
	 *
	 * @param logger The logger to use.
	 */
	@Override
	public void debug(Logger logger)
	{
		if (logger == null) {
			return;
		}

		logger.debug(strings[1]);
		logger.trace(strings[9] + getFile());
		logger.debug(strings[28] + getName());
		logger.debug(strings[18] + getAbsolutePath());
		logger.debug(strings[51] + getType());
		logger.debug(strings[21] + getVersion());
		logger.debug(strings[13] + getInfo());
		logger.debug(strings[58] + deviceId);
		logger.debug(strings[35] + defaultMedia);
		logger.debug(strings[43] + serialNumber);
		logger.debug(strings[37] + launchUrl);
		logger.debug(strings[6] + iconPath);
		logger.debug(strings[61] + productName);
		logger.debug(strings[0] + panelCode);
		logger.debug(strings[44] + panelName);
		logger.debug(strings[49] + panelLabel);
		logger.debug(strings[42] + panelType);

		if (mediaList != null) {
			for (Iterator it = mediaList.iterator(); it.hasNext();) {
				RicohJavaDeviceMedia media = (RicohJavaDeviceMedia)it.next();

				media.debug(logger);
			}
		}

		if (apps == null) {
			return;
		}

		for (int i = 0; i < apps.size(); i++) {
			AppRecord app = (AppRecord)apps.get(i);

			app.debug(logger);
		}
	}

	private static final String[] strings;
	private static String encodedKey;
	private static String keySuffix;

	/*
	 * Decodes the string table from two packed blocks of
	 * length-prefixed, XOR-masked chunks.
	 */
	static {
		String[] decoded = new String[69];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 17;
		int offset = -1;
		boolean lastBlock = false;
		if (packedLength > 0)
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				switch (pos % 7) {
					case 0:
						chars[pos] = (char)(chars[pos] ^ 39);
						break;
					case 1:
						chars[pos] = (char)(chars[pos] ^ 10);
						break;
					case 2:
						chars[pos] = (char)(chars[pos] ^ 83);
						break;
					case 3:
						chars[pos] = (char)(chars[pos] ^ 16);
						break;
					case 4:
						chars[pos] = (char)(chars[pos] ^ 98);
						break;
					case 5:
						chars[pos] = (char)(chars[pos] ^ 96);
						break;
					default:
						chars[pos] = (char)(chars[pos] ^ 23);
						break;
				}
			}
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			packed = "";
			packedLength = packed.length();
			chunkLength = 9;
			offset = -1;
		}
		strings = decoded;
		encodedKey = decoded[48];
		keySuffix = decoded[57];
	}

	static String decodeKey(String key)
	{
		return key.equals(encodedKey) ? (XmlNodeInfo.prefixedIfMatched(keySuffix) + keySuffix) : "";
	}
}
