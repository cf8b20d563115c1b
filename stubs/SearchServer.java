/*
 * Stand-in for the Bing and Google search servers (www.bing.com and www.google.com, plain HTTP on
 * port 80), which can't be reached here. It is not part of the program. Start it with
 *
 *     java stubs/SearchServer.java CORPUS
 *
 * and run the program with -Djdk.net.hosts.file=stubs/hosts, which points those names here.
 *
 * CORPUS holds one page a line: its URL, a tab, its text. Each quoted phrase and each bare word of
 * the query (the q parameter) must appear in a page's URL or text, case aside; site:HOST keeps the
 * pages whose host is HOST or ends with .HOST. The answer has the shape of the results page that
 * the Host header names, ten hits a page: Bing's chosen by first= (1-based), Google's by start=
 * (0-based).
 */

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchServer {

	private static final Pattern TERM = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	public static void main(String[] args) throws Exception {
		List<String[]> corpus = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
			if (!line.isBlank())
				corpus.add((line + "\t").split("\t", 2));
		}
		ServerSocket server = new ServerSocket(80);
		while (true) {
			try (Socket sock = server.accept()) {
				answer(sock, corpus);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void answer(Socket sock, List<String[]> corpus) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), StandardCharsets.ISO_8859_1));
		String target = in.readLine().split(" ")[1];
		String host = "";
		for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
			if (header.toLowerCase().startsWith("host:"))
				host = header.substring(5).trim().toLowerCase();
		}
		Map<String, String> params = new HashMap<String, String>();
		if (target.indexOf('?') >= 0) {
			for (String pair : target.substring(target.indexOf('?') + 1).split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		List<String> hits = search(corpus, params.getOrDefault("q", ""));
		boolean google = host.contains("google");
		int from = google ? Integer.parseInt(params.getOrDefault("start", "0"))
				: Integer.parseInt(params.getOrDefault("first", "1")) - 1;
		StringBuilder page = new StringBuilder();
		if (google)
			page.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" "
					+ "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n");
		page.append("<html><head><title>Search</title></head><body>\n");
		if (!hits.isEmpty()) {
			if (google)
				page.append("<h2 class=hd>Search Results</h2><div><ol>\n");
			else
				page.append("<span class=\"sb_count\" id=\"count\">" + hits.size() + " results</span><ol>\n");
			for (int c = Math.max(from, 0); c < Math.min(from + 10, hits.size()); c++) {
				String link = "<a href=\"" + hits.get(c) + "\">" + hits.get(c) + "</a></h3></li>\n";
				page.append(google ? "<li class=g><h3 class=r>" + link : "<li><h3>" + link);
			}
			page.append(google ? "</ol></div>\n" : "</ol>\n");
		}
		page.append("</body></html>\n");
		byte[] body = page.toString().getBytes(StandardCharsets.UTF_8);
		byte[] head = ("HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1);
		byte[] response = new byte[head.length + body.length];
		System.arraycopy(head, 0, response, 0, head.length);
		System.arraycopy(body, 0, response, head.length, body.length);
		OutputStream out = sock.getOutputStream();
		out.write(response);
		out.flush();
	}

	/** The URLs of the pages that hold every phrase and word of the query, in corpus order. */
	private static List<String> search(List<String[]> corpus, String query) {
		List<String> terms = new ArrayList<String>();
		String site = null;
		Matcher m = TERM.matcher(query);
		while (m.find()) {
			String term = (m.group(1) != null ? m.group(1) : m.group(2)).toLowerCase();
			// Terms such as -word or OR are matched here as literal text; the real Bing and Google
			// treat them as operators.
			if (m.group(1) == null && term.startsWith("site:"))
				site = term.substring(5);
			else
				terms.add(term);
		}
		List<String> hits = new ArrayList<String>();
		for (String[] page : corpus) {
			String text = (page[0] + " " + page[1]).toLowerCase();
			boolean match = site == null || hostOf(page[0]).equals(site) || hostOf(page[0]).endsWith("." + site);
			for (String term : terms)
				match = match && text.contains(term);
			if (match)
				hits.add(page[0]);
		}
		return hits;
	}

	private static String hostOf(String url) {
		String host = url.indexOf("://") >= 0 ? url.substring(url.indexOf("://") + 3) : url;
		for (char end : new char[] { '/', ':', '?', '#' }) {
			if (host.indexOf(end) >= 0)
				host = host.substring(0, host.indexOf(end));
		}
		return host.toLowerCase();
	}
}
