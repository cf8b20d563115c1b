package Parser;

import java.nio.charset.StandardCharsets;

/**
 * This data structure parses the HTTP header information so that it can give
 * information on the status of a HTTP request. It uses a buffered stream to
 * parse the requests so that the caller does not have to keep track of where
 * the page ends, or the type of page.
 * 
 */
public class HttpParser {

	// One char a byte, so that Content-Length and chunk sizes count the same units as data;
	// decodedPage turns the bytes into text.
	private StringBuffer data = new StringBuffer();

	public void addData(byte[] dat) {
		data.append(new String(dat, StandardCharsets.ISO_8859_1));
	}

	public void addData(byte[] dat, int bytes) {
		data.append(new String(dat, 0, bytes, StandardCharsets.ISO_8859_1));
	}

	/**
	 * Reads the three-digit code after "HTTP/1.1 " or "HTTP/1.0 ", e.g. "HTTP/1.1 404 Not Found"
	 * gives 404; any other start gives -1. Needs at least 12 bytes.
	 */
	public static int getStatusCode(byte[] dat, int bytes) {
		String temp = new String(dat, 0, bytes);
		if (temp.substring(0, 9).equalsIgnoreCase("HTTP/1.1 ")
				|| temp.substring(0, 9).equalsIgnoreCase("HTTP/1.0 "))
			return Integer.parseInt(temp.substring(9, 12));
		return -1;
	}

	public void clear() {
		data = new StringBuffer();
	}

	/**
	 * A page without Transfer-Encoding or Content-Length counts as finished once its headers have
	 * arrived, since len stays 0.
	 */
	public boolean isFinished() {
		int len = 0;
		boolean chunk = false;
		if (data.length() == 0)
			return false;
		int pos = data.indexOf("Transfer-Encoding:");
		int pos2 = data.indexOf("\r\n\r\n");
		int pos4 = data.indexOf("Content-Length:");
		if (pos2 < 0)
			return false;
		// Headers after the first blank line belong to the body and are ignored, hence the check
		// against pos2.
		if (pos >= 0 && pos < pos2) {
			int pos3 = data.indexOf("\r\n", pos);
			String temp = data.substring(pos + 18, pos3);
			if (temp.trim().equals("chunked"))
				chunk = true;
		}
		if (pos4 >= 0 && pos4 < pos2) {
			int pos3 = data.indexOf("\r\n", pos4);
			String temp = data.substring(data.indexOf(" ", pos4) + 1, pos3);
			len = Integer.parseInt(temp);
		}
		if (!chunk) {
			// Only the body, after the blank line, is compared with the declared length.
			if (data.length() - (pos2 + 4) >= len)
				return true;
			return false;
		} else {
			// Walks the chunks: each is a hex size line, CRLF, that many bytes, CRLF; a size of 0
			// is the last chunk.
			int c = pos2 + 4;
			while (true) {
				if (c >= data.length())
					return false;
				int bytes = 0;
				char cur = data.charAt(c);
				bytes += Character.digit(cur, 16);
				c++;
				while (c < data.length() && data.charAt(c) != ';' && data.charAt(c) != '\r'
						&& data.charAt(c) != '\n' && data.charAt(c) != ' ') {
					bytes *= 16;
					cur = data.charAt(c);
					bytes += Character.digit(cur, 16);
					c++;
				}
				while (c < data.length() && data.charAt(c) != '\r' && data.charAt(c) != '\n')
					c++;
				// The size line has not fully arrived yet.
				if (c >= data.length())
					return false;
				// Skips the CRLF after the size line, the chunk data and its trailing CRLF, e.g.
				// size "1a" moves c on by 2 + 26 + 2.
				c = c + 2 + bytes + 2;
				if (bytes == 0)
					return true;
			}
		}
	}

	public static StringBuffer decodeJScriptEscapeSequence(StringBuffer data) {
		StringBuffer result = new StringBuffer();
		int c = 0;
		while (c < data.length()) {
			if (data.charAt(c) != '\\') {
				result.append(data.charAt(c));
				c++;
			} else if (c + 1 >= data.length()) {
				result.append(data.charAt(c));
				break;
			} else if (data.charAt(c + 1) == 'x') {
				int chr = Character.digit(data.charAt(c + 2), 16);
				chr *= 16;
				chr += Character.digit(data.charAt(c + 3), 16);
				result.append((char) chr);
				c += 4;
			} else if (data.charAt(c + 1) == 'u') {
				int chr = Character.digit(data.charAt(c + 2), 16);
				chr *= 16;
				chr += Character.digit(data.charAt(c + 3), 16);
				chr *= 16;
				chr += Character.digit(data.charAt(c + 4), 16);
				chr *= 16;
				chr += Character.digit(data.charAt(c + 5), 16);
				result.append((char) chr);
				c += 6;
			} else if (Character.isDigit(data.charAt(c + 1))) {
				int chr = Character.digit(data.charAt(c + 1), 8);
				chr *= 8;
				chr += Character.digit(data.charAt(c + 2), 8);
				chr *= 8;
				chr += Character.digit(data.charAt(c + 3), 8);
				result.append((char) chr);
				c += 4;
			} else {
				result.append(data.charAt(c));
				c++;
			}
		}
		return result;
	}

	/**
	 * Returns the body after the first blank line; for chunked encoding the size lines are dropped
	 * and only the chunk data is joined. The body's bytes are decoded in the platform charset.
	 */
	public StringBuffer decodedPage() {
		StringBuffer result = new StringBuffer();
		boolean chunk = false;
		int pos = data.indexOf("Transfer-Encoding:");
		int pos2 = data.indexOf("\r\n\r\n");
		if (pos >= 0 && pos < pos2) {
			int pos3 = data.indexOf("\r\n", pos);
			String temp = data.substring(pos + 18, pos3);
			if (temp.trim().equals("chunked"))
				chunk = true;
		}
		if (!chunk) {
			result.append(data.subSequence(pos2 + 4, data.length()));
			return decode(result);
		}
		for (int c = pos2 + 4; c < data.length();) {
			int bytes = 0;
			char cur = data.charAt(c);
			bytes += Character.digit(cur, 16);
			c++;
			while (data.charAt(c) != ';' && data.charAt(c) != '\r'
					&& data.charAt(c) != '\n' && data.charAt(c) != ' ') {
				bytes *= 16;
				cur = data.charAt(c);
				bytes += Character.digit(cur, 16);
				c++;
			}
			for (int c2 = c; c2 < c + bytes; c2++) {
				if (data.charAt(c) - 128 > 0) {
					System.out.println("???");
				}
			}
			while (data.charAt(c) != '\r' && data.charAt(c) != '\n')
				c++;
			// Chunk data starts two chars past the end of the size line, after its CRLF.
			result.append(data.subSequence(c + 2, c + 2 + bytes));
			c = c + 2 + bytes + 2;
		}
		return decode(result);
	}

	private static StringBuffer decode(StringBuffer bytes) {
		return new StringBuffer(new String(bytes.toString().getBytes(StandardCharsets.ISO_8859_1)));
	}

}
