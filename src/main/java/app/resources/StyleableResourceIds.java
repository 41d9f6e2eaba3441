/*
 * Groups attribute ids into int arrays, each paired with index constants that give positions
 * within it. The static initializer builds every array and sets each constant to the number its
 * name ends with, so ATTRS_7F0402DA[ATTRS_7F0402DA_1] reads 2130969307. Every field is a blank
 * final assigned there rather than a constant expression at its declaration, so none is a
 * compile-time constant. Callers read the values at runtime after class initialization, and the
 * index constants cannot serve as switch case labels. Every array is in ascending numeric order.
 * An id found in several arrays can sit at a different position in each, so an index is only valid
 * against its own array.
 */
package app.resources;

// Attribute arrays are named after the hex ids of their leading attributes;
// each index constant is the position of an attribute within its array.
public final class StyleableResourceIds {
    /**
     * Six entries, so ATTRS_010100D4_5 is the last valid position; adding an id to the array needs
     * a matching new index constant here and in the static block.
     */
    public static final int[] ATTRS_010100D4;
    public static final int ATTRS_010100D4_0;
    public static final int ATTRS_010100D4_1;
    public static final int ATTRS_010100D4_2;
    public static final int ATTRS_010100D4_3;
    public static final int ATTRS_010100D4_4;
    public static final int ATTRS_010100D4_5;

    /**
     * Both entries are consecutive ids, 2130969306 and 2130969307, read through indices 0 and 1.
     */
    public static final int[] ATTRS_7F0402DA;
    public static final int ATTRS_7F0402DA_0;
    public static final int ATTRS_7F0402DA_1;

    /**
     * Its first id, 2130968662, recurs at position 0 of ATTRS_7F040056_7F040057 and position 4 of
     * ATTRS_010101B7, so one value carries a different index in each array.
     */
    public static final int[] ATTRS_7F040056_7F04018E;
    public static final int ATTRS_7F040056_7F04018E_0;
    public static final int ATTRS_7F040056_7F04018E_1;
    public static final int ATTRS_7F040056_7F04018E_2;
    public static final int ATTRS_7F040056_7F04018E_3;
    public static final int ATTRS_7F040056_7F04018E_4;
    public static final int ATTRS_7F040056_7F04018E_5;

    /**
     * Four ids with a hole between the second and third, 2130968685 then 2130968687, so position 2
     * does not hold the first id plus 2.
     */
    public static final int[] ATTRS_7F04006C;
    public static final int ATTRS_7F04006C_0;
    public static final int ATTRS_7F04006C_1;
    public static final int ATTRS_7F04006C_2;
    public static final int ATTRS_7F04006C_3;

    /**
     * Thirty-four ids addressed by indices 0 to 33: five smaller ids come first, then twenty-nine
     * larger ones in ascending order.
     */
    public static final int[] ATTRS_01010034_010100AB;
    public static final int ATTRS_01010034_010100AB_0;
    public static final int ATTRS_01010034_010100AB_1;
    public static final int ATTRS_01010034_010100AB_2;
    public static final int ATTRS_01010034_010100AB_3;
    public static final int ATTRS_01010034_010100AB_4;
    public static final int ATTRS_01010034_010100AB_5;
    public static final int ATTRS_01010034_010100AB_6;
    public static final int ATTRS_01010034_010100AB_7;
    public static final int ATTRS_01010034_010100AB_8;
    public static final int ATTRS_01010034_010100AB_9;
    public static final int ATTRS_01010034_010100AB_10;
    public static final int ATTRS_01010034_010100AB_11;
    public static final int ATTRS_01010034_010100AB_12;
    public static final int ATTRS_01010034_010100AB_13;
    public static final int ATTRS_01010034_010100AB_14;
    public static final int ATTRS_01010034_010100AB_15;
    public static final int ATTRS_01010034_010100AB_16;
    public static final int ATTRS_01010034_010100AB_17;
    public static final int ATTRS_01010034_010100AB_18;
    public static final int ATTRS_01010034_010100AB_19;
    public static final int ATTRS_01010034_010100AB_20;
    public static final int ATTRS_01010034_010100AB_21;
    public static final int ATTRS_01010034_010100AB_22;
    public static final int ATTRS_01010034_010100AB_23;
    public static final int ATTRS_01010034_010100AB_24;
    public static final int ATTRS_01010034_010100AB_25;
    public static final int ATTRS_01010034_010100AB_26;
    public static final int ATTRS_01010034_010100AB_27;
    public static final int ATTRS_01010034_010100AB_28;
    public static final int ATTRS_01010034_010100AB_29;
    public static final int ATTRS_01010034_010100AB_30;
    public static final int ATTRS_01010034_010100AB_31;
    public static final int ATTRS_01010034_010100AB_32;
    public static final int ATTRS_01010034_010100AB_33;

