package Parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HttpParserTest {

	@Test
	public void statusBodyAndEscapes() {
		byte[] status = "HTTP/1.1 404 Not Found\r\n".getBytes();
		assertEquals(404, HttpParser.getStatusCode(status, status.length));
		byte[] other = "ICY 200 OK\r\n\r\n".getBytes();
		assertEquals(-1, HttpParser.getStatusCode(other, other.length));

		HttpParser plain = new HttpParser();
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

		assertEquals("A-B-C\\", HttpParser.decodeJScriptEscapeSequence(
			new StringBuffer("\\x41-\\u0042-\\103\\")).toString());
	}
}
