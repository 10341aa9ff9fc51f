package prirotor.help.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import prirotor.help.common.Setup;
import prirotor.support.SimpleLog;

/**
 *  SearchAgent:
 *  Search string handling.
 *
 *  ///////////////////////////////////////////////////////////////////////////
 *  Parsing complex search query strings:<BR>
 *  =====================================
 *
 *  This class supports search queries which may be a single word, a sequence
 *  of words delimited by logical operators &, |, ^, a String literal delimited
 *  by double quotes ("text") containing any number of spaces and tabs, and/or
 *  a combination of String queries delimited using brackets.<BR>
 *  Examples:<BR>
 *  small big<BR>
 *  small & big<BR>
 *  (small | big) & name<BR>
 *  !big & "Part-Name Search" & (number | name)
 *
 *  ///////////////////////////////////////////////////////////////////////////
 *  Submitting Queries:
 *  ===================
 *  submitQuery() prepares the raw query with prepareQuery(), adds brackets with
 *  bracketize(), creates a query tree from it and fires a SearchResultEvent to all registered
 *  SearchResultListeners for every matching entry of the test set.
 *
 *  ///////////////////////////////////////////////////////////////////////////
 *  Handling complex Queries:
 *  =========================
 *  (as used inside this class)
 *  A Query String has the chars:<BR>
 *  AND_OPERATOR_CHAR = '&'<BR>
 *  OR_OPERATOR_CHAR = '|'<BR>
 *  NOT_OPERATOR_CHAR = '!'<BR>
 *  XOR_OPERATOR_CHAR = '^'<BR>
 *  the String character: STRING_CHAR = '"';<BR>
 *  and the brackets character: OPENING_BRACKET_CHAR = '(';
 *                              CLOSING_BRACKET_CHAR = ')';<BR>
 *  In any case brackets and quotes must always be closed.
 *  An exclamation mark makes only sense before a literal String or preceding an opening
 *  bracket.<BR>
 *  The Query String must have the structure:<BR>
 *  (QueryWord|LiteralString) [( AND | OR | XOR ) (QueryWord|LiteralString)]...<BR>
 *  except the NOT_OPERATOR_CHAR can be used in the form<BR>
 *  [AND|OR|XOR] !(QueryWord|LiteralString)
 *
 *  ///////////////////////////////////////////////////////////////////////////
 *  More complex examples:
 *  (small | big) & (name & "searching for" | text)
 *
 */
public class SearchAgent
{
  //<editor-fold defaultstate="collapsed" desc=" PREDEFINED CONSTANTS ">
  public final static int AND_OPERATION = 0;
  public final static int OR_OPERATION = 1;
  public final static int NOT_OPERATION = 2;
  public final static int XOR_OPERATION = 3;

  /** The character constants for the before mentioned logical operations
   *  (If you change something make sure to update prepareQuery()
   */
  public final static char OPENING_BRACKET_CHAR = '(';
  public final static char CLOSING_BRACKET_CHAR = ')';
  public final static char STRING_CHAR = '"';
  public final static char AND_OPERATOR_CHAR = '&';
  public final static char OR_OPERATOR_CHAR = '|';
  public final static char NOT_OPERATOR_CHAR = '!';
  public final static char XOR_OPERATOR_CHAR = '^';
  /**
   * The order must match the operation constants, because toString() indexes this array with an
   * operation value; NOT_OPERATION (2) prints as '!'.
   */
  public final static char[] operatorChars = {AND_OPERATOR_CHAR,
      OR_OPERATOR_CHAR, NOT_OPERATOR_CHAR, XOR_OPERATOR_CHAR};
  //</editor-fold>

  /** Vector of SearchResultListener Objects */
  protected Vector listeners = new Vector();

  //<editor-fold defaultstate="collapsed" desc=" GENERAL METHODS ">
  public void submitQuery(String query, Enumeration testSet, int initialSearchOperation, boolean caseSensitive)
  {

    // A null tree from an empty or unparsable query makes applyQuery() return 0.0, so no String
    // entry produces an event.
    QueryTree mainQueryTree =
        createQueryTree(bracketize(prepareQuery(query)), initialSearchOperation, caseSensitive);
    while (testSet.hasMoreElements())
    {
      // NaN stays the rating for entries that are not Strings; those fire only when equal to the
      // query itself.
      double rating = Double.NaN;
      Object testEntry = testSet.nextElement();
      if (testEntry instanceof String)
      {
        rating = applyQuery(mainQueryTree, testEntry);
        if (rating > 0.0)
          fireSearchResultEvent(new SearchResultEvent(testEntry, query, rating));
      }
      else
      {
        if (testEntry.equals(query))
          fireSearchResultEvent(new SearchResultEvent(testEntry, query, rating));
      }
    }

  }

  /**
   * Keys are tested against the query, but the event carries the value stored under the key.
   */
  public void submitQuery(String query, Hashtable testSet, int initialSearchOperation, boolean caseSensitive)
  {

    QueryTree mainQueryTree =
        createQueryTree(bracketize(prepareQuery(query)), initialSearchOperation, caseSensitive);
    //<minify off>
    //debug:
    System.out.println("generated QueryTree:\n\n" + mainQueryTree);
    //</minify>
    for (Enumeration testEntries = testSet.keys(); testEntries.hasMoreElements();)
    {
      double rating = Double.NaN;
      Object testEntry = testEntries.nextElement();
      if (testEntry instanceof String)
      {
        rating = applyQuery(mainQueryTree, testEntry);
        //<minify off>
        //debug:
        System.out.println("applyQuery(" + query + " on " + testEntry + " has rating " + rating);
        //</minify>
        if (rating > 0.0)
          fireSearchResultEvent(new SearchResultEvent(testSet.get(testEntry), query, rating));
      }
      else
      {
        if (testEntry.equals(query))
          fireSearchResultEvent(new SearchResultEvent(testSet.get(testEntry), query, rating));
      }
    }

  }
  //</editor-fold>


