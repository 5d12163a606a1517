package com.galtatra.master.util;

import java.util.Random;

/**
 * A class for generating random numbers.
 */
public class RandomUtils {
    
    /**
     * A pseudo random number generator.
     */
    public static Random random;
    
    /**
     * Generates a random integer within a range.
     * @param min min range limit.
     * @param max max range limit.
     * @return an integer value.
     */
    public static int nextInt(int min, int max) {
        if (random == null) {
            random = new Random();
        }
        // Both bounds are inclusive, so max must be at least min; for example 3 and 5 give 3, 4 or
        // 5.
        return random.nextInt((max - min) + 1) + min;
    }
}
