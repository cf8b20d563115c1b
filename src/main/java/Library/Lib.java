/*
 * Static helpers for a non-negative modulus, printing a host's addresses, appending one file's
 * lines to another, printing a list, reading a whole file, linear search, and running external
 * commands. Both cmdExecNoOutput variants send one line of input to the process and close its
 * input. They then poll stdout and stderr without blocking until the process has exited and
 * neither stream has data ready. The collected text is discarded, and the Process is returned, or
 * null if setup fails.
 */
package Library;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.ArrayList;

public class Lib
{
	protected Lib() {} // not meant to be instantiated
	
	public static int modulus(int number, int base)
	{
		int add;
		
		// For a negative number a multiple of base large enough to make it non-negative is added.
		// For -7 and 3, add is (2+1)*3=9 and the result is 2/3 remainder, that is 2.
		add = number<0 ? (-number/base+1)*base : 0;
		return (number+add)%base;
	}
	public static void resolve(String host) throws Exception
	{
		try
		{
			// A lookup failure is reported on stderr instead of being thrown.
			InetAddress[] addr1 = InetAddress.getAllByName(host);
			
			System.out.println("Addresses for:\t" + host);
			for(int c=0;c<addr1.length;c++)
				System.out.println("Addr:\t"+addr1[c]);
		}
		catch(Exception e)
		{
			System.err.println("Host not found:\t"+host);
		}
	}
	public static void appendCSV(String appendTo, String appendFrom) throws Exception
	{
		BufferedReader read = new BufferedReader(new FileReader(appendFrom));
		// The second argument opens appendTo in append mode. Each line is rewritten with println,
		// so line endings become the platform's own.
		PrintWriter out = new PrintWriter(new FileWriter(appendTo,true));
		String line;
		
		line = read.readLine();
		while(line!=null)
		{
			out.println(line);
			line = read.readLine();
		}
		out.close();
		read.close();
	}
	public static void printList(ArrayList list)
	{
		for(int c=0;c<list.size();c++)
			System.out.println(list.get(c));
	}
	public static StringBuffer readFile(String file) throws Exception
	{
		StringBuffer data = new StringBuffer();
		FileReader in = new FileReader(file);
		int chr;
		
		// Reads one char at a time with the default charset until read returns -1.
		for(chr=in.read();chr>=0;chr=in.read())
			data.append((char)chr);
		in.close();
		return data;
	}
	public static int isWhere(ArrayList list, Object target)
	{
		// Uses equals and returns the first matching index, or -1 if none matches.
		for(int c=0;c<list.size();c++) if (list.get(c).equals(target)) return c;
		return -1;
	}
	public static Process cmdExecNoOutput(String[] cmdLine, String feedInput, boolean wait)
	{//NOTE OUTPUT LOST!  CALLING FUNCTION SHOULD USE A PIPE OR REDIRECT OUTPUT ITSELF!
		String line = null, eLine = null, output = "", err = "";
		boolean stop = false;
		Process p = null;
		
		try
		{
			// Process setup
			p = Runtime.getRuntime().exec(cmdLine);
			BufferedReader errStream = new BufferedReader(new InputStreamReader(p.getErrorStream()));
			BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
			PrintWriter send = new PrintWriter(p.getOutputStream());
			
			// Process execution
			send.println(feedInput);
			// Closing the process input after the single line tells the process no more input
			// follows.
			send.close();
			// With wait false the streams are closed at once while the process may still be
			// running.
			if (wait)
			{
				do
				{
					// ready() keeps the loop from blocking on a read. exitValue throws while the
					// process runs, so stop stays false until it exits, and the loop goes on while
					// either stream still has data ready.
					if (input.ready())
						line = input.readLine(); // Reads in a line from the input
					else
						line = null;
					if (errStream.ready())
						eLine = errStream.readLine(); // Reads in a line from the error stream
					else
						eLine = null;
					
					if (line!=null)
						output+=line + '\n';
					if (eLine!=null)
						err += eLine + '\n';
					
					try
					{
						p.exitValue();
						stop = true;
					}
					catch(Exception e)
					{
						stop = false;
					}
				} while(!stop || input.ready() || errStream.ready());
			}
			input.close();
			errStream.close();
		}
		catch (Exception ex) // Handles exceptions
		{
			System.err.print("cmdExec:  ");
			ex.printStackTrace();
			return null;
		}
		return p;
	}
	public static Process cmdExecNoOutput(String cmdLine, String feedInput) 
	{
		String line = null, eLine = null, output = "", err = "";
		boolean stop = false;
		Process p = null;
		
		try
		{
			// Process setup
			p = Runtime.getRuntime().exec(cmdLine);
			BufferedReader errStream = new BufferedReader(new InputStreamReader(p.getErrorStream()));
			BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
			PrintWriter send = new PrintWriter(p.getOutputStream());
			
			// Process execution
			send.println(feedInput);
			send.close();
			// This variant always waits. Runtime.exec(String) splits cmdLine on whitespace into
			// the command and its arguments.
			do
			{
				if (input.ready())
					line = input.readLine(); // Reads in a line from the input
				else
					line = null;
				if (errStream.ready())
					eLine = errStream.readLine(); // Reads in a line from the error stream
				else
					eLine = null;
				
				if (line!=null)
					output+=line + '\n';
				if (eLine!=null)
					err += eLine + '\n';
						
				try
				{
					p.exitValue();
					stop = true;
				}
				catch(Exception e)
				{
					stop = false;
				}
			} while(!stop || input.ready() || errStream.ready());
		
			input.close();
			errStream.close();
		}
		catch (Exception ex) // Handles exceptions
		{
			System.err.print("cmdExec:  ");
			ex.printStackTrace();
			return null;
		}
		return p;
	}
}
