package com.velritra.heartrate;

public final class R$styleable {

    /**
     * Each array lists attribute IDs in ascending order, which obtainStyledAttributes requires.
     */
    public static final int[] allAttrs = {
        2130968674,
        2130968984,
        2130969011,
        2130969136,
        2130969137,
        2130969138,
        2130969410,
        2130969527,
        2130969528,
        2130969658,
        2130969669,
        2130969670,
        2130969671,
        2130969672,
        2130969673,
        2130969674,
        2130969727,
        2130969771,
        2130969774,
        2130969777,
        2130969778,
        2130969779,
        2130969780,
        2130969781,
        2130969782,
        2130969783,
        2130969797,
        2130969851,
        2130969852,
        2130969860
    };

    public static final int[] singleAttr = {
        2130969126
    };

    /**
     * DividerDashedView reads this array by index 0 to 4, so reordering it changes which attribute
     * each read gets.
     */
    public static final int[] dividerDashedAttrs = {
        2130968851,
        2130968967,
        2130968968,
        2130968969,
        2130969484
    };

    private R$styleable() {}
}
