/*
 * Turns a service fault into a checked exception. It can be built from a name with a cause or a
 * message, or from an ErrorInfo whose fault code, status and detail produce the message.
 * getMessage and getCause return this class's own fields instead of Throwable's state. debug logs
 * name, detail and message, then hands off to the source when there is one.
 */
package ricoh.rxop.rxinst;

import java.io.IOException;

import org.apache.logging.log4j.Logger;

import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;

final class ServiceFaultException extends Exception implements Debuggable {
	private ErrorInfo source;
	private Exception cause = null;
	private String name = "";
	private String message = "";
	private String detail = "";
	
	private static final String[] stringTable;
	
	/**
	 * The message is read from the cause right away, so a null cause throws NullPointerException
	 * here.
	 */
	ServiceFaultException(final String name, final String detail, final Exception cause) {
		this.name = name;
		this.detail = detail;
		this.cause = cause;
		this.message = cause.getMessage();
	}
	
	ServiceFaultException(final String name, final String detail, final String message) {
		this.name = name;
		this.detail = detail;
		this.message = message;
	}
	
	/**
	 * The source must be non-null. If the fault-code lookup succeeds and returns non-empty text,
	 * that code becomes the message. A failed XPath lookup leaves the code empty, so the message
	 * falls back to a table prefix followed by status and detail.
	 */
	ServiceFaultException(final ErrorInfo source) {
		this.cause = null;
		this.name = "";
		this.message = "";
		this.detail = "";
		this.source = source;
		this.name = source.getName();
		this.detail = source.getDetail();
		String code = "";
		try {
			code = source.getFaultCode();
		}
		catch (XPathExpressionException ex) {}
		if (!"".equals(code)) {
			this.message = code;
		}
		else {
			this.message = ServiceFaultException.stringTable[0] + source.getStatus() + " " + source.getDetail();
		}
	}
	
	@Override
	public String getMessage() {
		return this.message;
	}
	
	ErrorInfo getSource() {
		return this.source;
	}
	
	@Override
	public Throwable getCause() {
		// Returns the field set by the constructors, so only those constructors decide what
		// callers see as the cause.
		return this.cause;
	}
	
	Exception getCauseException() {
		return this.cause;
	}
	
	String getDetail() {
		return this.detail;
	}
	
	String getName() {
		return this.name;
	}
	
	/**
	 * Only constructor-supplied causes count. Faults built from an ErrorInfo have no cause and so
	 * report false.
	 */
	boolean isIoError() {
		if (null == this.cause) {
			return false;
		}
		return this.cause instanceof IOException;
	}
	
	/**
	 * Having no source and a failed XPath lookup both give false.
	 */
	boolean hasFaultCode() {
		boolean b = false;
		if (null == this.source) {
			return b;
		}
		try {
			b = ServiceFaultException.stringTable[2].equals(this.source.getFaultCode());
		}
		catch (XPathExpressionException ex) {}
		return b;
	}
	
	@Override
	public void debug(final Logger logger) {
		if (null == logger) {
			return;
		}
		logger.debug(ServiceFaultException.stringTable[1]);
		logger.debug(ServiceFaultException.stringTable[5] + this.detail);
		logger.debug(ServiceFaultException.stringTable[3] + this.name);
		logger.debug(ServiceFaultException.stringTable[4] + this.message);
		// The name, detail and message are logged even when there is no source.
		if (null == this.source) {
			return;
		}
		this.source.debug(logger);
	}
	
	static {
		// Decodes the string table from two encoded blocks of length-prefixed parts.
		final String[] strings = new String[6];
		java.util.Arrays.fill(strings, "");
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '\u0017';
		int index = -1;
		boolean secondBlock = false;
		if (dataLength > 0)
		while (true) {
			index++;
			final char[] chars = data.substring(index, index + partLength).toCharArray();
			int position = 0;
			do {
				final int key;
				switch (position % 7) {
				case 0: {
					key = 18;
					break;
				}
				case 1: {
					key = 88;
					break;
				}
				case 2: {
					key = 19;
					break;
				}
				case 3: {
					key = 69;
					break;
				}
				case 4: {
					key = 9;
					break;
				}
				case 5: {
					key = 63;
					break;
				}
				default: {
					key = 79;
					break;
				}
				}
				chars[position] = (char)(chars[position] ^ key);
				position++;
			} while (position < chars.length);
			strings[count++] = new String(chars).intern();
			index += partLength;
			if (index < dataLength) {
				partLength = data.charAt(index);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			partLength = '\t';
			index = -1;
			secondBlock = true;
		}
		stringTable = strings;
	}
}
