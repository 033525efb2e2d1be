package io.sollanex.sollanex.brand;

import io.sollanex.sollanex.bean.BrandBean;

import java.util.Comparator;

/**
 * Puts "@" first, then letters ordered by compareTo, then all other first letters last. Two "@"
 * entries, or two other non-letters, compare equal.
 */
public class CompareSort implements Comparator<BrandBean>{

    @Override
    public int compare(BrandBean brand1, BrandBean brand2) {
        int compare=-1;
        if (brand1.getFirstLetter().equals("@") || brand2.getFirstLetter().equals("@")) {
            if (!brand1.getFirstLetter().equals("@")) {
                compare=1;
            }else if (brand2.getFirstLetter().equals("@")) {
                compare=0;
            }
        }else {
            // The range A-z also matches [ \ ] ^ _ and `.
            if (!brand1.getFirstLetter().matches("[A-z]+")) {
                compare=brand2.getFirstLetter().matches("[A-z]+") ? 1 : 0;
            }else{
                if (brand2.getFirstLetter().matches("[A-z]+")) {
                    compare=brand1.getFirstLetter().compareTo(brand2.getFirstLetter());
                }
            }

        }
        return compare;
    }
}