  //<editor-fold defaultstate="collapsed" desc=" PREPROCESSING ">
  /** Gets rid of unbalanced brackets and unnecessary whitespaces.
  */
  protected static String prepareQuery(String query)
  {
    //<minify off>
    //debug:
    System.out.println("DDD Prepare query: \"" + query + "\"...");
    //</minify>
    String rawQuery = query;
    query = query.trim();
    int nextClosingBracketIndex, nextOpeningBracketIndex;
    //<editor-fold defaultstate="collapsed" desc=" find and remove unbalanced brackets ">
    for (int i = 0; i < query.length(); i = nextClosingBracketIndex + 1)
    {
      nextOpeningBracketIndex = getFirstIndexOutsideString(OPENING_BRACKET_CHAR, query, i);
      /** Handle the case that there is no opening bracket */
      if (nextOpeningBracketIndex < 0)
      {
        // No opening bracket remains from i on, so every closing bracket outside a literal is
        // stray. Brackets are overwritten with a space instead of being deleted, which keeps every
        // index already found valid; the whitespace pass below folds the extra spaces.
        nextClosingBracketIndex = getFirstIndexOutsideString(CLOSING_BRACKET_CHAR, query, i);
        while (nextClosingBracketIndex >= 0)
        {
          if (nextClosingBracketIndex < (query.length() - 1))
            query = query.substring(0, nextClosingBracketIndex) + " " + query.substring(nextClosingBracketIndex + 1);
          else
            query = query.substring(0, nextClosingBracketIndex) + " ";
          nextClosingBracketIndex = getFirstIndexOutsideString(CLOSING_BRACKET_CHAR, query, i);
        }
        /** All remaining closing brackets have been removed, so the loop ends */
        nextClosingBracketIndex = query.length();
      } else
      {
        // Closing brackets in front of the next opening bracket cannot belong to it and are
        // blanked; both indexes are then searched again from i.
        nextClosingBracketIndex = query.indexOf(CLOSING_BRACKET_CHAR, i);
        /** Handle the case that there is a closing bracket but before
         *    the next opening bracket
        */
        while (nextClosingBracketIndex >= 0 &&
            (nextClosingBracketIndex < nextOpeningBracketIndex))
        {
          query = query.substring(0, nextClosingBracketIndex) +
              " " + query.substring(nextClosingBracketIndex + 1);
          nextOpeningBracketIndex = query.indexOf(OPENING_BRACKET_CHAR, i);
          nextClosingBracketIndex = query.indexOf(CLOSING_BRACKET_CHAR, i);
        }
        // getClosingBracketIndex() counts nesting, so a pair it finds is balanced inside as well,
        // and the loop resumes right after it without checking its content again.
        nextClosingBracketIndex = getClosingBracketIndex(query, nextOpeningBracketIndex);
        // This bracket is never closed, so every bracket from i to the end is blanked and the loop
        // ends. Example: "(a & b" becomes "a & b".
        if (nextClosingBracketIndex < 0)
        {
          /** The opening bracket is never closed: remove all remaining brackets */
          nextOpeningBracketIndex = query.indexOf(OPENING_BRACKET_CHAR, i);
          while (nextOpeningBracketIndex >= 0)
          {
            if (nextOpeningBracketIndex < (query.length() - 1))
            {
              query = query.substring(0, nextOpeningBracketIndex) + " " + query.substring(nextOpeningBracketIndex + 1);
            } else
              query = query.substring(0, nextOpeningBracketIndex) + " ";
            nextOpeningBracketIndex = query.indexOf(OPENING_BRACKET_CHAR, i);
          }
          nextClosingBracketIndex = query.indexOf(CLOSING_BRACKET_CHAR, i);
          while (nextClosingBracketIndex >= 0)
          {
            if (nextClosingBracketIndex < (query.length() - 1))
              query = query.substring(0, nextClosingBracketIndex) + " " + query.substring(nextClosingBracketIndex + 1);
            else
              query = query.substring(0, nextClosingBracketIndex) + " ";
            nextClosingBracketIndex = query.indexOf(CLOSING_BRACKET_CHAR, i);
          }
          nextClosingBracketIndex = query.length();
        }
      }
    }
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc=" get rid of unnecessary whitespaces ">
    int whitespaceCount = 0;
    // Between quotes every character, runs of spaces and tabs included, is copied unchanged; only
    // the quotes themselves go through the switch.
    boolean inQuoteLiteral = false;
    // The capacity leaves room for the spaces put around operators and brackets.
    StringBuffer buffy = new StringBuffer((int) (query.length() * 1.5));
    for (int i = 0; i < query.length(); i++)
    {
      char nextChar = query.charAt(i);
      if ((!inQuoteLiteral) || (nextChar == STRING_CHAR))
      {
        switch (nextChar)
        {
          // Runs of spaces and tabs shrink to a single space.
          case ' ':
          case '\t':
            if (whitespaceCount == 0)
            {
              buffy.append(' ');
              whitespaceCount = 1;
            }
            break;
          // A space goes before an opening bracket and none after it: "x( a" becomes "x (a".
          case OPENING_BRACKET_CHAR:
            if (whitespaceCount == 0)
              buffy.append(' ');
            buffy.append(nextChar);
            whitespaceCount = 1;
            break;
          // A space before a closing bracket is overwritten by it, and one space always follows:
          // "a )b" becomes "a) b".
          case CLOSING_BRACKET_CHAR:
            if ((whitespaceCount == 0) || (buffy.charAt(buffy.length() - 1) != ' '))
            {
              buffy.append(nextChar);
            } else
              buffy.setCharAt(buffy.length() - 1, nextChar);
            /** Whether the nextChar has been a whitespace or not
             *    we want to ensure that there is a space after the closing bracket.
             */
            buffy.append(' ');
            whitespaceCount = 1;
            break;
          // Binary operators end up with exactly one space on each side: "a&b" becomes "a & b". A
          // not-operator gets a space only in front, so "a ! b" becomes "a !b".
          case AND_OPERATOR_CHAR:
          case OR_OPERATOR_CHAR:
          case XOR_OPERATOR_CHAR:
            /** Binary operators are handled like the not-operator and followed by a space */
          case NOT_OPERATOR_CHAR:
            if (whitespaceCount == 0)
              buffy.append(' ');
            buffy.append(nextChar);
            /** nothing may come between the not-operator and its operand */
            whitespaceCount = 1;
            if (nextChar != NOT_OPERATOR_CHAR)
            {
              buffy.append(' ');
              whitespaceCount = 1;
            }
            break;
          // An opening quote gets a space in front when the previous character was not one; the
          // closing quote is copied as it is.
          case STRING_CHAR:
            /** start or end a String literal? */
            if (inQuoteLiteral)
              inQuoteLiteral = false;
            else
            {
              if (whitespaceCount == 0)
                buffy.append(' ');
              inQuoteLiteral = true;
            }
            buffy.append(STRING_CHAR);
            break;
          default:
            buffy.append(nextChar);
            whitespaceCount = 0;
        }
        if ((i == (query.length() - 1)) && (whitespaceCount != 0) &&
            (buffy.length() > 1))
        {
        }
      }
      else
        buffy.append(nextChar);
    }
    //</editor-fold>
    //<minify off>
    //debug:
    System.out.println("DDD Prepare query: \"" + rawQuery + "\" returning \"" + buffy.toString().trim() + "\"");
    //</minify>
    return buffy.toString().trim();
  }

