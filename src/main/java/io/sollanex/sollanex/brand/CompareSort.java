package io.sollanex.sollanex.brand;

import io.sollanex.sollanex.bean.BrandBean;

import java.util.Comparator;

/**
 * Puts "@" first, then letters ordered by compareTo, then all other first letters last. Two "@"
 * entries, or two other non-letters, compare equal.
 */
public class CompareSort implements Comparator<BrandBean>{

    @Override
    public int compare(BrandBean user1, BrandBean user2) {
        int compare=-1;
        if (user1.getFirstLetter().equals("@") || user2.getFirstLetter().equals("@")) {
            if (!user1.getFirstLetter().equals("@")) {
                compare=1;
            }else if (user2.getFirstLetter().equals("@")) {
                compare=0;
            }
        }else {
            // The range A-z also matches [ \ ] ^ _ and `.
            if (!user1.getFirstLetter().matches("[A-z]+")) {
                compare=user2.getFirstLetter().matches("[A-z]+") ? 1 : 0;
            }else{
                if (user2.getFirstLetter().matches("[A-z]+")) {
                    compare=user1.getFirstLetter().compareTo(user2.getFirstLetter());
                }
            }

        }
        return compare;
    }
}
