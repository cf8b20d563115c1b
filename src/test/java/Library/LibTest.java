/*
 * Exercises the Lib and Util helpers for files, lists, printing and arithmetic on files in a
 * temporary folder. It also runs shell commands through Lib.cmdExecNoOutput and checks that the
 * given text reaches the process's standard input.
 */
package Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LibTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void fileAndListHelpers() throws Exception
	{
		File list = dir.newFile("list.txt");
		File csv = dir.newFile("more.csv");
		Files.writeString(list.toPath(), "a\nb\na");
		Files.writeString(csv.toPath(), "x,1\r\ny,2\r\n");

		// Lib.readFile keeps the text as written, while Util.readFile ends every line with a
		// newline, the last one included.
		assertEquals("a\nb\na", Lib.readFile(list.getPath()).toString());
		assertEquals("a\nb\na\n", Util.readFile(list.getPath()));
		ArrayList<String> lines = Util.readList(list.getPath());
		assertEquals(Arrays.asList("a", "b", "a"), lines);
		// The duplicate a counts once, so the table built from three lines holds two entries.
		assertEquals(2, Util.readListHashtable(list.getPath()).size());
		assertEquals(1, Lib.isWhere(lines, "b"));
		assertEquals(-1, Lib.isWhere(lines, "c"));

		Lib.appendCSV(list.getPath(), csv.getPath());
		// appendCSV adds the CSV text straight after the last byte. Because the list file has no
		// trailing newline, x,1 joins the final a, and the CRLF endings read back as plain lines.
		assertEquals(Arrays.asList("a", "b", "ax,1", "y,2"), Files.readAllLines(list.toPath()));

		File out = new File(dir.getRoot(), "out.txt");
		PrintWriter write = new PrintWriter(out);
		Util.printListFile(write, lines);
		write.close();
		assertEquals(lines, Files.readAllLines(out.toPath()));

		String n = System.lineSeparator();
		// printArray puts each row on its own line, with tabs between the elements.
		assertEquals("a" + n + "b" + n + "a" + n + "1\t2" + n + "3" + n + "4" + n,
			Stdout.of(() -> { Lib.printList(lines); Util.printArray(new int[][] { { 1, 2 }, { 3 }, { 4 } }); }));
		assertTrue(Stdout.of(() -> Lib.resolve("localhost")).startsWith("Addresses for:\tlocalhost"));

		// Unlike Java's %, modulus gives a non-negative result for negative input: -7 gives 3 and
		// -10 gives 0.
		assertEquals(3, Lib.modulus(-7, 5));
		assertEquals(0, Lib.modulus(-10, 5));
		assertEquals(2, Lib.modulus(7, 5));
	}

	@Test
	public void cmdExecNoOutputFeedsInput() throws Exception
	{
		File first = new File(dir.getRoot(), "first.txt");
		File second = new File(dir.getRoot(), "second.txt");
		// exitValue is read directly, which Process allows only after the process has ended, so
		// the true flag makes the call wait. The input arrives with a trailing newline.
		Process p = Lib.cmdExecNoOutput(new String[] { "sh", "-c", "cat > " + first.getPath() }, "hello", true);
		assertEquals(0, p.exitValue());
		assertEquals("hello\n", Files.readString(first.toPath()));
		// This form takes no such flag, so the test waits for the process itself before reading
		// the file.
		Lib.cmdExecNoOutput("tee " + second.getPath(), "world").waitFor();
		assertEquals("world\n", Files.readString(second.toPath()));
	}
}
