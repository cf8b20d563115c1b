/*
 * Extracts host lists from captured text and checks whether sites have results in Bing or Google.
 * processArgs turns command-line options into calls: -p parses hosts from a text file into a host
 * list plus an index map, while -qb and -qg read one URL per line and write one CSV row per line
 * saying whether a site-restricted search found results. Each search builds a query URL and hands
 * it to InetDataSource.getPage with a fresh Semaphore and a temp file. The caller polls that
 * Semaphore before reading the saved page and scanning it for result markers.
 */
package Scrape;

import CSV.CSVElement;

import Encrypt.URLPrep;

import Library.InetDataSource;
import Library.Lib;
import Library.Semaphore;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

public class Scrape_2 {

	/**
	 * Bounds of the random pause in delayGoogle, in milliseconds: 7500 and 20000.
	 */
	private final int DELAY_LOW = 1000*7+500; 
	private final int DELAY_HIGH = 20*1000; 
	
	public static void main(String args[])
	throws Exception{
		new Scrape_2().processArgs(args);
	}
	
	/**
	 * Options may come in any order and can be combined; after parsing, -p runs first, then -qb
	 * (Bing), then -qg (Google). -r switches both query modes to the parent-domain search. Each of
	 * -p, -qb and -qg takes the next two arguments, which is why c jumps by 2.
	 */
	public void processArgs(String args[])
	throws Exception{
		String pSrc = null, pDest = null;
		String qgSrc = null, qgDest = null;
		String qbSrc = null, qbDest = null;
		boolean s = false, recurse = false;
		for(int c = 0;c<args.length;c++){
			if(args[c].equals("-p")){
				if(c+2>=args.length){
					throw new RuntimeException("Missing a file for the -p option.  It should be:  -p [source] [destination]");
				}
				pSrc = args[c+1];
				pDest = args[c+2];
				c+=2;
			}else if(args[c].equals("-s")){
				s = true;
			}else if(args[c].equals("-r")){
				recurse = true;
			}else if(args[c].equals("-qb")){
				if(c+2>=args.length){
					throw new RuntimeException("Missing a file for the -qb option.  It should be:  -qb [source] [destination]");
				}
				qbSrc = args[c+1];
				qbDest = args[c+2];
				c+=2;
			}else if(args[c].equals("-qg")){
				if(c+2>=args.length){
					throw new RuntimeException("Missing a file for the -qg option.  It should be:  -qg [source] [destination]");
				}
				qgSrc = args[c+1];
				qgDest = args[c+2];
				c+=2;
			}else{
				throw new RuntimeException("Unknown option:  "+args[c]);
			}
		}
		if(s && pSrc==null){
			throw new RuntimeException("-s may only be used in conjuction with -p");
		}
		if(pSrc!=null){
			ArrayList<URL> urls = parseHosts(pSrc);
			if(s){
				System.out.println(GETRequestCount(pSrc));
			}
			printHostList(pDest,urls);
			// Line n of the host list and entry n of the .datamap file describe the same URL.
			printDataMap(pDest+".datamap",urls);
		}
		if(qbSrc!=null){
			System.err.println(qbSrc + "\t" + qbDest);
			if(!recurse){
				isLinkedFile(qbSrc, qbDest, false);
			}else{
				isLinkedFileSearchSuperDomains(qbSrc, qbDest, false);
			}	
		}
		if(qgSrc!=null){
			if(!recurse){
				isLinkedFile(qgSrc, qgDest, true);
			}else{
				isLinkedFileSearchSuperDomains(qgSrc, qgDest, true);
			}
		}
	}
	
	public int GETRequestCount(String filename)
	throws Exception{
		return GETRequestCount(Lib.readFile(filename));
	}
	
	/**
	 * Counts non-overlapping, case-sensitive matches of "GET" anywhere in the text, so "GET a GET
	 * b" gives 2; each search resumes after the end of the previous match.
	 */
	public int GETRequestCount(StringBuffer data)
	throws Exception{
		int count = 0;
		String mark = "GET";
		for(int i = data.indexOf(mark);i>=0;i=data.indexOf(mark, i+mark.length())){
			count++;
		}
		return count;
	}
	
