package Encrypt;

import Library.Util;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

public class URLPrep
{
	public static void main(String[] arg) throws Exception
	{
		int c;
		ArrayList<String> list;
		String cur;
		PrintWriter out;
		
		if (arg.length!=2)
			throw new RuntimeException("Usage:  URLPrep src dest");
		list = Util.readList(arg[0]);
		out = new PrintWriter(new FileWriter(arg[1]));
		for(c=0;c<list.size();c++)
		{
			cur = list.get(c);
			// An empty line stays empty, as in prepURL.
			if (cur.length()==0)
				continue;
			// A line starting with a quote loses its first and last characters.
			if (cur.charAt(0)=='\"')
				cur = cur.substring(1,cur.length()-1);
			if (cur.startsWith("ftp://"))
				cur = cur.substring(6);
			if (cur.startsWith("phttp://"))
				cur = cur.substring(1);
			if (!cur.startsWith("http://") && !cur.startsWith("https://"))
				cur = "http://"+cur;
			list.set(c, cur);
		}
		Util.printListFile(out, list);
		out.close();
	}
	public static String prepURL(String cur)
	{
		if (cur==null)
			return null;
		// Handles the empty or blank string before charAt(0) is read.
		if (cur.trim().length()==0)
			return "";
		cur = cur.trim();
		if (cur.charAt(0)=='\"')
			cur = cur.substring(1,cur.length()-1);
		cur = cur.trim();
		if (cur.startsWith("ftp://"))
			cur = cur.substring(6);
		if (cur.startsWith("phttp://"))
			cur = cur.substring(1);
		if (!cur.startsWith("http://") && !cur.startsWith("https://"))
			cur = "http://"+cur;
		return cur;
	}
}
