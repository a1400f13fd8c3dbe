/*
 * Splits a character stream into JSON tokens with a table-driven finite automaton whose tables are
 * unpacked once, at class load, from run-length encoded strings. nextToken starts at tokenStart
 * and moves through states using STATE_BASE and NEXT_STATE, indexed by a character class taken
 * from the two byte-class tables. It remembers the last accepting state and maps it to a JsonToken
 * through TOKEN_TYPES. When scanning reaches bufferCount it calls fillBuffer, which moves unread
 * input to the front of buffer, grows the buffer and reads more from reader. The position fields
 * are shared state that both methods must rebase together, so reader and buffer must be set before
 * the first call.
 */
package json.lexer;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

public final class JsonScanner {
    public static final int[] START_STATES;
    /**
     * Indexed by a code point shifted right by 8; its entry is OR-ed with the low byte to index
     * LOW_BYTE_CLASSES for characters above 255.
     */
    public static final int[] HIGH_BYTE_CLASSES;
    /**
     * Gives the character class directly for code points 0 to 255, and via the combined index from
     * HIGH_BYTE_CLASSES otherwise.
     */
    public static final int[] LOW_BYTE_CLASSES;
    /**
     * Maps an accepting state number to the action number switched on in nextToken.
     */
    public static final int[] TOKEN_TYPES;
    /**
     * Start offset of each state's row in NEXT_STATE; the row is indexed by character class.
     */
    public static final int[] STATE_BASE;
    public static final int[] NEXT_STATE;
    public static final String[] ERROR_MESSAGES;
    /**
     * Bit 1 marks an accepting state; bit 8 marks one that ends the token at once without trying a
     * longer match.
     */
    public static final int[] STATE_FLAGS;

    public StringReader reader;
    public int currentState;
    public char[] buffer;
    /**
     * End of the last accepted token, where the next scan begins.
     */
    public int bufferLimit;
    /**
     * Scan position saved across a refill so fillBuffer can rebase it.
     */
    public int tokenEnd;
    public int tokenStart;
    public int bufferCount;
    public boolean eof;
    /**
     * 1 while a trailing high surrogate sits just past bufferCount, held back for the next read.
     */
    public int carry;
    /**
     * Total length of tokens already passed, used by position().
     */
    public long consumedChars;

    // The tables are stored run-length encoded as (count, value) character pairs.
    static {
        START_STATES = new int[]{0, 0};

        // 4352 entries cover every value of chr >> 8 for code points up to 0x10FFFF, since
        // 0x10FFFF >> 8 is 0x10FF, the 4352nd index.
        int[] highByteClasses = new int[4352];
        int in = 0;
        int out = 0;
        // Each pair writes count copies of value; the do-while writes at least one copy even for a
        // count of zero.
        while (in < 238) {
            int count = ""
                    .charAt(in);
            char value = ""
                    .charAt(in + 1);
            in += 2;
            do {
                highByteClasses[out++] = value;
                count--;
            } while (count > 0);
        }
        HIGH_BYTE_CLASSES = highByteClasses;

        int[] lowByteClasses = new int[21504];
        in = 0;
        out = 0;
        while (in < 2480) {
            int count = ""
                    .charAt(in);
            char value = ""
                    .charAt(in + 1);
            in += 2;
            do {
                lowByteClasses[out++] = value;
                count--;
            } while (count > 0);
        }
        LOW_BYTE_CLASSES = lowByteClasses;

        int[] tokenTypes = new int[79];
        in = 0;
        out = 0;
        while (in < 116) {
            int count = ""
                    .charAt(in);
            char value = ""
                    .charAt(in + 1);
            in += 2;
            do {
                tokenTypes[out++] = value;
                count--;
            } while (count > 0);
        }
        TOKEN_TYPES = tokenTypes;

        // Each entry is built from two characters: high 16 bits, then low 16 bits.
        int[] stateBase = new int[79];
        in = 0;
        out = 0;
        // Not run-length encoded: each pair of characters yields one entry, so 158 characters give
        // the 79 entries, one per state.
        while (in < 158) {
            int high = ""
                    .charAt(in) << 16;
            stateBase[out] = ""
                    .charAt(in + 1) | high;
            in += 2;
            out++;
        }
        STATE_BASE = stateBase;

        // Values are stored shifted by one so that -1 (no transition) can be encoded.
        int[] nextState = new int[2604];
        in = 0;
        out = 0;
        while (in < 1300) {
            int count = ""
                    .charAt(in);
            int value = ""
                    .charAt(in + 1) - 1;
            in += 2;
            do {
                nextState[out++] = value;
                count--;
            } while (count > 0);
        }
        NEXT_STATE = nextState;

        ERROR_MESSAGES = new String[]{"", "",
                ""};

        int[] stateFlags = new int[79];
        in = 0;
        out = 0;
        while (in < 64) {
            int count = ""
                    .charAt(in);
            char value = ""
                    .charAt(in + 1);
            in += 2;
            do {
                stateFlags[out++] = value;
                count--;
            } while (count > 0);
        }
        STATE_FLAGS = stateFlags;
    }

