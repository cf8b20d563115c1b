package Parser;

import java.io.BufferedReader;
import java.util.ArrayList;

public class LexStream {

	BufferedReader read;
	int buffer;
	StringBuffer token;
	ArrayList tokens = new ArrayList();

	public LexStream(BufferedReader read) {
		this.read = read;
		buffer = -1;
	}

	public void gotoBody() throws Exception {
		if (token == null)
			nextToken();
		while (token != null
				&& (token.length() < 5 || !token.substring(0, 5).toLowerCase()
						.equals("<body")))
			nextToken();
	}

	public String getToken() {
		return token.toString();
	}

	public boolean hasToken() {
		if (token != null)
			return true;
		return false;
	}

	/**
	 * Words queued by an earlier text run are handed out before any more of the stream is read.
	 */
	public void nextToken() throws Exception {
		if (tokens.size() > 0) {
			token = new StringBuffer((String)tokens.remove(0));
			return;
		} else
			findToken();
	}

	public void findToken() throws Exception {
		if (buffer == -1) {
			buffer = read.read();
		}
		if (buffer == -1) {
			token = null;
			return;
		}
		char cur = (char) buffer;

		// skips all whitespace characters
		while (isWhiteSpace(cur)) {
			buffer = read.read();
			if (buffer == -1) {
				token = null;
				return;
			}
			cur = (char) buffer;
		}

		if (cur == '<') { // is an HTML tag
			token = new StringBuffer();
			// At most seven chars are read first, just enough to tell whether the tag is
			// "<script".
			while (cur != '>' && buffer != -1 && token.length() < 7) {
				token.append(cur);
				buffer = read.read();
				cur = (char) buffer;
			}
			// a script element is read whole, up to its closing tag
			if (buffer != -1
					&& token.toString().toLowerCase().equals("<script")
					&& (cur == ' ' || cur == '>')) {
				boolean stop = false;
				while (!stop && buffer != -1) {
					token.append(cur);
					buffer = read.read();
					cur = (char) buffer;
					// Only the last eight chars are searched, so the check costs the same however
					// long the script grows.
					if (token.toString().toLowerCase()
							.indexOf("</script", token.length() - 8) >= 0)
						stop = true;
				}
			} else
				while (cur != '>' && buffer != -1) {
					token.append(cur);
					buffer = read.read();
					cur = (char) buffer;
				}
			// at the end of input there is no '>' to keep
			if (buffer != -1)
				token.append(cur);
			buffer = read.read();
			cur = (char) buffer;
		} else { // is an arbitrary token, usually contents of HTML or JScript
			token = new StringBuffer();
			while (cur != '<' && buffer != -1) {
				token.append(cur);
				buffer = read.read();
				cur = (char) buffer;
			}
			// Only &nbsp; and &amp; are replaced; other entities stay as they are.
			token = new StringBuffer(token.toString().replaceAll("&nbsp;", " "));
			token = new StringBuffer(token.toString().replaceAll("&amp;", "&"));
			
			// splits the text into words, each keeping its trailing whitespace
			int pos=0;
			int start = 0;
			while (pos < token.length()) {
				start = pos;
				while (pos < token.length()
						&& !isWhiteSpace(token.charAt(pos))) {
					pos++;
				}
				while (pos < token.length() && isWhiteSpace(token.charAt(pos))) {
					pos++;
				}
				// Each word keeps its trailing whitespace, e.g. "a  b" gives "a  " and "b".
				tokens.add(token.substring(start,pos));
			}
			// The text had at least one char, so the queue now holds at least one word.
			token = new StringBuffer(tokens.remove(0).toString());
		}
	}

	/**
	 * Removes a whitespace char that follows a space; after a removal the next char is not
	 * checked.
	 */
	public void compressWhiteSpace(StringBuffer t) {
		for (int c = 0; c < t.length(); c++) {
			if (c > 0 && isWhiteSpace(t.charAt(c)) && t.charAt(c - 1) == ' ') {
				t.deleteCharAt(c);
			}
		}
	}

	public boolean isWhiteSpace(char c) {
		return Character.isWhitespace(c);
	}

}
