package com.velritra.heartrate;

/**
 * Each constant is the resource ID written in its own name: the hex after id_ read as an int. For
 * example id_7f0a0221 is 0x7f0a0221, which is 2131362337. A field whose value stops matching its
 * name no longer tells its ID at a glance, so keep the two in step.
 */
public final class R$id {

    /**
     * These are static final int literals, so callers compile the value in. Changing a number here
     * does not reach code already built against the old one until that code is rebuilt.
     */
    public static final int id_7f0a0221 = 2131362337;

    /**
     * Fields are not listed in ID order. All share the 0x7f0a0000 base of 2131361792, so only the
     * low four hex digits differ. Here 0x0572 is 1394, and 2131361792 + 1394 = 2131363186.
     */
    public static final int id_7f0a0572 = 2131363186;

    public static final int id_7f0a0222 = 2131362338;

    public static final int id_7f0a0574 = 2131363188;

    public static final int id_7f0a0223 = 2131362339;

    public static final int id_7f0a0575 = 2131363189;

    public static final int id_7f0a0346 = 2131362630;

    public static final int id_7f0a0578 = 2131363192;

    public static final int id_7f0a0348 = 2131362632;

    public static final int id_7f0a0579 = 2131363193;

    public static final int id_7f0a0351 = 2131362641;

    public static final int id_7f0a057b = 2131363195;

    public static final int id_7f0a0355 = 2131362645;

    public static final int id_7f0a057c = 2131363196;

    public static final int id_7f0a0356 = 2131362646;

    public static final int id_7f0a057e = 2131363198;

    public static final int id_7f0a0357 = 2131362647;

    public static final int id_7f0a057f = 2131363199;

    public static final int id_7f0a0358 = 2131362648;

    public static final int id_7f0a0581 = 2131363201;

    public static final int id_7f0a036f = 2131362671;

    public static final int id_7f0a0583 = 2131363203;

    public static final int id_7f0a0370 = 2131362672;

    public static final int id_7f0a0584 = 2131363204;

    public static final int id_7f0a0371 = 2131362673;

    public static final int id_7f0a0585 = 2131363205;

    public static final int id_7f0a0372 = 2131362674;

    public static final int id_7f0a0588 = 2131363208;

    public static final int id_7f0a0373 = 2131362675;

    public static final int id_7f0a0589 = 2131363209;

    public static final int id_7f0a0374 = 2131362676;

    public static final int id_7f0a058a = 2131363210;

    public static final int id_7f0a0375 = 2131362677;

    public static final int id_7f0a0590 = 2131363216;

    public static final int id_7f0a0376 = 2131362678;

    public static final int id_7f0a0591 = 2131363217;

    public static final int id_7f0a0377 = 2131362679;

    public static final int id_7f0a0592 = 2131363218;

    public static final int id_7f0a0378 = 2131362680;

    public static final int id_7f0a0594 = 2131363220;

    public static final int id_7f0a037a = 2131362682;

    public static final int id_7f0a059a = 2131363226;

    public static final int id_7f0a03d9 = 2131362777;

    public static final int id_7f0a059b = 2131363227;

    public static final int id_7f0a03da = 2131362778;

    public static final int id_7f0a059c = 2131363228;

    public static final int id_7f0a03dc = 2131362780;

    public static final int id_7f0a05b5 = 2131363253;

    public static final int id_7f0a03dd = 2131362781;

    public static final int id_7f0a05b6 = 2131363254;

    public static final int id_7f0a03de = 2131362782;

    public static final int id_7f0a05b7 = 2131363255;

    /**
     * id_7f0a0101 is 2131361792 + 0x101 (257) = 2131362049, the smallest value in this class.
     */
    public static final int id_7f0a0101 = 2131362049;

    public static final int id_7f0a0423 = 2131362851;

    public static final int id_7f0a05b8 = 2131363256;

    public static final int id_7f0a0104 = 2131362052;

