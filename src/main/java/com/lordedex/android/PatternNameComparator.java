/*
 * Orders patterns by their upper-cased names. An empty name is replaced with a string of lowercase
 * 'z', which compares above uppercase letters and digits, so unnamed patterns usually sort after
 * named ones.
 */
package com.lordedex.android;

import java.util.Comparator;

class PatternNameComparator implements Comparator {

    public int compareByName(Pattern p1, Pattern p2) {

        // Upper-casing makes names that differ only in case compare as equal.
        String fruitName1 = p1.getName().toUpperCase();
        String fruitName2 = p2.getName().toUpperCase();

        if (fruitName1.isEmpty()) {
            fruitName1 = "zzzzzzzzzzzzzzz";
        }

        if (fruitName2.isEmpty()) {
            fruitName2 = "zzzzzzzzzzzzzzz";
        }

        return fruitName1.compareTo(fruitName2);
    }

    /*
    * Compares two patterns by name, ignoring case; an empty name is compared as "zzzzzzzzzzzzzzz".
    */
    @Override
    public int compare(Object f1, Object f2) {

        // Throws ClassCastException if either argument is not a Pattern.
        Pattern p1 = (Pattern) f1;
        Pattern p2 = (Pattern) f2;
        return compareByName(p1, p2);
    }
}
