// Stand-in for Fabric API's ResourceManagerHelper: keeps the reload listeners of each resource type.
package net.fabricmc.fabric.api.resource;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_3264;
import net.minecraft.class_3300;

public final class ResourceManagerHelper {
    private static final Map<class_3264, ResourceManagerHelper> HELPERS = new EnumMap<>(class_3264.class);

    private final List<SimpleSynchronousResourceReloadListener> listeners = new ArrayList<>();

    private ResourceManagerHelper() {}

    public static synchronized ResourceManagerHelper get(class_3264 type) {
        return HELPERS.computeIfAbsent(type, t -> new ResourceManagerHelper());
    }

    public synchronized void registerReloadListener(SimpleSynchronousResourceReloadListener listener) {
        listeners.add(listener);
    }

    /** Run by the game on each reload of this type: every listener, in the order registered. */
    public void reload(class_3300 manager) {
        List<SimpleSynchronousResourceReloadListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (SimpleSynchronousResourceReloadListener listener : copy) listener.method_14491(manager);
    }
}