  /** Adds brackets to a prepared query: whenever the operator changes after
   *  the third token a new bracket level is opened, sub-queries in brackets
   *  are bracketized recursively and an XOR operation is expanded to
   *  (left & !right) | (right & !left), left being all that comes before it.
   *  Words and String literals come out quoted.
   */
  protected static String bracketize(String query)
  {
    //<minify off>
    //debug:
    System.out.print("bracketize(" + query + ") ...");
    //</minify>
    /** preBuffy collects the opening brackets matching the closing ones in buffy */
    StringBuffer buffy = new StringBuffer((int) (query.length() * 1.5));
    StringBuffer preBuffy = new StringBuffer(query.length());
    Vector tokens = getTokens(query);
    // getTokens() returns null for unbalanced brackets or an unclosed literal; the empty result
    // then makes createQueryTree() return null, so nothing matches.
    if (tokens == null)
      return "";
    /** Quote single character tokens which are not binary operators, quote
     *  words and String literals again (getTokens() drops the quotes, a
     *  not-operator stays in front) and bracketize sub-queries
     */
    for (int i = 0; (i < tokens.size()); i++)
    {
      String nextToken = (String) tokens.elementAt(i);
      // One-character tokens that are not binary operators are single-letter words and get quotes
      // like longer words.
      if (nextToken.length() == 1)
      {
        boolean isOperator = ((nextToken.charAt(0) == AND_OPERATOR_CHAR) ||
            (nextToken.charAt(0) == OR_OPERATOR_CHAR) ||
            (nextToken.charAt(0) == XOR_OPERATOR_CHAR));
        if (!isOperator)
          tokens.setElementAt(STRING_CHAR + nextToken + STRING_CHAR, i);
      } else
      {
        // notLength skips a leading not-operator so it stays outside the quotes or in front of the
        // bracket: !word becomes !"word".
        int notLength = (nextToken.charAt(0) == NOT_OPERATOR_CHAR) ? 1 : 0;
        // The outer brackets are kept, and only the text between them is bracketized recursively.
        if (nextToken.charAt(notLength) == OPENING_BRACKET_CHAR)
          tokens.setElementAt(nextToken.substring(0, notLength + 1) + bracketize(nextToken.substring(notLength + 1, nextToken.length() - 1)) + CLOSING_BRACKET_CHAR, i);
        else
          tokens.setElementAt(nextToken.substring(0, notLength) + STRING_CHAR + nextToken.substring(notLength) + STRING_CHAR, i);
      }
    }
    char op = ' ';
    String lastToken = null;
    for (int i = 0; i < tokens.size(); i++)
    {
      String nextToken = (String) tokens.elementAt(i);
      if (nextToken.length() < 1)
        continue;
      if (nextToken.length() == 1)
      {
        char nextOperator = nextToken.charAt(0);
        /** Special handling for XOR */
        if ((nextOperator == XOR_OPERATOR_CHAR) && (lastToken != null) && (i < (tokens.size() - 1)))
        {
          String rightOperand = (String) tokens.elementAt(i + 1);
          String leftOperand = preBuffy.toString() + buffy.toString();
          preBuffy.append(OPENING_BRACKET_CHAR);
          preBuffy.append(OPENING_BRACKET_CHAR);
          preBuffy.append(OPENING_BRACKET_CHAR);
          buffy.append(") & !" + rightOperand + ") | (" + rightOperand + " & !(" + leftOperand + "))");
          buffy.append(CLOSING_BRACKET_CHAR);
          /** The right operand has just been handled */
          i++;
        } else
        {
          // op starts as a space, so the first operator at i == 1 never opens a bracket and any
          // operator at i == 3 always does; the first three tokens become one group. Example: a &
          // b | c comes out as ( "a" & "b") | "c", apart from doubled spaces.
          if ((nextOperator != op) && (i > 2))
          {
            op = nextOperator;
            preBuffy.append(OPENING_BRACKET_CHAR);
            buffy.append(CLOSING_BRACKET_CHAR);
          }
          buffy.append(" " + nextOperator + " ");
        }
      } else
      /** This is nextToken which represents a query word or sub-query. */
      {
        // A sub-query starting with a bracket is appended without a leading space; words, literals
        // and negated sub-queries get one.
        if (nextToken.charAt(0) == OPENING_BRACKET_CHAR)
          buffy.append(nextToken);
        else
        {
          buffy.append(' ');
          buffy.append(nextToken);
        }
        lastToken = nextToken;
      }
    }
    //<minify off>
    //debug:
    System.out.print("" + preBuffy.toString() + buffy.toString());
    //</minify>
    return preBuffy.toString() + buffy.toString();
  }

