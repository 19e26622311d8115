// Stand-in for Minecraft's ClientWorld: entities by id and solid blocks that stop a raycast.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class class_638 {
    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    private final Set<List<Integer>> solidBlocks = new HashSet<>();

    public void addEntity(class_1297 entity) {
        entities.put(entity.method_5628(), entity);
    }

    public void setSolidBlock(int x, int y, int z) {
        solidBlocks.add(List.of(x, y, z));
    }

    public List<class_742> method_18456() {
        List<class_742> players = new ArrayList<>();
        for (class_1297 entity : entities.values()) {
            if (entity instanceof class_742 player) {
                players.add(player);
            }
        }
        return players;
    }

    public class_1297 method_8469(int id) {
        return entities.get(id);
    }

    /** Walks the segment in steps of 1/16 block and reports a block hit at the first solid block. */
    public class_239 method_17742(class_3959 context) {
        double dx = context.end.field_1352 - context.start.field_1352;
        double dy = context.end.field_1351 - context.start.field_1351;
        double dz = context.end.field_1350 - context.start.field_1350;
        int steps = Math.max(1, (int)Math.ceil(Math.sqrt(dx * dx + dy * dy + dz * dz) * 16));
        // Sampled points can step past a block that the segment only clips at a corner;
        // Minecraft's raycast visits every block the segment crosses.
        for (int step = 0; step <= steps; step++) {
            double t = step / (double)steps;
            List<Integer> block = List.of(
                (int)Math.floor(context.start.field_1352 + dx * t),
                (int)Math.floor(context.start.field_1351 + dy * t),
                (int)Math.floor(context.start.field_1350 + dz * t));
            if (solidBlocks.contains(block)) {
                // The hit carries no block position or side, unlike Minecraft's block hit.
                return new class_239(class_239.class_240.field_1332);
            }
        }
        return new class_239(class_239.class_240.field_1333);
    }
}
