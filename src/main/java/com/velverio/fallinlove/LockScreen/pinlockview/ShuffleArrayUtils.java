/*
 * Shuffles an int array in place with a Fisher–Yates pass and returns the same array object that
 * was passed in.
 */
package com.velverio.fallinlove.LockScreen.pinlockview;

import java.util.Random;

public class ShuffleArrayUtils {

    static int[] shuffle(int[] array) {
        int size = array.length;
        Random random = new Random();
        random.nextInt();
        for (int i = 0; i < size; i++) {
            // The partner index i + nextInt(size - i) lies in [i, size-1], so for size 3 at i = 0
            // any of slots 0..2 can land first; an empty array skips the loop.
            swap(array, i, i + random.nextInt(size - i));
        }
        return array;
    }

    private static void swap(int[] array, int index1, int index2) {
        int temp = array[index1];
        array[index1] = array[index2];
        array[index2] = temp;
    }
}