  /** Not required any more
   */
  protected static String emulateXOR(String leftOperand, String rightOperand)
  {
    // Builds (!L & R) | (L & !R) from the operands as given: "a" and "b" give "(!a & b) | (a &
    // !b)".
    return new String("" + OPENING_BRACKET_CHAR + NOT_OPERATOR_CHAR + leftOperand + " " + AND_OPERATOR_CHAR + " " + rightOperand + ")" + " " + OR_OPERATOR_CHAR + " (" + leftOperand + " " + AND_OPERATOR_CHAR + " " + NOT_OPERATOR_CHAR + rightOperand + ")");
  }
  //</editor-fold>


  //<editor-fold defaultstate="collapsed" desc=" STRING UTILITY METHODS ">
  /** Creates and returns a Vector object which contains all the tokens of
   *  the String query String. Tokens are separated with spaces (as long
   *  as these are not part of a String literal). Operators are therefore
   *  delimited with spaces and are in separate token positions.
   *  If whole queries are enclosed on the same level in brackets, these
   *  are also contained in the Vector.
   *  Of course if the query is only a word, this word is the one and only
   *  entry in the token vector.
   *  Returns null if brackets are unbalanced or a String literal is not closed.
   */
  protected static Vector getTokens(String query)
  {
    //<minify off>
    //debug:
    System.out.println("Query \"" + query + "\"...");
    //</minify>
    Vector tokenVector = new Vector();
    // Each round handles whichever comes first from startIndex, an opening bracket or a quote, and
    // splits the plain text before it on spaces. A bracketed part becomes one token with its
    // brackets, a literal one token without its quotes.
    int nextOpeningBracketIndex, nextQuoteIndex;
    for (int startIndex = 0; startIndex < query.length();)
    {
      nextOpeningBracketIndex = query.indexOf(OPENING_BRACKET_CHAR, startIndex);
      if (nextOpeningBracketIndex < 0)
        nextOpeningBracketIndex = query.length();
      nextQuoteIndex = query.indexOf(STRING_CHAR, startIndex);
      if (nextQuoteIndex < 0)
        nextQuoteIndex = query.length();
      if (nextOpeningBracketIndex < nextQuoteIndex)
      {
        StringTokenizer strTok = new StringTokenizer(query.substring(startIndex, nextOpeningBracketIndex), " ", false);
        while (strTok.hasMoreElements())
          tokenVector.addElement(strTok.nextToken());
        int closingBracketIndex = getClosingBracketIndex(query, nextOpeningBracketIndex);
        if (closingBracketIndex >= 0)
        {
          /** Check possible not-operator at previous character */
          String prefixNotToken = "";
          // A not-operator right before the bracket is put in front of the bracket token.
          if ((nextOpeningBracketIndex > 0) && (query.charAt(nextOpeningBracketIndex - 1) == NOT_OPERATOR_CHAR))
            prefixNotToken = "" + NOT_OPERATOR_CHAR;
          if (closingBracketIndex < query.length())
            tokenVector.addElement(prefixNotToken + query.substring(nextOpeningBracketIndex, closingBracketIndex + 1));
          startIndex = closingBracketIndex + 1;
        } else
        {
          Setup.log("SearchAgent.getTokens(" + query + ")", SimpleLog.ERROR,
              "Error: Query is not properly prepared.\n       Unbalanced brackets.");
          return null;
        }
      } else if (nextOpeningBracketIndex > nextQuoteIndex)
      {
        StringTokenizer strTok = new StringTokenizer(query.substring(startIndex, nextQuoteIndex), " ", false);
        while (strTok.hasMoreElements())
          tokenVector.addElement(strTok.nextToken());
        int nextQuoteEndIndex = query.indexOf(STRING_CHAR, nextQuoteIndex + 1);
        if (nextQuoteEndIndex < 0)
        {
          Setup.log("SearchAgent.getTokens(" + query + ")", SimpleLog.ERROR,
              "Error: Query is not properly prepared.\n       Unclosed String literal.");
          return null;
        } else
        {
          /** Check possible not-operator at previous character */
          String prefixNotToken = "";
          if ((nextQuoteIndex > 0) && (query.charAt(nextQuoteIndex - 1) == NOT_OPERATOR_CHAR))
            prefixNotToken = "" + NOT_OPERATOR_CHAR;
          // An empty literal "" yields no token.
          if (nextQuoteIndex + 1 < nextQuoteEndIndex)
          {
            tokenVector.addElement(prefixNotToken + query.substring(nextQuoteIndex + 1, nextQuoteEndIndex));
          }
          startIndex = nextQuoteEndIndex + 1;
        }
      } else
      {
        // Nothing bracketed or quoted remains, so the rest is split on spaces and the loop ends.
        StringTokenizer strTok = new StringTokenizer(query.substring(startIndex), " ", false);
        while (strTok.hasMoreElements())
          tokenVector.addElement(strTok.nextToken());
        startIndex = query.length();
      }
      //<minify off>
      //debug:
      String queryText = "";
      for (int i = 0; i < tokenVector.size(); i++)
        queryText += " [" + tokenVector.elementAt(i) + "]";
      System.out.println(" changed to \"" + query + "\" => tokens:\n\t" + queryText);
      //</minify>
    }
    return tokenVector;
  }

