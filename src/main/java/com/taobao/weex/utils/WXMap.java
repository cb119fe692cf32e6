/*
 * A raw HashMap that also implements the j$.util.Map interface, so code typed against that
 * interface can use it. Each Map default method it overrides forwards to the matching static
 * helper in Map$_CC, passing this map as the receiver, so the helpers act on this HashMap's own
 * entries. One extra put overload stores a byte array as text.
 */
package com.taobao.weex.utils;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import j$.util.Map;
import j$.util.Map$_CC;
import j$.util.function.BiConsumer;
import j$.util.function.BiFunction;
import j$.util.function.Function;

import java.io.Serializable;
import java.util.HashMap;

public class WXMap extends HashMap implements Serializable,Map {

    /**
     * The bytes are decoded with the platform default charset, so later gets return a String, not
     * the array. The old value is cast to String, so replacing a non-String value throws
     * ClassCastException, and a null value throws NullPointerException from the String
     * constructor.
     */
    public String put(String key, byte[] value) {
        return (String) super.put(key, new String(value));
    }

    @Override
    @RecentlyNullable
    public Object compute(Object key, @RecentlyNonNull BiFunction remappingFunction) {
        return Map$_CC.$default$compute(this, key, remappingFunction);
    }

    @Override
    @RecentlyNullable
    public Object computeIfAbsent(Object key, @RecentlyNonNull Function mappingFunction) {
        return Map$_CC.$default$computeIfAbsent(this, key, mappingFunction);
    }

    @Override
    @RecentlyNullable
    public Object computeIfPresent(Object key, @RecentlyNonNull BiFunction remappingFunction) {
        return Map$_CC.$default$computeIfPresent(this, key, remappingFunction);
    }

    @Override
    public void forEach(@RecentlyNonNull BiConsumer action) {
        Map$_CC.$default$forEach(this, action);
    }

    @Override
    @RecentlyNullable
    public Object getOrDefault(@RecentlyNullable Object key, @RecentlyNullable Object defaultValue) {
        return Map$_CC.$default$getOrDefault(this, key, defaultValue);
    }

    @Override
    @RecentlyNullable
    public Object merge(Object key, @RecentlyNonNull Object value, @RecentlyNonNull BiFunction remappingFunction) {
        return Map$_CC.$default$merge(this, key, value, remappingFunction);
    }

    @Override
    @RecentlyNullable
    public Object putIfAbsent(@RecentlyNonNull Object key, @RecentlyNonNull Object value) {
        return Map$_CC.$default$putIfAbsent(this, key, value);
    }

    @Override
    public boolean remove(@RecentlyNullable Object key, @RecentlyNullable Object value) {
        return Map$_CC.$default$remove(this, key, value);
    }

    @Override
    @RecentlyNullable
    public Object replace(@RecentlyNonNull Object key, @RecentlyNonNull Object value) {
        return Map$_CC.$default$replace(this, key, value);
    }

    @Override
    public boolean replace(Object key, @RecentlyNullable Object oldValue, Object newValue) {
        return Map$_CC.$default$replace(this, key, oldValue, newValue);
    }

    @Override
    public void replaceAll(@RecentlyNonNull BiFunction function) {
        Map$_CC.$default$replaceAll(this, function);
    }
}