	/**
	 * Runs one search, waits for the page to appear in tempFile, and decides from its markup
	 * whether any result came back. A timeout throws, and callers record that as a failed test.
	 */
	public boolean isLinked(String tempFile,String query,boolean useGoogle)
	throws Exception{
		int timeSpent = 0;
		Scrape_2 s = new Scrape_2();
		Semaphore lock;
		if(useGoogle){
			lock = s.searchGoogle(tempFile,query,1);
		}else{
			lock = s.searchBing(tempFile,query,1);
		}
		// Polls once a second and throws once timeSpent reaches 16000. A Google search has already
		// paused in delayGoogle before this wait starts, so that pause does not count toward the
		// limit.
		while(!lock.grab()){
			if(timeSpent>15*1000){
				throw new RuntimeException("Time out.");
			}
			Thread.sleep(1*1000);
			timeSpent+=(1*1000);
		}
		BufferedReader read = new BufferedReader(new FileReader(tempFile));
		StringBuffer file = new StringBuffer();
		String line = read.readLine();
		// Lines are joined with no separator, so the later indexOf scans see the page as one
		// string.
		while(line!=null){
			file.append(line);
			line = read.readLine();
		}
		read.close();
		int pos1=0, pos2=0, c=0;
		String bing = "<h3><a href=\"";
		String google = "<li class=g><h3 class=r><a href=\"";
		if(useGoogle){
			// For Google the result-list header must be present, and candidates are searched only
			// after it.
			pos2 = file.indexOf("<h2 class=hd>Search Results</h2><div><ol>");
			if(pos2<0){ //Indicates no results at all. 
				return false;
			}
			while(c<10){
				if(useGoogle){
					pos1 = file.indexOf(google,pos2+1);
				}else{
					pos1 = file.indexOf(bing,pos2+1);
				}
				// The link is the text between the next two quotes after the marker.
				pos1 = file.indexOf("\"",pos1);
				pos2 = file.indexOf("\"",pos1+1);
				String url = file.substring(pos1+1, pos2); //extract the url.
				// At most ten candidates are checked, and the first that is not one of these two
				// values counts as a result.
				if(!(url.equals("gb_2") || url.equals("-//W3C//DTD XHTML 1.0 Transitional//EN"))){	//skip values that are not result links
					return true;	//accept as a good link
				}
				c++;
			}
		}else{
			// For Bing the page counts as having results whenever its result-count span is
			// present.
			if(file.indexOf("<span class=\"sb_count\" id=\"count\">")>=0){
				return true;
			}
			return false;
		}
		//No links matched, therefore return false.
		return false;
	}
	
	/**
	 * Prints up to ten result links from the given results page, one per line. Unlike isLinked, it
	 * always writes to temp_out and waits with no time limit.
	 */
	public void printQueryHostResults(String query,boolean useGoogle, int page)
	throws Exception{
		String tempFile = "temp_out";
		Scrape_2 s = new Scrape_2();
		Semaphore lock;
		if(useGoogle){
			lock = s.searchGoogle(tempFile,query,page);
		}else{
			lock = s.searchBing(tempFile,query,page);
		}
		while(!lock.grab()){
			Thread.sleep(1*1000);
		}
		BufferedReader read = new BufferedReader(new FileReader(tempFile));
		StringBuffer file = new StringBuffer();
		String line = read.readLine();
		while(line!=null){
			file.append(line);
			line = read.readLine();
		}
		read.close();
		int pos1=0, pos2=0, c=0;
		String bing = "<h3><a href=\"";
		String google = "<li class=g><h3 class=r><a href=\"";
		while(c<10){
			if(useGoogle){
				pos1 = file.indexOf(google,pos2+1);
			}else{
				pos1 = file.indexOf(bing,pos2+1);
			}
			// The page has no more result links.
			if(pos1<0){
				break;
			}
			pos1 = file.indexOf("\"",pos1);
			pos2 = file.indexOf("\"",pos1+1);
			String url = file.substring(pos1+1, pos2);
			System.out.println(url);
			c++;
		}
	}
	
	public void diamondTest(String parseFile, String queryFile)
	throws Exception{
		System.out.println("Test parsing...");
		ArrayList<URL> urls = parseHosts(parseFile);
		printDataMap("parseTest.datamap", urls);
		printHostList("parseTest", urls);
		System.out.println("Test Complete.");
	}
	
	/**
	 * Each line is "index:\tURL", with indexes starting at 0 in list order.
	 */
	public void printDataMap(String outfile,ArrayList<URL> urls)
	throws Exception{
		PrintWriter out = new PrintWriter(new FileWriter(outfile));
		for(int c=0;c<urls.size();c++){
			out.println(c+":\t"+urls.get(c));
		}
		out.close();
	}
	
	public void printHostList(String outfile,ArrayList<URL> urls)
	throws Exception{
		PrintWriter out = new PrintWriter(new FileWriter(outfile));
		for(int c=0;c<urls.size();c++){
			// Only the host part is written, one per line, keeping duplicates and list order.
			out.println(urls.get(c).getHost());
		}
		out.close();
	}
	
