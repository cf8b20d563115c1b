package Parser;

/**
 * This is an exception class that is thrown whenever the parser tries
 * to convert an illegaly formatted string into tokens. These should really
 * hopefully never happen as the parser should be able to deal with any string
 * input.
 *
 */
public class HTMLException extends RuntimeException{

	/**
	 * The message is passed straight to RuntimeException, so callers need not declare or catch
	 * this exception.
	 */
	public HTMLException(String message){
		super(message);
	}

}
