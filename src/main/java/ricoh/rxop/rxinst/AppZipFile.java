/*
 * Pairs a package's product info with its feature list; the product ID and destination are read
 * from the info on each call.
 */
package ricoh.rxop.rxinst;

import java.util.ArrayList;

/** An app package to install: its product info and the features it brings. */
final class AppZipFile {
	private final ProductInfo info;
	private final ArrayList features;

	AppZipFile(ProductInfo info, ArrayList features) {
		this.info = info;
		this.features = features;
	}

	String getProductID() {
		return info.getProductId();
	}

	String getInstallDestination() {
		return info.getDestination();
	}

	/** The features; null when the package names none. */
	ArrayList getFeatures() {
		return features;
	}
}
