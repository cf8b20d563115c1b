package Parser;

import java.io.BufferedReader;
import java.util.ArrayList;

public class ParseTree {

   private Token[] tokens;
   private String name; //optional use name

   public ParseTree(BufferedReader read) throws Exception {
      this.analyze(read);
      this.init(tokens,false,false);
   }
   public ParseTree(StringBuffer data) throws Exception{
      this.analyze(data);
      this.init(tokens,false,false);
   }
   public ParseTree(Token[] data) {
      this.init(data,false,false);
   }
   public ParseTree(BufferedReader read,boolean removeScripts) throws Exception {
      this.analyze(read);
      this.init(tokens,removeScripts,false);
   }
   public ParseTree(StringBuffer data,boolean removeScripts) throws Exception{
      this.analyze(data);
      this.init(tokens,removeScripts,false);
   }
   public ParseTree(Token[] data,boolean removeScripts) {
      this.init(data,removeScripts,false);
   }

   public ParseTree(BufferedReader read,boolean removeScripts,boolean trimHTML) throws Exception {
      this.analyze(read);
      this.init(tokens,removeScripts,trimHTML);
   }
   public ParseTree(StringBuffer data,boolean removeScripts,boolean trimHTML) throws Exception{
      this.analyze(data);
      this.init(tokens,removeScripts,trimHTML);
   }
   public ParseTree(Token[] data,boolean removeScripts,boolean trimHTML) {
      this.init(data,removeScripts,trimHTML);
   }

   private void init(Token[] data,boolean removeScripts,boolean dropToHTML) {
      if (removeScripts) {
         this.tokens = removeScripts(data);
      }
      else {
         this.tokens = data;
      }
      if (dropToHTML) {
         this.tokens = trimToHTML(this.tokens);
      }
      // Corrections always run, whatever the flags.
      this.tokens = validateCorrect(this.tokens);
   }

   //optional use name
   public void setName(String name) { this.name = name;}
   public String getName() { return this.name;}

   //returns the number of occurances of a specific token found in a parse tree
   public int countOccurances(int token,int stop,int type) {
      int count = 0;
      // The stop index is exclusive; a start past the end counts nothing.
      for (int c = token; c < stop; c++) {
         if (tokens[c].getType() == type) {
            count++;
         }
      }
      return count;
   }
   public int countOccurances(int token,int type) {
      int count = 0;
      for (int c = token; c < tokens.length; c++) {
         if (tokens[c].getType() == type) {
            count++;
         }
      }
      return count;
   }
   public int countOccurances(int type) {
      int count = 0;
      for (int c = 0; c < tokens.length; c++) {
         if (tokens[c].getType() == type) {
            count++;
         }
      }
      return count;
   }
   //returns true if and only if the token given is found inside the parent tag
   //parent tag included as an argument incase of malformed HTML
   public boolean contains(int token,int type) {
      // The scan starts at the parent itself, so a parent of the searched type always matches.
      int close = this.findClose(token); //<body>  text </body>
      for (int c = token; c < close; c++) {
         Token tag = tokens[c];
         if (tag.getType() == type) {
            return true;
         }
      }
      return false;
   } 
   //returns true if and only if only the token given is found inside the parent tag
   //parent tag included as an argument incase of malformed HTML
   public boolean containsOnly(int token,int type) {
      int close = this.findClose(token); //<body>  text </body>
      // The scan starts after the parent, so an empty element returns true.
      for (int c = token + 1; c < close; c++) {
         Token tag = tokens[c];
         if (tag.getType() != type) {
            return false;
         }
      }
      return true;  
   }
   //find body tag index
   public int getBodyTagIndex() {
      int index = 0;
      while (index < tokens.length && tokens[index].getType() != Token.BODY) {
         ++index;
      }
      if (index < tokens.length) { return index; }
      return -1;
   }
   
   public Token[] getTokens() { return tokens;}
   
   public StringBuffer getAllTextInsideToken(int token) {
      int close = this.findClose(token);
      StringBuffer text = new StringBuffer();
      for (int c = token; c < close; c++) {
         Token tag = tokens[c];
         if (tag.getType() == Token.TEXT) {
            //text tokens are separated by a space
            text.append(tag.toString());
            text.append(' ');
         }
      }
      return text;
   }
   
