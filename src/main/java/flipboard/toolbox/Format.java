/*
 * Expands printf-like patterns into a growable char buffer without throwing. format builds an
 * instance, and toString parses the pattern once and caches the result in buffer. For each % item,
 * parse stores flags, width and precision in instance fields, then hands the argument and
 * conversion character to FormatBuffer.appendArg, which reads those fields to convert and pad.
 * Nested Format arguments reenter parse and write into the same buffer, and throwables and stack
 * dumps are rendered through appendThrowable and appendStackTrace. Errors go to logError, which
 * prints them and lets formatting go on or stop early.
 */
package flipboard.toolbox;

/**
 * Lightweight replacement for String.format() with a small set of conversions.
 * <b>API details</b>
 * <p>A format item is "%", an optional argument index ("n$"), optional flags, an optional width,
 * an optional precision (".n") and a conversion character.
 * <p>The flags: "-" aligns left, "0" pads with zeros, "," groups decimal digits by three,
 * "*" takes the width from the next argument.
 * <p>The specifiers:
 * <li><code>s</code> any object as text; a nested <code>Format</code> is expanded in place.
 * <li><code>x, X</code> numeric converted to hex string.
 * <li><code>d, u</code> numeric to decimal string.
 * <li><code>c</code> character or numeric character code.
 * <li><code>f</code> numeric to floating point string, cut to the optional precision.
 * <li><code>t, T</code> current stack trace (<code>t</code> for one-line output), the width is the depth, depth==0 => 20
 * <li><code>e, E</code> print <code>Throwable</code> with its causes (<code>e</code> for one-line output), the width is the depth, depth==0 => 20
 * <li><code>%%</code> a literal percent sign.
 * <p>Formatting errors are printed to standard output instead of being thrown.
 */
public class Format {

    /**
     * Returns formatted string. See Format class doc.
     */
    public static String format(String pattern, Object... args) {
        // Each call builds a fresh instance, so per-item state fields are never shared between
        // calls; appendStackTrace relies on this when it calls format while another instance is
        // mid-parse.
        Format f = new Format(pattern, args);
        return f.toString();
    }

    /**
     * Digit tables indexed by a 4-bit nibble value from 0 to 15.
     */
    static final char[] HEX_DIGITS_UPPER = "0123456789ABCDEF".toCharArray();
    static final char[] HEX_DIGITS_LOWER = "0123456789abcdef".toCharArray();
    final String pattern;
    final Object args[];
    /**
     * Created lazily by prepare and kept, so toString parses only once and later calls return the
     * same text.
     */
    FormatBuffer buffer;
    /**
     * Per-item state that parse writes for each % item and FormatBuffer reads when the argument is
     * appended; each item starts with all four flags cleared.
     */
    boolean widthFromArg, zeroPad, grouping, leftJustify;
    /**
     * width is 0 when none is given and precision is -1 when no ".n" is given; for %t and %e the
     * width is the trace depth rather than a field width.
     */
    int width, precision;
    /**
     * Prefix matched against stack frame class names to skip this class's own frames, including
     * those of its nested classes, whose names begin with it.
     */
    static final String CLASS_NAME = Format.class.getName();

    Format(String pattern, Object... args) {
        this.pattern = pattern;
        this.args = args;
    }

