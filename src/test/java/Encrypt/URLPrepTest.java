/*
 * Runs URLPrep.main over a temporary file and checks that each line is rewritten as an http or
 * https URL. A wrong argument count must stop it with its usage message.
 */
package Encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class URLPrepTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void mainNormalisesEachLine() throws Exception
	{
		File src = dir.newFile("src.txt");
		File dest = new File(dir.getRoot(), "dest.txt");
		Files.write(src.toPath(), Arrays.asList("\"www.a.com/x\"", "ftp://b.org", "", "phttp://c.net/p",
			"https://d.com", "e.com"));
		URLPrep.main(new String[] { src.getPath(), dest.getPath() });
		assertEquals(Arrays.asList("http://www.a.com/x", "http://b.org", "", "http://c.net/p", "https://d.com",
			"http://e.com"), Files.readAllLines(dest.toPath()));
		// Input holding only whitespace trims down to the empty string.
		assertEquals("", URLPrep.prepURL(" \t "));
	}

	@Test
	public void mainStopsWithUsageOnWrongArgumentCount() throws Exception
	{
		// The usage error surfaces as a RuntimeException carrying that message.
		try
		{
			URLPrep.main(new String[] { "only-one" });
			fail("accepted one argument");
		}
		catch (RuntimeException e)
		{
			assertEquals("Usage:  URLPrep src dest", e.getMessage());
		}
	}
}
