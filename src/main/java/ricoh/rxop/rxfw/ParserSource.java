/*
 * Immutable record of one fetched page: its name, address, fetch status and text.
 */
package ricoh.rxop.rxfw;

/** A fetched firmware-list page: where it came from, how the fetch ended, and its text. */
final class ParserSource {
	private final String name;
	private final String address;
	private final String status;
	private final String text;

	ParserSource(String name, String address, String status, String text) {
		this.name = name;
		this.address = address;
		this.status = status;
		this.text = text;
	}

	String getName() {
		return this.name;
	}

	String getAddress() {
		return this.address;
	}

	String getStatus() {
		return this.status;
	}

	String getText() {
		// A missing text reads as "", so parsers can search it without a null check.
		return this.text != null ? this.text : "";
	}
}
