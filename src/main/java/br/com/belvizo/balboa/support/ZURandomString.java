/*
 * Produces random strings of a fixed length from digits and lowercase letters, reusing one buffer
 * and one Random per instance.
 */
package br.com.belvizo.balboa.support;

import java.util.Random;

public class ZURandomString {

    /**
     * Digits 0 to 9 sit at indexes 0 to 9, and letters a to z at indexes 10 to 35.
     */
    private static final char[] symbols;

    static {
        symbols = new char[36];
        for (int idx = 0; idx < 10; ++idx)
            symbols[idx] = (char) ('0' + idx);
        for (int idx = 10; idx < 36; ++idx)
            symbols[idx] = (char) ('a' + idx - 10);
    }

    private final Random random = new Random();

    private final char[] buf;

    public ZURandomString(int length) {
        if (length < 1)
            throw new IllegalArgumentException("length < 1: " + length);
        buf = new char[length];
    }

    /**
     * Each character is drawn uniformly from the 36 symbols. new String copies buf, so later calls
     * do not change strings already returned.
     */
    public String nextString() {
        for (int idx = 0; idx < buf.length; ++idx) {
            buf[idx] = symbols[random.nextInt(symbols.length)];
        }

        return new String(buf);
    }
}
