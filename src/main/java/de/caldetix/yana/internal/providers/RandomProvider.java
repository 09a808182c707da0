/*
 * Wraps one java.util.Random from its default constructor and forwards each request to it: floats
 * and doubles fall in [0, 1), and longs and ints cover their full range.
 */
package de.caldetix.yana.internal.providers;

import de.caldetix.yana.internal.providers.interfaces.IRandomProvider;

import java.util.Random;

/**
 * A RandomProvider produces random values.
 */

public final class RandomProvider implements IRandomProvider {

    private final Random mRandom = new Random();

    @Override
    public float nextFloat() {
        return mRandom.nextFloat();
    }

    @Override
    public double nextDouble() {
        return mRandom.nextDouble();
    }

    @Override
    public long nextLong() {
        return mRandom.nextLong();
    }

    @Override
    public int nextInt() {
        return mRandom.nextInt();
    }
}
