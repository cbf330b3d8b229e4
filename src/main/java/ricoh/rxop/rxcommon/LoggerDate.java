/*
 * Formats one captured moment as a day stamp and a clock time.
 */
package ricoh.rxop.rxcommon;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The moment a log is started, as text: its date names the log file, its time opens the log.
 */
public class LoggerDate {

	/**
	 * Taken once at construction, so both getters describe the same moment.
	 */
	private final Date date = new Date();

	public String getDate() {
		return new SimpleDateFormat("yyyyMMdd").format(date);
	}

	public String getTime() {
		return new SimpleDateFormat("HH:mm:ss").format(date);
	}
}
