/*
 * Checks that WXMap's compute, merge, conditional write, replaceAll and forEach calls give the
 * same return value and leave the same contents as a HashMap given the same calls, and that put
 * stores a byte array as text. Both maps are seeded alike, and same() compares each pair of calls
 * and then the whole maps. Within a key's loop each step runs on the state the step before left,
 * so one sequence walks an entry through present, null-valued and absent.
 */
package com.taobao.weex.utils;

import static org.junit.Assert.assertEquals;

import j$.util.function.BiConsumer;
import j$.util.function.BiFunction;
import j$.util.function.Function;

import org.junit.Before;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** WXMap's Java 8 methods against a HashMap doing the same: "a" holds "1", "n" holds null, "z" is absent. */
public class WXMapTest {

    /**
     * Each key starts in a different state, and compute and merge treat a present value, a null
     * value and a missing key differently.
     */
    private static final String[] KEYS = {"a", "n", "z"};
    /**
     * Concatenating with "" turns a null argument into the text "null" instead of throwing, so
     * ("a", "1") gives "a1" and ("z", null) gives "znull".
     */
    private static final BiFunction<Object, Object, Object> JOIN = (a, b) -> a + "" + b;
    /**
     * A null result makes compute, computeIfPresent and merge remove the entry.
     */
    private static final BiFunction<Object, Object, Object> DROP = (a, b) -> null;
    private static final Function<Object, Object> NAME = k -> k + "0";
    private static final Function<Object, Object> NONE = k -> null;

    private final WXMap wx = new WXMap();
    private final Map<Object, Object> plain = new HashMap<>();

    @Before
    public void seed() {
        // The raw Map array lets one loop seed both maps, whatever WXMap's type parameters are.
        for (Map map : new Map[] {wx, plain}) {
            map.clear();
            map.put("a", "1");
            map.put("n", null);
        }
    }

    /**
     * Comparing the maps after every call catches a difference in side effects even where the two
     * return values agree.
     */
    private void same(Object expected, Object actual) {
        assertEquals(expected, actual);
        assertEquals(plain, wx);
    }

    @Test
    public void putStoresTheBytesAsText() {
        // put hands back the seeded "1", and the stored value reads back as the String "text", not
        // the array.
        assertEquals("1", wx.put("a", "text".getBytes()));
        assertEquals("text", wx.get("a"));
    }

    @Test
    public void computeAndMergeGiveJavaUtilMapResults() {
        for (String key : KEYS) {
            seed();
            // Trace for "a": "a1", no change, removed, "a0", "a0m", removed, "m" stored without
            // calling DROP, removed again, then "anull". For "n" the null value counts as absent.
            same(plain.computeIfPresent(key, JOIN::apply), wx.computeIfPresent(key, JOIN));
            same(plain.computeIfAbsent(key, NONE::apply), wx.computeIfAbsent(key, NONE));
            same(plain.compute(key, DROP::apply), wx.compute(key, DROP));
            same(plain.computeIfAbsent(key, NAME::apply), wx.computeIfAbsent(key, NAME));
            same(plain.merge(key, "m", JOIN::apply), wx.merge(key, "m", JOIN));
            same(plain.computeIfPresent(key, DROP::apply), wx.computeIfPresent(key, DROP));
            same(plain.merge(key, "m", DROP::apply), wx.merge(key, "m", DROP));
            same(plain.merge(key, "m", DROP::apply), wx.merge(key, "m", DROP));
            same(plain.compute(key, JOIN::apply), wx.compute(key, JOIN));
        }
    }

    @Test
    public void lookupsAndConditionalWritesGiveJavaUtilMapResults() {
        for (String key : KEYS) {
            seed();
            // For "n" both maps give null, not "d", because the key is present.
            same(plain.getOrDefault(key, "d"), wx.getOrDefault(key, "d"));
            same(plain.remove(key, "x"), wx.remove(key, "x"));
            // Succeeds only for "n", the one key that is present with a null value.
            same(plain.replace(key, null, "r"), wx.replace(key, null, "r"));
            same(plain.replace(key, "v"), wx.replace(key, "v"));
            same(plain.remove(key, "v"), wx.remove(key, "v"));
            // For "z" this stores a null mapping; the next call then replaces that null with "p"
            // and returns null, and the "q" call returns "p".
            same(plain.putIfAbsent(key, null), wx.putIfAbsent(key, null));
            same(plain.putIfAbsent(key, "p"), wx.putIfAbsent(key, "p"));
            same(plain.putIfAbsent(key, "q"), wx.putIfAbsent(key, "q"));
        }
    }

    @Test
    public void replaceAllAndForEachGoOverEveryEntry() {
        plain.replaceAll(JOIN::apply);
        wx.replaceAll(JOIN);
        assertEquals(plain, wx);
        Map<Object, Object> seen = new HashMap<>();
        // The cast fixes the lambda's target as the j$ BiConsumer that WXMap takes, and the copy
        // proves every entry is visited with its value.
        wx.forEach((BiConsumer<Object, Object>) seen::put);
        assertEquals(plain, seen);
    }
}