  /**
   * Quotes toggle the literal state from startIndex on, so startIndex must lie outside a literal
   * or inside and outside swap. Returns -1 for a null query or when nothing is found.
   */
  protected static int getFirstIndexOutsideString(char chahr, String query, int startIndex)
  {
    if (query == null)
      return -1;
    boolean inQuoteLiteral = false;
    for (int i = startIndex; i < query.length(); i++)
    {
      if (query.charAt(i) == STRING_CHAR)
      {
        if (inQuoteLiteral)
          inQuoteLiteral = false;
        else
          inQuoteLiteral = true;
      } else if ((query.charAt(i) == chahr) && (!inQuoteLiteral))
        return i;
    }
    return -1;
  }

  /**
   * openingBracketIndex must point at an opening bracket. Nesting is counted without regard to
   * quotes: in "(a (b)) c" index 0 yields 6. Returns -1 when the bracket is never closed.
   */
  protected static int getClosingBracketIndex(String query, int openingBracketIndex)
  {
    /** A bracket at the last position cannot be closed */
    if (openingBracketIndex == (query.length() - 1))
      return -1;
    int unclosedBracketsOpened = 1;
    for (int i = openingBracketIndex + 1; i < query.length(); i++)
    {
      if (query.charAt(i) == OPENING_BRACKET_CHAR)
        unclosedBracketsOpened++;
      else if (query.charAt(i) == CLOSING_BRACKET_CHAR)
      {
        unclosedBracketsOpened--;
        if (unclosedBracketsOpened == 0)
          return i;
      }
    }
    return -1;
  }

  /** Assuming the bracketize was applied previously, this method copies the
   *  query and optionally removes enclosing brackets from it.
   */
  protected static String peel(String query)
  {
    // Only a pair enclosing the whole string is removed, as often as it occurs: "((a | b))"
    // becomes "a | b", while "(a) & (b)" stays because its first bracket closes at 2.
    String treeQuery = new String(query.trim());
    int openingBracket = treeQuery.indexOf(OPENING_BRACKET_CHAR);
    int closingBracket = getClosingBracketIndex(treeQuery, openingBracket);
    while ((openingBracket == 0) && (closingBracket == treeQuery.length() - 1))
    {
      treeQuery = treeQuery.substring(1, treeQuery.length() - 1);
      openingBracket = treeQuery.indexOf(OPENING_BRACKET_CHAR);
      closingBracket = getClosingBracketIndex(treeQuery, openingBracket);
    }
    return treeQuery;
  }

