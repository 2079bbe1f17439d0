package com.tuya.smart.litho.mist.core.expression;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Lexer {
    /**
     * Tokens already read by lookAhead but not yet consumed, oldest first; index 0 is always the
     * next token nextToken will return.
     */
    LinkedList lookAheadStack;
    String source;
    /**
     * Index of the next unread character in source; only _nextToken and skipSpace move it.
     */
    int pointer;
    /**
     * Zero-based count of newlines passed so far, counted both in whitespace and inside block
     * comments.
     */
    int line;

    /**
     * Message for the most recent lexing failure; a null token with this set means bad input
     * rather than plain end of input.
     */
    String error;

    /**
     * The token most recently handed out by nextToken, or null once input has run out.
     */
    Token lastToken;
    /**
     * Takes the buffered token first, so tokens peeked with lookAhead are neither lost nor read
     * twice; only when the buffer is empty does it lex a fresh one.
     */
    Token nextToken() {
        if (lookAheadStack.size() > 0) {
            lastToken = (Token) lookAheadStack.removeFirst();
        }
        else {
            lastToken = _nextToken();
        }
        return lastToken;
    }

    Token lookAhead() {
        return lookAhead(0);
    }

    /**
     * Fills the buffer until it holds n + 1 tokens and returns the one at index n without
     * consuming it; lookAhead(1) with an empty buffer lexes two tokens and returns the second. If
     * input ends or fails first, it returns null but keeps the tokens it has already buffered.
     */
    Token lookAhead(int n) {
        while (lookAheadStack.size() <= n) {
            Token token = _nextToken();
            if (token == null) return null;
            lookAheadStack.add(token);
        }
        return (Token) lookAheadStack.get(n);
    }

    Lexer(String s) {
        source = s;
        pointer = 0;
        line = 0;

        lookAheadStack = new LinkedList();
    }

    /**
     * Leaves pointer on the first character that is not a space, tab, carriage return or newline,
     * or on source.length() when none is left.
     */
    void skipSpace() {
        while (pointer < source.length()) {
            char c = source.charAt(pointer);
            if (c == '\n') {
                line++;
            }
            else if (c != ' ' && c != '\t' && c != '\r') {
                return;
            }
            pointer++;
        }
    }

    Pattern numberRegex() {
        return NumberRegex.getInstance().regex;
    }

    Pattern unicodeRegex() {
        return UnicodeRegex.getInstance().regex;
    }

    /**
     * Picks the token kind from its first character: letter or underscore, digit, quote, or
     * anything else as an operator. On success pointer ends just past the token's last character,
     * and the range is built from the start index and the number of characters consumed.
     */
    Token _nextToken() {
        skipSpace();

        if (pointer >= source.length()) return null;

        int start = pointer;
        char ch = source.charAt(pointer);
        Token.TokenType tokenType;
        String tokenContent;
        // Identifiers continue over letters, digits and underscores, so "a_1+b" yields "a_1" and
        // stops at '+'.
        if (ch == '_' || Character.isLetter(ch)) {
            tokenType = Token.TokenType.ID;
            pointer++;
            while (pointer < source.length()) {
                ch = source.charAt(pointer);
                if (ch != '_' && !Character.isLetter(ch) && !Character.isDigit(ch))
                    break;
                pointer++;
            }
            tokenContent = source.substring(start, pointer);
        }
        else if (Character.isDigit(ch)) {
            tokenType = Token.TokenType.NUMBER;

            // The pattern is anchored with ^, so it has to match right at the current position;
            // "0123" gives the token "0" and then a separate "123". A non-ASCII digit passes
            // Character.isDigit but not \d, so find fails and the error is set.
            String substr = source.substring(start);
            Matcher matcher = numberRegex().matcher(substr);
            if (! matcher.find()) {
                error = "illegal number format";
                return null;
            }
            // Match offsets are relative to substr, so start is added back; for "12.5e3+1" the
            // token is "12.5e3" and pointer lands on '+'.
            tokenContent = source.substring(matcher.start() + start, matcher.end() + start);

            pointer = matcher.end() + start;
        }
        else if (ch == '"' || ch == '\'') {
            // The token text is the unescaped content without its quotes, while the range still
            // spans both quotes; the closing quote must be the same character as the opening one,
            // so the other quote kind may appear inside unescaped.
            tokenType = Token.TokenType.STRING;
            StringBuilder temp = new StringBuilder();
            boolean found = false; // to indicate if the closing quote is found.
            pointer++;
            //遍历解析String
            while (pointer < source.length()) {
                ch = source.charAt(pointer);
                if (ch == '\\') {
                    boolean error = false;
                    pointer++;
                    if (pointer < source.length()) {
                        char next = source.charAt(pointer);
                        switch (next) {
                            case '\"':
                                ch = '\"';
                                error = false;
                                break;
                            case '\'':
                                ch = '\'';
                                error = false;
                                break;
                            case '\\':
                                ch = '\\';
                                error = false;
                                break;
                            case '/':
                                ch = '/';
                                error = false;
                                break;
                            case 'b':
                                ch = '\b';
                                error = false;
                                break;
                            case 'f':
                                ch = '\f';
                                error = false;
                                break;
                            case 'n':
                                ch = '\n';
                                error = false;
                                break;
                            case 'r':
                                ch = '\r';
                                error = false;
                                break;
                            case 't':
                                ch = '\t';
                                error = false;
                                break;
                            case 'u': { // we need 4 hex characters to form a unicode char.
                                if (pointer + 4 < source.length()) {
                                    String substr = source.substring(pointer + 1, pointer + 5);
                                    Matcher matcher = unicodeRegex().matcher(substr);
                                    if (! matcher.find()) {
                                        this.error = "illegal number format";
                                        return null;
                                    }
                                    String tempString = substr.substring(matcher.start(), matcher.end());
                                    int charCode = Integer.decode("0x" + tempString.toLowerCase()).intValue();
                                    ch = (char)charCode;
                                    error = false;
                                    pointer += 4;
                                }
                                else {
                                    // not enough characters left: the escape is illegal
                                    error = true;
                                }
                                break;
                            }
                            default:
                                error = true;
                        }
                        // Inside the escape branch ch now holds the decoded character, not the
                        // backslash, so the string gets the unescaped value.
                        if (!error) temp.append(ch);
                    }
                    else {
                        error = true;
                    }

                    if (error) {
                        this.error = "illegal escaped character";
                        return null;
                    }
                }
                else if (ch == '\n') {
                    this.error = "unclosed string literal at end of line";
                    return null;
                }
                else if (ch == '\t') {
                    this.error = "tab character in string is not allowed";
                    return null;
                }
                else if (ch == source.charAt(start)) {
                    found = true;
                    break;
                }
                else {
                    temp.append(ch);
                }
                pointer++;
            }

            if (!found) {
                error = "unclosed string literal at end of file";
                return null;
            }
            tokenContent = temp.toString();
            pointer++;
        }
        else {
            char next;
            tokenType = Token.TokenType.OPERATOR;
            switch (ch) {
                case '&':
                case '|':
                case '=':
                    // only the doubled form is a valid operator
                    pointer++;
                    // On a single '&', '|' or '=' the pointer is put back, so only one character
                    // is consumed and the token is typed UNKNOWN; "==" consumes two characters and
                    // stays an OPERATOR.
                    if (pointer >= source.length() || source.charAt(pointer) != ch) {
                        tokenType = Token.TokenType.UNKNOWN;
                        pointer--;
                    }
                    break;
                case ',':
                case ':':
                case '+':
                case '*':
                case '(':
                case ')':
                case '{':
                case '}':
                case '[':
                case ']':
                case '?':
                case '.':
                case '%':
                    //单个字符的Token就够了
                    break;
                // A lone '!' is still an OPERATOR token; "!=" takes two characters. '>' and '<'
                // below follow the same rule with a trailing '='.
                case '!':
                    pointer++;
                    if (pointer >= source.length() || source.charAt(pointer) != '=')
                        pointer--;
                    break;
                case '>':
                case '<':
                {
                    pointer++;
                    if (pointer >= source.length() || source.charAt(pointer) != '=')
                        pointer--;
                    break;
                }
                case '/':
                    pointer++;
                    if (pointer < source.length()) {
                        next = source.charAt(pointer);
                        // The line comment runs up to but not including the newline, which is left
                        // for skipSpace so that line is still counted; lexing then restarts by
                        // recursion.
                        if (next == '/') {
                            while (pointer < source.length() && source.charAt(pointer) != '\n')
                                pointer++;
                            return _nextToken();
                        } else if (next == '*') {
                            boolean commentCloseFound = false;
                            pointer++; // shift to the char next to /*

                            if (pointer < source.length() && source.charAt(pointer) == '\n')
                                line++; // confirm line number

                            while (++pointer < source.length()) {
                                ch = source.charAt(pointer);
                                if (ch == '\n')
                                    line++;
                                else if (ch == '/' && source.charAt(pointer - 1) == '*') {
                                    commentCloseFound = true;
                                    pointer++; // pointer shift to the char next to /
                                    break;
                                }
                            }

                            if (!commentCloseFound) {
                                error = "unclosed comment block at end of file";
                                return null;
                            }

                            return _nextToken();
                        } else {
                            // A lone '/' is a one-character division operator, so the peeked
                            // character is given back.
                            pointer--;
                        }
                    }
                    else {
                        pointer--;
                    }
                    break;
                // '-' alone is an operator, and "->" is read as one two-character token.
                case '-':
                    pointer++;
                    if (pointer >= source.length() || source.charAt(pointer) != '>')
                        pointer--;
                    break;
                default:
                    tokenType = Token.TokenType.UNKNOWN;
                    break;
            }
            // Every branch above leaves pointer on the operator's last character, so this single
            // step makes the token one or two characters long.
            pointer++;
            tokenContent = source.substring(start, pointer);
        }

        return new Token(tokenContent, tokenType, new Token.Range(start, pointer - start));
    }

    /**
     * Holds the compiled number pattern: an integer without leading zeros, an optional fraction
     * and an optional signed exponent. getInstance builds it once under the lock, and since a
     * compiled Pattern can be shared, each lexer only creates its own Matcher.
     */
    static class NumberRegex {
        static final Object lock = new Object();
        static NumberRegex sInstance = null;
        Pattern regex;

        NumberRegex() {
            regex = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d+)?([eE][+-]?\\d+)?");
        }

        static NumberRegex getInstance() {
            synchronized(lock) {
                if (sInstance == null) {
                    sInstance = new NumberRegex();
                }
            }
            return sInstance;
        }
    }

    static class UnicodeRegex {
        static final Object lock = new Object();
        static UnicodeRegex sInstance = null;
        Pattern regex;

        UnicodeRegex() {
            regex = Pattern.compile("^[a-fA-F0-9]{4}");
        }

        static UnicodeRegex getInstance() {
            synchronized(lock) {
                if (sInstance == null) {
                    sInstance = new UnicodeRegex();
                }
            }
            return sInstance;
        }
    }

};
