/*
 * Gives firmware-list parsers read access to one fetched page and where it came from; the text is
 * never null, since ParserSource maps null to "".
 */
package ricoh.rxop.rxfw;

/** Base of the firmware-list parsers: gives them the page text and the details of its source. */
abstract class FirmwareBase {
	private final ParserSource source;

	FirmwareBase(ParserSource source) {
		this.source = source;
	}

	String getResponseText() {
		return this.source.getText();
	}

	/** The raw page, for trace logging. */
	String getTraceDetails() {
		return this.source.getText();
	}

	String getSourceName() {
		return this.source.getName();
	}

	String getSourceAddress() {
		return this.source.getAddress();
	}

	String getSourceStatus() {
		return this.source.getStatus();
	}
}
