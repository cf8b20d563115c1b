package Parser;

/**
 * This is the element used on the MalformedStack. It stores information about
 * what the parsers processing was when a token was processed. This allows us to
 * reset the parser exactly to where it was when the token originally came
 * across the stream. Elements stored include the token, if it is marked, and
 * how many elements had not been consumed yet when the token was pushed on.
 * 
 */
public class MalformedStackElement {

	private Token token;
	private boolean marked;
	private int index;

	/**
	 * An index of -1 means no follow-set length was recorded for this token.
	 */
	public MalformedStackElement(Token t, boolean mark) {
		token = t;
		marked = mark;
		index = -1;
	}

	/**
	 * i is the follow-set length at push time, used to restore the parser to that point.
	 */
	public MalformedStackElement(Token t, boolean mark, int i) {
		token = t;
		marked = mark;
		index = i;
	}

	public int getIndex() {
		return index;
	}

	public Token getToken() {
		return token;
	}

	public boolean isMarked() {
		return marked;
	}

}