    /**
     * Six ids; positions 3 and 4 jump from 2130968759 to 2130969582, so neighbouring positions
     * need not hold neighbouring ids.
     */
    public static final int[] ATTRS_7F0400A6;
    public static final int ATTRS_7F0400A6_0;
    public static final int ATTRS_7F0400A6_1;
    public static final int ATTRS_7F0400A6_2;
    public static final int ATTRS_7F0400A6_3;
    public static final int ATTRS_7F0400A6_4;
    public static final int ATTRS_7F0400A6_5;

    /**
     * Sixteen ids, indices 0 to 15, with the consecutive run 2130968967 to 2130968973 at positions
     * 3 to 9.
     */
    public static final int[] ATTRS_7F0400E5;
    public static final int ATTRS_7F0400E5_0;
    public static final int ATTRS_7F0400E5_1;
    public static final int ATTRS_7F0400E5_2;
    public static final int ATTRS_7F0400E5_3;
    public static final int ATTRS_7F0400E5_4;
    public static final int ATTRS_7F0400E5_5;
    public static final int ATTRS_7F0400E5_6;
    public static final int ATTRS_7F0400E5_7;
    public static final int ATTRS_7F0400E5_8;
    public static final int ATTRS_7F0400E5_9;
    public static final int ATTRS_7F0400E5_10;
    public static final int ATTRS_7F0400E5_11;
    public static final int ATTRS_7F0400E5_12;
    public static final int ATTRS_7F0400E5_13;
    public static final int ATTRS_7F0400E5_14;
    public static final int ATTRS_7F0400E5_15;

    /**
     * Two consecutive ids, 2130969250 and 2130969251, at positions 0 and 1.
     */
    public static final int[] ATTRS_7F0402A2;
    public static final int ATTRS_7F0402A2_0;
    public static final int ATTRS_7F0402A2_1;

    /**
     * Thirteen ids; position 3 holds 2130968952, which is also at position 3 of ATTRS_010100D4 but
     * at position 1 of ATTRS_0101011F.
     */
    public static final int[] ATTRS_7F040056_7F040057;
    public static final int ATTRS_7F040056_7F040057_0;
    public static final int ATTRS_7F040056_7F040057_1;
    public static final int ATTRS_7F040056_7F040057_2;
    public static final int ATTRS_7F040056_7F040057_3;
    public static final int ATTRS_7F040056_7F040057_4;
    public static final int ATTRS_7F040056_7F040057_5;
    public static final int ATTRS_7F040056_7F040057_6;
    public static final int ATTRS_7F040056_7F040057_7;
    public static final int ATTRS_7F040056_7F040057_8;
    public static final int ATTRS_7F040056_7F040057_9;
    public static final int ATTRS_7F040056_7F040057_10;
    public static final int ATTRS_7F040056_7F040057_11;
    public static final int ATTRS_7F040056_7F040057_12;

    /**
     * One id, 2130968683; ATTRS_7F04006B_0 is the only valid index, and any other position throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] ATTRS_7F04006B;
    public static final int ATTRS_7F04006B_0;

    /**
     * Two non-adjacent ids, 2130969232 and 2130969313, at positions 0 and 1.
     */
    public static final int[] ATTRS_7F040290;
    public static final int ATTRS_7F040290_0;
    public static final int ATTRS_7F040290_1;

    /**
     * Three ids: two smaller ones at positions 0 and 1, then 2130969036 at position 2.
     */
    public static final int[] ATTRS_01010109;
    public static final int ATTRS_01010109_0;
    public static final int ATTRS_01010109_1;
    public static final int ATTRS_01010109_2;

