/*
 * Classifies one raw piece of HTML, either a tag in angle brackets or a run of text, into an
 * integer type code, once, in the constructor. Opening tags get positive codes and their closing
 * tags get the negated code. So closes() pairs two tokens by a sign flip and isClose() reads the
 * sign. generateClose() makes a matching close by building a new Token from a literal closing tag,
 * which the same constructor then classifies. hasClose() and isRequiredClose() list the same tag
 * kinds, one from the open side and one from the close side. valueOfAtt() pulls an attribute value
 * out of the raw text by plain string searching.
 */
package Parser;

/*  Token class
 *
 *  Represents a single token in an HTML or XML file.
 *
 */

public class Token
{
    // use Token.getType() to compare with these -- closing tags use the
    // negated value of their opening tag
    public final static int TR = 1;
    public final static int TD = 2;
    public final static int IMG = 3;
    public final static int DIV = 4;
    public final static int P = 5;
    public final static int BR = 6;
    public final static int OTHER = 7;
    public final static int TEXT = 8;
    public final static int FONT = 9;
    public final static int B = 10;
    public final static int I = 11;
    public final static int H1 = 12;
    public final static int H2 = 13;
    public final static int H3 = 14;
    public final static int H4 = 15;
    public final static int LI = 16;
    public final static int UL = 17;
    public final static int TH = 18;
    public final static int TABLE = 19;
    public final static int BLOCKQUOTE = 20;
    public final static int CENTER = 21;
    public final static int BODY = 22;
    public final static int A = 23;
    public final static int SPAN = 24;
    public final static int SCRIPT = 25;
    public final static int HTML = 26;
    public final static int IFRAME = 27;
    public final static int TITLE = 28;
    public final static int STYLE = 29;
    public final static int MAP = 30;
    /**
     * The open and close constants are listed in no fixed order and only the value matters, but
     * each CLOSE_ value must stay the exact negation of its open value for closes() and isClose()
     * to work.
     */
    public final static int CLOSE_MAP = -30;
    public final static int CLOSE_STYLE = -29;
    public final static int CLOSE_TITLE = -28;
    /**
     * COMMENT is positive and has no negated partner, so isClose() reports it as not a close and
     * no parsed token can ever close it.
     */
    public final static int COMMENT = 100;
    public final static int CLOSE_IFRAME = -27;
    public final static int CLOSE_BLOCKQUOTE = -20;
    public final static int CLOSE_TABLE = -19;
    public final static int CLOSE_TR = -1;
    public final static int CLOSE_TD = -2;
    public final static int CLOSE_IMG = -3;
    public final static int CLOSE_DIV = -4;
    public final static int CLOSE_P = -5;
    public final static int CLOSE_BR = -6;
    public final static int CLOSE_OTHER = -7;
    public final static int CLOSE_TH = -18;
    public final static int CLOSE_UL = -17;
    public final static int CLOSE_LI = -16;
    public final static int CLOSE_H1 = -12;
    public final static int CLOSE_H2 = -13;
    public final static int CLOSE_H3 = -14;
    public final static int CLOSE_H4 = -15;
    public final static int CLOSE_I = -11;
    public final static int CLOSE_BODY = -22;
    public final static int CLOSE_CENTER = -21;
    public final static int CLOSE_B = -10;
    public final static int CLOSE_FONT = -9;
    public final static int CLOSE_A = -23;
    public final static int CLOSE_SPAN = -24;
    public final static int CLOSE_SCRIPT = -25;
    public final static int CLOSE_HTML = -26;

    public final static int NUM_TOKEN_TYPES = 23;

    /**
     * Raw text exactly as passed to the constructor, brackets and original case included;
     * toString() returns it and valueOfAtt() cuts values from it, so returned values keep their
     * case.
     */
    private String token; //string
    private boolean isTag; //is it a <tag> or not
    /**
     * Set only by idToken() during construction and never changed afterward, so a token's
     * classification is fixed once it is built.
     */
    private int type; //kind of token (TEXT if not a tag)