  /** Returns an int which is one of the constants
   *  AND_OPERATION, OR_OPERATION, XOR_OPERATION.
   *  If nothing could be found, returns defaultOperation.
   */
  protected static int getTopLevelOperator(String query, int defaultOperation)
  {
    // The earliest of &, | and ^ outside literals decides: "a | b & c" gives OR_OPERATION. When
    // the query starts with a bracketed part the search begins behind its closing bracket, so "(a
    // & b) | c" gives OR_OPERATION too.
    String peeledQuery = peel(query);
    /** Respect brackets and | or & operation...
     */
    int nextOperatorIndex;
    int endOfSubQuery = peeledQuery.indexOf(OPENING_BRACKET_CHAR);
    if (endOfSubQuery < 0)
      endOfSubQuery = peeledQuery.length();
    else
    {
      /** If there is an opening bracket in front of the query,
       *  the operators are searched behind its closing bracket. */
      if (endOfSubQuery == 0)
      {
        endOfSubQuery = getClosingBracketIndex(peeledQuery, endOfSubQuery);
        int opsFound = defaultOperation;
        int lastOperatorIndex = getFirstIndexOutsideString(AND_OPERATOR_CHAR, peeledQuery, endOfSubQuery);
        if (lastOperatorIndex >= 0)
          opsFound = AND_OPERATION;
        else
          lastOperatorIndex = peeledQuery.length();
        if (((nextOperatorIndex = getFirstIndexOutsideString(OR_OPERATOR_CHAR, peeledQuery, endOfSubQuery)) >= 0) &&
            (nextOperatorIndex < lastOperatorIndex))
        {
          opsFound = OR_OPERATION;
          lastOperatorIndex = nextOperatorIndex;
        }
        if (((nextOperatorIndex = getFirstIndexOutsideString(XOR_OPERATOR_CHAR, peeledQuery, endOfSubQuery)) >= 0) &&
            (nextOperatorIndex < lastOperatorIndex))
        {
          opsFound = XOR_OPERATION;
        }
        //<minify off>
        //debug:
        System.out.println("1 getTopLevelOperator(" + query + ", " + defaultOperation + ") => " + opsFound);
        //</minify>
        return opsFound;
      }
    }
    /** Here we found the first opening bracket... (It is either numbered greater
     *  than zero or it is not existent)
     */
    int opsFound = defaultOperation;
    nextOperatorIndex = getFirstIndexOutsideString(AND_OPERATOR_CHAR, peeledQuery, 0);
    int lastOperatorIndex = nextOperatorIndex;
    if ((lastOperatorIndex >= 0) && (lastOperatorIndex < endOfSubQuery))
      opsFound = AND_OPERATION;
    else
      if (lastOperatorIndex < 0)
      lastOperatorIndex = endOfSubQuery;
    if (((nextOperatorIndex = getFirstIndexOutsideString(OR_OPERATOR_CHAR, peeledQuery, 0)) >= 0) && (nextOperatorIndex < lastOperatorIndex))
    {
      opsFound = OR_OPERATION;
      lastOperatorIndex = nextOperatorIndex;
    }
    if (((nextOperatorIndex = getFirstIndexOutsideString(XOR_OPERATOR_CHAR, peeledQuery, 0)) >= 0) && (nextOperatorIndex < lastOperatorIndex))
    {
      opsFound = XOR_OPERATION;
    }
    //<minify off>
    //debug:
    System.out.println("2 getTopLevelOperator(" + query + ", " + defaultOperation + ") => " + opsFound);
    //</minify>
    return opsFound;
  }
  //</editor-fold>


