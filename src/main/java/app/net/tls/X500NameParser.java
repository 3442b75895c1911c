package app.net.tls;

import javax.security.auth.x500.X500Principal;

/**
 * Reads single attribute values out of the RFC 2253 form of an {@code X500Principal}.
 */
public final class X500NameParser {
    public final String dn;
    public final int dnLength;

    /* Range of the most recently read token from the DN */
    public int tokenStart;
    public int tokenEnd;

    /**
     * Read position in chars. Each read method moves it past what it consumed.
     */
    public int cursor;
    /**
     * Working copy of dn. Values are unescaped in place, which overwrites parts of it.
     */
    public char[] chars;

    /**
     * Position in {@link #chars} where the current unquoted value
     * ends if only spaces follow.
     */
    public int trailingEnd;

    /**
     * Creates a new instance to read the given {@code X500Principal}.
     */
    public X500NameParser(X500Principal name) {
        this.dn = name.getName(X500Principal.RFC2253);
        this.dnLength = dn.length();
    }

    /**
     * Finds the first attribute in the DN with the given name,
     * compared case-insensitively.
     */
    public String findValue(String name) {
        cursor = 0;
        tokenStart = 0;
        tokenEnd = 0;
        trailingEnd = 0;
        // A fresh copy is needed because earlier reads rewrote the array in place.
        chars = dn.toCharArray();

        String key = readKeyword();

        if (key == null) {
            /* Empty DN */
            return null;
        }

        // Each pass reads one value and, unless the keyword matches, steps over a '+', ',' or ';'
        // to the next keyword. Members of a multi-valued RDN are handled like separate attributes.
        while (true) {
            String value;

            if (cursor == dnLength) {
                /* Unexpected end of DN */
                return null;
            }

            switch (chars[cursor]) {
                case '"':
                    value = readQuotedValue();
                    break;
                case '#':
                    value = readHexString();
                    break;
                case '+':
                case ',':
                case ';':
                    /* A delimiter right at the start means the value is empty */
                    value = "";
                    break;
                default:
                    value = parseValue();
                    break;
            }

            // The value is read before the comparison so the cursor always ends up past it. The
            // first match wins.
            if (name.equalsIgnoreCase(key)) {
                return value;
            }

            if (cursor >= dnLength) {
                return null;
            }

            // After a value, only a delimiter or the end of the DN may follow.
            if (chars[cursor] != ';'
                && chars[cursor] != ','
                && chars[cursor] != '+') {
                throw new IllegalStateException("Malformed DN: " + dn);
            }

            cursor++;
            key = readKeyword();
            if (key == null) {
                throw new IllegalStateException("Malformed DN: " + dn);
            }
        }
    }

    /**
     * Reads one byte written as two hex digits from the Distinguished Name
     *
     * @return the byte value
     */
    public final int readHexByte(int position) {
        // Needs two characters starting at position; "4f" gives 4 * 16 + 15 = 79.
        if (position + 1 >= dnLength) {
            throw new IllegalStateException("Malformed DN: " + dn);
        }

        int b1 = chars[position];
        int b2;

        if (b1 >= '0' && b1 <= '9') {
            b1 -= '0';
        } else if (b1 >= 'a' && b1 <= 'f') {
            // Subtracting ('a' - 10) maps 'a' to 10, so 'c' becomes 12.
            b1 -= ('a' - 10);
        } else if (b1 >= 'A' && b1 <= 'F') {
            b1 -= ('A' - 10);
        } else {
            throw new IllegalStateException("Malformed DN: " + dn);
        }

        b2 = chars[position + 1];

        if (b2 >= '0' && b2 <= '9') {
            b2 -= '0';
        } else if (b2 >= 'a' && b2 <= 'f') {
            b2 -= ('a' - 10);
        } else if (b2 >= 'A' && b2 <= 'F') {
            b2 -= ('A' - 10);
        } else {
            throw new IllegalStateException("Malformed DN: " + dn);
        }

        return (b1 << 4) + b2;
    }

    /**
     * Reads an escaped character
     *
     * @return the unescaped character
     */
    public final char readEscapedChar() {
        // Enters on the backslash and leaves cursor on the last consumed character, so callers
        // must step past it.
        cursor++;

        if (cursor == dnLength) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }

        char result = chars[cursor];