    public boolean hasClose()
    {
        // Returns true for 24 kinds; P, BR, IMG, BODY, TEXT, OTHER, COMMENT and every close type
        // give false. This set is the negation of the one in isRequiredClose(), so a kind added to
        // one list needs its counterpart in the other.
        if (type == TR || type == TD || type == TH || type == DIV
            || type == UL || type == LI || type == I || type == B
            || type == CENTER || type == FONT || type == A || type == H1
            || type == H2 || type == H3 || type == H4 || type == TABLE
            || type == BLOCKQUOTE || type == SPAN || type == SCRIPT
            || type == HTML || type == IFRAME || type == TITLE
            || type == STYLE || type == MAP)
            return true;
        return false;
    }

    //true if the passed in tag is a closing tag for this token
    public boolean closes(Token t)
    {
        // Example: this is <td> (TD = 2) and t is </td> (CLOSE_TD = -2), and -2 * -1 = 2 matches.
        // The test is symmetric, so a close asked about its open also returns true. Because every
        // unrecognised tag shares OTHER, any unrecognised close such as </em> closes any
        // unrecognised open such as <sup>.
        if ((t.getType() * -1) == type)
            return true;
        return false;
    }

    //should not be called if the type is a text, unknown, or the token IS a close;
    //this can be checked by calling hasClose()
    public Token generateClose()
    {
        Token result = null;
        // Closes are rejected first by sign, then TEXT and OTHER by type, each with a
        // RuntimeException rather than a null return.
        if (isClose())
            throw new RuntimeException("Trying to produce a close"
                + " for a close token");
        if (type == TEXT)
            throw new RuntimeException("Trying to close a text token");
        if (type == OTHER)
            throw new RuntimeException("Trying to close an unknown (OTHER)"
                + " token type");
        // Each case builds the lowercase close literal and lets the constructor classify it, so
        // the result's type is the negation of this type; e.g. TD builds "</td>", which idToken()
        // reads as CLOSE_TD. IMG, P, BR and BODY also get closes here even though hasClose()
        // reports false for them.
        switch (type) {
            case TR:
                result = new Token("</tr>");
                break;
            case TD:
                result = new Token("</td>");
                break;
            case IMG:
                result = new Token("</img>");
                break;
            case DIV:
                result = new Token("</div>");
                break;
            case P:
                result = new Token("</p>");
                break;
            case BR:
                result = new Token("</br>");
                break;
            case FONT:
                result = new Token("</font>");
                break;
            case B:
                result = new Token("</b>");
                break;
            case I:
                result = new Token("</i>");
                break;
            case H1:
                result = new Token("</h1>");
                break;
            case H2:
                result = new Token("</h2>");
                break;
            case H3:
                result = new Token("</h3>");
                break;
            case H4:
                result = new Token("</h4>");
                break;
            case LI:
                result = new Token("</li>");
                break;
            case UL:
                result = new Token("</ul>");
                break;
            case TH:
                result = new Token("</th>");
                break;
            case TABLE:
                result = new Token("</table>");
                break;
            case BLOCKQUOTE:
                result = new Token("</blockquote>");
                break;
            case CENTER:
                result = new Token("</center>");
                break;
            case BODY:
                result = new Token("</body>");
                break;
            case A:
                result = new Token("</a>");
                break;
            case SPAN:
                result = new Token("</span>");
                break;
            case SCRIPT:
                result = new Token("</script>");
                break;
            case HTML:
                result = new Token("</html>");
                break;
            case IFRAME:
                result = new Token("</iframe>");
                break;
            case STYLE:
                result = new Token("</style>");
                break;
            case TITLE:
                result = new Token("</title>");
                break;
            case MAP:
                result = new Token("</map>");
                break;
            // Every positive type except OTHER and TEXT has a case, and those two were rejected
            // above, so COMMENT is the only type that reaches this branch.
            default:
                throw new RuntimeException("Trying to close an unknown (NOT IMPLEMENTED)"
                   + " token type");
        }
        return result;
    }

    //is this tag a self-closing tag i.e., <img ... />
    public boolean isSelfClosing()
    {
        // Guards the charAt below, which for a one-character token would ask for index -1 and
        // throw.
        if (token.length() < 2)
            return false;
        // Checks the character just before the last one, assuming the token ends in '>': "<br/>"
        // and "<br />" give true, "<br / >" gives false. Text tokens are not excluded, so any text
        // whose second-to-last character is '/' also gives true.
        if (token.charAt(token.length() - 2) == '/')
            return true;
        return false;
    }

