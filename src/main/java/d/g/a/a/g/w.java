package d.g.a.a.g;

/**
 * Effect-group table: the group names, and for groups 0 to 7 the indices into
 * app.utils.FilterConfigs.configs of the filters each group offers.
 */
public class w {

    public static final String[] b = {"Classic", "Vintage", "Mono", "Warm", "Cool", "Bright", "Soft", "Film"};

    public static final int[] c = {1, 2};
    public static final int[] d = {3, 4};
    public static final int[] e = {5, 6};
    public static final int[] f = {7, 8};
    public static final int[] g = {9, 10};
    public static final int[] h = {11, 12};
    public static final int[] i = {13, 14};
    public static final int[] j = {15, 16};
}
