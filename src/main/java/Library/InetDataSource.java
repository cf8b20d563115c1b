/*
 * Fetches a web page over a plain HTTP/1.1 socket on port 80 in a background thread and writes the
 * decoded body to a file. getPage starts the thread, optionally after taking a slot from a
 * Semaphore, and returns the thread together with the StringBuffer that getData fills. run splits
 * url into host and path, calls getData, and then releases the slot. A 3xx reply is followed by
 * calling getData again on the host and path from its Location header.
 */
package Library;

import Parser.HttpParser;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

public class InetDataSource extends Thread
{
	/**
	 * result is the output file name. url is a host optionally followed by /path with no scheme,
	 * since run treats everything before the first slash as the host.
	 */
	private String url, result;
	private Semaphore lock;
	private StringBuffer finalURL = new StringBuffer();
	
	public InetDataSource(String placeIn, String pageUrl)
	{
		result = placeIn;
		url = pageUrl;
		lock = null;
	}
	public InetDataSource(Semaphore semaphore, String placeIn, String pageUrl)
	{
		result = placeIn;
		url = pageUrl;
		lock = semaphore;
	}
	public static Object[] getPage(String placeIn, String url)
	{
		InetDataSource src = new InetDataSource(placeIn,url);
		
		src.start();
		// The returned buffer is filled by the thread, so its contents are only settled once the
		// thread has ended.
		return new Object[] { src, src.getFinalURL() };
	}
	public static Object[] getPage(Semaphore lock, String placeIn, String url)
	{
		InetDataSource src = new InetDataSource(lock,placeIn,url);
		
		// Spins, yielding, until a slot is free; run gives the slot back after getData returns.
		if (lock!=null)
			while (!lock.grab())
				Thread.yield();
		src.start();
		return new Object[] { src, src.getFinalURL() };
	}
	public StringBuffer getFinalURL()
	{
		return finalURL;
	}
	@Override
	public void run()
	{
		String domain, path;
		int pos;
		
		pos = url.indexOf('/');
		if (pos >= 0)
		{
			domain = url.substring(0, pos);
			path = url.substring(pos + 1);
		}
		else
		{
			domain = url;
			path = "";
		}
		getData(result,domain, path);
		if (lock!=null)
			lock.release();
	}
	public void getData(String filename, String domain, String path)
	{
		Socket sock = null;
		PrintWriter out = null;
		InputStream in = null;
		byte[] buffer = new byte[4096];
		PrintWriter outFile = null;
		HttpParser http = new HttpParser();
		int status, bytesRead;
		
		// Clearing first means each redirect hop replaces the recorded address rather than
		// appending to it.
		if (finalURL.length()>0)
			finalURL.delete(0, finalURL.length());
		finalURL.append(domain+'/'+path);
		try
		{
			sock = new Socket(domain, 80);
			out = new PrintWriter(sock.getOutputStream());
			in = sock.getInputStream();
			// Opening the file creates or truncates it, so a status outside 200–399 leaves it
			// empty.
			outFile = new PrintWriter(new FileWriter(filename));
			out.print("GET /" + path + " HTTP/1.1\r\n");
			out.print("Host: " + domain + "\r\n");
			out.print("User-Agent: Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US; rv:1.9.0.10) Gecko/2009042316 Firefox/3.0.10\r\n");
			out.print("Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8\r\n");
			out.print("Accept-Language: en-us,en;q=0.5\r\n");
			out.print("Accept-Charset: ISO-8859-1,utf-8;q=0.7,*;q=0.7\r\n");
			out.print("Keep-Alive: 300\r\n");
			out.print("Connection: keep-alive\r\n");
			out.print("\r\n");
			out.flush();
			// Read status
			bytesRead = in.read(buffer);
			http.addData(buffer, bytesRead);
			// The status code is taken from the first chunk read only.
			status = HttpParser.getStatusCode(buffer, bytesRead);
			if (status>=200 && status<300)
			{
				// Reading continues while bytes are waiting or the parser is not finished, and
				// stops at end of stream.
				while((in.available() > 0 || !http.isFinished()) && (bytesRead = in.read(buffer)) > -1)
				{
					http.addData(buffer, bytesRead);
				}
				outFile.print(HttpParser.decodeJScriptEscapeSequence(http.decodedPage()));
			}
			else if (status>=300 && status<400)
			{
				//Handle redirect
				//Follow redirect
				out.close();
				in.close();
				outFile.close();
				sock.close();
				
				String reply = new String(buffer);
				int pos, pos2;
				String url;
				
				pos = reply.indexOf("Location: ");
				pos2 = reply.indexOf("\r\n",pos+1);
				pos = reply.indexOf(" ",pos+1);
				url = reply.substring(pos+1,pos2);
				pos2 = url.indexOf("http://");
				if (pos2==0)
					pos2=7;
				else
					pos2=0;
				pos = url.indexOf('/',pos2);
				if (pos >= 0)
				{
					domain = url.substring(pos2, pos);
					path = url.substring(pos + 1);
				}
				else
				{
					domain = url;
					path = "";
				}
					
				// Everything was closed above, so the recursive call opens a new socket and
				// rewrites the same output file.
				getData(result,domain,path);
				return; //If following a redirect, return immediately
			}
			out.close();
			in.close();
			outFile.close();
			sock.close();
		}
		catch (UnknownHostException u) // host does not exist
		{
			u.printStackTrace();
			try
			{
				out.close();
			}
			catch(Exception e)
			{
			}
			try
			{
				outFile.close();
			}
			catch(Exception e)
			{
			}
			try
			{
				in.close();
			}
			catch(Exception e)
			{
			}
			try
			{
				sock.close();
			}
			catch(Exception e)
			{
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			try
			{
				out.close();
			}
			catch(Exception e2)
			{
			}
			try
			{
				outFile.close();
			}
			catch(Exception e2)
			{
			}
			try
			{
				in.close();
			}
			catch(Exception e2)
			{
			}
			try
			{
				sock.close();
			}
			catch(Exception e2)
			{
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				out.close();
			}
			catch(Exception e2)
			{
			}
			try
			{
				outFile.close();
			}
			catch(Exception e2)
			{
			}
			try
			{
				in.close();
			}
			catch(Exception e2)
			{
			}
			try
			{
				sock.close();
			}
			catch(Exception e2)
			{
			}
		}
	}
}
