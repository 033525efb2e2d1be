package io.sollanex.sollanex.util;

import android.text.TextUtils;

import io.sollanex.sollanex.bean.BrandBean;

import java.util.Comparator;

public class LetterComparator implements Comparator<BrandBean> {
    public int compare(BrandBean o1, BrandBean o2) {
        return sort(o1, o2);
    }

    private int sort(BrandBean lhs, BrandBean rhs) {
        int lhs_ascii = TextUtils.isEmpty(lhs.getFirstLetter()) ? 0 : lhs.getFirstLetter().charAt(0);
        int rhs_ascii = TextUtils.isEmpty(rhs.getFirstLetter()) ? 0 : rhs.getFirstLetter().charAt(0);
        // 65–90 are 'A'–'Z'. An entry whose initial is empty or falls outside that range goes after
        // lettered entries, which are ordered by full name; such entries are equal among themselves.
        if (lhs_ascii < 65 || lhs_ascii > 90)
            return rhs_ascii < 65 || rhs_ascii > 90 ? 0 : 1;
        else if (rhs_ascii < 65 || rhs_ascii > 90)
            return -1;
        else
            return lhs.getName().compareTo(rhs.getName());
    }


}
