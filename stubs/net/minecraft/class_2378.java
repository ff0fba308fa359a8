// Stand-in for Minecraft 1.20.1's Registry (class_2378): maps objects to the ids they were registered under.
package net.minecraft;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<T, class_2960> ids = new IdentityHashMap<>();
    private final Map<class_2960, T> values = new HashMap<>();

    public <V extends T> V register(class_2960 id, V value) {
        if (values.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        ids.put(value, id);
        values.put(id, value);
        return value;
    }

    public T get(class_2960 id) {
        // Unknown ids give null; the game's item registry gives air.
        return values.get(id);
    }

    /** getId: the id the object was registered under, null when it was not registered. */
    public class_2960 method_10221(T value) {
        return ids.get(value);
    }
}
