package Parser;

public class LexBuffer {

	StringBuffer data;
	int buffer;
	int pos;
	String token;

	public LexBuffer(StringBuffer data) {
		this.data = data;
		buffer = -1;
		pos = 0;
	}

	/**
	 * Skips tokens until one starting with "<body" in any case.
	 */
	public void gotoBody() {
		if (token == null)
			nextToken();
		while (token != null
				&& (token.length() < 5 || !token.substring(0, 5).toLowerCase()
						.equals("<body")))
			nextToken();
	}

	public String getToken() {
		return token;
	}

	public boolean hasToken() {
		if (token != null)
			return true;
		return false;
	}

	public int read() {
		if (pos >= data.length())
			return -1;

		int datum = data.charAt(pos);
		pos++;
		return datum;
	}

	public void nextToken() {
		// buffer holds one char read ahead from the last call, or -1 when nothing is held.
		if (buffer == -1) {
			buffer = read();
		}
		if (buffer == -1) {
			token = null;
			return;
		}

		char cur = (char) buffer;

		// skips all whitespace characters
		while (isWhiteSpace(cur)) {
			buffer = read();
			if (buffer == -1) {
				token = null;
				return;
			}
			cur = (char) buffer;
		}

		if (cur == '<') { // is an HTML tag
			token = "";
			while (cur != '>' && buffer != -1) {
				token += cur;
				buffer = read();
				cur = (char) buffer;
			}
			// The closing '>' is kept in the tag; at the end of input there is none to keep.
			if (buffer != -1)
				token += cur;
			buffer = read();
			cur = (char) buffer;
		} else { // is an arbitrary token, usually contents of HTML or JScript
			token = "";
			// Text tokens end at whitespace, line feeds or '<', which is left in buffer for the
			// next call.
			while (cur != '<' && !isWhiteSpace(cur) && !isLineFeed(cur)
					&& buffer != -1) {
				token += cur;
				buffer = read();
				cur = (char) buffer;
			}
		}
	}

	public boolean isWhiteSpace(char c) {
		return Character.isWhitespace(c);
	}

	public boolean isLineFeed(char c){
	    if ((c == '\r') || (c == '\n'))
	        return true;
	    return false;
	}

}