    //is this a close token
    public boolean isClose()
    {
        // Every CLOSE_ constant is negative and every other code is positive, so the sign alone
        // decides.
        if (type < 0)
            return true;
        return false;
    }

    //is this a close token that must appear in the list
    public boolean isRequiredClose()
    {
        // Lists the closes of the same kinds hasClose() accepts; CLOSE_P, CLOSE_BR, CLOSE_IMG,
        // CLOSE_BODY and CLOSE_OTHER return false.
        if ( (type == CLOSE_TR) || (type == CLOSE_TD) || (type == CLOSE_TH) || (type == CLOSE_DIV)
            || (type == CLOSE_LI) || (type == CLOSE_UL)
            || (type == CLOSE_I) || (type == CLOSE_B) || (type == CLOSE_CENTER) || (type == CLOSE_FONT)
            || (type == CLOSE_A) || (type == CLOSE_H1)
            || (type == CLOSE_H2)|| (type == CLOSE_H3) || (type == CLOSE_H4) || (type == CLOSE_TABLE)
            || (type == CLOSE_BLOCKQUOTE) || (type == CLOSE_SPAN) || (type == CLOSE_HTML) || (type == CLOSE_IFRAME)
            || (type == CLOSE_TITLE) || (type == CLOSE_STYLE) || (type == CLOSE_MAP)
            || (type == CLOSE_SCRIPT))
            return true;
        return false;
    }

    @Override
    public String toString()
    {
        // Returns the stored text unchanged, so a token built by generateClose() prints in
        // lowercase while a parsed close keeps its source spelling.
        return token;
    }

    public int getType()
    {
        return type;
    }

    //if tag contains att, return value of that att
    //if att is not contained in this tag, null is returned
    public String valueOfAtt(String att)
    {
        //create copy of token in lowercase to search
        String copy = token.toLowerCase();

        //find the index of the attribute
        att = att.toLowerCase();
        // Takes the first match anywhere in the lowercased tag, not only at an attribute name,
        // which makes the search case-insensitive. Example: "<A HREF='x.html'>" with "href" gives
        // pos 3 and the '=' is at 7, so pos becomes 8. The quote branch then finds the closing
        // quote at 15, and substring(9, 15) of the original text returns "x.html".
        int pos = copy.indexOf(att);
        if (pos < 0)
            return null;

        //move past the equal sign
        pos = copy.indexOf('=', pos + 1);
        // Searching from pos + 1 finds the first '=' after the match, which allows spaces between
        // the name and '='.
        if (pos < 0)
            return null;
        // pos now points just past '='; the whitespace loop below then moves it to the first
        // character of the value.
        pos++;

        //move past whitespace
        while (isWhiteSpace(copy.charAt(pos)))
            pos++;

        //check for quotes
        if (copy.charAt(pos) == '"') {
            int pos2 = copy.indexOf('\"', pos + 1);
            // Positions found in the lowercase copy are applied to the original token, which keeps
            // the value's own case; a value in single quotes is handled the same way below.
            return token.substring(pos + 1, pos2);
        }
        if (copy.charAt(pos) == '\'') {
            int pos2 = copy.indexOf('\'', pos + 1);
            return token.substring(pos + 1, pos2);
        }

        //find closing whitespace
        int pos2 = pos;
        // An unquoted value ends at the first whitespace or '>'. Example: "<td width=50>" with
        // "width" puts pos at 10 on '5', the loop stops at '>' at 12, and "50" is returned.
        while (!isWhiteSpace(copy.charAt(pos2)) && copy.charAt(pos2) != '>')
            pos2++;
        if (type == SPAN)
            return token.substring(pos, pos2);
        return token.substring(pos, pos2);
    }

    /**
     * idToken() reads charAt(0), so t must hold at least one character; an empty string throws
     * StringIndexOutOfBoundsException.
     */
    public Token(String t)
    {
        token = t;
        idToken();
    }

