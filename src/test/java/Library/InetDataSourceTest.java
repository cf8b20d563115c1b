/*
 * Serves canned HTTP answers from a loopback socket on port 80 and checks that
 * InetDataSource.getPage writes each body to a file on a background thread. The server thread
 * reads the path from the request line and skips the headers up to the blank line. It then sends a
 * plain body, a chunked body or a redirect. getPage returns an array whose first entry is the
 * fetching thread; the redirect case shows that the second entry names the final location.
 */
package Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Fetches from a small server on localhost port 80: a body sent after its headers, a chunked
 * body, and a redirect.
 */
public class InetDataSourceTest
{
	private static ServerSocket server;

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@BeforeClass
	public static void startServer() throws Exception
	{
		// The server is bound only to the loopback address, which the getPage calls reach through
		// the name localhost.
		server = new ServerSocket(80, 50, InetAddress.getLoopbackAddress());
		Thread answer = new Thread(() -> {
			while (true)
			{
				try (Socket sock = server.accept())
				{
					answer(sock);
				}
				catch (Exception e)
				{
					// accept throws once stopServer closes the socket, and that ends the loop; any
					// other failure drops only that connection.
					if (server.isClosed())
						return;
				}
			}
		});
		// As a daemon, the endless accept loop does not keep the JVM alive after the tests.
		answer.setDaemon(true);
		answer.start();
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		server.close();
	}

	private static void answer(Socket sock) throws Exception
	{
		BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), StandardCharsets.ISO_8859_1));
		String path = in.readLine().split(" ")[1];
		while (!in.readLine().isEmpty())
			;
		OutputStream out = sock.getOutputStream();
		if (path.equals("/moved"))
			out.write("HTTP/1.1 302 Found\r\nLocation: http://localhost/later\r\nContent-Length: 0\r\n\r\n".getBytes());
		else if (path.equals("/chunked"))
			out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nhello\r\n6\r\n world\r\n0\r\n\r\n".getBytes());
		else
		{
			// Content-Length 12 counts the raw escaped bytes below: "say " is four bytes and each
			// escape is four more. The flush and the 300 ms pause send the headers and the body
			// separately, so the reader must wait for the rest.
			out.write("HTTP/1.1 200 OK\r\nContent-Length: 12\r\n\r\n".getBytes());
			out.flush();
			Thread.sleep(300);
			out.write("say \\x41\\102".getBytes());
		}
		out.flush();
	}

	private String fetch(Object[] page, File file) throws Exception
	{
		((Thread) page[0]).join(10000);
		return Files.readString(file.toPath());
	}

	@Test
	public void getPageReadsBodiesAndFollowsRedirects() throws Exception
	{
		File file = new File(dir.getRoot(), "page");
		Semaphore lock = new Semaphore();
		assertEquals("say AB", fetch(InetDataSource.getPage(lock, file.getPath(), "localhost/later"), file));
		// The lock passed to getPage is free again once the fetch has ended, so grab succeeds.
		assertTrue(lock.grab());
		assertEquals("hello world", fetch(InetDataSource.getPage(file.getPath(), "localhost/chunked"), file));
		Object[] moved = InetDataSource.getPage(file.getPath(), "localhost/moved");
		assertEquals("say AB", fetch(moved, file));
		// After the 302 is followed, page[1] holds the redirect target without its scheme.
		assertEquals("localhost/later", moved[1].toString());
	}
}
