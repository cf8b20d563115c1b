package Parser;

import java.util.ArrayList;

/**
 * This is a stack used that is used by the malformed parser. It allows us to
 * store when certain elements are marked, and when a token has been removed due
 * an error. If a token has been marked, it means that the token cannot be
 * removed erroneously. Otherwise we are allowed to remove the tokens on the
 * stack if the current token is a closing token. This stack also stores what is
 * called the index. The index is the length of the follow set in progress at
 * the time the token is placed on the stack. This allows us to remove
 * information on tokens that have never been processed yet.
 * 
 */
public class MalformedStack {

	private ArrayList<MalformedStackElement> list = new ArrayList<MalformedStackElement>();

	public void push(Token datum) {
		list.add(new MalformedStackElement(datum, false));
	}

	public void push(Token datum, boolean marked) {
		list.add(new MalformedStackElement(datum, marked));
	}

	public void push(Token datum, boolean marked, int index) {
		list.add(new MalformedStackElement(datum, marked, index));
	}

	public void push(Token datum, int index) {
		list.add(new MalformedStackElement(datum, false, index));
	}

	/**
	 * Every peek and pop on an empty stack throws IndexOutOfBoundsException.
	 */
	public boolean isTopMarked() {
		return list.get(list.size() - 1).isMarked();
	}

	public Token pop() {
		return list.remove(list.size() - 1).getToken();
	}

	public MalformedStackElement popFull() {
		return list.remove(list.size() - 1);
	}

	public Token peek() {
		return list.get(list.size() - 1).getToken();
	}

	/**
	 * Searches from the top down and removes the nearest token that close closes, even if it is
	 * not on top; gives null when none matches.
	 */
	public Token pop(Token close) {
		for (int c = list.size() - 1; c >= 0; c--) {
			if (close.closes(list.get(c).getToken())) {
				return list.remove(c).getToken();
			}
		}
		return null;
	}

	/**
	 * Like pop(Token), but also returns the mark and index stored with the token.
	 */
	public MalformedStackElement popFull(Token close) {
		for (int c = list.size() - 1; c >= 0; c--) {
			if (close.closes(list.get(c).getToken())) {
				return list.remove(c);
			}
		}
		return null;
	}

	public boolean isEmpty() {
		if (list.size() == 0)
			return true;
		else
			return false;
	}

}