    /**
     * Sixteen ids: four consecutive smaller ids at positions 0 to 3, then twelve larger ones
     * starting with 2130968662 at position 4.
     */
    public static final int[] ATTRS_010101B7;
    public static final int ATTRS_010101B7_0;
    public static final int ATTRS_010101B7_1;
    public static final int ATTRS_010101B7_2;
    public static final int ATTRS_010101B7_3;
    public static final int ATTRS_010101B7_4;
    public static final int ATTRS_010101B7_5;
    public static final int ATTRS_010101B7_6;
    public static final int ATTRS_010101B7_7;
    public static final int ATTRS_010101B7_8;
    public static final int ATTRS_010101B7_9;
    public static final int ATTRS_010101B7_10;
    public static final int ATTRS_010101B7_11;
    public static final int ATTRS_010101B7_12;
    public static final int ATTRS_010101B7_13;
    public static final int ATTRS_010101B7_14;
    public static final int ATTRS_010101B7_15;

    /**
     * One id, 2130968686, read through ATTRS_7F04006E_0.
     */
    public static final int[] ATTRS_7F04006E;
    public static final int ATTRS_7F04006E_0;

    /**
     * Three ids; 16843039 at position 0 is also position 2 of ATTRS_01010034_010100AB.
     */
    public static final int[] ATTRS_0101011F;
    public static final int ATTRS_0101011F_0;
    public static final int ATTRS_0101011F_1;
    public static final int ATTRS_0101011F_2;

    /**
     * Three smaller ids; 16843087 at position 2 is also position 3 of ATTRS_01010034_010100AB.
     */
    public static final int[] ATTRS_01010002;
    public static final int ATTRS_01010002_0;
    public static final int ATTRS_01010002_1;
    public static final int ATTRS_01010002_2;

    /**
     * Twenty-five ids read through indices 0 to 24; the values are nearly but not fully
     * consecutive, as traced in the static block.
     */
    public static final int[] ATTRS_7F040421;
    public static final int ATTRS_7F040421_0;
    public static final int ATTRS_7F040421_1;
    public static final int ATTRS_7F040421_2;
    public static final int ATTRS_7F040421_3;
    public static final int ATTRS_7F040421_4;
    public static final int ATTRS_7F040421_5;
    public static final int ATTRS_7F040421_6;
    public static final int ATTRS_7F040421_7;
    public static final int ATTRS_7F040421_8;
    public static final int ATTRS_7F040421_9;
    public static final int ATTRS_7F040421_10;
    public static final int ATTRS_7F040421_11;
    public static final int ATTRS_7F040421_12;
    public static final int ATTRS_7F040421_13;
    public static final int ATTRS_7F040421_14;
    public static final int ATTRS_7F040421_15;
    public static final int ATTRS_7F040421_16;
    public static final int ATTRS_7F040421_17;
    public static final int ATTRS_7F040421_18;
    public static final int ATTRS_7F040421_19;
    public static final int ATTRS_7F040421_20;
    public static final int ATTRS_7F040421_21;
    public static final int ATTRS_7F040421_22;
    public static final int ATTRS_7F040421_23;
    public static final int ATTRS_7F040421_24;

    /**
     * Sixteen ids but index constants only for positions 0 to 10, 12 and 14; entries 11, 13 and 15
     * have no named index and can be read only by a literal position.
     */
    public static final int[] ATTRS_01010095;
    public static final int ATTRS_01010095_0;
    public static final int ATTRS_01010095_1;
    public static final int ATTRS_01010095_2;
    public static final int ATTRS_01010095_3;
    public static final int ATTRS_01010095_4;
    public static final int ATTRS_01010095_5;
    public static final int ATTRS_01010095_6;
    public static final int ATTRS_01010095_7;
    public static final int ATTRS_01010095_8;
    public static final int ATTRS_01010095_9;
    public static final int ATTRS_01010095_10;
    public static final int ATTRS_01010095_12;
    public static final int ATTRS_01010095_14;