        switch (result) {
            case ' ':
            case '%':
            case '\\':
            case '_':
            case '"':
            case '#':
            case '*':
            case '+':
            case ',':
            case ';':
            case '<':
            case '=':
            case '>':
                return result;
            default:
                // Any other character must start a \XX hex escape, which may be the lead byte of a
                // multi-byte UTF-8 sequence.
                return readUtf8Char();
        }
    }

    /**
     * Reads a UTF-8 character
     *
     * @return the character or '?' for invalid or unusable UTF-8
     */
    public final char readUtf8Char() {
        // Cursor now sits on the second hex digit of this escape.
        int b0 = readHexByte(cursor);
        cursor++;
        if (b0 < 0x80) {
            return (char) b0;
        } else if (b0 < 0xc0 || b0 > 0xf7) {
            /* Not a UTF-8 lead byte */
            return '?';
        }
        int srcValue;
        int numBytes;

        // Lead bytes 0xc0-0xdf start 2 bytes, 0xe0-0xef start 3, and 0xf0-0xf7 start 4. The low
        // bits form the top of the code point.
        if (b0 <= 0xdf) {
            /* 2 bytes */
            srcValue = b0 & 0x1f;
            numBytes = 1;
        } else if (b0 <= 0xef) {
            /* 3 bytes */
            srcValue = b0 & 0x0f;
            numBytes = 2;
        } else {
            /* 4 bytes */
            srcValue = b0 & 0x07;
            numBytes = 3;
        }
        for (int i = 0; i < numBytes; i++) {
            // Each continuation byte must follow as its own \XX escape, with no other text in
            // between.
            cursor++;
            if (cursor == dnLength || chars[cursor] != '\\') {
                return '?';
            }
            cursor++;
            int b1 = readHexByte(cursor);
            cursor++;
            /* Continuation bytes must have the form 10xxxxxx */
            if ((b1 & 0xc0) != 0x80) {
                return '?';
            }
            // For \C3\A9: 0xc3 & 0x1f = 3, then (3 << 6) + (0xa9 & 0x3f) = 192 + 41 = 233.
            srcValue = (srcValue << 6) + (b1 & 0x3f);
        }
        /* Cast to char and hope the result maps sensibly */
        return (char) srcValue;
    }

    /**
     * Reads a String value, which may contain escaped character pairs
     *
     * @return the parsed value
     */
    public final String parseValue() {
        // Unescaped text is written back at tokenEnd, which never passes cursor, so unread input
        // is never overwritten.
        tokenEnd = cursor;
        tokenStart = cursor;
        while (cursor < dnLength) {
            char ch = chars[cursor];
            switch (ch) {
                case ' ':
                    /*
                     * Remember where the value ends, so trailing
                     * spaces can be left out of it.
                     */
                    trailingEnd = tokenEnd;
                    cursor++;
                    chars[tokenEnd++] = ' ';
                    while (cursor < dnLength && chars[cursor] == ' ') {
                        chars[tokenEnd++] = ' ';
                        cursor++;
                    }
                    // A run of spaces before a delimiter or the end is trailing and is dropped, so
                    // "a b  ," yields "a b".
                    if (cursor == dnLength || chars[cursor] == ','
                        || chars[cursor] == '+' || chars[cursor] == ';') {
                        return new String(chars, tokenStart, trailingEnd - tokenStart);
                    }
                    break;
                case '%':
                case '_':
                    chars[tokenEnd++] = ch;
                    cursor = cursor + 1;
                    break;
                case '\\': {
                    chars[tokenEnd++] = readEscapedChar();
                    // readEscapedChar leaves cursor on the last character it consumed, so this
                    // step moves past it.
                    cursor++;
                    break;
                }
                case '+':
                case ',':
                case ';':
                    /* String finished */
                    return new String(chars, tokenStart, tokenEnd - tokenStart);
                default:
                    chars[tokenEnd++] = ch;
                    cursor = cursor + 1;
                    break;
            }
        }
        return new String(chars, tokenStart, tokenEnd - tokenStart);
    }

    /**
     * Reads a quoted String value
     *
     * @return the parsed value
     */
    public final String readQuotedValue() {
        char ch;

        // Skips the opening quote.
        cursor++;
        tokenStart = cursor;
        tokenEnd = cursor;
        while (cursor != dnLength) {
            ch = chars[cursor];
            switch (ch) {
                case '"':
                    // Spaces after the closing quote are skipped so cursor lands on the next
                    // delimiter.
                    cursor++;
                    while (cursor < dnLength) {
                        ch = chars[cursor];
                        if (ch == ' ') {
                            cursor++;
                        } else {
                            return new String(chars, tokenStart, tokenEnd - tokenStart);
                        }
                    }
                    return new String(chars, tokenStart, tokenEnd - tokenStart);
                case '\\':
                    // The cursor++ below steps past the last character of the escape.
                    chars[tokenEnd++] = readEscapedChar();
                    break;
                default:
                    chars[tokenEnd++] = ch;
            }
            cursor++;
        }

        // Reached only when the closing quote is missing.
        throw new IllegalStateException("Unexpected end of DN: " + dn);
    }

    /**
     * Reads an attribute keyword (e.g. "CN") and returns it,
     * or {@code null} if there was nothing more to read.
     */
    public final String readKeyword() {
        char c;

        /* Skip leading spaces */
        while (cursor < dnLength && chars[cursor] == ' ') {
            cursor++;
        }

        if (cursor == dnLength) {
            return null;
        }

        tokenStart = cursor;
        cursor++;

        /* Scan forward to the end of the string */
        while (cursor < dnLength) {
            c = chars[cursor];
            if ((c != '=') && (c != ' ')) {
                cursor = cursor + 1;
            } else {
                break;
            }
        }

        // A keyword must be followed by '=' or spaces; reaching the end means there is no value.
        if (cursor >= dnLength) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }

        tokenEnd = cursor;
        if (chars[cursor] == ' ') {
            while (cursor < dnLength && chars[cursor] == ' ') {
                cursor++;
            }

            if (chars[cursor] != '=' || cursor == dnLength) {
                throw new IllegalStateException("Unexpected end of DN: " + dn);
            }
        }

        // Steps past '='.
        cursor++;

        /* Skip leading spaces */
        while (cursor < dnLength && chars[cursor] == ' ') {
            cursor++;
        }

        /*
         * An OID token will be in the form "OID.2.5.4.3"
         * If this is the case, discard the leading OID.
         */
        if (((tokenEnd - tokenStart) > 4)
            && (chars[tokenStart + 3] == '.')
            && ((chars[tokenStart] == 'O') || (chars[tokenStart] == 'o'))
            && ((chars[tokenStart + 1] == 'I') || (chars[tokenStart + 1] == 'i'))
            && ((chars[tokenStart + 2] == 'D') || (chars[tokenStart + 2] == 'd'))) {
            tokenStart += 4;
        }

        return new String(chars, tokenStart, tokenEnd - tokenStart);
    }

    /**
     * Reads a String in hexadecimal form, starting with a '#' sign
     *
     * @return the parsed String
     */
    public final String readHexString() {
        char c;

        // Requires '#' plus at least four more characters.
        if (cursor + 4 >= dnLength) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }

        tokenStart = cursor;
        cursor++;

        while (cursor != dnLength) {
            c = chars[cursor];
            if ((c == '+') || (c == ',') || (c == ';')) {
                tokenEnd = cursor;
                break;
            }

            if (c == ' ') {
                // Spaces end the value and are skipped so cursor lands on the delimiter.
                tokenEnd = cursor;
                cursor++;
                while (cursor < dnLength && chars[cursor] == ' ') {
                    cursor++;
                }

                break;
            } else {
                if ((c >= 'A') && (c <= 'F')) {
                    // A-F are lowered in place. Any other non-hex character is left for
                    // readHexByte to reject.
                    chars[cursor] = (char) (c + 32);
                }

                cursor++;
                tokenEnd = cursor;
            }
        }

        // "#0401" spans 5 characters, giving (5 - 1) / 2 = 2 bytes. An odd digit count fails the
        // equality check.
        int byteCount = (tokenEnd - tokenStart - 1) / 2;
        if ((tokenEnd - tokenStart) >= 5 && (byteCount * 2) == (tokenEnd - tokenStart - 1)) {
            byte[] encoded = new byte[byteCount];
            int byteCursor = tokenStart + 1;
            /* Decoding checks that every pair is valid hex */
            for (int i = 0; i < encoded.length; i++, byteCursor += 2) {
                encoded[i] = (byte) readHexByte(byteCursor);
            }
            // The result is the '#'-prefixed hex text, not the decoded bytes.
            return new String(chars, tokenStart, tokenEnd - tokenStart);
        }

        throw new IllegalStateException("Unexpected end of DN: " + dn);
    }
}