  //<editor-fold defaultstate="collapsed" desc=" Query tree creation">
  /** Assuming, the query is already prepared with prepareQuery(),
   *  i.e. that there are no redundant spaces inside the query string, which are not separating
   *  words or bracket characters and that there are good spaces separating query words,
   *  logical operator characters, String literals in quotes and
   *  opening & closing brackets.
   *  Returns null for a null or empty query.
   */
  protected QueryTree createQueryTree(String query, int defaultOperation, boolean caseSensitive)
  {
    if ((query == null) || (query.length() <= 0))
      return null;
    QueryTree parentQueryTree = new ParentQueryTree();
    int topLevelOperation = getTopLevelOperator(query, defaultOperation);
    parentQueryTree.setOperation(topLevelOperation);
    // An unparsable query yields a leaf that matches nothing instead of null.
    Vector tokens = getTokens(query);
    if (tokens == null)
    {
      AtomicQueryTree neverMatchingTree = new AtomicQueryTree();
      neverMatchingTree.setNeverMatching(true);
      return neverMatchingTree;
    }
    /** For the special case that there is either a single word in tokens
     *  (a String Query) or a single token which is an whole query in
     *  sub-brackets (must begin with "(")...
     */
    String singleToken = null;
    // A lone quoted token loses its quotes before the test for a sub-query below.
    if (tokens.size() == 1)
    {
      singleToken = (String) tokens.elementAt(0);
      if ((singleToken.length() > 1) && (singleToken.charAt(0) == STRING_CHAR))
        singleToken = singleToken.substring(1, singleToken.length() - 1);
    }
    // A lone word or literal becomes the whole tree as a leaf; a leading not-operator turns into
    // NOT_OPERATION.
    if ((tokens.size() == 1) && (singleToken.indexOf(OPENING_BRACKET_CHAR) < 0))
    {
      parentQueryTree = new AtomicQueryTree();
      if ((singleToken.length() > 1) && (singleToken.charAt(0) == NOT_OPERATOR_CHAR))
      {
        parentQueryTree.setOperation(NOT_OPERATION);
        ((AtomicQueryTree) parentQueryTree).appendToAtom(singleToken.substring(1));
      } else
      {
        parentQueryTree.setOperation(AND_OPERATION);
        ((AtomicQueryTree) parentQueryTree).appendToAtom(singleToken);
      }
    }
    else
    {
      for (int i = 0; i < tokens.size(); i++)
      {
        QueryTree childQueryTree = new ParentQueryTree();
        childQueryTree.setOperation(topLevelOperation);
        String nextToken = (String) tokens.elementAt(i);
        if ((nextToken.length() > 1) && (nextToken.charAt(0) == STRING_CHAR))
          nextToken = nextToken.substring(1, nextToken.length() - 1);
        if (nextToken.length() < 1)
          continue;
        int openingBracketIndex = nextToken.indexOf(OPENING_BRACKET_CHAR);
        // The sub-query text lies between the first opening bracket and the last character, which
        // getTokens() made the matching closing bracket.
        if ((openingBracketIndex >= 0) && (nextToken.length() > openingBracketIndex + 1))
        {
          /** Initialize the shrunk String for the new sub-query... */
          String newQuery = nextToken.substring(openingBracketIndex + 1, nextToken.length() - 1);
          /** A NOT_OPERATOR_CHAR comes before opening brackets only
           */
          if ((nextToken.charAt(0) == NOT_OPERATOR_CHAR))
          {
            // A negated sub-query gets a NOT parent of its own, so its result is inverted before
            // the enclosing level combines it.
            childQueryTree.setOperation(NOT_OPERATION);
            ((ParentQueryTree) childQueryTree).addTree(createQueryTree(newQuery, topLevelOperation, caseSensitive));
            ((ParentQueryTree) parentQueryTree).addTree(childQueryTree);
          } else
            ((ParentQueryTree) parentQueryTree).addTree(createQueryTree(newQuery, topLevelOperation, caseSensitive));
        } else
        /** Single words and String literals become atomic trees */
        {
          QueryTree atomicQueryTree = new AtomicQueryTree();
          // Operator tokens of length one fail both length checks and are dropped. A level
          // therefore keeps no operators of its own and combines all children with
          // topLevelOperation, so mixed operators on one level only work after bracketize() has
          // grouped them.
          switch (nextToken.charAt(0))
          {
            case NOT_OPERATOR_CHAR:
              if (nextToken.length() > 1)
              {
                atomicQueryTree.setOperation(NOT_OPERATION);
                atomicQueryTree.setCaseSensitive(caseSensitive);
                ((AtomicQueryTree) atomicQueryTree).appendToAtom(nextToken.substring(1));
                ((ParentQueryTree) parentQueryTree).addTree(atomicQueryTree);
              }
              break;
            // A longer token starting with a binary operator char is searched as a word without
            // that first char.
            case AND_OPERATOR_CHAR:
            case OR_OPERATOR_CHAR:
            case XOR_OPERATOR_CHAR:
              if (nextToken.length() > 1)
              {
                atomicQueryTree.setOperation(AND_OPERATION);
                atomicQueryTree.setCaseSensitive(caseSensitive);
                ((AtomicQueryTree) atomicQueryTree).appendToAtom(nextToken.substring(1));
                ((ParentQueryTree) parentQueryTree).addTree(atomicQueryTree);
              }
              break;
            default:
              atomicQueryTree.setOperation(AND_OPERATION);
              atomicQueryTree.setCaseSensitive(caseSensitive);
              ((AtomicQueryTree) atomicQueryTree).appendToAtom(nextToken);
              ((ParentQueryTree) parentQueryTree).addTree(atomicQueryTree);
          }
        }
      }
    }
    // For a lone leaf this is where its case flag is set; in the loop above every leaf got it
    // already.
    parentQueryTree.setCaseSensitive(caseSensitive);
    return parentQueryTree;
  }
  //</editor-fold>


  //<editor-fold defaultstate="collapsed" desc=" Query execution (applying a created query assembly)">
  /** Returns 1.0 if the object is a String matched by the query tree,
   *  otherwise 0.0.
   */
  protected double applyQuery(QueryTree queryTree, Object object)
  {

    // A non-String object or a null tree gives 0.0; callers fire an event only above 0.0.
    return ((queryTree != null) && (object != null) &&
        (object instanceof String) && (queryTree.applyOperation(object))) ? 1.0 : 0.0;

  }

  /** The following classes are used only inside this class.
   */
  abstract class QueryTree
  {

    public abstract boolean applyOperation(Object object);

    protected int operation;
    protected boolean caseSensitive;

    public void setCaseSensitive(boolean caseSensitive)
    {
      this.caseSensitive = caseSensitive;
    }

    public void setOperation(int operation)
    {
      this.operation = operation;
    }
  }


  class AtomicQueryTree extends QueryTree
  {

    protected String atom = "";
    /** For inner optimization when it knows that a subquery cannot have a result. */
    protected boolean matches = true;

    AtomicQueryTree()
    {
    }

    public void appendToAtom(String newPart)
    {
      atom += newPart;
    }

    public boolean applyOperation(Object object)
    {
      if (object instanceof String)
      {
        // A NOT leaf is true for every String that does not contain the atom.
        if (operation == NOT_OPERATION)
          return !matches(object);
        else
          return matches(object);
      } else
        return false;
    }

    private boolean matches(Object object)
    {
      // A leaf with an empty atom that is not marked as never matching matches every String.
      // Without case sensitivity both sides are lowercased with the default locale.
      if ((atom.length() > 0) && matches)
      {
        if (caseSensitive)
          return ((String) object).indexOf(atom) >= 0;
        else
          return ((String) object).toLowerCase().indexOf(atom.toLowerCase()) >= 0;
      }
      /** matches == false means that this subquery cannot match anything. */
      return matches;
    }

    /** Represents a leaf-tree which will never match anything... */
    public void setNeverMatching(boolean neverMatching)
    {
      // Clearing the atom and forcing AND_OPERATION makes applyOperation() return false for every
      // input, and toString() shows FALSE.
      matches = !neverMatching;
      operation = AND_OPERATION;
      atom = "";
    }