    /**
     * Gets the next token from the stream, or {@link JsonToken#EOF EOF} at the
     * end of the input.
     */
    public final JsonToken nextToken() throws IOException {
        // Local copies of bufferCount and buffer; they must be reloaded after every fillBuffer
        // because it may replace the array.
        int endRead = bufferCount;
        char[] lexerBuffer = buffer;

        for (;;) {
            int markedPos = bufferLimit;
            // Adds the length of the previously returned token before the new token starts at its
            // end.
            consumedChars += markedPos - tokenStart;

            // Remember whether the previous token ended with a carriage return
            boolean sawCR = false;
            int charCount;
            // Walks the previous token by code point, leaving sawCR true only if its last
            // character was a lone or trailing '\r'.
            for (int pos = tokenStart; pos < markedPos; pos += charCount) {
                int chr = Character.codePointAt(lexerBuffer, pos, markedPos);
                charCount = Character.charCount(chr);
                switch (chr) {
                    case '\r':
                        sawCR = true;
                        continue;
                    case 133:
                    case 8232:
                    case 8233:
                        sawCR = false;
                        continue;
                    case '\n':
                        if (sawCR) {
                            sawCR = false;
                            continue;
                        }
                        break;
                    default:
                        sawCR = false;
                        continue;
                }
                sawCR = false;
            }
            if (sawCR) {
                if (markedPos < endRead) {
                    char nchar = lexerBuffer[markedPos];
                } else if (!eof) {
                    boolean endReached = fillBuffer();
                    // fillBuffer may have shifted the contents, so the end, mark and array are
                    // read back.
                    endRead = bufferCount;
                    markedPos = bufferLimit;
                    lexerBuffer = buffer;
                    if (!endReached) {
                        char nchar = lexerBuffer[markedPos];
                    }
                }
            }

            tokenStart = markedPos;
            tokenEnd = markedPos;
            // If the start state already accepts, an empty match counts; otherwise -1 records that
            // nothing has been accepted yet.
            int lastAccepted = START_STATES[0];
            currentState = lastAccepted;
            int acceptPos;
            if ((STATE_FLAGS[lastAccepted] & 1) == 1) {
                acceptPos = markedPos;
            } else {
                acceptPos = markedPos;
                lastAccepted = -1;
            }

            int currentPos = markedPos;
            int chr;
            // Loop while transition is found
            for (;;) {
                if (currentPos >= endRead) {
                    if (eof) {
                        chr = -1;
                        break;
                    }
                    // If we have reached the end of the buffer, we need to reload it
                    tokenEnd = currentPos;
                    bufferLimit = acceptPos;
                    boolean endReached = fillBuffer();
                    int resumePos = tokenEnd;
                    acceptPos = bufferLimit;
                    lexerBuffer = buffer;
                    endRead = bufferCount;
                    if (endReached) {
                        chr = -1;
                        break;
                    }
                    // Reading resumes at the rebased scan position, and fillBuffer's carry keeps
                    // surrogate pairs whole.
                    chr = Character.codePointAt(lexerBuffer, resumePos, endRead);
                    currentPos = Character.charCount(chr) + resumePos;
                } else {
                    // Read a character from the buffer
                    chr = Character.codePointAt(lexerBuffer, currentPos, endRead);
                    currentPos = Character.charCount(chr) + currentPos;
                }

                int base = STATE_BASE[currentState];
                // For chr 0x20AC the low byte is 0xAC, so the class index is 0xAC |
                // HIGH_BYTE_CLASSES[0x20]; code points up to 255 skip the high table.
                int low = chr & 0xFF;
                int next = NEXT_STATE[base + (low == chr ? LOW_BYTE_CLASSES[low] : LOW_BYTE_CLASSES[low | HIGH_BYTE_CLASSES[chr >> 8]])];
                // No transition ends the scan; the token is the longest prefix that reached an
                // accepting state.
                if (next == -1) {
                    break;
                }
                currentState = next;
                int flags = STATE_FLAGS[next];
                if ((flags & 1) != 1) {
                    continue;
                }
                // A state with bit 8 stops scanning right after this character.
                if ((flags & 8) == 8) {
                    acceptPos = currentPos;
                    lastAccepted = next;
                    break;
                }
                acceptPos = currentPos;
                lastAccepted = next;
            }

            // The next call starts after the accepted text; with no accepting state this stays at
            // the token start.
            bufferLimit = acceptPos;
            // The end of input with tokenEnd still equal to tokenStart sets eof and returns EOF.
            if (chr == -1 && tokenStart == tokenEnd) {
                eof = true;
                return JsonToken.EOF;
            }
            // -1, meaning no accepting state, skips the lookup and reaches the default branch.
            int action = lastAccepted;
            if (action >= 0) {
                action = TOKEN_TYPES[action];
            }
            switch (action) {
                case 1: return JsonToken.NUMBER;
                case 2: return JsonToken.IDENTIFIER;
                case 3: return JsonToken.WHITESPACE;
                case 4: return JsonToken.BAD_CHARACTER;
                case 5: return JsonToken.DOUBLE_QUOTED_STRING;
                case 6: return JsonToken.SINGLE_QUOTED_STRING;
                case 7: return JsonToken.COMMA;
                case 8: return JsonToken.COLON;
                case 9: return JsonToken.LBRACK;
                case 10: return JsonToken.RBRACK;
                case 11: return JsonToken.LBRACE;
                case 12: return JsonToken.RBRACE;
                case 13: return JsonToken.BLOCK_COMMENT;
                case 14: return JsonToken.LINE_COMMENT;
                case 15: return JsonToken.NULL;
                case 16: return JsonToken.TRUE;
                case 17: return JsonToken.FALSE;
                // These actions drop the matched text and loop to scan the next token without
                // returning.
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34: // not a return state
                    continue;
                default:
                    String message;
                    try {
                        // Index 1 is read, with index 0 used if the array is shorter.
                        message = ERROR_MESSAGES[1];
                    } catch (ArrayIndexOutOfBoundsException e) {
                        message = ERROR_MESSAGES[0];
                    }
                    throw new Error(message);
            }
        }
    }

