/*
 * Holds int arrays used to read styled values: thirty-five numbered groups written out as
 * literals, plus named fields pointing at arrays from R.styleable. Values are read by position, so
 * an index has meaning only against the array it was taken for. No field is computed; each is
 * fixed once when the class is initialised.
 */
package com.telmelia.android;

/**
 * Attribute id arrays of styleable resources.
 */
public final class StyleableAttributes {

    /**
     * Every group lists its values in ascending order, which obtainStyledAttributes requires of
     * the array it is given, and a value inserted out of order breaks that rule. Here the thirteen
     * values are consecutive, so position 0 holds the first and position 12 the last.
     */
    public static final int[] attrGroup01 = {2130968633, 2130968634, 2130968635, 2130968636, 2130968637, 2130968638, 2130968639, 2130968640, 2130968641, 2130968642, 2130968643, 2130968644, 2130968645};
    public static final int[] attrGroup02 = {2130968887};
    public static final int[] attrGroup03 = {2130968930, 2130969224};
    public static final int[] attrGroup04 = {16842927};
    public static final int[] attrGroup05 = {16842931};
    public static final int[] attrGroup06 = {2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968788, 2130968789};
    /**
     * Overlaps attrGroup06: 2130968772 through 2130968775 sit at positions 0 to 3 here but 3 to 6
     * there, so the same value has a different index in each group.
     */
    public static final int[] attrGroup07 = {2130968772, 2130968773, 2130968774, 2130968775, 2130968777};
    /**
     * Mixes smaller and larger values; the two smaller ones come first to keep ascending order, so
     * they take positions 0 and 1.
     */
    public static final int[] attrGroup08 = {16842948, 16842964, 2130968732, 2130968993, 2130969449, 2130969496, 2130969590, 2130969611, 2130969612};
    public static final int[] attrGroup09 = {2130968776, 2130968778, 2130968790, 2130968791};
    public static final int[] attrGroup10 = {2130968779, 2130968792};
    public static final int[] attrGroup11 = {2130968869};
    public static final int[] attrGroup12 = {2130968917, 2130968918, 2130968919, 2130968920, 2130968923, 2130969490, 2130969540};
    public static final int[] attrGroup13 = {2130968924};
    public static final int[] attrGroup14 = {2130968962, 2130968963, 2130968964};
    public static final int[] attrGroup15 = {2130968893, 2130968894, 2130969177};
    public static final int[] attrGroup16 = {2130968658, 2130968948, 2130968990, 2130968991, 2130969018, 2130969210, 2130969211, 2130969221, 2130969583};
    public static final int[] attrGroup17 = {2130968628, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968740};
    public static final int[] attrGroup18 = {2130969386};
    public static final int[] attrGroup19 = {2130968941, 2130969358, 2130969395, 2130969595, 2130969596, 2130969598};
    public static final int[] attrGroup20 = {2130968863, 2130969202, 2130969722};
    public static final int[] attrGroup21 = {2130968780};
    /**
     * The largest group, with thirty values; its one small value leads at position 0.
     */
    public static final int[] attrGroup22 = {16842904, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130969179, 2130969188, 2130969189, 2130969308, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 2130969694, 2130969773};
    public static final int[] attrGroup23 = {2130968855, 2130968954, 2130969223, 2130969427, 2130969495, 2130969720, 2130969721};
    public static final int[] attrGroup24 = {2130969238, 2130969756};
    public static final int[] attrGroup25 = {2130968665, 2130968666, 2130968667, 2130968765, 2130968856, 2130968857, 2130968888, 2130969514, 2130969515, 2130969593, 2130969663, 2130969686, 2130969692};
    public static final int[] attrGroup26 = {2130969442, 2130969443, 2130969444, 2130969703};
    public static final int[] attrGroup27 = {2130969746, 2130969747};
    public static final int[] attrGroup28 = {2130968820, 2130969212};
    public static final int[] attrGroup29 = {2130968821, 2130969213};
    public static final int[] attrGroup30 = {2130969170, 2130969171, 2130969172, 2130969173};
    /**
     * Shares 16842904 with attrGroup22 (position 1 here, 0 there) and 16842964 with attrGroup08
     * (position 2 here, 1 there).
     */
    public static final int[] attrGroup31 = {16842901, 16842904, 16842964, 2130968794, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969312, 2130969538, 2130969539, 2130969716, 2130969729};
    public static final int[] attrGroup32 = {2130969744};
    public static final int[] attrGroup33 = {2130969708};
    public static final int[] attrGroup34 = {2130968929, 2130968932, 2130968933, 2130968938};
    public static final int[] attrGroup35 = {2130968664, 2130969491};

    /** The profile page's header-and-description row (description, max lines, header). */
    public static final int[] HeaderDescriptionLayout = R.styleable.HeaderDescriptionLayout;
    /** The profile page's partner-preference tick row (header). */
    public static final int[] DppTickLayout = R.styleable.DppTickLayout;
    /** The verification layer's key-and-value row (key, value). */
    public static final int[] ProfileValidationLayout = R.styleable.ProfileValidationLayout;

    /** Shared UI views (attrs_sharedui.xml); each array is read by position in its declared order. */
    public static final int[] CalSelectorLayout = R.styleable.CalSelectorLayout;
    /**
     * Each named field copies only the reference, so it and its R.styleable field are one array
     * object and share every position.
     */
    public static final int[] CallAnimationLayout = R.styleable.CallAnimationLayout;
    public static final int[] CountImageView = R.styleable.CountImageView;
    public static final int[] CountTextView = R.styleable.CountTextView;
    public static final int[] MinMaxSpinner = R.styleable.MinMaxSpinner;
    public static final int[] MyContactIconLayout = R.styleable.MyContactIconLayout;
    public static final int[] MyJsProfileCircleImageView = R.styleable.MyJsProfileCircleImageView;
    public static final int[] InstaAnimation = R.styleable.InstaAnimation;
    public static final int[] NotFilled = R.styleable.NotFilled;
    /** Compound drawables of the vector text views: bottom, start, end, top. */
    public static final int[] drawable = R.styleable.VectorCompoundDrawables;

    /** Edit-profile views (attrs_edit.xml); each array is read by position in its declared order. */
    public static final int[] fieldLabelLayout = R.styleable.FieldLabelLayout;
    /**
     * Field names mostly match their R.styleable source, but drawable and fieldLabelLayout do not,
     * so search by the R.styleable name when tracing where an array is read.
     */
    public static final int[] EditDppMinMaxSpinner = R.styleable.EditDppMinMaxSpinner;
    /** Photos: the square album tiles (column count, margin). */
    public static final int[] SquareImageView = R.styleable.SquareImageView;
    /**
     * Points at the same array as R.styleable.SquareRelativeLayout, so any index valid for that
     * array is valid here.
     */
    public static final int[] SquareRelativeLayout = R.styleable.SquareRelativeLayout;
}
