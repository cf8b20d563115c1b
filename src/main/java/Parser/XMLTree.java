package Parser;

import java.io.BufferedReader;
import java.util.ArrayList;

/*  XMLTree class
 *
 *  Represents an XML version of an html file. Based on
 *  HTMLTree but without any of the HTML corrections.
 *
 */

public class XMLTree
{
    /**
     * Filled once by createTree. Indices into this array are what the find methods take and
     * return.
     */
    XMLToken[] tokens;

   public XMLTree(BufferedReader read) throws Exception
   {
      createTree(read);
   }

   public XMLToken[] getTree()
   {
      return tokens;
   }

   // concatenates the text tokens between two indices (stop exclusive),
   // each followed by a space, and returns them in a StringBuffer.
   // Works with getTree() and findClose() to search specific parts of the tree.

   public StringBuffer getAllText(int start, int stop)
   {
      StringBuffer text = new StringBuffer();

      // Both ends are used without range checks, so start must be at least 0 and stop at most
      // tokens.length.
      for (int c = start; c < stop; c++){
         XMLToken tag = tokens[c];
         if (tag.isText()) {
             text.append(tag.toString());
             text.append(' ');
         }
      }

      return text;
   }

   //given the start of a token, find the close token
   //nested tags of the same name are skipped with their closes
   //if no close is found, an HTMLException is thrown
   public int findClose(int token)
   {
      XMLToken start = tokens[token];
      int counter = token + 1;

      while (counter < tokens.length) {
         XMLToken tag = tokens[counter];
         if (tag.closes(start))
            return counter;
         //same tag nested inside, recurse to find its close; a self-closing one has none
         if (tag.getName().equals(start.getName()) && !tag.isSelfClosing()) {
            try {
               // The recursive call skips past the inner tag's close, so "<a><a></a></a>" pairs
               // the outer a with the last </a>.
               counter = findClose(counter) + 1;
            }
            catch (HTMLException e) {
               throw new HTMLException("Malformed xml - Tag is not closed:  "
                                            + start.toString());
            }
         }
         else
            counter++;
      }

      throw new HTMLException("Malformed xml - Tag is not closed:  "
                                   + start.toString());
   }

   //given the start of a token and the name of the tag we
   //are looking for, the index in the tokens arraylist of
   //the next occurance is returned...if there is no more,
   //-1 is returned
   public int findNextTag(int start, String type)
   {
       // The search includes start itself, so calling again from the same index returns the same
       // match. Text tokens have the name "" and match an empty type.
       for (int c = start; c < tokens.length; c++) {
           if (tokens[c].getName().equals(type))
               return c;
       }
       return -1;
   }

   //same as begining but searches backwards
   public int findPreviousTag(int start, String type)
   {
       // start must be below tokens.length, or the first read throws
       // ArrayIndexOutOfBoundsException.
       for (int c = start; c >= 0; c--) {
           if (tokens[c].getName().equals(type)) {
               return c;
           }
       }
       return -1;
   }

    //read the stream and put the tokens into the rep
    public void createTree(BufferedReader read) throws Exception
    {
        // read() returns -1 at end of stream. cur is only used while in >= 0.
        int in = 0;
        char cur;
        int count = 0; //# tokens we step - used for gc

        //create basic list of tokens
        ArrayList<XMLToken> list = new ArrayList<XMLToken>();

        //read first char
        in = read.read();
        cur = (char) in;

        while (in >= 0) {

            //create buffer to hold one token
            StringBuffer token = new StringBuffer("");

            //check if a tag
            if (cur == '<') {
                // Tags are not nested: the first '>' ends the tag, even one inside a quoted
                // attribute value.
                while (cur != '>' && in >= 0) {
                    token.append(cur);
                    in = read.read();
                    cur = (char) in;
                }
                if (in >= 0) //at the end of the stream there is no '>'
                    token.append(cur);
                in = read.read();
                cur = (char) in;
            } else //not a tag
            {
                // Text runs up to the next '<' and that '<' is kept, so it starts the next token.
                // Whitespace between tags becomes its own text token.
                while (cur != '<' && in >= 0) {
                    token.append(cur);
                    in = read.read();
                    cur = (char) in;
                }
            }

            //create the token
            list.add(new XMLToken(token.toString()));
            count++;
            // Forces a collection every 500 tokens while reading.
            if (count % 500 == 0)
                System.gc();
        }

        //convert the arraylist of XMLTokens into an array
        tokens = new XMLToken[list.size()];
        for (int c = 0; c < tokens.length; c++)
            tokens[c] = list.get(c);
    }
}