   public StringBuffer getAllText(int start,int stop) {
      StringBuffer text = new StringBuffer();
      for (int c = start; c < stop; c++) {
          Token tag = tokens[c];
          if (tag.getType() == Token.TEXT) {
             //text tokens are separated by a space
             text.append(tag.toString());
             text.append(' ');
          }
       }
       return text;
   }
   
   //count of words inside a token
   public int getWordCountInsideToken(int token) {
      int close = this.findClose(token);
      int count = 0;
      for (int c = token; c < close; c++) {
            Token tag = tokens[c];
            if (tag.getType() == Token.TEXT) { count++;}
      }
      return count;
   }
   
   //count of all text in the start - stop field in Token array
   public int getTextCount(int start,int stop) {
      int count = 0;
      for (int c = start; c < stop; c++) {
         Token tag = tokens[c];
         if (tag.getType() == Token.TEXT) { count++;}
      }
      return count;
   }
   //This method finds the corresponding close for an opening HTML tag. 
   //With <BR> tags and HTML tags that are not required to be closed
   //But a proper close is found
   public int findClose(int token) {
      // Same-type nested opens are skipped by recursing to their own close, so the first "<div>"
      // in "<div><div></div></div>" matches the last "</div>". This throws HTMLException when no
      // close is found.
      Token start = tokens[token]; //<body>        </body>
      int counter = token + 1;
      
      while (counter < tokens.length) {
         Token tag = tokens[counter];
         if (tag.closes(start)) {
            return counter;
         }
         else if (tag.getType() == start.getType()) {
            try {
               counter = findClose(counter) + 1;
            }
            catch(HTMLException e) {
               // This rethrows naming the outer tag, so the message names the outermost unclosed
               // tag instead of the inner one.
               throw new HTMLException("Malformed Html - Tag is not closed:  " + start.toString());
            }
         }
         else {
            counter++;
         }
      }
      throw new HTMLException("Malformed Html - Tag is not closed:  " + start.toString());
   }
   //This method is to see if a tag is fully closed 
   public boolean isClosed(ArrayList<Token> data,int token) {
      Token start = data.get(token); //<body>        </body>
      int counter = token + 1;
      while (counter < data.size()) {
         Token tag = data.get(counter);
         if (tag.closes(start)) {
            return true;
         }
         else if (tag.getType() == start.getType()) {
            // A nested open of the same type is skipped past its own close, as findClose does;
            // with no close of its own, no close is left for the outer tag either.
            try {
               counter = findClose(data,counter) + 1;
            }
            catch(HTMLException e) {
               return false;
            }
         }
         else {
            ++counter;
         }
      }
      return false;
   }

   //modification methods
   public Token[] removeScripts(Token[] data) {
      ArrayList<Token> temp = new ArrayList<Token>(data.length);
      for (int c = 0; c < data.length; c++) { temp.add(data[c]);}

      removeScripts(temp);

      Token[] out = new Token[temp.size()];
      for (int c = 0; c < temp.size(); c++) { out[c] = temp.get(c); }

      return out;
   }
   public void removeScripts(ArrayList<Token> data) {
      int pos;
      for (int c = 0; c < data.size(); c++) {
         if (data.get(c).getType() == Token.SCRIPT) {
            // The script close is found in the list being edited, not in tokens, because indices
            // shift as tokens are removed.
            pos = this.findClose(data,c);
            // This removes everything strictly between the open and its close, keeping both tags;
            // each removal shifts the rest left, so index c+1 is reused.
            for (int c2 = 0; c2 < pos - c - 1; c2++) {
               data.remove(c + 1);
            }
         }
      }
   }
   public Token[] trimToHTML(Token[] data) {
      ArrayList<Token> temp = new ArrayList<Token>(data.length);
      for (int c = 0; c < data.length; c++) { temp.add(data[c]);}

      trimToHTML(temp);

      Token[] out = new Token[temp.size()];
      for (int c = 0; c < temp.size(); c++) { out[c] = temp.get(c); }

      return out;
   }
   /**
    * The html tag is searched first and the body tag second; with neither, the list is left
    * unchanged.
    */
   public void trimToHTML(ArrayList<Token> data) {
      int pos = this.findNextTag(data,0,Token.HTML);
      if (pos < 0 ) {
         pos = this.findNextTag(data,0,Token.BODY);
      }
      if (pos < 0) { return; }
      //just remove everything before the html tag or body tag
      for (int c = 0; c < pos; c++) {
         data.remove(0);
      }
   }
   //method to find correct malformations
   public Token[] validateCorrect(Token[] data) {
      ArrayList<Token> temp = new ArrayList<Token>(data.length);
      for (int c = 0; c < data.length; c++) { temp.add(data[c]);}

      validateCorrect(temp);

      Token[] out = new Token[temp.size()];
      for (int c = 0; c < temp.size(); c++) { out[c] = temp.get(c); }

      return out;
   }
   
