// Stand-in for Minecraft's Registry: values in registration order under "minecraft:<path>" ids.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2378<T> implements Iterable<T> {
    private final Map<T, class_2960> ids = new LinkedHashMap<>();

    void register(String path, T value) {
        ids.put(value, class_2960.method_60655("minecraft", path));
    }

    public class_6880<T> getEntry(String path) {
        for (Map.Entry<T, class_2960> entry : ids.entrySet()) {
            if (entry.getValue().path().equals(path)) {
                return method_47983(entry.getKey());
            }
        }
        throw new IllegalArgumentException("not registered: " + path);
    }

    @Override
    public Iterator<T> iterator() {
        return ids.keySet().iterator();
    }

    public class_6880<T> method_47983(T value) {
        return new class_6880<>(value);
    }

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }
}
