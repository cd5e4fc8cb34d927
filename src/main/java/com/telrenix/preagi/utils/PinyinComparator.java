/*
 * Sorts CountryBean rows for an indexed list. A missing initial counts as "#" and a missing name
 * as "", so null fields never throw.
 */
package com.telrenix.preagi.utils;

import com.telrenix.preagi.entity.account.CountryBean;

import java.util.Comparator;

/**
 * Orders countries by their index letter (initial), "#" after all letters, then by name, so rows
 * with the same initial sit together under one header.
 */
public class PinyinComparator implements Comparator<CountryBean> {

    @Override
    public int compare(CountryBean o1, CountryBean o2) {
        String i1 = o1.initial == null ? "#" : o1.initial;
        String i2 = o2.initial == null ? "#" : o2.initial;
        if (!i1.equals(i2)) {
            if ("#".equals(i1)) {
                // For example, "#" against "B" gives 1, so "#" rows come last. Two letters compare
                // as strings, so "A" sorts before "B".
                return 1;
            }
            if ("#".equals(i2)) {
                return -1;
            }
            return i1.compareTo(i2);
        }
        String n1 = o1.name == null ? "" : o1.name;
        String n2 = o2.name == null ? "" : o2.name;
        return n1.compareTo(n2);
    }
}