   public int findNextClose(int start) {
      for (int c = start; c < tokens.length; c++) {
         if (tokens[c].isClose()) {
            return c;
         }
      }
      return -1;
   }
   
   public int findPreviousClose(int start) {
      for (int c = start; c >= 0; c--) {
         if (tokens[c].isClose()) {
            return c;
         }
      }
      return -1;
   }
   
   public int findNextTag(int start,int type) {
      for (int c = start; c < tokens.length; c++) {
         if (tokens[c].getType() == type) {
            return c;
         }
      }
      return -1;
   }
   public int findNextTag(ArrayList<Token> data,int start,int type) {
      for (int c = start; c < data.size(); c++) {
         if (data.get(c).getType() == type) {
            return c;
         }
      }
      return -1;
   }
   public int findPreviousTag(int start,int type) {
      for (int c = start; c >= 0; c--) {
         if (tokens[c].getType() == type) {
            return c;
         }
      }
      return -1;
   }
   
   public int findIndexOfNextText(int startToken,int textTokens) {
      // With zero requested the start index is returned even if it is not text; with a negative
      // count the first text token found is returned.
      if (textTokens == 0) { return startToken;}
      for (int c = startToken; c < tokens.length; c++) {
         if (tokens[c].getType() == Token.TEXT) {
            if (--textTokens <= 0) { return c; }
         }
      }
      return -1;
   }
   
   public int findIndexOfPreviousText(int startToken,int textTokens) {
      // Same rule as findIndexOfNextText, scanning backwards toward index 0.
      if (textTokens == 0) { return startToken;}
      for (int c = startToken; c >= 0; c--) {
         if (tokens[c].getType() == Token.TEXT) {
            if (--textTokens <= 0) { return c; }
         }
      }
      return -1;
   }
   //methods for malformed condition handling
   public void validateCorrect(ArrayList<Token> data) {
      // Tables are corrected first so the general pass sees the added td/tr/table closes as real
      // closes.
      this.correctTables(data); //handle table malformations
      this.correct_unclosed_tag_general(data);
   }
   private void correctTables(ArrayList<Token> data) {
      for (int counter = 0; counter < data.size(); counter++) {
         if (data.get(counter).getType() == Token.TABLE) {
            //if we are nested we must take this into account by skipping it
            //we don't want to process improperly
            counter = correct_handleTable(data,counter + 1);
         }
      }
   }
   
   private int findClose(ArrayList<Token> data,int token) {
      Token start = data.get(token); //<body>        </body>
      int counter = token + 1;

      while (counter < data.size()) {
         Token tag = data.get(counter);
         if (tag.closes(start)) {
            return counter;
         }
         else if (tag.getType() == start.getType()) {
            try {
               counter = findClose(data,counter) + 1;
            }
            catch(HTMLException e) {
               throw new HTMLException("Malformed Html - Tag is not closed:  " + start.toString());
            }
         }
         else {
            counter++;
         }
      }
      throw new HTMLException("Malformed Html - Tag is not closed:  " + start.toString());
   }

   private int findOpen(ArrayList<Token> data,int token) {
      Token start = data.get(token); //<body>        </body>
      int counter = token - 1;
      
      while (counter >= 0) {
         Token tag = data.get(counter);
         if (start.closes(tag)) {
            return counter;
         }
         else if (tag.getType() == start.getType()) {
            try {
               counter = findOpen(data,counter) - 1;
            }
            catch(HTMLException e) {
               throw new HTMLException("Malformed Html - Tag is not opened:  " + start.toString());
            }
         }
         else {
            counter--;
         }
      }
      throw new HTMLException("Malformed Html - Tag is not opened:  " + start.toString());
   }
   