    /**
     * Twenty-eight ids with index constants for every position except 10.
     */
    public static final int[] ATTRS_0101009A;
    public static final int ATTRS_0101009A_0;
    public static final int ATTRS_0101009A_1;
    public static final int ATTRS_0101009A_2;
    public static final int ATTRS_0101009A_3;
    public static final int ATTRS_0101009A_4;
    public static final int ATTRS_0101009A_5;
    public static final int ATTRS_0101009A_6;
    public static final int ATTRS_0101009A_7;
    public static final int ATTRS_0101009A_8;
    public static final int ATTRS_0101009A_9;
    public static final int ATTRS_0101009A_11;
    public static final int ATTRS_0101009A_12;
    public static final int ATTRS_0101009A_13;
    public static final int ATTRS_0101009A_14;
    public static final int ATTRS_0101009A_15;
    public static final int ATTRS_0101009A_16;
    public static final int ATTRS_0101009A_17;
    public static final int ATTRS_0101009A_18;
    public static final int ATTRS_0101009A_19;
    public static final int ATTRS_0101009A_20;
    public static final int ATTRS_0101009A_21;
    public static final int ATTRS_0101009A_22;
    public static final int ATTRS_0101009A_23;
    public static final int ATTRS_0101009A_24;
    public static final int ATTRS_0101009A_25;
    public static final int ATTRS_0101009A_26;
    public static final int ATTRS_0101009A_27;

    /**
     * Three ids; 16842804 at position 0 is also position 0 of ATTRS_01010034_010100AB.
     */
    public static final int[] ATTRS_01010034_7F04017C;
    public static final int ATTRS_01010034_7F04017C_0;
    public static final int ATTRS_01010034_7F04017C_1;
    public static final int ATTRS_01010034_7F04017C_2;

