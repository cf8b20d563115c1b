package Library;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Test helper: runs an action and returns what it printed to System.out.
 */
public class Stdout
{
	public interface Action
	{
		void run() throws Exception;
	}

	public static String of(Action action) throws Exception
	{
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(buffer, true));
		try
		{
			action.run();
		}
		finally
		{
			// Restored in finally so that an action that throws does not leave System.out
			// captured.
			System.setOut(old);
		}
		return buffer.toString();
	}
}
