package d.g.a.a.g;

/**
 * Effect-group table: the group names, and for groups 0 to 7 the indices into
 * app.utils.FilterConfigs.configs of the filters each group offers.
 */
public class EffectGroups {

    public static final String[] NAMES = {"Classic", "Vintage", "Mono", "Warm", "Cool", "Bright", "Soft", "Film"};

    /**
     * The groups follow the order of NAMES: group k lists indices 2k+1 and 2k+2. For example, Warm
     * (k = 3) lists 7 and 8.
     */
    public static final int[] CLASSIC = {1, 2};
    public static final int[] VINTAGE = {3, 4};
    public static final int[] MONO = {5, 6};
    public static final int[] WARM = {7, 8};
    public static final int[] COOL = {9, 10};
    public static final int[] BRIGHT = {11, 12};
    public static final int[] SOFT = {13, 14};
    public static final int[] FILM = {15, 16};
}
