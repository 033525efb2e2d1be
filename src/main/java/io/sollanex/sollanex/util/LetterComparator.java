package io.sollanex.sollanex.util;

import android.text.TextUtils;

import io.sollanex.sollanex.bean.BrandBean;

import java.util.Comparator;

public class LetterComparator implements Comparator<BrandBean> {
    public int compare(BrandBean o1, BrandBean o2) {
        return sort(o1, o2);
    }

    int lhs_ascii;
    int rhs_ascii;
    private int sort(BrandBean lhs, BrandBean rhs) {
        if (!TextUtils.isEmpty(lhs.getFirstLetter()) && !TextUtils.isEmpty(rhs.getFirstLetter())) {
            lhs_ascii = lhs.getFirstLetter().charAt(0);
            rhs_ascii = rhs.getFirstLetter().charAt(0);
        }
        // 65–90 are 'A'–'Z'. An entry whose initial falls outside that range returns 1 and goes
        // after lettered entries, which are ordered by full name.
        if (lhs_ascii < 65 || lhs_ascii > 90)
            return 1;
        else if (rhs_ascii < 65 || rhs_ascii > 90)
            return -1;
        else
            return lhs.getName().compareTo(rhs.getName());
    }


}
