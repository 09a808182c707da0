package de.caldetix.yana.internal.providers.interfaces;

/**
 * Provides an interface to provide random numbers.
 */
public interface IRandomProvider {

    /**
     * The method names follow those of java.util.Random.
     */
    int nextInt();

    float nextFloat();

    long nextLong();

    double nextDouble();
}