    /**
     * gets the absolute buffer position
     */
    public final int position() {
        // consumedChars counts characters before tokenStart, so adding the current token's length
        // gives its end; e.g. 500 + (27 - 20) = 507.
        return (int) consumedChars + (bufferLimit - tokenStart);
    }

    /**
     * Fills the scanner buffer with new input
     */
    public final boolean fillBuffer() throws IOException {
        // Returns true only when the reader has no more input.
        Reader reader = this.reader;

        // discard old input
        if (tokenStart > 0) {
            // The held-back surrogate is counted again first, so it moves to the front with the
            // rest of the unread input.
            bufferCount += carry;
            carry = 0;
            System.arraycopy(buffer, tokenStart, buffer, 0, bufferCount - tokenStart);
            bufferCount -= tokenStart;
            tokenEnd -= tokenStart;
            bufferLimit -= tokenStart;
            tokenStart = 0;
        }

        // increase buffer size if too small
        if (tokenEnd >= buffer.length - carry) {
            char[] newBuffer = new char[buffer.length * 2];
            System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
            buffer = newBuffer;
            bufferCount += carry;
            carry = 0;
        }

        // read new input
        int requested = buffer.length - bufferCount;
        int charsRead = reader.read(buffer, bufferCount, requested);

        // A read of zero characters is reported as an IOException rather than treated as the end.
        if (charsRead == 0) {
            throw new IOException("");
        } else if (charsRead > 0) {
            bufferCount += charsRead;

            // keep a trailing high surrogate together with its low surrogate
            if (Character.isHighSurrogate(buffer[bufferCount - 1])) {
                if (charsRead == requested) {
                    --bufferCount;
                    carry = 1;
                    return false;
                } else {
                    int next = reader.read();

                    if (next == -1) {
                        // The reader ended right after a high surrogate.
                        return true;
                    } else {
                        buffer[bufferCount++] = (char) next;
                    }
                }
            }

            return false;
        } else {
            // A negative count from read means the end of input.
            return true;
        }
    }
}
