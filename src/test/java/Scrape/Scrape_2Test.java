/*
 * Runs Scrape_2 on a captured HTTP exchange to check its parse mode, which writes the request and
 * redirect hosts to a file and writes a .datamap file of index-to-URL lines. It also checks the
 * messages for option mistakes and the diamondTest helper.
 */
package Scrape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Library.Stdout;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Scrape_2Test {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Hosts come from absolute request URLs, Host headers with the port removed, and lowercase
	 * location headers.
	 */
	private static final String CAPTURE = "GET http://www.alpha.com/index.html HTTP/1.1\r\n"
		+ "Host: www.beta.org\r\n\r\n"
		+ "HTTP/1.1 302 Found\r\nlocation: http://gamma.net/next?x=1\r\n\r\n"
		+ "GET /img.png HTTP/1.1\r\nHost: cdn.delta.com:8080\r\n\r\n"
		+ "HTTP/1.1 301 Moved\r\nlocation: https://secure.epsilon.io/\r\n\r\n";

	private File capture() throws Exception{
		File src = dir.newFile("capture.txt");
		Files.writeString(src.toPath(), CAPTURE);
		return src;
	}

	@Test
	public void parseWritesHostsDataMapAndGetCount() throws Exception{
		String src = capture().getPath();
		String dest = new File(dir.getRoot(), "hosts").getPath();
		// With -s the run prints only a number, 2, matching the two GET requests in the capture.
		String out = Stdout.of(() -> Scrape_2.main(new String[]{"-p", src, dest, "-s"}));
		assertEquals("2", out.trim());
		assertEquals(Arrays.asList("www.alpha.com", "gamma.net", "www.beta.org", "cdn.delta.com", "gamma.net",
			"secure.epsilon.io"), Files.readAllLines(new File(dest).toPath()));
		List<String> map = Files.readAllLines(new File(dest + ".datamap").toPath());
		// Each data-map line pairs an index with a scheme and host; only indexes 0, 3 and 5 are
		// checked, out of six lines.
		assertEquals("0:\thttp://www.alpha.com", map.get(0));
		assertEquals("3:\thttp://cdn.delta.com", map.get(3));
		assertEquals("5:\thttps://secure.epsilon.io", map.get(5));
		assertEquals(6, map.size());
	}

	@Test
	public void optionMistakesStopWithTheirMessage() throws Exception{
		// Each bad call must throw a RuntimeException whose message starts with the matching
		// entry: -s is refused without -p, and -qg needs a second file.
		String[][] calls = {{"-x"}, {"-p", "only-source"}, {"-s"}, {"-qg", "a"}};
		String[] messages = {"Unknown option:  -x", "Missing a file for the -p option.",
			"-s may only be used in conjuction with -p", "Missing a file for the -qg option."};
		for(int c=0;c<calls.length;c++){
			try{
				Scrape_2.main(calls[c]);
				fail("accepted " + Arrays.toString(calls[c]));
			}catch(RuntimeException e){
				assertTrue(e.getMessage(), e.getMessage().startsWith(messages[c]));
			}
		}
	}

	@Test
	public void diamondTestWritesParseTest() throws Exception{
		// diamondTest writes to the fixed names parseTest and parseTest.datamap in the working
		// directory, and the finally block deletes both.
		File parseTest = new File("parseTest");
		try{
			// A null second argument is accepted, and the output lists the same hosts as parse
			// mode.
			new Scrape_2().diamondTest(capture().getPath(), null);
			assertEquals(Arrays.asList("www.alpha.com", "gamma.net", "www.beta.org", "cdn.delta.com", "gamma.net",
				"secure.epsilon.io"), Files.readAllLines(parseTest.toPath()));
		}finally{
			parseTest.delete();
			new File("parseTest.datamap").delete();
		}
	}
}