	public ArrayList<URL> parseHosts(String filename)
	throws Exception{
		return parseHosts(Lib.readFile(filename));
	}
	
	/**
	 * Returns the index of the first whitespace at or after start, or -1 if there is none.
	 */
	private int scanForWhitespace(StringBuffer data, int start){
		for(int c=start;c<data.length();c++){
			if(Character.isWhitespace(data.charAt(c))){
				return c;
			}
		}
		return -1;
	}
	
	private int scanEndHostName(String data, int start){
		if(data.length() > start+7 && data.substring(start,start+7).equals("http://")){
			start+=7;
		}else if(data.length() > start+8 && data.substring(start,start+8).equals("https://")){
			start+=8;
		}
		for(int c=start;c<data.length();c++){
			if(!Character.isDigit(data.charAt(c)) && !Character.isLetter(data.charAt(c)) && data.charAt(c)!='-' && data.charAt(c)!='.'){
				return c;
			}
		}
		return -1;
	}
	
	public ArrayList<URL> parseHosts(String startMark, StringBuffer data, boolean includeQuery, int adjustScan)
	throws Exception{
		int pos = 0, pos2 = 0;
		ArrayList<URL> urls = new ArrayList<URL>();
		pos = data.indexOf(startMark);
		while(pos>=0){
			// adjustScan skips the marker text: 6 for "Host: ", 10 for "location: ".
			pos+=adjustScan;
			pos2 = scanForWhitespace(data, pos);
			// A value with no whitespace after it runs to the end of data; it is not collected,
			// and the scan stops.
			if(pos2>=0){
				// A value with no protocol gets http:// in front, as a URL list does.
				String host = URLPrep.prepURL(data.substring(pos,pos2));
				try{
					// Text that is still no URL throws here. The error is printed and the entry
					// skipped.
					URL url = new URL(host);
					if(!includeQuery){
						int hostEnd = scanEndHostName(host,0);
						if(hostEnd>=0){
							host = host.substring(0, hostEnd);
							url = new URL(host);
						}
					}
					urls.add(url);
				}catch(Exception ex){
					ex.printStackTrace();
				}
				// The search resumes past the value, so a marker inside the value just read is not
				// matched again.
				pos = data.indexOf(startMark,pos2+1);
			}else{
				pos = -1;
			}
		}
		return urls;
	}
	
	public ArrayList<URL> parseHosts(StringBuffer data, boolean includeQuery)
	throws Exception{
		ArrayList<URL> urls = new ArrayList<URL>();
		urls.addAll(parseHosts("http://", data,includeQuery, 0));
		urls.addAll(parseHosts("Host: ", data,includeQuery, 6));
		urls.addAll(parseHosts("location: ", data,includeQuery, 10));
		return urls;
	}
	
	public ArrayList<URL> parseHosts(StringBuffer data)
	throws Exception{
		return parseHosts(data,false);
	}
	
	/**
	 * Writes one CSV row per line of src: the line, then whether a site-restricted search found
	 * results. A line that is not a valid URL throws out of the method, because only the search is
	 * guarded.
	 */
	public void isLinkedFile(String src, String result,boolean useGoogle)
	throws Exception{
		BufferedReader read = new BufferedReader(new FileReader(src));
		PrintWriter out = new PrintWriter(new FileWriter(result));
		String line = read.readLine();
		while(line!=null){
			URL url = new URL(URLPrep.prepURL(line));
			if(line.startsWith("http://")){
				line = line.substring("http://".length());
			}
			String query = "+\""+line+"\" site:"+url.getHost();
			boolean link = false;
			try{
				// The same temp file, result plus "_tmp", is reused for every line.
				link = isLinked(result+"_tmp", query,useGoogle);
			}catch(Exception e){
				e.printStackTrace();
				// A failed search is recorded as true, and the line is marked "Test Failed:".
				link = true;	//throw out false positives.
				line = "Test Failed:\t" + line;
			}
			out.println(CSVElement.prepareValue(line) + "," + link);
			line = read.readLine();
		}
		out.close();
		read.close();
	}
	