    static {
        // Three smaller ids precede 2130968952, 2130968966 and 2130969309, so ATTRS_010100D4_3 is
        // the first index that reaches the larger ids.
        ATTRS_010100D4 = new int[]{16842964, 16843919, 16844096, 2130968952, 2130968966, 2130969309};
        ATTRS_010100D4_0 = 0;
        ATTRS_010100D4_1 = 1;
        ATTRS_010100D4_2 = 2;
        ATTRS_010100D4_3 = 3;
        ATTRS_010100D4_4 = 4;
        ATTRS_010100D4_5 = 5;

        ATTRS_7F0402DA = new int[]{2130969306, 2130969307};
        ATTRS_7F0402DA_0 = 0;
        ATTRS_7F0402DA_1 = 1;

        // Positions 1 to 4 hold the consecutive ids 2130968974 to 2130968977, and position 5 holds
        // 2130969185.
        ATTRS_7F040056_7F04018E = new int[]{2130968662, 2130968974, 2130968975, 2130968976, 2130968977, 2130969185};
        ATTRS_7F040056_7F04018E_0 = 0;
        ATTRS_7F040056_7F04018E_1 = 1;
        ATTRS_7F040056_7F04018E_2 = 2;
        ATTRS_7F040056_7F04018E_3 = 3;
        ATTRS_7F040056_7F04018E_4 = 4;
        ATTRS_7F040056_7F04018E_5 = 5;

        // ATTRS_7F04006C_2 reads 2130968687 and ATTRS_7F04006C_3 reads 2130968688.
        ATTRS_7F04006C = new int[]{2130968684, 2130968685, 2130968687, 2130968688};
        ATTRS_7F04006C_0 = 0;
        ATTRS_7F04006C_1 = 1;
        ATTRS_7F04006C_2 = 2;
        ATTRS_7F04006C_3 = 3;

        // Positions count across the wrapped lines in reading order: position 5 is 2130968743, 27
        // is 2130969183 and 33 is 2130969693.
        ATTRS_01010034_010100AB = new int[]{16842804, 16842923, 16843039, 16843087, 16843237, 2130968743, 2130968744,
                2130968745, 2130968747, 2130968748, 2130968749, 2130968751, 2130968752, 2130968753, 2130968754,
                2130968755, 2130968756, 2130968761, 2130968762, 2130968763, 2130968795, 2130968796, 2130968797,
                2130968798, 2130968799, 2130968800, 2130968801, 2130969183, 2130969197, 2130969203, 2130969516,
                2130969566, 2130969689, 2130969693};
        // Each constant repeats its own position; renumbering one without reordering the array
        // would make it read a different id.
        ATTRS_01010034_010100AB_0 = 0;
        ATTRS_01010034_010100AB_1 = 1;
        ATTRS_01010034_010100AB_2 = 2;
        ATTRS_01010034_010100AB_3 = 3;
        ATTRS_01010034_010100AB_4 = 4;
        ATTRS_01010034_010100AB_5 = 5;
        ATTRS_01010034_010100AB_6 = 6;
        ATTRS_01010034_010100AB_7 = 7;
        ATTRS_01010034_010100AB_8 = 8;
        ATTRS_01010034_010100AB_9 = 9;
        ATTRS_01010034_010100AB_10 = 10;
        ATTRS_01010034_010100AB_11 = 11;
        ATTRS_01010034_010100AB_12 = 12;
        ATTRS_01010034_010100AB_13 = 13;
        ATTRS_01010034_010100AB_14 = 14;
        ATTRS_01010034_010100AB_15 = 15;
        ATTRS_01010034_010100AB_16 = 16;
        ATTRS_01010034_010100AB_17 = 17;
        ATTRS_01010034_010100AB_18 = 18;
        ATTRS_01010034_010100AB_19 = 19;
        ATTRS_01010034_010100AB_20 = 20;
        ATTRS_01010034_010100AB_21 = 21;
        ATTRS_01010034_010100AB_22 = 22;
        ATTRS_01010034_010100AB_23 = 23;
        ATTRS_01010034_010100AB_24 = 24;
        ATTRS_01010034_010100AB_25 = 25;
        ATTRS_01010034_010100AB_26 = 26;
        ATTRS_01010034_010100AB_27 = 27;
        ATTRS_01010034_010100AB_28 = 28;
        ATTRS_01010034_010100AB_29 = 29;
        ATTRS_01010034_010100AB_30 = 30;
        ATTRS_01010034_010100AB_31 = 31;
        ATTRS_01010034_010100AB_32 = 32;
        ATTRS_01010034_010100AB_33 = 33;

        // ATTRS_7F0400A6_4 and ATTRS_7F0400A6_5 read 2130969582 and 2130969585.
        ATTRS_7F0400A6 = new int[]{2130968742, 2130968757, 2130968758, 2130968759, 2130969582, 2130969585};
        ATTRS_7F0400A6_0 = 0;
        ATTRS_7F0400A6_1 = 1;
        ATTRS_7F0400A6_2 = 2;
        ATTRS_7F0400A6_3 = 3;
        ATTRS_7F0400A6_4 = 4;
        ATTRS_7F0400A6_5 = 5;

        // Position 10 is 2130969521, the first id after the run ending at 2130968973, and position
        // 15 is 2130969723.
        ATTRS_7F0400E5 = new int[]{2130968805, 2130968806, 2130968854, 2130968967, 2130968968, 2130968969, 2130968970,
                2130968971, 2130968972, 2130968973, 2130969521, 2130969523, 2130969609, 2130969708, 2130969709,
                2130969723};
        ATTRS_7F0400E5_0 = 0;
        ATTRS_7F0400E5_1 = 1;
        ATTRS_7F0400E5_2 = 2;
        ATTRS_7F0400E5_3 = 3;
        ATTRS_7F0400E5_4 = 4;
        ATTRS_7F0400E5_5 = 5;
        ATTRS_7F0400E5_6 = 6;
        ATTRS_7F0400E5_7 = 7;
        ATTRS_7F0400E5_8 = 8;
        ATTRS_7F0400E5_9 = 9;
        ATTRS_7F0400E5_10 = 10;
        ATTRS_7F0400E5_11 = 11;
        ATTRS_7F0400E5_12 = 12;
        ATTRS_7F0400E5_13 = 13;
        ATTRS_7F0400E5_14 = 14;
        ATTRS_7F0400E5_15 = 15;

        ATTRS_7F0402A2 = new int[]{2130969250, 2130969251};
        ATTRS_7F0402A2_0 = 0;
        ATTRS_7F0402A2_1 = 1;

        // Position 6 is 2130969183, position 10 is 2130969516 and position 11 is 2130969566, the
        // same ids found at positions 27, 30 and 31 of ATTRS_01010034_010100AB.
        ATTRS_7F040056_7F040057 = new int[]{2130968662, 2130968663, 2130968689, 2130968952, 2130968978, 2130968979,
                2130969183, 2130969195, 2130969357, 2130969487, 2130969516, 2130969566, 2130969751};
        ATTRS_7F040056_7F040057_0 = 0;
        ATTRS_7F040056_7F040057_1 = 1;
        ATTRS_7F040056_7F040057_2 = 2;
        ATTRS_7F040056_7F040057_3 = 3;
        ATTRS_7F040056_7F040057_4 = 4;
        ATTRS_7F040056_7F040057_5 = 5;
        ATTRS_7F040056_7F040057_6 = 6;
        ATTRS_7F040056_7F040057_7 = 7;
        ATTRS_7F040056_7F040057_8 = 8;
        ATTRS_7F040056_7F040057_9 = 9;
        ATTRS_7F040056_7F040057_10 = 10;
        ATTRS_7F040056_7F040057_11 = 11;
        ATTRS_7F040056_7F040057_12 = 12;

        ATTRS_7F04006B = new int[]{2130968683};
        ATTRS_7F04006B_0 = 0;

        ATTRS_7F040290 = new int[]{2130969232, 2130969313};
        ATTRS_7F040290_0 = 0;
        ATTRS_7F040290_1 = 1;

        // ATTRS_01010109_2 reads 2130969036, the only larger id in this array.
        ATTRS_01010109 = new int[]{16843017, 16843264, 2130969036};
        ATTRS_01010109_0 = 0;
        ATTRS_01010109_1 = 1;
        ATTRS_01010109_2 = 2;

        // Position 13 is 2130969516, the id at position 10 of ATTRS_7F040056_7F040057; positions
        // 14 and 15 hold the consecutive pair 2130969611 and 2130969612.
        ATTRS_010101B7 = new int[]{16843191, 16843192, 16843193, 16843194, 2130968662, 2130968663, 2130968862,
                2130969196, 2130969198, 2130969199, 2130969200, 2130969204, 2130969205, 2130969516, 2130969611,
                2130969612};
        ATTRS_010101B7_0 = 0;
        ATTRS_010101B7_1 = 1;
        ATTRS_010101B7_2 = 2;
        ATTRS_010101B7_3 = 3;
        ATTRS_010101B7_4 = 4;
        ATTRS_010101B7_5 = 5;
        ATTRS_010101B7_6 = 6;
        ATTRS_010101B7_7 = 7;
        ATTRS_010101B7_8 = 8;
        ATTRS_010101B7_9 = 9;
        ATTRS_010101B7_10 = 10;
        ATTRS_010101B7_11 = 11;
        ATTRS_010101B7_12 = 12;
        ATTRS_010101B7_13 = 13;
        ATTRS_010101B7_14 = 14;
        ATTRS_010101B7_15 = 15;

        ATTRS_7F04006E = new int[]{2130968686};
        ATTRS_7F04006E_0 = 0;

        // ATTRS_0101011F_1 reads 2130968952 and ATTRS_0101011F_2 reads 2130969354.
        ATTRS_0101011F = new int[]{16843039, 2130968952, 2130969354};
        ATTRS_0101011F_0 = 0;
        ATTRS_0101011F_1 = 1;
        ATTRS_0101011F_2 = 2;

        // All three ids are smaller ones; ATTRS_01010002_0 reads 16842754.
        ATTRS_01010002 = new int[]{16842754, 16842994, 16843087};
        ATTRS_01010002_0 = 0;
        ATTRS_01010002_1 = 1;
        ATTRS_01010002_2 = 2;

        // Ids run consecutively from 2130969633 at position 0 to 2130969654 at position 21 and
        // then skip 2130969655, so position 22 holds 2130969656 and position 24 holds 2130969658.
        ATTRS_7F040421 = new int[]{2130969633, 2130969634, 2130969635, 2130969636, 2130969637, 2130969638, 2130969639,
                2130969640, 2130969641, 2130969642, 2130969643, 2130969644, 2130969645, 2130969646, 2130969647,
                2130969648, 2130969649, 2130969650, 2130969651, 2130969652, 2130969653, 2130969654, 2130969656,
                2130969657, 2130969658};
        // The value array has a gap, but the indices do not: 22 is assigned right after 21.
        ATTRS_7F040421_0 = 0;
        ATTRS_7F040421_1 = 1;
        ATTRS_7F040421_2 = 2;
        ATTRS_7F040421_3 = 3;
        ATTRS_7F040421_4 = 4;
        ATTRS_7F040421_5 = 5;
        ATTRS_7F040421_6 = 6;
        ATTRS_7F040421_7 = 7;
        ATTRS_7F040421_8 = 8;
        ATTRS_7F040421_9 = 9;
        ATTRS_7F040421_10 = 10;
        ATTRS_7F040421_11 = 11;
        ATTRS_7F040421_12 = 12;
        ATTRS_7F040421_13 = 13;
        ATTRS_7F040421_14 = 14;
        ATTRS_7F040421_15 = 15;
        ATTRS_7F040421_16 = 16;
        ATTRS_7F040421_17 = 17;
        ATTRS_7F040421_18 = 18;
        ATTRS_7F040421_19 = 19;
        ATTRS_7F040421_20 = 20;
        ATTRS_7F040421_21 = 21;
        ATTRS_7F040421_22 = 22;
        ATTRS_7F040421_23 = 23;
        ATTRS_7F040421_24 = 24;

        // Twelve smaller ids at positions 0 to 11, then four larger ones; the unnamed positions
        // hold 16844165 at 11, 2130969028 at 13 and 2130969691 at 15.
        ATTRS_01010095 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
                16843107, 16843108, 16843692, 16844165, 2130969020, 2130969028, 2130969664, 2130969691};
        ATTRS_01010095_0 = 0;
        ATTRS_01010095_1 = 1;
        ATTRS_01010095_2 = 2;
        ATTRS_01010095_3 = 3;
        ATTRS_01010095_4 = 4;
        ATTRS_01010095_5 = 5;
        ATTRS_01010095_6 = 6;
        ATTRS_01010095_7 = 7;
        ATTRS_01010095_8 = 8;
        ATTRS_01010095_9 = 9;
        ATTRS_01010095_10 = 10;
        // Index 12 follows 10 directly, and 14 is the last constant even though the array ends at
        // position 15.
        ATTRS_01010095_12 = 12;
        ATTRS_01010095_14 = 14;

