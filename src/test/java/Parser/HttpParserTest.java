/*
 * Feeds raw HTTP response bytes to HttpParser, in one call or several, and checks the parsed
 * status code. It also checks when the body counts as complete under Content-Length and under
 * chunked encoding, the decoded page, and the static escape-sequence decoder.
 */
package Parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class HttpParserTest {

	@Test
	public void statusBodyAndEscapes() {
		byte[] status = "HTTP/1.1 404 Not Found\r\n".getBytes();
		assertEquals(404, HttpParser.getStatusCode(status, status.length));
		// A status line that does not start with HTTP yields -1.
		byte[] other = "ICY 200 OK\r\n\r\n".getBytes();
		assertEquals(-1, HttpParser.getStatusCode(other, other.length));

		HttpParser plain = new HttpParser();
		// Only three of the five body bytes arrive here, so the page stays unfinished until the
		// last two come.
		plain.addData("HTTP/1.1 200 OK\r\nContent-Length: 5\r\n\r\nhel".getBytes());
		assertFalse(plain.isFinished());
		plain.addData("lo".getBytes());
		assertTrue(plain.isFinished());
		assertEquals("hello", plain.decodedPage().toString());

		HttpParser chunked = new HttpParser();
		chunked.addData("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nhello\r\n".getBytes());
		assertFalse(chunked.isFinished());
		chunked.addData("6\r\n world\r\n0\r\n\r\n".getBytes());
		assertTrue(chunked.isFinished());
		assertEquals("hello world", chunked.decodedPage().toString());

		// Hex, unicode and octal escapes decode, and a lone trailing backslash passes through
		// unchanged.
		assertEquals("A-B-C\\", HttpParser.decodeJScriptEscapeSequence(
			new StringBuffer("\\x41-\\u0042-\\103\\")).toString());
	}

	@Test
	public void unfinishedUntilHeadersAndSizeLinesArriveAndCountsBytes() {
		HttpParser headers = new HttpParser();
		// Headers cut off mid-line leave the parser unfinished.
		headers.addData("HTTP/1.1 200 OK\r\nContent-Len".getBytes());
		assertFalse(headers.isFinished());

		HttpParser sizeLine = new HttpParser();
		// The final 0 size line lacks its CRLF, so the closing chunk does not yet count as
		// complete.
		sizeLine.addData("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nhello\r\n0".getBytes());
		assertFalse(sizeLine.isFinished());

		// "\u00e9a" is three bytes in UTF-8; the first packet ends inside the two-byte character
		byte[] page = "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n3\r\n\u00e9a\r\n0\r\n\r\n"
			.getBytes(StandardCharsets.UTF_8);
		HttpParser chunked = new HttpParser();
		// The two-argument form takes only the first 51 bytes of the array, which splits the data
		// inside the two-byte character. The correct result shows that bytes are decoded only once
		// they form whole characters.
		chunked.addData(page, 51);
		chunked.addData(Arrays.copyOfRange(page, 51, page.length));
		assertTrue(chunked.isFinished());
		assertEquals("\u00e9a", chunked.decodedPage().toString());

		HttpParser length = new HttpParser();
		// Content-Length counts bytes, not characters: these two characters fill the three bytes
		// declared.
		length.addData("HTTP/1.1 200 OK\r\nContent-Length: 3\r\n\r\n\u00e9a".getBytes(StandardCharsets.UTF_8));
		assertTrue(length.isFinished());
	}
}
