/*
 * Scans one page text forward: getString, skip and getTdString advance a shared cursor, while
 * exists, getIndex and remaining only look, so the order of calls decides what each finds.
 */
package ricoh.rxop.rxconf;

/**
 * A cursor over a device page: each read looks from the cursor on, and a read that finds its text
 * moves the cursor past it.
 */
final class ResponseParser {

	private final String page;
	private int cursor = 0;

	ResponseParser(String page) {
		this.page = page;
	}

	/** The text between the next start (the cursor when null) and the following end; null if either is absent. */
	String getString(String start, String end) {
		int from = start == null ? cursor : page.indexOf(start, cursor);
		if(from == -1) return null;
		if(start != null) from += start.length();
		int to = page.indexOf(end, from);
		if(to == -1) return null;
		// On the page "<a>12</a>", getString("<a>", "</a>") sets from to 3 and to to 5, returns
		// "12", and leaves the cursor at 9.
		cursor = to + end.length();
		return page.substring(from, to);
	}

	/** {@link #getString} as a number; -1 if absent or not a number. */
	int getInt(String start, String end) {
		String text = getString(start, end);
		try {
			// Trimming lets " 7 " parse as 7; a -1 written in the page reads the same as a missing
			// value.
			return text == null ? -1 : Integer.parseInt(text.trim());
		} catch(NumberFormatException ex) {
			return -1;
		}
	}

	/** Moves the cursor past the next marker; false (the cursor stays) if there is none. */
	boolean skip(String marker) {
		int at = page.indexOf(marker, cursor);
		if(at == -1) return false;
		cursor = at + marker.length();
		return true;
	}

	/** True if b comes after the next a and before the end that follows it; the cursor stays. */
	boolean exists(String a, String b, String end) {
		int at = page.indexOf(a, cursor);
		if(at == -1) return false;
		int found = page.indexOf(b, at + a.length());
		int limit = page.indexOf(end, at + a.length());
		// An absent end means no limit, so b anywhere after a counts.
		return found != -1 && (limit == -1 || found < limit);
	}

	/** The index in the page of the next marker, -1 if absent. */
	int getIndex(String marker) {
		return page.indexOf(marker, cursor);
	}

	/** The page from the cursor on. */
	String remaining() {
		return page.substring(cursor);
	}

	/** The text of the table cell after the next marker, without tags; null if there is none. */
	String getTdString(String marker) {
		// For "Name</th><td class=x><b>A</b></td>" and marker "Name", the cell is "<b>A</b>",
		// stripped to "A"; if the "<td" skip fails, the cursor is left past the marker.
		if(!skip(marker) || !skip("<td")) return null;
		String cell = getString(">", "</td>");
		return cell == null ? null : cell.replaceAll("<[^>]*>", "").trim();
	}
}
