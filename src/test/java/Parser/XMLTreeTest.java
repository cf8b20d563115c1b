/*
 * Parses a small XML feed into XMLTree tokens. It checks close-tag matching for nested and
 * self-closing tags of the same name, forward and backward tag searches, text collection and
 * attribute lookup.
 */
package Parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.Test;

public class XMLTreeTest
{
   @Test
   public void tokensAndQueries() throws Exception
   {
      XMLTree tree = new XMLTree(new BufferedReader(new StringReader(
         "<feed><item id=\"1\"><title>A</title><br/></item><item id='2'><item>x</item>y</item></feed>")));
      XMLToken[] tokens = tree.getTree();
      // Fourteen tokens: every open tag, close tag and text run counts as one, and so does the
      // self-closing br.
      assertEquals(14, tokens.length);
      assertEquals(6, tree.findClose(1));
      // The inner item at 8 closes at 10, so the outer item at 7 matches the close at 12.
      assertEquals(12, tree.findClose(7));
      assertEquals(13, tree.findClose(0));
      assertEquals(5, tree.findNextTag(2, "br"));
      assertEquals(-1, tree.findNextTag(2, "link"));
      // Searching back from 6 finds the closing title at 4, so searches match close tags by name
      // too.
      assertEquals(4, tree.findPreviousTag(6, "title"));
      assertEquals("x y ", tree.getAllText(7, 12).toString());
      assertEquals("item", tokens[1].getName());
      assertEquals("item", tokens[12].getName());
      assertEquals("1", tokens[1].valueOfAtt("id"));
      // Attribute names match regardless of case, and single-quoted values work like double-quoted
      // ones.
      assertEquals("2", tokens[7].valueOfAtt("ID"));
      assertNull(tokens[2].valueOfAtt("id"));
      assertTrue(tokens[5].isSelfClosing());
      assertFalse(tokens[1].isSelfClosing());

      XMLTree selfClosed = new XMLTree(new BufferedReader(new StringReader("<item><item/>x</item>")));
      // The self-closing inner item takes up no close, so the outer item matches the close at 3.
      assertEquals(3, selfClosed.findClose(0));
   }
}