    /**
     * Copies literal characters and expands each % item into buffer, keeping argIndex as the next
     * sequential argument; items with an explicit n$ index do not move it. If the pattern ends
     * inside an item, parse logs and returns, keeping the text appended so far. Example:
     * "a%2$sb%s" with args (x, y) gives "a", y, "b", then x, so "aybx".
     */
    void parse(String pattern, Object[] args) {
        int stringPos = 0;
        int argIndex = 0;
        final int stringLength = pattern.length();
        while (stringPos < stringLength) {
            char currentChar = pattern.charAt(stringPos);
            if (currentChar != '%') {
                buffer.appendChar(currentChar);
                stringPos++;
            } else {
                // Kept only so error messages can quote the item and its position.
                final int percentPos = stringPos;
                stringPos++;
                char argNumOrFlag;
                int argIndexedPos = 0;
                if (checkEnd(stringPos, stringLength)) {
                    return;
                }
                // Reset per item here because the leading number may set it.
                width = 0;
                argNumOrFlag = pattern.charAt(stringPos);
                // A leading '0' is not taken here, so "%05d" reaches the flag loop, where '0' sets
                // zeroPad and 5 is then read as the width.
                if (argNumOrFlag >= '1' && argNumOrFlag <= '9') {
                    // a leading number is either an argument index ("n$") or the width
                    argIndexedPos = argNumOrFlag - '0';
                    stringPos++;
                    scan:
                    while (stringPos < stringLength) {
                        argNumOrFlag = pattern.charAt(stringPos);
                        switch (argNumOrFlag) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                argIndexedPos = argIndexedPos * 10 + (argNumOrFlag - '0');
                                stringPos++;
                                break;
                            case '$':
                                stringPos++;
                                break scan;
                            default:
                                // No '$' followed, so the number was a width: "%12d" gives width
                                // 12 and uses the next sequential argument.
                                width = argIndexedPos;
                                argIndexedPos = 0;
                                break scan;
                        }
                    }
                }
                // Flags are read only when no width came before them, so they must precede the
                // width, as in "%-5d".
                widthFromArg = zeroPad = grouping = leftJustify = false;
                if (checkEnd(stringPos, stringLength)) {
                    return;
                }
                // Runs when the leading number was absent or was an n$ index; for "%2$-5s" it
                // reads '-' and then width 5.
                if (width == 0) {
                    while (true) {
                        argNumOrFlag = pattern.charAt(stringPos);
                        done:
                        {
                            switch (argNumOrFlag) {
                                case '*':
                                    widthFromArg = true;
                                    break;
                                case '-':
                                    leftJustify = true;
                                    break;
                                case '0':
                                    zeroPad = true;
                                    break;
                                case ',':
                                    grouping = true;
                                    break;
                                default:
                                    break done;
                            }
                            stringPos++;
                            // After a flag, continue rereads the next character; a pattern ending
                            // right after the flags falls through to checkEnd and stops.
                            if (stringPos < stringLength) {
                                continue;
                            }
                        }
                        if (checkEnd(stringPos, stringLength)) {
                            return;
                        }
                        width = 0;
                        // With '*', the width comes from the next sequential argument, which must
                        // be a Number and is consumed before the value's own argument; digits
                        // after '*' are not read. "%*d" with (6, 42) prints 42 in a field of 6.
                        if (widthFromArg) {
                            if (argIndex >= args.length) {
                                logError(new Exception("missing argument for %s at index %d", pattern.substring(percentPos, stringPos + 1), percentPos));
                            } else {
                                width = ((Number) args[argIndex]).intValue();
                                argIndex++;
                            }
                        } else {
                            // Digits accumulate into width, and argNumOrFlag is left on the first
                            // non-digit, which the precision and conversion steps read.
                            loop:
                            for (; ; ) {
                                switch (argNumOrFlag) {
                                    case '0':
                                    case '1':
                                    case '2':
                                    case '3':
                                    case '4':
                                    case '5':
                                    case '6':
                                    case '7':
                                    case '8':
                                    case '9':
                                        width = width * 10 + (argNumOrFlag - '0');
                                        if (++stringPos >= stringLength) {
                                            break loop;
                                        } else {
                                            argNumOrFlag = pattern.charAt(stringPos);
                                        }
                                        break;
                                    default:
                                        break loop;
                                }
                            }
                        }
                        // The surrounding while(true) runs once; it only gives the flag loop's
                        // continue a target.
                        break;
                    }
                }
                if (checkEnd(stringPos, stringLength)) {
                    return;
                }
                // -1 marks no precision; appendFloat then leaves the Float.toString text
                // untouched.
                precision = -1;
                // ".2" gives precision 2 and a bare "." gives 0; the loop leaves argNumOrFlag on
                // the conversion character.
                if (argNumOrFlag == '.') {
                    precision = 0;
                    loop:
                    for (; ; ) {
                        stringPos++;
                        if (stringPos >= stringLength) {
                            break;
                        }
                        argNumOrFlag = pattern.charAt(stringPos);
                        switch (argNumOrFlag) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                precision = precision * 10 + (argNumOrFlag - '0');
                                break;
                            default:
                                break loop;
                        }
                    }
                }
                if (checkEnd(stringPos, stringLength)) {
                    return;
                }
                // The character under stringPos is now the conversion; the stringPos++ at the end
                // of the item steps past it.
                if (argNumOrFlag == '%') {
                    buffer.appendChar('%');
                } else if (argNumOrFlag == 't' || argNumOrFlag == 'T') {
                    // %t takes no argument, and lowercase t selects one-line output.
                    buffer.appendStackDump((argNumOrFlag != 'T'), width);
                } else {
                    int argForIndex;
                    // n$ indices are 1-based, so %1$ maps to args[0].
                    if (argIndexedPos > 0) {
                        argForIndex = argIndexedPos - 1;
                    } else {
                        argForIndex = argIndex;
                        argIndex++;
                    }
                    // A missing argument still produces output, "???" through the s path, so the
                    // rest of the pattern is still expanded.
                    if (argForIndex >= args.length) {
                        logError(new Exception("missing argument for %s at index %d", pattern.substring(percentPos, stringPos + 1), percentPos));
                        buffer.appendArg('s', "???");
                    } else {
                        buffer.appendArg(argNumOrFlag, args[argForIndex]);
                    }
                }
                stringPos++;
            }
        }
    }

    /**
     * Logs a malformed pattern and returns true once stringPos has run past the end, which tells
     * parse to stop.
     */
    boolean checkEnd(int stringPos, int stringLength) {
        if (stringPos >= stringLength) {
            logError(new Exception("malformed format: %s at index %d", pattern, stringPos));
            return true;
        }
        return false;
    }

    /**
     * Prints the exception instead of throwing it; each caller then carries on or stops parsing,
     * so a logged error still yields a result string.
     */
    void logError(RuntimeException runtimeException) {
        System.out.println("ERROR: suppressing format exception: " + runtimeException);
    }

    /**
     * With no arguments nothing is parsed and toString returns the pattern as is, so "100%%" stays
     * "100%%". The buffer starts at three times the pattern length and grows as needed.
     */
    private void prepare() {
        if (args.length > 0 && buffer == null) {
            buffer = new FormatBuffer(pattern.length() * 3);
            parse(pattern, args);
        }
    }

    @Override
    public String toString() {
        prepare();
        return buffer == null ? pattern : buffer.toString();
    }

    /**
     * The message is built with Format itself, so its pattern can hold % items filled from args;
     * being a RuntimeException, it can be passed to logError.
     */
    static class Exception extends RuntimeException {

        Exception(String message, Object... args) {
            super(new Format(message, args).toString());
        }
    }

    /**
     * Growable char array that parse and appendArg write into; as an inner class it reads the
     * enclosing Format's width, precision and flags for the item being appended.
     */
    final class FormatBuffer implements CharSequence {
        char chars[];
        int length;

        FormatBuffer(int capacity) {
            chars = new char[capacity];
        }

        public char charAt(int index) {
            if (index >= length) {
                throw new IndexOutOfBoundsException(index + " >= limit=" + length);
            }
            return chars[index];
        }

        public CharSequence subSequence(int start, int end) {
            throw new UnsupportedOperationException();
        }

        public int length() {
            return length;
        }

        void appendChar(char ch) {
            // Grows only when full; ensureCapacity doubles the requested size, so repeated appends
            // rarely reallocate.
            if (length == chars.length) {
                ensureCapacity(length + 1);
            }
            chars[length++] = ch;
        }

        /**
         * Appends one converted argument, then pads the result to width. Types are checked by
         * casts; a ClassCastException or NullPointerException is logged and the value is replaced
         * by "???".
         */
        void appendArg(char conv, Object arg) {
            Object thisArg = arg;
            int startLength = length, actuallyAppended;
            try {
                switch (conv) {
                    case 's':
                        // Null becomes the text "null"; a nested Format is expanded into this
                        // buffer by parse with its own pattern and args instead of through its
                        // toString.
                        arg = thisArg = (thisArg == null) ? "null" : thisArg;
                        if (arg instanceof Format) {
                            Format format = (Format) arg;
                            parse(format.pattern, format.args);
                        } else {
                            appendPadded(thisArg.toString());
                        }
                        break;
                    case 'd':
                    case 'u':
                        // Narrows by boxed type: Long and Double via long, Integer and Float via
                        // int, Short via short, Byte via byte, and any other Number via long. Fractions are cut
                        // toward zero, so 2.7 prints "2". %u prints the same signed value as %d.
                        appendDecimal(((thisArg instanceof Long || thisArg instanceof Double) ? ((Number) thisArg).longValue() :
                                ((thisArg instanceof Integer || thisArg instanceof Float) ? ((Number) thisArg).intValue() :
                                        ((thisArg instanceof Short) ? ((Number) thisArg).shortValue() : ((thisArg instanceof Byte) ? ((Number) thisArg).byteValue() : ((Number) thisArg).longValue())))));
                        break;
                    case 'x':
                    case 'X':
                        long longValue = ((Number) thisArg).longValue();
                        // Masks to the boxed type's bit width so negatives print as two's
                        // complement of that size: Integer -1 gives ffffffff, Byte -1 gives ff,
                        // and Long -1 gives sixteen f's.
                        longValue = (thisArg instanceof Integer) ? (longValue & 0xffffffffL) : ((thisArg instanceof Short) ? (longValue & 0xffffL) : ((thisArg instanceof Byte) ? (longValue & 0xff) : longValue));
                        appendHex(longValue, conv == 'X');
                        break;
                    case 'e':
                    case 'E':
                        // Lowercase e selects one-line output, and the width is the trace depth; a
                        // null Throwable prints "null".
                        if (!appendThrowable((Throwable) thisArg, (conv != 'E'), width)) {
                            appendPadded("null");
                        }
                        break;
                    case 'c':
                        if (thisArg instanceof Character) {
                            char ch = ((Character) thisArg).charValue();
                            appendChar(ch);
                            break;
                        } else {
                            // A Number is taken as its low 16 bits as a UTF-16 code unit, so 65
                            // gives 'A'.
                            char ch = (char) (((Number) thisArg).intValue() & 0xffff);
                            appendChar(ch);
                        }
                        break;
                    case 'f':
                        appendFloat(((Number) thisArg).floatValue());
                        break;
                    default:
                        // Unsupported conversions append nothing, yet the padding step below can
                        // still add width pad characters.
                        logError(new IllegalArgumentException("%" + conv + ": not supported. SORRY!"));
                        break;
                }
            } catch (ClassCastException | NullPointerException e) {
                logError(new Exception("%s not compatible with %%%s", thisArg == null ? null : thisArg.getClass(), conv));
                appendPadded("???");
            }
            // Pads conversions that do not pad themselves (d, u, x, X, c and non-null e). For s, f
            // and "???", appendPadded has already right-aligned, so here they only get trailing
            // padding when left-justified.
            if (width > 0 && (actuallyAppended = (length - startLength)) < width) {
                int padding = width - actuallyAppended;
                int padChar = zeroPad ? '0' : ' ';
                // Left-justified values get their padding after them, zeros too if the '0' flag
                // was given.
                if (leftJustify) {
                    while (--padding >= 0) {
                        appendChar((char) padChar);
                    }
                    return;
                }
                // manual insert to avoid allocation of char array
                if (length + padding >= chars.length) {
                    ensureCapacity(length + padding);
                }
                // A zero-padded negative decimal keeps its sign in front: -42 with %05d appends
                // "-42", shifts "42" right by 2 and fills "00" after the sign, giving "-0042".
                if (zeroPad && (conv == 'd' || conv == 'u') && chars[startLength] == '-') {
                    startLength++;
                    actuallyAppended--;
                }
                // Shifts the appended text right by padding within the same array, then fills the
                // gap with the pad character.
                System.arraycopy(chars, startLength, chars, startLength + padding, actuallyAppended);
                length += padding;
                int start = 0;
                while (--padding >= 0) {
                    chars[startLength + start++] = (char) padChar;
                }
            }
        }

        /**
         * Builds digits least significant first, with ',' after every three digits when grouping,
         * then reverses them in place; the sign is appended before start is taken, so it stays in
         * front. 1234567 with grouping builds "765,432,1", which reverses to "1,234,567"; 0 prints
         * "0".
         */
        void appendDecimal(long value) {
            if (value < 0) {
                appendChar('-');
                value = -value;
            }
            int start = length, sep = grouping ? 3 : -1, place = 0;
            do {
                if (place == sep) {
                    appendChar(',');
                    place = 0;
                }
                appendChar((char) ('0' + (value % 10)));
                value = value / 10;
                place++;
            } while (value != 0);
            reverseRange(start);
        }

        /**
         * Emits the low nibble first and uses an unsigned shift, so a negative long stops after 16
         * digits; reversal puts the most significant digit first, and 0 prints "0".
         */
        void appendHex(long value, boolean upper) {
            final char[] digits = upper ? HEX_DIGITS_UPPER : HEX_DIGITS_LOWER;
            int start = length;
            do {
                appendChar(digits[(int) (value & 0xf)]);
                value = value >>> 4;
            } while (value != 0);
            reverseRange(start);
        }

        /**
         * Reverses chars from start up to length by swapping from both ends.
         */
        private void reverseRange(int start) {
            for (int end = length; (end - start) >= 2; start++) {
                char tmp = chars[start];
                chars[start] = chars[--end];
                chars[end] = tmp;
            }
        }

        /**
         * Cuts the Float.toString fraction to precision digits without rounding and keeps any
         * exponent: 3.14159f with .2 gives "3.14", a string like "1.2345E10" with .2 becomes
         * "1.23E10", and .0 keeps the point, as in "3.".
         */
        void appendFloat(float value) {
            String string = Float.toString(value);
            int fracSize = precision;
            if (fracSize >= 0) {
                int exponent = string.indexOf('E');
                // This local length marks the end of the mantissa, before any 'E', and shadows the
                // buffer's length field.
                int length = exponent < 0 ? string.length() : exponent, point = string.lastIndexOf('.');
                int posAfterPoint = (length - point);
                if (posAfterPoint > fracSize) {
                    string = string.substring(0, 1 + point + fracSize) + string.substring(length);
                }
            }
            appendPadded(string);
        }

        /**
         * Right-aligns v to width by prepending pad characters; when left-justified it adds none,
         * and appendArg pads afterwards.
         */
        void appendPadded(String v) {
            final int valueSize = v.length();
            final int padChar = zeroPad ? '0' : ' ';
            int padding;
            if (leftJustify || width <= 0) {
                padding = -1;
            } else {
                padding = width - valueSize;
            }
            while (--padding >= 0) {
                appendChar((char) padChar);
            }
            if (length + valueSize >= chars.length) {
                ensureCapacity(length + valueSize);
            }
            v.getChars(0, valueSize, chars, length);
            length += valueSize;
        }

        /**
         * Appends without padding; used for throwable and stack text.
         */
        private void appendText(String v) {
            for (int i = 0; i < v.length(); i++) {
                appendChar(v.charAt(i));
            }
        }

        /**
         * The new exception's first frames lie inside this class; appendStackTrace skips them, so
         * the dump begins at the first frame outside it.
         */
        void appendStackDump(boolean asOneLine, int maxDepth) {
            final Exception dumpStack = new Exception("dump stack");
            appendThrowable(dumpStack, asOneLine, maxDepth);
        }

        /**
         * Recursing on the cause before printing the throwable itself puts the innermost cause
         * first, joined by ", " or a newline, so an exception with one cause prints the cause's
         * trace and then its own. Returns false only for null, so the caller can print "null"
         * instead.
         */
        boolean appendThrowable(Throwable throwable, boolean asOneLine, int maxDepth) {
            boolean wasAdded = false;
            Throwable cause;
            if (throwable != null) {
                cause = throwable.getCause();
                if (appendThrowable(cause, asOneLine, maxDepth)) {
                    appendText(asOneLine ? ", " : "\n");
                }
                appendStackTrace(throwable, asOneLine, maxDepth);
                wasAdded = true;
            }
            return wasAdded;
        }

        // unless left-aligned, only elements of the app's own "flipboard." classes are listed, others collapse to "..."
        void appendStackTrace(Throwable throwable, boolean asOneLine, int maxLines) {
            final boolean leftAlign = leftJustify;
            String more;
            final StackTraceElement[] elements = throwable.getStackTrace();
            // A negative depth counts as its absolute value and 0 means 20; only listed frames
            // count against it, not "..." markers.
            maxLines = maxLines < 0 ? -maxLines : (maxLines == 0 ? 20 : maxLines);
            appendText(throwable.getClass().getName() + ": " + throwable.getLocalizedMessage());
            boolean noElements = true;
            for (int n = 0, skipNow = 1, skipping = 0; n < elements.length; n++) {
                if (maxLines <= 0) {
                    break;
                }
                StackTraceElement element = elements[n];
                String className = element.getClassName();
                // Leading frames of this class are dropped until the first other frame; later
                // frames of this class are kept.
                if (skipNow != 0) {
                    if (className.startsWith(CLASS_NAME)) {
                        continue;
                    } else {
                        skipNow = 0;
                    }
                }
                noElements = false;
                if (leftAlign || className.startsWith("flipboard.")) {
                    maxLines--;
                    skipping = 0;
                    if (asOneLine) {
                        // One-line frames shrink to SimpleName:method:line through a separate
                        // format call, whose own instance state leaves this instance's fields
                        // untouched.
                        more = format("%s:%s:%d", className.substring(className.lastIndexOf('.') + 1),
                                element.getMethodName(), element.getLineNumber());
                    } else {
                        more = element.toString();
                    }
                } else {
                    // Consecutive unlisted frames collapse into a single "..."; a listed frame
                    // resets skipping.
                    if (skipping != 0) {
                        continue;
                    }
                    skipping = 1;
                    more = "...";
                }
                appendText(asOneLine ? ", " : "\n    ");
                appendText(more);
            }
            // Shown when the trace is empty or every frame was skipped as this class's own.
            if (noElements) {
                appendText("<no stack trace>");
            }
        }

        private void ensureCapacity(int targetCapacity) {
            char old[] = chars;
            // The new size is double the requested capacity, and only the first length chars are
            // copied.
            chars = new char[targetCapacity * 2];
            System.arraycopy(old, 0, chars, 0, length);
        }

        @Override
        public String toString() {
            // Only the used part of the array becomes the string.
            return new String(chars, 0, length);
        }
    }
}
