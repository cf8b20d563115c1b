/*
 * Runs the link-checking entry points, Main.main and the -qb and -qg modes of Scrape_2.main,
 * against a search server on local port 80. The server is started from stubs/SearchServer.java
 * with a corpus written to a temporary folder shared by the class. Each test writes a list of URLs
 * or hosts to a file and compares the CSV rows written to that name plus .csv. The server runs as
 * a separate JVM for the whole class and is destroyed afterwards.
 */
package Scrape;

import static org.junit.Assert.assertEquals;

import Library.Stdout;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The link checks against the search stand-in, started as the README does on a corpus written
 * here. Surefire runs these with -Djdk.net.hosts.file=stubs/hosts.
 */
public class LinkCheckTest {

	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	private static Process server;

	@BeforeClass
	public static void startStandIn() throws Exception{
		// Thirteen many.test pages make a site:many.test search span two result pages of ten.
		List<String> corpus = new ArrayList<String>(Arrays.asList(
			"http://www.linked.com/page.html\tA linked page",
			"http://example.org/\tThe example organisation"));
		for(int c=1;c<=13;c++){
			corpus.add("http://many.test/" + c + "\tPage " + c);
		}
		File file = dir.newFile("corpus.txt");
		Files.write(file.toPath(), corpus);
		String java = System.getProperty("java.home") + "/bin/java";
		// inheritIO lets the server process's stack traces show in the test output.
		server = new ProcessBuilder(java, "stubs/SearchServer.java", file.getPath()).inheritIO().start();
		// Polls the port every half second, up to 61 tries or about thirty seconds, and then
		// rethrows the last connection failure.
		for(int c=0;;c++){
			try{
				new Socket("localhost", 80).close();
				return;
			}catch(Exception e){
				if(c>=60){
					throw e;
				}
				Thread.sleep(500);
			}
		}
	}

	@AfterClass
	public static void stopStandIn() throws Exception{
		server.destroy();
		server.waitFor();
	}

	private static String list(String... lines) throws Exception{
		File src = dir.newFile();
		Files.write(src.toPath(), Arrays.asList(lines));
		return src.getPath();
	}

	private static List<String> rows(String src) throws Exception{
		return Files.readAllLines(new File(src + ".csv").toPath());
	}

	@Test
	public void mainWritesTrueAndFalseRows() throws Exception{
		String src = list("http://www.linked.com/page.html", "www.linked.com/other.html");
		Main.main(new String[]{src, src + ".csv"});
		// A URL found in the corpus gives true and one that is not found gives false; the scheme
		// is dropped from the first row.
		assertEquals(Arrays.asList("www.linked.com/page.html,true", "www.linked.com/other.html,false"), rows(src));
	}

	@Test
	public void bingParentDomainSearch() throws Exception{
		String src = list("www.linked.com", "missing.example.org", "nowhere.invalid");
		Scrape_2.main(new String[]{"-qb", src, src + ".csv", "-r"});
		// With -r, a host that is not found falls back to its parent domain, which goes in the
		// third column; when no parent is found, that column stays empty.
		assertEquals(Arrays.asList("www.linked.com,TRUE,www.linked.com", "missing.example.org,FALSE,example.org",
			"nowhere.invalid,FALSE,"), rows(src));
	}

	@Test
	public void googleCheck() throws Exception{
		String src = list("www.linked.com/page.html");
		Scrape_2.main(new String[]{"-qg", src, src + ".csv"});
		assertEquals(Arrays.asList("www.linked.com/page.html,true"), rows(src));
	}

	@Test
	public void printQueryHostResultsPrintsTheLinksOfOnePage() throws Exception{
		try{
			// Pages 1 and 2 together should list the thirteen links once each, in corpus order,
			// once the Search: header lines are removed.
			String first = Stdout.of(() -> new Scrape_2().printQueryHostResults("site:many.test", false, 1));
			String second = Stdout.of(() -> new Scrape_2().printQueryHostResults("site:many.test", false, 2));
			List<String> links = new ArrayList<String>(Arrays.asList((first + second).split("\\R")));
			links.removeIf(line -> line.startsWith("Search:  "));
			List<String> expected = new ArrayList<String>();
			for(int c=1;c<=13;c++){
				expected.add("http://many.test/" + c);
			}
			assertEquals(expected, links);
		}finally{
			// Deletes temp_out from the working directory even when the assertion fails.
			new File("temp_out").delete();
		}
	}
}
