/*
 * Runs the Bing link check on the URL file args[0], writing results to args[1].
 */
package Scrape;

public class Main {

    public static void main(String args[])
    throws Exception{
    	Scrape_2 s = new Scrape_2();
    	s.isLinkedFile(args[0], args[1], false);
    }

}
