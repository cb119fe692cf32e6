/*
 * Static bodies for the Java 8 Map default methods, each taking the map as its first argument.
 */
package j$.util;

import j$.util.function.BiConsumer;
import j$.util.function.BiFunction;
import j$.util.function.Function;

import java.util.Objects;

/**
 * Stand-in for D8's desugared-library companion class of j$.util.Map (the desugar runtime is not
 * served): the Java 8 java.util.Map default methods, each written as java.util.Map documents its
 * default implementation. They use only the map's get, put, containsKey, remove(key) and
 * entrySet, never a method that a map such as WXMap sends back here.
 */
public final class Map$_CC {

    public static <K, V> V $default$getOrDefault(java.util.Map<K, V> map, Object key, V defaultValue) {
        V v;
        return ((v = map.get(key)) != null) || map.containsKey(key) ? v : defaultValue;
    }

    /**
     * A null action on an empty map returns quietly here, whereas Java's default throws
     * NullPointerException first.
     */
    public static <K, V> void $default$forEach(java.util.Map<K, V> map, BiConsumer<? super K, ? super V> action) {
        for (java.util.Map.Entry<K, V> entry : map.entrySet()) {
            action.accept(entry.getKey(), entry.getValue());
        }
    }

    public static <K, V> void $default$replaceAll(java.util.Map<K, V> map,
            BiFunction<? super K, ? super V, ? extends V> function) {
        for (java.util.Map.Entry<K, V> entry : map.entrySet()) {
            entry.setValue(function.apply(entry.getKey(), entry.getValue()));
        }
    }

    public static <K, V> V $default$putIfAbsent(java.util.Map<K, V> map, K key, V value) {
        V v = map.get(key);
        if (v == null) {
            v = map.put(key, value);
        }
        return v;
    }

    public static <K, V> boolean $default$remove(java.util.Map<K, V> map, Object key, Object value) {
        if (map.containsKey(key) && Objects.equals(map.get(key), value)) {
            map.remove(key);
            return true;
        }
        return false;
    }

    public static <K, V> boolean $default$replace(java.util.Map<K, V> map, K key, V oldValue, V newValue) {
        if (map.containsKey(key) && Objects.equals(map.get(key), oldValue)) {
            map.put(key, newValue);
            return true;
        }
        return false;
    }

    public static <K, V> V $default$replace(java.util.Map<K, V> map, K key, V value) {
        return map.containsKey(key) ? map.put(key, value) : null;
    }

    /**
     * A null function passes here when the key holds a non-null value, whereas Java's default
     * throws NullPointerException.
     */
    public static <K, V> V $default$computeIfAbsent(java.util.Map<K, V> map, K key,
            Function<? super K, ? extends V> mappingFunction) {
        V v = map.get(key);
        if (v == null) {
            V newValue = mappingFunction.apply(key);
            if (newValue != null) {
                map.put(key, newValue);
                return newValue;
            }
        }
        return v;
    }

    public static <K, V> V $default$computeIfPresent(java.util.Map<K, V> map, K key,
            BiFunction<? super K, ? super V, ? extends V> remappingFunction) {
        V oldValue = map.get(key);
        if (oldValue == null) {
            return null;
        }
        V newValue = remappingFunction.apply(key, oldValue);
        if (newValue != null) {
            map.put(key, newValue);
        } else {
            map.remove(key);
        }
        return newValue;
    }

    public static <K, V> V $default$compute(java.util.Map<K, V> map, K key,
            BiFunction<? super K, ? super V, ? extends V> remappingFunction) {
        V oldValue = map.get(key);
        V newValue = remappingFunction.apply(key, oldValue);
        if (newValue != null) {
            map.put(key, newValue);
        } else if (oldValue != null || map.containsKey(key)) {
            map.remove(key);
        }
        return newValue;
    }

    /**
     * A null value with no mapping gives null here, whereas Java's default throws
     * NullPointerException.
     */
    public static <K, V> V $default$merge(java.util.Map<K, V> map, K key, V value,
            BiFunction<? super V, ? super V, ? extends V> remappingFunction) {
        V oldValue = map.get(key);
        V newValue = oldValue == null ? value : remappingFunction.apply(oldValue, value);
        if (newValue == null) {
            map.remove(key);
        } else {
            map.put(key, newValue);
        }
        return newValue;
    }
}