   /**
    * This method is never called from init or validateCorrect.
    */
   private void correct_inversions(ArrayList<Token> data) {
      //	<b> target <i> hello </b> text </i>
      //	<b> target <i> hello <tag> </b> text </i> </tag>
      //this code here is used to handle cases like these. These are members of the set of inversion HTML comditions
      MalformedStack stack = new MalformedStack();
      for (int c = 0; c < data.size(); c++) {
         if (data.get(c).hasClose()) { //if tag takes a close
            if (isClosed(data,c)) { //if it is closed
               stack.push(data.get(c),c); //we can push it unmarked
            }
         }
         else if (data.get(c).isRequiredClose()) { //if we are looking at a required close
            // Every open still on the stack above the one this close matches is moved so its close
            // lands here, which turns crossed tags into nested ones.
            while (!stack.isEmpty() && !data.get(c).closes(stack.peek())) {// while top isn't HTML_OPEN and tag does not close top
               MalformedStackElement top = stack.popFull(data.get(c)); //we will pop stack until top is open or we compair to same type
               //we now move the same type close tag to here
               int close = findClose(data,top.getIndex()); //find the close of the removed tag
               Token temp = data.remove(close); //remove the close
               data.add(c,temp); //add the close tag back here (become an inversion)
               // One token was inserted at c, so c is advanced to keep pointing at the close being
               // processed.
               c++; //incroment sicne we add a token
            }
            if (!stack.isEmpty()) { //now that top is != HTML_OPEN and tag closes or not tag = html_close
               stack.pop(); //pop top
            }
            else {
               //HTML_close was found but nothing is on the stack
               //this should not occur, but test incase it does
               data.remove(c);
               c--;
            }
         }
      }
   }

   /**
    * Opens without a close are pushed marked; when a later required close arrives, marked entries
    * above it get generated closes inserted before it.
    */
   private void correct_unclosed_tag_general(ArrayList<Token> data) {
      MalformedStack stack = new MalformedStack();
      for (int c = 0; c < data.size(); c++) {
         if (data.get(c).hasClose()) { //if tag takes a close
            if (!isClosed(data,c)) { //if it is not closed
               stack.push(data.get(c),true); //not closed therefore we mark it for missing close
               //if we find its close it will be deleted as an unmatched close
               //if we reach the end without finding its close
            }
            else {
               stack.push(data.get(c),false);
            }
         }
         else if (data.get(c).isRequiredClose()) { //if we are looking at a required close
            // A close with no open on the stack is dropped, because a matching open cannot be made
            // up.
            if (stack.isEmpty()) {
               //we do not bother with this
               //we cannot fabricate an open html tag....
               data.remove(c);
               c--;
            }
            else {
               while (!stack.isEmpty() && stack.isTopMarked()) { //while we have not reached html_open and mark not found
                  Token top = stack.pop(); //pop top
                  data.add(c,top.generateClose()); //we add the close
                  c++; //we inc c since we added close
               }
               if (stack.isEmpty()) {
                  //we where missing an open at the top
                  //this should not happen, but it produced if it does
                  data.remove(c); //so all we do is remove close
                  c--;
               }
               else {
                  // This pops only when the top's type matches this close; otherwise it returns
                  // null and the stray close is removed.
                  Token top = stack.pop(data.get(c)); //we pop open if types match
                  if (top == null) {
                     data.remove(c); //we did not have a type match so we remove this tags close
                     c--;
                  }
               }
            }
         }
      }
      //we reach the end, so all elements where stack where missed closes and need closeing
      while (!stack.isEmpty()) {
         Token top = stack.pop();
         data.add(top.generateClose());
      }
   }

