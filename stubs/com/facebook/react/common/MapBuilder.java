// Stand-in for React Native's MapBuilder (the RN bridge can't run here): small map-building helpers for
// view manager constants.
package com.facebook.react.common;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    /**
     * Only this one-pair overload exists in this stub, whereas React Native's MapBuilder.of also
     * takes up to seven pairs.
     */
    public static <K, V> Map<K, V> of(K k1, V v1) {
        Map<K, V> map = new HashMap<>();
        map.put(k1, v1);
        return map;
    }

    public static <K, V> Builder<K, V> builder() {
        return new Builder<>();
    }

    public static final class Builder<K, V> {
        private Map<K, V> mMap = new HashMap<>();

        private Builder() {
        }

        public Builder<K, V> put(K k, V v) {
            if (mMap == null) {
                throw new IllegalStateException("Builder already built");
            }
            mMap.put(k, v);
            return this;
        }

        public Map<K, V> build() {
            if (mMap == null) {
                throw new IllegalStateException("Builder already built");
            }
            Map<K, V> map = mMap;
            mMap = null;
            return map;
        }
    }
}
