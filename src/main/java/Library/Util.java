/*
 * Static helpers for printing int arrays and for reading or writing text files as lists of lines.
 */
package Library;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;

public class Util
{	
	public static void printArray(int[] a)
	{
		for(int c=0;c<a.length-1;c++) System.out.print(a[c] + "\t");
		// The last element is read without a check, so the array needs at least one element; each
		// row ends without a trailing tab.
		System.out.println(a[a.length-1]);
	}
	public static void printArray(int[][] a)
	{
		for(int c=0;c<a.length;c++) printArray(a[c]);
	}
	public static ArrayList<String> readList(String filename) throws Exception
	{
		ArrayList<String> result = new ArrayList<String>();
		BufferedReader read = new BufferedReader(new FileReader(filename));
		String line;
		
		line = read.readLine();
		while(line!=null)
		{
			result.add(line);
			line = read.readLine();
		}
		read.close();
		return result;
	}
	public static Hashtable<String, String> readListHashtable(String filename) throws Exception
	{
		Hashtable<String, String> result = new Hashtable<String, String>();
		BufferedReader read = new BufferedReader(new FileReader(filename));
		String line;
		
		line = read.readLine();
		while(line!=null)
		{
			// Each line is both key and value, so duplicate lines collapse into one entry and the
			// table acts as a set of lines.
			result.put(line, line);
			line = read.readLine();
		}
		read.close();
		return result;
	}
	public static String readFile(String filename) throws Exception
	{
		String result = "";
		BufferedReader read = new BufferedReader(new FileReader(filename));
		String line;
		
		line = read.readLine();
		while(line!=null)
		{
			// "\n" follows every line, the last included, whatever endings the file had.
			result+=line+"\n";
			line = read.readLine();
		}
		read.close();
		return result;
	}
	public static void printListFile(PrintWriter out, ArrayList list)
	{
		// Writes each element's string form on its own line; out is neither flushed nor closed
		// here, so the caller must close it.
		for(int c=0;c<list.size();c++)
			out.println(list.get(c));
	}
}
