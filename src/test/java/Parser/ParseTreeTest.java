/*
 * Builds ParseTree token lists from a small HTML page, read through a BufferedReader or from a
 * StringBuffer. It checks the tree's corrections: script contents are dropped, missing tr and td
 * closes are added, and unclosed tags are closed. It also checks the index-based queries over the
 * token array, and that LexStream and LexBuffer skip ahead to the body tag.
 */
package Parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.Test;

public class ParseTreeTest {

   /**
    * The a<b inside the script looks like the start of a tag; the reader test expects the whole
    * script content dropped, leaving only its open and close tags.
    */
   private static final String PAGE = "<!DOCTYPE html><html><head><script>if (a<b) x();</script></head>"
      + "<body><table><td>one<td>two</table><p><b>bold text</p></body></html>";

   @Test
   public void readerKeepsScriptWholeAndCorrectsTablesAndUnclosedTags() throws Exception {
      ParseTree tree = new ParseTree(new BufferedReader(new StringReader(PAGE)), true);
      StringBuilder joined = new StringBuilder();
      for (Token t : tree.getTokens()) { joined.append(t); }
      // The unclosed b inside p is closed only after </body>, while the table gains a tr and
      // closing td and tr tags.
      assertEquals("<!DOCTYPE html><html><head><script></script></head><body><table><tr><td>one</td>"
         + "<td>two</td></tr></table><p><b>bold text</p></body></b></html>", joined.toString());
   }

   private static String corrected(String page) throws Exception {
      StringBuilder joined = new StringBuilder();
      for (Token t : new ParseTree(new BufferedReader(new StringReader(page))).getTokens()) { joined.append(t); }
      return joined.toString();
   }

   @Test
   public void closesTruncatedPagesAtTheEndAndNestedUnclosedTagsInPlace() throws Exception {
      // A truncated page gets </b> and </html> at its end, but no </body>.
      assertEquals("<html><body><b>text</b></html>", corrected("<html><body><b>text"));
      assertEquals("<table><tr><td>x</td></tr></table>", corrected("<table><tr><td>x"));
      // The unclosed outer div inside b gets its close just before </b>, so tail stays outside
      // both.
      assertEquals("<b><div><div>in</div>out</div></b>tail", corrected("<b><div><div>in</div>out</b>tail"));
   }

   @Test
   public void gotoBodyPassesShortTokens() throws Exception {
      String page = "<html><title>T</title><body>x</body>";
      LexStream stream = new LexStream(new BufferedReader(new StringReader(page)));
      stream.gotoBody();
      assertEquals("<body>", stream.getToken());
      LexBuffer buffer = new LexBuffer(new StringBuffer(page));
      buffer.gotoBody();
      assertEquals("<body>", buffer.getToken());
   }

   @Test
   public void bufferTrimsToHtmlAndAnswersQueries() throws Exception {
      // With a>b, nothing in the script looks like a tag. The first token is <html>, so the
      // doctype before it is trimmed off.
      ParseTree tree = new ParseTree(new StringBuffer(PAGE.replace("a<b", "a>b")), false, true);
      assertEquals("<html>", tree.getTokens()[0].toString());
      assertEquals(1, tree.countOccurances(Token.CLOSE_SCRIPT));
      int body = tree.getBodyTagIndex();
      // The indexes below count tokens in the trimmed list: <body> is token 8 and its close is
      // token 24.
      assertEquals(8, body);
      assertEquals(24, tree.findClose(body));
      // The text tokens between body and its close are joined with a space after each, and the
      // word count of 4 is one, two, bold and text.
      assertEquals("one two bold text ", tree.getAllText(body, 24).toString());
      assertEquals(4, tree.getWordCountInsideToken(body));
      assertEquals(2, tree.countOccurances(9, 18, Token.TD));
      assertTrue(tree.contains(body, Token.TABLE));
      assertFalse(tree.contains(9, Token.P));
      assertEquals(11, tree.findNextTag(0, Token.TD));
      assertEquals(14, tree.findPreviousTag(26, Token.TD));
      // findNextClose and findPreviousClose return the nearest closing tag after or before the
      // index.
      assertEquals(13, tree.findNextClose(body));
      assertEquals(7, tree.findPreviousClose(body));
      // The count picks the nth text token in that direction: the second after body is at 15, and
      // the first before 26 is at 22.
      assertEquals(15, tree.findIndexOfNextText(body, 2));
      assertEquals(22, tree.findIndexOfPreviousText(26, 1));
   }
}
