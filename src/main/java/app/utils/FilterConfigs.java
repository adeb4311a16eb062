package app.utils;

import d.g.a.a.g.EffectGroups;

/**
 * Effect filters as CGE rule strings. Entry 0 is no filter; the effect groups of d.g.a.a.g.EffectGroups
 * index into {@link #configs}, two filters per group.
 */
public final class FilterConfigs {

    /**
     * Entry 0 is the empty rule. The rest come in pairs under the group headings; reordering them
     * shifts every index used by EffectGroups.
     */
    public static final String[] configs = {
            "",
            // Classic
            "@adjust contrast 1.15",
            "@adjust contrast 1.1 @adjust saturation 1.2",
            // Vintage
            "@adjust saturation 0.6 @adjust hue 20",
            "@adjust saturation 0.7 @vignette 0.1 0.7",
            // Mono
            "@adjust saturation 0",
            "@adjust saturation 0 @adjust contrast 1.3",
            // Warm
            "@adjust whitebalance 0.3 0",
            "@adjust whitebalance 0.2 0 @adjust saturation 1.1",
            // Cool
            "@adjust whitebalance -0.3 0",
            "@adjust hue -15 @adjust brightness 0.05",
            // Bright
            "@adjust brightness 0.2",
            "@adjust exposure 0.4",
            // Soft
            "@adjust contrast 0.8",
            "@adjust contrast 0.8 @adjust brightness 0.1",
            // Film
            "@adjust contrast 1.3 @vignette 0.1 0.7",
            "@adjust saturation 0.8 @adjust contrast 1.2 @vignette 0.2 0.8"
    };

    /** Names of the effect groups. */
    public static final String[] names = EffectGroups.NAMES;

    /**
     * Position i here is the group that getConfig(i) reads.
     */
    private static final int[][] groups = {EffectGroups.CLASSIC, EffectGroups.VINTAGE, EffectGroups.MONO, EffectGroups.WARM, EffectGroups.COOL, EffectGroups.BRIGHT, EffectGroups.SOFT, EffectGroups.FILM};

    private FilterConfigs() {
    }

    /** The first filter of the effect group. */
    public static String getConfig(int group) {
        // Groups outside 0..7 throw ArrayIndexOutOfBoundsException.
        return configs[groups[group][0]];
    }
}
