package Parser;

/*  XML Token class
 *
 *  Represents a single token in an HTML or XML file.
 *  This version only separates tokens into tags based
 *  on <>, but does not assign them a type or descriptor
 *  (i.e., assigning the tag token type p...etc).
 *
 */

public class XMLToken
{
   /**
    * This class holds only the raw text. The name and the text/tag status are worked out again on
    * every call.
    */
   private String token; //string

   //true if the passed in tag is a closing tag for this token
   public boolean closes(XMLToken t)
   {
       // Only a closing tag closes, and only a tag of the same name: "</a>" closes "<a>".
       if (isText() || t.isText() || token.charAt(1) != '/')
           return false;
       return (getName().equals(t.getName()));
   }

   //is this tag a self-closing tag i.e., <img ... />
   public boolean isSelfClosing()
   {
       if (token.length() < 2)
           return false;
       if (token.charAt(token.length() - 2) == '/')
           return true;
       return false;
   }

   //returns an empty string if there is no name
   public String getName()
   {
      if (isText())
          return "";
      try {
          if (token.indexOf(' ') >= 0) { //there are spaces
              // With a space present, the name runs up to the first space, for example "<div
              // id=x>" gives "div" and "</div >" gives "div".
              if (token.charAt(1) != '/') {
                  return token.substring(1, token.indexOf(' '));
              }
              else {
                  return token.substring(2, token.indexOf(' '));
              }
          }
          //there are no spaces
          if (token.charAt(1) != '/') {
              // Without spaces, the final '>' is cut off, and also a '/' just before it. For
              // example "<br/>" gives "br".
              if (token.charAt(token.length() - 2) != '/') { // not a closing tag and not self closing
                  return token.substring(1, token.length() - 1);
              } else //not a closing tag but self closing
                  return token.substring(1, token.length() - 2);
          } //closing tag
          else {
              return token.substring(2, token.length() - 1);
          }
      } catch (Exception e) {
          return "";
      }
   }

    @Override
    public String toString()
    {
        return token;
    }

    public boolean isText()
    {
        // charAt(0) throws on an empty token. The reader in createTree never produces one.
        if (token.charAt(0) == '<')
            return false;
        return true;
    }

    //if tag contains att, return value of that att
    //if att is not contained in this tag, null is returned
    public String valueOfAtt(String att)
    {
        //create copy of token in lowercase to search
        String copy = token.toLowerCase();

        //find the index of the attribute
        att = att.toLowerCase();
        // This is the same substring search as in Token, with the same limits: the first match
        // anywhere in the tag wins, and a missing closing quote or '>' makes substring or charAt
        // throw.
        int pos = copy.indexOf(att);
        if (pos < 0)
            return null;

        //move past the equal sign
        pos = copy.indexOf('=', pos + 1);
        if (pos < 0)
            return null;
        pos++;

        //move past whitespace
        while (Character.isWhitespace(copy.charAt(pos)))
            pos++;

        //check for quotes
        if (copy.charAt(pos) == '"') {
            int pos2 = copy.indexOf('\"', pos + 1);
            return token.substring(pos + 1, pos2);
        }
        if (copy.charAt(pos) == '\'') {
            int pos2 = copy.indexOf('\'', pos + 1);
            return token.substring(pos + 1, pos2);
        }

        //find closing whitespace
        int pos2 = pos;
        while (!Character.isWhitespace(copy.charAt(pos2)) && copy.charAt(pos2) != '>')
            pos2++;
        return token.substring(pos, pos2);
    }

    public XMLToken(String t)
    {
        token = t;
    }
}