   /**
    * This walks from just past a "<table>" to its close, adding missing <tr>, </td> and </tr>
    * tokens, and returns the index of the table close (added last when missing).
    */
   private int correct_handleTable(ArrayList<Token> data,int start) {
      int count = start;
      boolean inTD = false;
      boolean inTR = false;

      while (count < data.size() && data.get(count).getType() != Token.CLOSE_TABLE) { //we reach a table close
         if (data.get(count).getType() == Token.TABLE) { //sub table handler
            count = correct_handleTable(data,count + 1);
         }
         else if (data.get(count).getType() == Token.TD) { //we reach a new data cell
            if (!inTR) { //ensure tr exists
               // A cell found outside any row gets a row opened in front of it.
               data.add(count,new Token("<tr>"));
               count++;
               inTR = true;
            }
            if (inTD) { //we are already in a cell
               // A new cell while one is open closes the previous cell first; inTD stays true for
               // the new cell.
               data.add(count,new Token("</td>")); //add close
               count++;
            }
            else {
               inTD = true;
            }
         }
         else if (data.get(count).getType() == Token.TR) { //we reach a new row
            if (inTD) { //if data in progress
               data.add(count,new Token("</td>")); //we add the close
               count++;
               inTD = false;
            }
            // A new row while one is open closes the previous row first; inTR stays true for the
            // new row.
            if (inTR) { //if row in progress
               data.add(count,new Token("</tr>")); //we add the close
               count++;
            }
            else {
               inTR = true;
            }
         }
         else if (data.get(count).getType() == Token.CLOSE_TD) {
            //we reach a data close
            inTD = false;
         }
         else if (data.get(count).getType() == Token.CLOSE_TR) {
            //we reach a row close
            inTR = false;
         }
         ++count;
      }

      // With no table close found, the missing closes and a "</table>" are added at the end.
      if (count >= data.size()) {
         if (inTD) {
            data.add(count,new Token("</td>"));
            count++;
         }
         if (inTR) {
            data.add(count,new Token("</tr>"));
            count++;
         }
         data.add(count,new Token("</table>"));
      }
      else {
         // The missing closes go before the existing "</table>", and count moves along so it still
         // points at that close.
         if (inTD) {
            data.add(count,new Token("</td>"));
            count++;
         }
         if (inTR) {
            data.add(count,new Token("</tr>"));
            count++;
         }
      }
      return count;
   }

   private void analyze(StringBuffer buffer) {
      LexBuffer lex = new LexBuffer(buffer);
      int size = 0;
      tokens = new Token[1];
      lex.nextToken(); //skips space
      while (lex.hasToken()) { //while(token avaliable)
         if (size >= tokens.length) {
            // Capacity grows as size*2+1, so an empty array still grows: 1, 3, 7, 15 slots.
            this.setCapcity(size * 2 + 1); //resize
         }
         tokens[size] = new Token(lex.getToken()); //make new
         size++; //inc size
         lex.nextToken(); //move on
      }
      // This trims the spare capacity so that tokens.length always equals the real token count,
      // which every search loop relies on.
      this.setCapcity(size); //set arrays real capacity
   }

   private void analyze(BufferedReader read) throws Exception {
      LexStream lex = new LexStream(read);
      int size = 0;
      tokens = new Token[1];
      lex.nextToken(); //skips space
      while (lex.hasToken()) { //while(token avaliable)
         if (size >= tokens.length) {
            this.setCapcity(size * 2 + 1); //resize
         }
         // A script token from the stream holds the open tag, body and close in one string; it is
         // split into up to three tokens so the body never gets lexed as tags. Example:
         // "<script>x=1</script>" gives "<script>", "x=1" and "</script>".
         if (lex.getToken().length() > 8 && 
            (lex.getToken().substring(0,8).toLowerCase().equals("<script ") || lex.getToken().substring(0,8).toLowerCase().equals("<script>"))) {
            //we hit a script
            tokens[size] = new Token(lex.getToken().substring(0,lex.getToken().indexOf('>') + 1)); //makes the open token
            size++;
            if (size >= tokens.length) {
               this.setCapcity(size * 2 + 1); //resize
            }
            //get all text !script means no tags or comments
            if (lex.getToken().toLowerCase().lastIndexOf("</script") - (lex.getToken().indexOf('>') + 1) > 0) {
               //contains text (!script) no text
               tokens[size] = new Token(lex.getToken().substring(lex.getToken().indexOf('>') + 1,
               lex.getToken().toLowerCase().lastIndexOf("</script")));
               size++;
            }
            // Capacity is checked again because the body token may have filled the slot that the
            // close token needs.
            if (size >= tokens.length) {
               this.setCapcity(size * 2 + 1); //resize
            }
            //makes the close token
            tokens[size] = new Token(lex.getToken().substring(lex.getToken().toLowerCase().lastIndexOf("</script")));
         }
         else {
            tokens[size] = new Token(lex.getToken()); //make new
         }
         size++; //inc size
         lex.nextToken(); //move on
      }
      this.setCapcity(size); //set arrays real capacity
   }

   /**
    * This copies min(s, current length) entries, so it can grow or shrink the array; shrinking
    * drops the tail.
    */
   private void setCapcity(int s) {
      Token[] temp = new Token[s];
      for (int c = 0; c < Math.min(s,tokens.length); c++) {
         temp[c] = tokens[c];
      }
      tokens = temp;
   }
}