	/**
	 * Searches "host site:host" for each line; when there are no results it drops the leftmost
	 * label and tries again, until a search succeeds or no dot is left. Each row holds the line,
	 * TRUE only if the original host itself matched, and then the domain that matched.
	 */
	public void isLinkedFileSearchSuperDomains(String src, String result,boolean useGoogle)
	throws Exception{
		BufferedReader read = new BufferedReader(new FileReader(src));
		PrintWriter out = new PrintWriter(new FileWriter(result));
		String line = read.readLine();
		while(line!=null){
			if(line.indexOf("http://")>=0){
				line=line.substring(line.indexOf("http://")+"http://".length());
			}
			String url = line;
			String query = line + " site:"+line;
			boolean link = false;
			
			while(!link){
				try{
					link = isLinked(result+"_tmp", query,useGoogle);
				}catch(Exception e){
					e.printStackTrace();
					link = true;	//throw out false positives.
					line = "Test Failed:\t" + line;
				}
				if(link){
					// For example, "a.b.com" with no results but results for "b.com" writes
					// "a.b.com,FALSE,b.com". After a failure the line carries the "Test Failed:"
					// prefix, so that row reads FALSE.
					if(url.equals(line)){
						out.println(line + ",TRUE," + url);
					}else{
						out.println(line + ",FALSE," + url);
					}
				}else{
					//strip the leftmost label and retry on the parent domain
					if(url.indexOf('.')>=0){
						url = url.substring(url.indexOf('.')+1);
						query = url + " site:"+url;
					}else{
						// A dotless name such as "com" is searched once before the row ends with
						// an empty domain.
						link = true;
						out.println(line + "," + "FALSE,");
					}
				}
			}
			line = read.readLine();
		}
		out.close();
		read.close();
	}
	
	/**
	 * Returns the index of the first null slot, or -1 if every slot is taken.
	 */
	private int findFreeLock(Semaphore[] locks){
		for(int c=0;c<locks.length;c++){
			if(locks[c] == null){
				return c;
			}
		}
		return -1;
	}
	
	/**
	 * Only spaces and '%' are changed: spaces become '+' and '%' becomes "%25".
	 */
	public String fixQuery(String query){
		String result = query;
		result = result.replace(" ", "+");
		result = result.replace("%", "%25");
		return result;
	}
	
	public Semaphore searchBing(String location,String query){
		return searchBing(location,query,true,-1);
	}
	
	public Semaphore searchBing(String location,String query,int page){
		return searchBing(location,query,true,page);
	}
	
	/**
	 * A page of 1 or less, including the -1 the overloads pass, gives the first-page URL. A later
	 * page sets first=(page-1)*10+1, and from page 3 on, page-1 is appended after "PERE"; page 3
	 * gives "&first=21&FORM=PERE2".
	 */
	public Semaphore searchBing(String location,String query,boolean fix,int page){
		String prefix = "www.bing.com/search?q=";
		String suffix = "&go=&form=QBLH&qs=n";
		String suffix2 = "&first="+((page-1)*10+1) + "&FORM=PERE";
		Semaphore lock = new Semaphore();
		query = fixQuery(query);
		String url;
		if(page<=1){
			url = prefix + query + suffix;
		}else{
			url = prefix + query + suffix2;
		}
		if(page>2){
			url += (page-1);
		}
		System.out.println("Search:  " + url);
		// The caller must wait until the returned Semaphore's grab() succeeds before reading
		// location.
		InetDataSource.getPage(lock, location, url);
		return lock;
	}
	
	public Semaphore searchGoogle(String location,String query){
		return searchGoogle(location,query,true,-1);
	}
	
	/**
	 * start is passed on as a page number, not as a result offset.
	 */
	public Semaphore searchGoogle(String location,String query,int start){
		return searchGoogle(location,query,true,start);
	}
	
	/**
	 * Page 1 or less gives the first page, and page n gives start=(n-1)*10, so page 2 gives
	 * start=10. Each call first blocks in delayGoogle.
	 */
	public Semaphore searchGoogle(String location,String query,boolean fix,int page){
		String prefix = "www.google.com/search?hl=en&q=";
		String suffix = "";
		delayGoogle();
		Semaphore lock = new Semaphore();
		query = fixQuery(query);
		String url;
		if(page<=1){
			url = prefix + query + suffix;
		}else{
			url = prefix + query + "&start=" + ((page-1)*10) + "&sa=N" +suffix;
		}
		System.out.println("Search:  " + url);
		InetDataSource.getPage(lock, location, url);
		return lock;
	}
	
	//Random pause before each Google search, doubled at night.
	private void delayGoogle(){
		Calendar now = Calendar.getInstance();
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int scaler = 1;
		if(hour<8){
			scaler = 2;
		}else if(hour>21){
			scaler = 2;
		}
		// By day the wait is 7500 to 20000 ms; from 22:00 through 07:59 both bounds double, giving
		// 15000 to 40000 ms.
		int wait = (int) (Math.random()*(DELAY_HIGH-DELAY_LOW)*scaler)+DELAY_LOW*scaler;
		try{
			// An interrupt ends the pause early and is ignored.
			Thread.sleep(wait);
		}catch(Exception e){}
	}
	
}