    public String toString()
    {
      return !matches ? "AtomicQueryTree(" + "FALSE" + ")[" + this.atom + "]" :
          "AtomicQueryTree(" + operatorChars[this.operation] + ")[" + atom + "]";
    }
  }


  class ParentQueryTree extends QueryTree
  {

    protected Vector children = new Vector();

    ParentQueryTree()
    {
    }

    public void addTree(QueryTree queryTree)
    {
      this.children.addElement(queryTree);
    }

    public boolean applyOperation(Object object)
    {
      // With no children the result is true. NOT means "none matches": the first child is negated
      // and each next one is negated and ANDed. XOR folds pairwise, so it is true when an odd
      // number of children match.
      boolean processed = true;
      for (int i = 0; i < children.size(); i++)
      {
        QueryTree nextChild = (QueryTree) children.elementAt(i);
        if (i == 0)
          if (operation == NOT_OPERATION)
            processed = !nextChild.applyOperation(object);
          else
            processed = nextChild.applyOperation(object);
        else if (operation == NOT_OPERATION)
          processed = processed && !nextChild.applyOperation(object);
        else if (operation == OR_OPERATION)
          processed = processed || nextChild.applyOperation(object);
        else if (operation == XOR_OPERATION)
          processed =
              (processed && !nextChild.applyOperation(object)) ||
              (!processed && nextChild.applyOperation(object));
        else    /** AND_OPERATION */
          processed = processed && nextChild.applyOperation(object);
      }
      return processed;
    }

    public String toString()
    {
      String subTrees = "";
      for (int i = 0; i < children.size(); i++)
        subTrees += (i != 0 ? "," : "") + children.elementAt(i).toString();
      // operation indexes operatorChars, so it must lie between 0 and 3.
      return "ParentQueryTree(" + operatorChars[this.operation] + ")[ " + subTrees + " ]";
    }
  }
  //</editor-fold>


  //<editor-fold defaultstate="collapsed" desc=" Manage Internal SearchResultListener">
  /** Delivers the given SearchResultEvent to all registered listeners.
   */
  protected void fireSearchResultEvent(SearchResultEvent evt)
  {
    // Listeners are called in registration order on the calling thread.
    for (int i = 0; i < listeners.size(); i++)
      ((SearchResultListener) listeners.elementAt(i)).searchResultFound(evt);
  }

  /** Adds the given Listener l unless it is already registered.
   */
  public void addSearchResultListener(SearchResultListener l)
  {
    // contains() uses equals(), so one listener is never registered twice.
    if (!listeners.contains(l))
      listeners.addElement(l);
  }

  /** Removing the given Listener l from our list of listeners.
   */
  public void removeSearchResultListener(SearchResultListener l)
  {
    // Removes one equal entry; nothing happens if l was never added.
    listeners.removeElement(l);
  }
  //</editor-fold>


  //<editor-fold defaultstate="collapsed" desc=" TEST METHOD ">
  /** Main method for testing, for example:
   *  java prirotor.help.search.SearchAgent
   */
  public static void main(String[] args)
  {
    // Any argument opens a window that only prints prepared queries; without arguments fixed
    // examples run on the console.
    if (args.length > 0)
    {
      JFrame main = new JFrame("SearchAgent Test");
      JPanel contentPane = new JPanel();
      final JTextField queryLine = new JTextField(20);
      queryLine.addActionListener(new ActionListener()
      {

        public void actionPerformed(ActionEvent event)
        {
          String currentQuery = queryLine.getText();
          System.out.print("\n\nCurrent query = \"" + currentQuery + "\"");
          System.out.println("");
          String preparedQuery = prepareQuery(currentQuery);
          System.out.print("  -> prepared = \"" + preparedQuery + "\"");
          System.out.println("");
        }
      });
      contentPane.add(queryLine);

      main.addWindowListener(new WindowAdapter()
      {

        public void windowClosing(WindowEvent evt)
        {
          // Closing the window ends the whole JVM.
          System.exit(0);
        }
      });
      main.setContentPane(contentPane);
      main.pack();
      main.setVisible(true);
    } else
    {
      /** Some testing examples */
      SearchAgent agent = new SearchAgent();
      String query, preparedQuery, bracketizedQuery;
      QueryTree queryTree;

      query = "(((a & b) | (c & d) | (a & c)))";
      query = "b | c";
      System.out.print("\nCurrent query = \"" + query + "\"");
      System.out.println("");
      queryTree =
          agent.createQueryTree(prepareQuery(query), XOR_OPERATION, false);
      System.out.print("  -> tree:\n" + queryTree);
      System.out.println("");

      query = "a & (b | c)";
      System.out.print("\nCurrent query = \"" + query + "\"");
      System.out.println("");
      preparedQuery = prepareQuery(query);
      System.out.print("  -> prepared = \"" + preparedQuery + "\"");
      System.out.println("");
      bracketizedQuery = bracketize(preparedQuery);
      System.out.print("  -> brackets = \"" + bracketizedQuery + "\"");
      System.out.println("");
      queryTree = agent.createQueryTree(bracketizedQuery, AND_OPERATION, false);
      System.out.print("  -> tree:\n" + queryTree);
      System.out.println("");

      // Unbalanced and empty brackets, to show what prepareQuery() removes.
      query = "((()))) (()9)() ())((())()";
      preparedQuery = prepareQuery(query);
      System.out.print("  -> prepared = \"" + preparedQuery + "\"");
      System.out.println("");
    }
  }
  //</editor-fold>
}