    public static final int id_7f0a0550 = 2131363152;

    public static final int id_7f0a05b9 = 2131363257;

    public static final int id_7f0a0105 = 2131362053;

    public static final int id_7f0a0551 = 2131363153;

    public static final int id_7f0a05ba = 2131363258;

    public static final int id_7f0a0107 = 2131362055;

    public static final int id_7f0a0552 = 2131363154;

    public static final int id_7f0a05bb = 2131363259;

    public static final int id_7f0a0108 = 2131362056;

    public static final int id_7f0a0554 = 2131363156;

    public static final int id_7f0a05bd = 2131363261;

    public static final int id_7f0a0160 = 2131362144;

    public static final int id_7f0a0555 = 2131363157;

    public static final int id_7f0a05be = 2131363262;

    public static final int id_7f0a0190 = 2131362192;

    public static final int id_7f0a0556 = 2131363158;

    public static final int id_7f0a05bf = 2131363263;

    public static final int id_7f0a0193 = 2131362195;

    public static final int id_7f0a0557 = 2131363159;

    public static final int id_7f0a05c0 = 2131363264;

    public static final int id_7f0a0194 = 2131362196;

    public static final int id_7f0a0558 = 2131363160;

    public static final int id_7f0a05c1 = 2131363265;

    public static final int id_7f0a0195 = 2131362197;

    public static final int id_7f0a0559 = 2131363161;

    public static final int id_7f0a05cc = 2131363276;

    public static final int id_7f0a0198 = 2131362200;

    public static final int id_7f0a055a = 2131363162;

    public static final int id_7f0a05cd = 2131363277;

    public static final int id_7f0a01c9 = 2131362249;

    public static final int id_7f0a055b = 2131363163;

    public static final int id_7f0a05d4 = 2131363284;

    public static final int id_7f0a01d2 = 2131362258;

    public static final int id_7f0a055d = 2131363165;

    public static final int id_7f0a05d5 = 2131363285;

    public static final int id_7f0a01f1 = 2131362289;

    public static final int id_7f0a055e = 2131363166;

    public static final int id_7f0a05d6 = 2131363286;

    public static final int id_7f0a01f2 = 2131362290;

    public static final int id_7f0a055f = 2131363167;

    public static final int id_7f0a05d7 = 2131363287;

    public static final int id_7f0a01f3 = 2131362291;

    public static final int id_7f0a0562 = 2131363170;

    public static final int id_7f0a05d8 = 2131363288;

    public static final int id_7f0a01f4 = 2131362292;

    public static final int id_7f0a0565 = 2131363173;

    /**
     * id_7f0a05d9 is 2131361792 + 0x5d9 (1497) = 2131363289, the largest value here. Every ID in
     * the class lies between this one and id_7f0a0101.
     */
    public static final int id_7f0a05d9 = 2131363289;

    public static final int id_7f0a01f5 = 2131362293;

    public static final int id_7f0a0566 = 2131363174;

    public static final int id_7f0a01f6 = 2131362294;

    public static final int id_7f0a0568 = 2131363176;

    public static final int id_7f0a01f7 = 2131362295;

    public static final int id_7f0a0569 = 2131363177;

    public static final int id_7f0a01fb = 2131362299;

    public static final int id_7f0a056a = 2131363178;

    public static final int id_7f0a0211 = 2131362321;

    public static final int id_7f0a056b = 2131363179;

    public static final int id_7f0a021c = 2131362332;

    public static final int id_7f0a056c = 2131363180;

    public static final int id_7f0a021e = 2131362334;

    public static final int id_7f0a056d = 2131363181;

    public static final int id_7f0a021f = 2131362335;

    public static final int id_7f0a056e = 2131363182;

    public static final int id_7f0a0220 = 2131362336;

    public static final int id_7f0a0571 = 2131363185;

    /**
     * The private constructor keeps this a constants-only holder that is never instantiated.
     */
    private R$id() {}
}