    //identify this token and set appropriate fields
    private void idToken()
    {
        //create lowercase instance of token
        String low = token.toLowerCase();

        //check if this token is tag
        if (token.charAt(0) == '<') {
            // Only a '<' in the very first position makes a tag; a token starting with whitespace
            // or any other character is TEXT.
            isTag = true;
        } else {
            isTag = false;
            // Text gets no further checks, so a text run is never a close and hasClose() and
            // generateClose() treat it as having no partner.
            type = TEXT;
            return;
        }

        //check for open tags
        if ((low.length() >= 3 && low.substring(1, 3).equals("p "))
            || (low.length() >= 3 && low.substring(1, 3).equals("p>"))) {
            // Each test here and below compares the characters right after '<' with a tag name
            // followed by a space or '>', and the length checks keep substring in range. So "<p>"
            // and "<p class=x>" are P, while "<pre>", "<p\tclass=x>" and "<p/>" match nothing here
            // and end up OTHER.
            type = P;
        } else if ((low.length() >= 4 && low.substring(1, 4).equals("br "))
            || (low.length() >= 4 && low.substring(1, 4).equals("br>"))) {
            type = BR;
        } else if ((low.length() >= 6 && low.substring(1, 6).equals("body "))
            || (low.length() >= 6 && low.substring(1, 6).equals("body>"))) {
            type = BODY;
        } else if ((low.length() >= 6 && low.substring(1, 6).equals("span "))
            || (low.length() >= 6 && low.substring(1, 6).equals("span>"))) {
            type = SPAN;
        } else if ((low.length() >= 7 && low.substring(1, 7).equals("table "))
            || (low.length() >= 7 && low.substring(1, 7).equals("table>"))) {
            type = TABLE;
        } else if ((low.length() >= 8 && low.substring(1, 8).equals("center "))
            || (low.length() >= 8 && low.substring(1, 8).equals("center>"))) {
            type = CENTER;
        } else if ((low.length() >= 4 && low.substring(1, 4).equals("tr "))
            || (low.length() >= 4 && low.substring(1, 4).equals("tr>"))) {
            type = TR;
        } else if ((low.length() >= 4 && low.substring(1, 4).equals("td "))
            || (low.length() >= 4 && low.substring(1, 4).equals("td>"))) {
            type = TD;
        } else if ((low.length() >= 5 && low.substring(1, 5).equals("img "))
            || (low.length() >= 5 && low.substring(1, 5).equals("img>"))) {
            type = IMG;
        } else if ((low.length() >= 3 && low.substring(1, 3).equals("i "))
            || (low.length() >= 3 && low.substring(1, 3).equals("i>"))) {
            type = I;
        } else if ((low.length() >= 3 && low.substring(1, 3).equals("b "))
            || (low.length() >= 3 && low.substring(1, 3).equals("b>"))) {
            // Because a space or '>' must follow the name, "<b>" never matches "<body>", "<br>" or
            // "<blockquote>", so the order of these branches does not change the result.
            type = B;
        } else if ((low.length() >= 5 && low.substring(1, 5).equals("div "))
            || (low.length() >= 5 && low.substring(1, 5).equals("div>"))) {
            type = DIV;
        } else if ((low.length() >= 6 && low.substring(1, 6).equals("font "))
            || (low.length() >= 6 && low.substring(1, 6).equals("font>"))) {
            type = FONT;
        }
        else if ((low.length() >= 6 && low.substring(1, 6).equals("html "))
            || (low.length() >= 6 && low.substring(1, 6).equals("html>"))) {
            type = HTML;
        }
        else if ((low.length() >= 4 && low.substring(1, 4).equals("h1 "))
            || (low.length() >= 4 && low.substring(1, 4).equals("h1>"))) {
            type = H1;
        }
        else if ((low.length() >= 4 && low.substring(1, 4).equals("h2 "))
            || (low.length() >= 4 && low.substring(1, 4).equals("h2>"))) {
            type = H2;
        }
        else if ((low.length() >= 4 && low.substring(1, 4).equals("h3 "))
            || (low.length() >= 4 && low.substring(1, 4).equals("h3>"))) {
            type = H3;
        }
        else if ((low.length() >= 4 && low.substring(1, 4).equals("h4 "))
            || (low.length() >= 4 && low.substring(1, 4).equals("h4>"))) {
            type = H4;
        }
        else if ((low.length() >= 4 && low.substring(1, 4).equals("ul "))
            || (low.length() >= 4 && low.substring(1, 4).equals("ul>"))) {
            type = UL;
        }
        else if ((low.length() >= 4 && low.substring(1, 4).equals("li "))
            || (low.length() >= 4 && low.substring(1, 4).equals("li>"))) {
            type = LI;
        }
        else if ((low.length() >= 4 && low.substring(1, 4).equals("th "))
            || (low.length() >= 4 && low.substring(1, 4).equals("th>"))) {
            type = TH;
        }
        else if ((low.length() >= 8 && low.substring(1, 8).equals("script "))
            || (low.length() >= 8 && low.substring(1, 8).equals("script>"))) {
            type = SCRIPT;
        }
        else if ((low.length() >= 12 && low.substring(1, 12).equals("blockquote "))
            || (low.length() >= 12 && low.substring(1, 12).equals("blockquote>"))) {
            type = BLOCKQUOTE;
        }
        else if ((low.length() >= 3 && low.substring(1, 3).equals("a "))
            || (low.length() >= 3 && low.substring(1, 3).equals("a>"))) {
            type = A;
        }
        else if ((low.length() >= 8 && low.substring(1, 8).equals("iframe "))
            || (low.length() >= 8 && low.substring(1, 8).equals("iframe>"))) {
            type = IFRAME;
        }
        else if ((low.length() >= 4 && low.substring(1, 4).equals("!--"))
            || (low.length() >= 4 && low.substring(1, 4).equals("th>"))) {
            // Only the three characters "!--" are compared, with no space or '>' required after
            // them.
            type = COMMENT;
        }
        else if ((low.length() >= 7 && low.substring(1, 7).equals("title "))
            || (low.length() >= 7 && low.substring(1, 7).equals("title>"))) {
            type = TITLE;
        }
        else if ((low.length() >= 7 && low.substring(1, 7).equals("style "))
            || (low.length() >= 7 && low.substring(1, 7).equals("style>"))) {
            type = STYLE;
        }
        else if ((low.length() >= 5 && low.substring(1, 5).equals("map "))
            || (low.length() >= 5 && low.substring(1, 5).equals("map>"))) {
            type = MAP;
        }

        //check for close tags
        else if ((low.length() >= 4 && low.substring(1, 4).equals("/p "))
            || (low.length() >= 4 && low.substring(1, 4).equals("/p>"))) {
            // Close tags use the same scheme with '/' after '<', so "</p>" and "</p >" are both
            // CLOSE_P.
            type = CLOSE_P;
        } else if ((low.length() >= 7 && low.substring(1, 7).equals("/body "))
            || (low.length() >= 7 && low.substring(1, 7).equals("/body>"))) {
            type = CLOSE_BODY;
        } else if ((low.length() >= 7 && low.substring(1, 7).equals("/span "))
            || (low.length() >= 7 && low.substring(1, 7).equals("/span>"))) {
            type = CLOSE_SPAN;
        } else if ((low.length() >= 5 && low.substring(1, 5).equals("/br "))
            || (low.length() >= 5 && low.substring(1, 5).equals("/br>"))) {
            // "</br>", the text generateClose() builds for BR, parses back to CLOSE_BR here, and
            // "</img>" likewise gives CLOSE_IMG below.
            type = CLOSE_BR;
        } else if ((low.length() >= 8 && low.substring(1, 8).equals("/table "))
            || (low.length() >= 8 && low.substring(1, 8).equals("/table>"))) {
            type = CLOSE_TABLE;
        } else if ((low.length() >= 9 && low.substring(1, 9).equals("/center "))
            || (low.length() >= 9 && low.substring(1, 9).equals("/center>"))) {
            type = CLOSE_CENTER;
        } else if ((low.length() >= 5 && low.substring(1, 5).equals("/tr "))
            || (low.length() >= 5 && low.substring(1, 5).equals("/tr>"))) {
            type = CLOSE_TR;
        } else if ((low.length() >= 5 && low.substring(1, 5).equals("/td "))
            || (low.length() >= 5 && low.substring(1, 5).equals("/td>"))) {
            type = CLOSE_TD;
        } else if ((low.length() >= 6 && low.substring(1, 6).equals("/img "))
            || (low.length() >= 6 && low.substring(1, 6).equals("/img>"))) {
            type = CLOSE_IMG;
        } else if ((low.length() >= 4 && low.substring(1, 4).equals("/b "))
            || (low.length() >= 4 && low.substring(1, 4).equals("/b>"))) {
            type = CLOSE_B;
        } else if ((low.length() >= 4 && low.substring(1, 4).equals("/i "))
            || (low.length() >= 4 && low.substring(1, 4).equals("/i>"))) {
            type = CLOSE_I;
        } else if ((low.length() >= 6 && low.substring(1, 6).equals("/div "))
            || (low.length() >= 6 && low.substring(1, 6).equals("/div>"))) {
            type = CLOSE_DIV;
        } else if ((low.length() >= 7 && low.substring(1, 7).equals("/font "))
            || (low.length() >= 7 && low.substring(1, 7).equals("/font>"))) {
            type = CLOSE_FONT;
        }
        else if ((low.length() >= 7 && low.substring(1, 7).equals("/html "))
            || (low.length() >= 7 && low.substring(1, 7).equals("/html>"))) {
            type = CLOSE_HTML;
        }
        else if ((low.length() >= 5 && low.substring(1, 5).equals("/h1 "))
            || (low.length() >= 5 && low.substring(1, 5).equals("/h1>"))) {
            type = CLOSE_H1;
        }
        else if ((low.length() >= 5 && low.substring(1, 5).equals("/h2 "))
            || (low.length() >= 5 && low.substring(1, 5).equals("/h2>"))) {
            type = CLOSE_H2;
        }
        else if ((low.length() >= 5 && low.substring(1, 5).equals("/h3 "))
            || (low.length() >= 5 && low.substring(1, 5).equals("/h3>"))) {
            type = CLOSE_H3;
        }
        else if ((low.length() >= 5 && low.substring(1, 5).equals("/h4 "))
            || (low.length() >= 5 && low.substring(1, 5).equals("/h4>"))) {
            type = CLOSE_H4;
        }
        else if ((low.length() >= 5 && low.substring(1, 5).equals("/ul "))
            || (low.length() >= 5 && low.substring(1, 5).equals("/ul>"))) {
            type = CLOSE_UL;
        }
        else if ((low.length() >= 5 && low.substring(1, 5).equals("/li "))
            || (low.length() >= 5 && low.substring(1, 5).equals("/li>"))) {
            type = CLOSE_LI;
        }
        else if ((low.length() >= 5 && low.substring(1, 5).equals("/th "))
            || (low.length() >= 5 && low.substring(1, 5).equals("/th>"))) {
            type = CLOSE_TH;
        }
        else if ((low.length() >= 13 && low.substring(1, 13).equals("/blockquote "))
            || (low.length() >= 13 && low.substring(1, 13).equals("/blockquote>"))) {
            type = CLOSE_BLOCKQUOTE;
        }
        else if ((low.length() >= 4 && low.substring(1, 4).equals("/a "))
            || (low.length() >= 4 && low.substring(1, 4).equals("/a>"))) {
            type = CLOSE_A;
        }
        else if ((low.length() >= 9 && low.substring(1, 9).equals("/script "))
            || (low.length() >= 9 && low.substring(1, 9).equals("/script>"))) {
            type = CLOSE_SCRIPT;
        }
        else if ((low.length() >= 9 && low.substring(1, 9).equals("/iframe "))
            || (low.length() >= 9 && low.substring(1, 9).equals("/iframe>"))) {
            type = CLOSE_IFRAME;
        }
        else if ((low.length() >= 8 && low.substring(1, 8).equals("/title "))
            || (low.length() >= 8 && low.substring(1, 8).equals("/title>"))) {
            type = CLOSE_TITLE;
        }
        else if ((low.length() >= 8 && low.substring(1, 8).equals("/style "))
            || (low.length() >= 8 && low.substring(1, 8).equals("/style>"))) {
            type = CLOSE_STYLE;
        }
        else if ((low.length() >= 6 && low.substring(1, 6).equals("/map "))
            || (low.length() >= 6 && low.substring(1, 6).equals("/map>"))) {
            type = CLOSE_MAP;
        }
        else if (low.length() > 1 && low.charAt(1) == '/'){
            // Any other tag starting "</", such as "</em>", becomes CLOSE_OTHER; everything left,
            // such as "<!DOCTYPE html>" or "<em>", becomes OTHER.
            type = CLOSE_OTHER;
        }
        else //all other tokens
            type = OTHER;
    }

    //should we consider this to be whitespace
    public boolean isWhiteSpace(char c)
    {
        // Used by valueOfAtt() to skip spaces after '=' and to end unquoted values, so changing
        // this test changes where values start and stop.
        return Character.isWhitespace(c);
    }
}