        // Position 10, between 2130968702 at 9 and 2130968864 at 11, holds 2130968703.
        ATTRS_0101009A = new int[]{16842906, 16843088, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699,
                2130968700, 2130968701, 2130968702, 2130968703, 2130968864, 2130968865, 2130968866, 2130968867,
                2130968960, 2130968961, 2130969180, 2130969181, 2130969182, 2130969190, 2130969191, 2130969192,
                2130969453, 2130969454, 2130969455, 2130969456, 2130969457};
        ATTRS_0101009A_0 = 0;
        ATTRS_0101009A_1 = 1;
        ATTRS_0101009A_2 = 2;
        ATTRS_0101009A_3 = 3;
        ATTRS_0101009A_4 = 4;
        ATTRS_0101009A_5 = 5;
        ATTRS_0101009A_6 = 6;
        ATTRS_0101009A_7 = 7;
        ATTRS_0101009A_8 = 8;
        ATTRS_0101009A_9 = 9;
        // The indices jump from 9 to 11; ATTRS_0101009A_11 reads 2130968864 and ATTRS_0101009A_27
        // reads 2130969457.
        ATTRS_0101009A_11 = 11;
        ATTRS_0101009A_12 = 12;
        ATTRS_0101009A_13 = 13;
        ATTRS_0101009A_14 = 14;
        ATTRS_0101009A_15 = 15;
        ATTRS_0101009A_16 = 16;
        ATTRS_0101009A_17 = 17;
        ATTRS_0101009A_18 = 18;
        ATTRS_0101009A_19 = 19;
        ATTRS_0101009A_20 = 20;
        ATTRS_0101009A_21 = 21;
        ATTRS_0101009A_22 = 22;
        ATTRS_0101009A_23 = 23;
        ATTRS_0101009A_24 = 24;
        ATTRS_0101009A_25 = 25;
        ATTRS_0101009A_26 = 26;
        ATTRS_0101009A_27 = 27;

        // Positions 1 and 2 hold the consecutive pair 2130968956 and 2130968957.
        ATTRS_01010034_7F04017C = new int[]{16842804, 2130968956, 2130968957};
        ATTRS_01010034_7F04017C_0 = 0;
        ATTRS_01010034_7F04017C_1 = 1;
        // This is the last assignment in the static block; after it, every field of the class
        // holds its final value.
        ATTRS_01010034_7F04017C_2 = 2;
    }
}
