package com.valbedor.facekey.other;

import com.valbedor.facekey.activity.InfoActivity;
import com.valbedor.facekey.bean.BusiParam;

import java.util.Comparator;

public class OrderNumComparator implements Comparator<BusiParam> {
    final InfoActivity activity;

    public OrderNumComparator(InfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Empty or blank order numbers count as 999, so they sort after smaller numbers. A non-numeric
     * value throws NumberFormatException and aborts the sort.
     */
    @Override
    public int compare(BusiParam o1, BusiParam o2) {
        int order1;
        int order2;
        if (!o1.getOrderNum().trim().equals("")) {
            order1 = Integer.valueOf(o1.getOrderNum().trim()).intValue();
        } else {
            order1 = 999;
        }

        if (!o2.getOrderNum().trim().equals("")) {
            order2 = Integer.valueOf(o2.getOrderNum().trim()).intValue();
        } else {
            order2 = 999;
        }

        return order1 - order2;
    }
}
