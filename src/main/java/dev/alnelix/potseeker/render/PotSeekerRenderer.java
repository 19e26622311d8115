/*
 * Draws a panel of status-effect icons above other players on the HUD, and optionally one for the
 * local player near the bottom of the screen. A player's effects are merged from three sources in
 * priority order: the entity's live effect list, a packet cache keyed by entity id, and effects
 * inferred by matching the player's swirl particles against every registered effect. renderHud
 * filters and sorts players, projects a point above each head and calls drawEffects. The network
 * hooks must call recordStatusEffectPacket and removeStatusEffectPacket to keep the cache current.
 * All state is static and shared, and clear empties only the cache.
 */
package dev.alnelix.potseeker.render;

import dev.alnelix.potseeker.config.PotSeekerConfig;
import dev.alnelix.potseeker.mixin.LivingEntityAccessor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_239;
import net.minecraft.class_2394;
import net.minecraft.class_243;
import net.minecraft.class_2718;
import net.minecraft.class_2783;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_3959;
import net.minecraft.class_6880;
import net.minecraft.class_742;
import net.minecraft.class_7923;
import net.minecraft.class_9381;

@Environment(EnvType.CLIENT)
public final class PotSeekerRenderer {
    /**
     * Base slot and sprite edge in pixels at scale 1. drawEffectIcon always draws the sprite at
     * this size and scales the matrix instead.
     */
    private static final int ICON_SIZE = 18;
    private static final int PANEL_PADDING = 2;
    private static final int EFFECTS_PER_ROW = 8;
    /**
     * Added to the converted tick duration, so a cached effect lingers one second past its nominal
     * end.
     */
    private static final long PACKET_DURATION_GRACE_MS = 1000L;
    /**
     * Matched against the trimmed, lower-cased name, so the upper-case range never comes into
     * play; it allows 3 to 16 letters, digits or underscores.
     */
    private static final Pattern VALID_PLAYER_NAME = Pattern.compile("^[A-Za-z0-9_]{3,16}$");

    /**
     * Maps entity id to effect to cached copy with its wall-clock expiry. Inner LinkedHashMaps
     * keep arrival order, and an inner map is removed as soon as it empties, so a key exists only
     * while it holds at least one effect.
     */
    private static final Map<Integer, Map<class_6880<class_1291>, CachedEffect>> packetEffects = new HashMap<>();
    /**
     * Cumulative counters reported by debugSummary; nothing in this class resets them.
     */
    private static long totalEffectPackets;
    private static long selfEffectPackets;
    private static long remotePlayerEffectPackets;
    private static long totalRemovePackets;
    private static long selfRemovePackets;
    private static long remotePlayerRemovePackets;
    /**
     * Per-frame diagnostics, reset by each renderHud pass that gets past its early return.
     */
    private static int lastRenderedCandidates;
    private static int lastRenderedPlayers;
    private static int lastLivePlayerEffects;
    private static int lastCachedPlayerEffects;
    private static int lastSwirlPlayerEffects;
    private static int lastSwirlParticles;
    private static String lastPacketSummary = "none";

    private PotSeekerRenderer() {
    }

    /**
     * Runs each HUD frame. It returns before touching diagnostics when disabled or when no world
     * or local player exists, so the last frame's figures remain.
     */
    public static void renderHud(class_332 context) {
        PotSeekerConfig config = PotSeekerConfig.get();
        class_310 client = class_310.method_1551();
        if (!config.enabled() || client.field_1687 == null || client.field_1724 == null) {
            return;
        }

        if (config.showSelfEffects()) {
            drawSelfEffects(context, client);
        }

        List<class_742> candidates = new ArrayList<>();
        lastRenderedCandidates = 0;
        lastRenderedPlayers = 0;
        lastLivePlayerEffects = 0;
        lastCachedPlayerEffects = 0;
        lastSwirlPlayerEffects = 0;
        lastSwirlParticles = 0;
        for (class_742 player : client.field_1687.method_18456()) {
            if (!isScannable(client, player)) {
                continue;
            }
            lastRenderedCandidates++;

            List<class_1293> effects = effectsFor(player);
            // Each source is summed separately, so an effect seen in several sources counts more
            // than once here, while effectsFor deduplicates it.
            lastLivePlayerEffects += player.method_6026().size();
            lastCachedPlayerEffects += cachedEffectCount(player.method_5628());
            lastSwirlPlayerEffects += swirlEffectCount(player);
            lastSwirlParticles += swirlParticleCount(player);
            if (effects.isEmpty() && !config.displayIfEmpty()) {
                continue;
            }
            // The raycast runs only when through-walls display is off.
            if (config.showThroughWalls() || hasLineOfSight(client, player)) {
                candidates.add(player);
            }
        }

        // Sorting ascending by squared distance makes the maxDisplayed cap keep the nearest
        // players.
        candidates.sort(Comparator.comparingDouble(player -> client.field_1724.method_5858(player)));

        int rendered = 0;
        for (class_742 player : candidates) {
            // Reaching the cap ends the frame, and nearest-first order drops the farthest players.
            // Off-screen players skipped below do not count toward the cap.
            if (rendered >= config.maxDisplayed()) {
                return;
            }

            // The projected point is treated as normalized coordinates: isOnScreen requires each
            // axis in [-1, 1].
            class_243 projected = client.field_1773.method_70778(new class_243(
                player.method_23317(),
                player.method_23318() + player.method_17682() + config.verticalOffset(),
                player.method_23321()
            ));
            if (!isOnScreen(projected)) {
                continue;
            }

            // x maps from [-1, 1] to [0, width]: with width 400, x = 0.5 gives round(1.5 * 0.5 *
            // 400) = 300. y is inverted so 1 lands at the top, then lifted 30 pixels.
            int centerX = (int)Math.round((projected.field_1352 + 1.0D) * 0.5D * context.method_51421());
            int y = (int)Math.round((1.0D - projected.field_1351) * 0.5D * context.method_51443()) - 30;
            drawEffects(context, player, centerX, y);
            rendered++;
            // Updated on every draw, so it still equals rendered when the loop returns at the cap.
            lastRenderedPlayers = rendered;
        }
    }

    /**
     * Ignores packets without an effect. Otherwise it counts the packet and names it by profile
     * name when the id resolves to a class_742, else entity#id. It then caches a rebuilt
     * class_1293 under the entity id, replacing any earlier entry for the same effect.
     */
    public static void recordStatusEffectPacket(class_2783 packet) {
        if (packet == null || packet.method_11946() == null) {
            return;
        }

        totalEffectPackets++;
        class_310 client = class_310.method_1551();
        String entityName = "entity#" + packet.method_11943();
        if (client.field_1687 != null && client.field_1687.method_8469(packet.method_11943()) instanceof class_742 player) {
            if (player == client.field_1724) {
                selfEffectPackets++;
            } else {
                remotePlayerEffectPackets++;
            }
            entityName = player.method_7334().name();
        }

        lastPacketSummary = "add " + entityName + " " + effectId(packet.method_11946()) + " " + packet.method_11944() + "t";

        int duration = packet.method_11944();
        // A zero duration removes that effect from the cache instead of storing it.
        if (duration == 0) {
            removeStatusEffect(packet.method_11943(), packet.method_11946());
            return;
        }

        class_1293 effect = new class_1293(
            packet.method_11946(),
            duration,
            packet.method_11945(),
            packet.method_11950(),
            packet.method_11949(),
            packet.method_11942()
        );
        // Negative durations never expire; otherwise ticks are converted to milliseconds plus a grace period.
        long expiresAt = duration < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + duration * 50L + PACKET_DURATION_GRACE_MS;
        // For 600 ticks received at time T, expiresAt is T + 30000 + 1000. Each refresh overwrites
        // the entry and so extends the expiry.
        packetEffects.computeIfAbsent(packet.method_11943(), ignored -> new LinkedHashMap<>())
            .put(packet.method_11946(), new CachedEffect(effect, expiresAt));
    }

    /**
     * Counts the packet and records a summary (effectId prints unknown for a null effect), then
     * drops that effect from the entity's cache.
     */
    public static void removeStatusEffectPacket(class_2718 packet) {
        if (packet == null) {
            return;
        }

        totalRemovePackets++;
        class_310 client = class_310.method_1551();
        String entityName = "entity#" + packet.comp_2175();
        if (client.field_1687 != null && client.field_1687.method_8469(packet.comp_2175()) instanceof class_742 player) {
            if (player == client.field_1724) {
                selfRemovePackets++;
            } else {
                remotePlayerRemovePackets++;
            }
            entityName = player.method_7334().name();
        }

        lastPacketSummary = "remove " + entityName + " " + effectId(packet.comp_2176());
        removeStatusEffect(packet.comp_2175(), packet.comp_2176());
    }

    /**
     * Leaves the cumulative counters and per-frame diagnostics unchanged.
     */
    public static void clear() {
        packetEffects.clear();
        lastPacketSummary = "cleared";
    }

    /**
     * Prunes first, but the figures come from the last renderHud frame and the cumulative
     * counters, not from a fresh scan.
     */
    public static String debugSummary() {
        pruneExpiredPacketEffects();
        return "players=" + lastRenderedCandidates
            + ", rendered=" + lastRenderedPlayers
            + ", live=" + lastLivePlayerEffects
            + ", cached=" + lastCachedPlayerEffects
            + ", swirls=" + lastSwirlPlayerEffects + "/" + lastSwirlParticles
            + ", packets remote/self/total=" + remotePlayerEffectPackets + "/" + selfEffectPackets + "/" + totalEffectPackets
            + ", removes remote/self/total=" + remotePlayerRemovePackets + "/" + selfRemovePackets + "/" + totalRemovePackets;
    }

    public static String lastPacketSummary() {
        return lastPacketSummary;
    }

    /**
     * Centered horizontally, 76 pixels above the bottom edge. It is skipped when the merged list
     * is empty, so displayIfEmpty never yields an empty self panel.
     */
    private static void drawSelfEffects(class_332 context, class_310 client) {
        if (effectsFor(client.field_1724).isEmpty()) {
            return;
        }

        int centerX = context.method_51421() / 2;
        int y = context.method_51443() - 76;
        drawEffects(context, client.field_1724, centerX, y);
    }

    /**
     * Lays icons out in rows of up to EFFECTS_PER_ROW, centered on centerX with the top edge at y.
     * With no effects and displayIfEmpty set, it draws one slot with a dash marker.
     */
    private static void drawEffects(class_332 context, class_742 player, int centerX, int y) {
        PotSeekerConfig config = PotSeekerConfig.get();
        List<class_1293> effects = effectsFor(player);
        if (effects.isEmpty() && !config.displayIfEmpty()) {
            return;
        }

        float scale = config.scale();
        float opacity = config.opacity();
        // At scale 0.5, iconSize is max(8, 9) = 9 and padding is 1. At scale 0.3, round(5.4) = 5
        // is raised to 8.
        int iconSize = Math.max(8, Math.round(ICON_SIZE * scale));
        int padding = Math.max(1, Math.round(PANEL_PADDING * scale));
        // 11 effects give 8 columns and ceil(11 / 8) = 2 rows, a panel 8 * 18 + 4 = 148 pixels
        // wide at scale 1.
        int visualCount = Math.max(1, effects.size());
        int columns = Math.min(EFFECTS_PER_ROW, visualCount);
        int rows = Math.max(1, (int)Math.ceil(visualCount / (double)EFFECTS_PER_ROW));
        int panelWidth = columns * iconSize + padding * 2;
        int panelHeight = rows * iconSize + padding * 2;
        int left = centerX - panelWidth / 2;

        // The backdrop extends one pixel past the panel on every side, and every color's alpha is
        // multiplied by the configured opacity.
        context.method_25294(left - 1, y - 1, left + panelWidth + 1, y + panelHeight + 1, alpha(0xAA050505, opacity));

        for (int index = 0; index < visualCount; index++) {
            int column = index % EFFECTS_PER_ROW;
            int row = index / EFFECTS_PER_ROW;
            int slotX = left + padding + column * iconSize;
            int slotY = y + padding + row * iconSize;

            // A fill, then light top and left edges and dark bottom and right edges, give each
            // slot a bevel.
            context.method_25294(slotX, slotY, slotX + iconSize, slotY + iconSize, alpha(0xCC1B1B1B, opacity));
            context.method_25294(slotX, slotY, slotX + iconSize, slotY + 1, alpha(0x99FFFFFF, opacity));
            context.method_25294(slotX, slotY + iconSize - 1, slotX + iconSize, slotY + iconSize, alpha(0x99000000, opacity));
            context.method_25294(slotX, slotY, slotX + 1, slotY + iconSize, alpha(0x99FFFFFF, opacity));
            context.method_25294(slotX + iconSize - 1, slotY, slotX + iconSize, slotY + iconSize, alpha(0x99000000, opacity));

            if (index < effects.size()) {
                drawEffectIcon(context, effects.get(index), slotX, slotY, iconSize);
            } else {
                drawEmptyMarker(context, slotX, slotY, iconSize, opacity);
            }
        }
    }

    /**
     * Keys by method_5579 so each effect appears once. Live entity effects come first, then cached
     * packet effects and swirl-inferred ones fill only missing keys. Insertion order sets drawing
     * order, and an unmodifiable copy is returned.
     */
    private static List<class_1293> effectsFor(class_742 player) {
        pruneExpiredPacketEffects();

        Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
        for (class_1293 effect : player.method_6026()) {
            effects.put(effect.method_5579(), effect);
        }

        Map<class_6880<class_1291>, CachedEffect> cached = packetEffects.get(player.method_5628());
        if (cached != null) {
            for (Map.Entry<class_6880<class_1291>, CachedEffect> entry : cached.entrySet()) {
                effects.putIfAbsent(entry.getKey(), entry.getValue().effect);
            }
        }

        for (class_1293 effect : swirlEffectsFor(player)) {
            effects.putIfAbsent(effect.method_5579(), effect);
        }

        return List.copyOf(effects.values());
    }

    /**
     * Prunes first so expired entries are not counted.
     */
    private static int cachedEffectCount(int entityId) {
        pruneExpiredPacketEffects();
        Map<class_6880<class_1291>, CachedEffect> effects = packetEffects.get(entityId);
        return effects == null ? 0 : effects.size();
    }

    private static int swirlEffectCount(class_742 player) {
        return swirlEffectsFor(player).size();
    }

    private static int swirlParticleCount(class_742 player) {
        return potionSwirls(player).size();
    }

    /**
     * Loops over swirls times registered effects and runs several times per player per frame: from
     * the counters and from each effectsFor call.
     */
    private static List<class_1293> swirlEffectsFor(class_742 player) {
        List<class_2394> swirls = potionSwirls(player);
        if (swirls.isEmpty()) {
            return List.of();
        }

        // Infer effects by comparing each observed swirl particle with the particle every registered effect would produce.
        Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
        for (class_2394 swirl : swirls) {
            for (class_1291 effect : class_7923.field_41174) {
                class_6880<class_1291> entry = class_7923.field_41174.method_47983(effect);
                // The fixed values 20 and 0 only let each effect produce its particle. The
                // inferred class_1293 carries these, not the player's real values.
                class_1293 candidate = new class_1293(entry, 20, 0, false, true, true);
                if (matchesSwirlParticle(swirl, effect.method_58146(candidate))) {
                    // Several matching swirls still yield one entry per effect, and every effect
                    // whose particle matches is added.
                    effects.putIfAbsent(entry, candidate);
                }
            }
        }
        return List.copyOf(effects.values());
    }

    /**
     * A null value or any RuntimeException while reading the tracked value counts as no swirls.
     */
    private static List<class_2394> potionSwirls(class_742 player) {
        try {
            List<class_2394> swirls = player.method_5841().method_12789(LivingEntityAccessor.potseeker$getPotionSwirls());
            return swirls == null ? List.of() : swirls;
        } catch (RuntimeException exception) {
            return List.of();
        }
    }

    /**
     * Requires identical method_10295 types. class_9381 pairs must agree within 0.01 on each of
     * three float channels, and any other pair must share a runtime class.
     */
    private static boolean matchesSwirlParticle(class_2394 observed, class_2394 candidate) {
        if (observed == null || candidate == null || observed.method_10295() != candidate.method_10295()) {
            return false;
        }
        if (observed instanceof class_9381 observedTint && candidate instanceof class_9381 candidateTint) {
            return close(observedTint.method_58259(), candidateTint.method_58259())
                && close(observedTint.method_58263(), candidateTint.method_58263())
                && close(observedTint.method_58264(), candidateTint.method_58264());
        }
        return observed.getClass() == candidate.getClass();
    }

    /**
     * An absolute tolerance: a channel at 0.50 matches values within about 0.49 to 0.51.
     */
    private static boolean close(float left, float right) {
        return Math.abs(left - right) < 0.01F;
    }

    /**
     * Drops the entity's inner map when its last effect goes, keeping packetEffects free of empty
     * maps.
     */
    private static void removeStatusEffect(int entityId, class_6880<class_1291> effect) {
        Map<class_6880<class_1291>, CachedEffect> effects = packetEffects.get(entityId);
        if (effects == null) {
            return;
        }
        effects.remove(effect);
        if (effects.isEmpty()) {
            packetEffects.remove(entityId);
        }
    }

    /**
     * Expiry is lazy and applies whenever effectsFor, cachedEffectCount or debugSummary runs.
     * Empty keys are removed after the loop, because removing from packetEffects while iterating
     * its entry set would throw ConcurrentModificationException.
     */
    private static void pruneExpiredPacketEffects() {
        long now = System.currentTimeMillis();
        List<Integer> emptyEntities = new ArrayList<>();
        for (Map.Entry<Integer, Map<class_6880<class_1291>, CachedEffect>> entityEntry : packetEffects.entrySet()) {
            entityEntry.getValue().entrySet().removeIf(effectEntry -> effectEntry.getValue().expiresAt <= now);
            if (entityEntry.getValue().isEmpty()) {
                emptyEntities.add(entityEntry.getKey());
            }
        }
        emptyEntities.forEach(packetEffects::remove);
    }

    private static void drawEffectIcon(class_332 context, class_1293 effect, int x, int y, int iconSize) {
        // The scale fits the sprite inside the slot with a one-pixel inset: iconSize 18 gives 16 /
        // 18, about 0.889, and iconSize 9 gives 7 / 18, about 0.389, above the 0.35 floor.
        float iconScale = Math.max(0.35F, (iconSize - 2.0F) / ICON_SIZE);
        // Push and pop must pair so the translation and scale do not leak into later draws.
        context.method_51448().pushMatrix();
        context.method_51448().translate(x + 1.0F, y + 1.0F);
        context.method_51448().scale(iconScale, iconScale);
        context.method_52706(class_10799.field_56883, class_329.method_71644(effect.method_5579()), 0, 0, ICON_SIZE, ICON_SIZE);
        context.method_51448().popMatrix();
    }

    private static void drawEmptyMarker(class_332 context, int x, int y, int iconSize, float opacity) {
        // A one-pixel line across the middle, inset a quarter of the slot but at least 3 pixels
        // per side; at iconSize 18 it spans x + 4 to x + 14.
        int lineY = y + iconSize / 2;
        int left = x + Math.max(3, iconSize / 4);
        int right = x + iconSize - Math.max(3, iconSize / 4);
        context.method_25294(left, lineY, right, lineY + 1, alpha(0xFF8A8A8A, opacity));
    }

    /**
     * Replaces only the top byte with the color's own alpha times opacity, clamped to 0..255. For
     * example, 0xAA05050 5 at 0.5 gives 85, so 0x55050505.
     */
    private static int alpha(int color, float opacity) {
        int alpha = color >>> 24 & 0xFF;
        int scaledAlpha = Math.max(0, Math.min(255, Math.round(alpha * opacity)));
        return color & 0x00FFFFFF | scaledAlpha << 24;
    }

    private static boolean isScannable(class_310 client, class_742 player) {
        // Excludes the local player, invisible players, and names failing the pattern.
        if (player == null || player == client.field_1724 || player.method_5767()) {
            return false;
        }

        return isValidPlayerName(player.method_7334().name());
    }

    private static boolean hasLineOfSight(class_310 client, class_742 player) {
        // Traces from the local player's method_33571 point to the target's, passing the local
        // player as the ray's entity.
        class_243 start = client.field_1724.method_33571();
        class_243 end = player.method_33571();
        class_239 result = client.field_1687.method_17742(new class_3959(start, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, client.field_1724));
        // A null hit result, or a MISS (field_1333), counts as visible.
        return result == null || result.method_17783() == class_239.class_240.field_1333;
    }

    /**
     * Rejects NaN or infinite values first, then requires all three axes inside [-1, 1], so the z
     * bound also filters points.
     */
    private static boolean isOnScreen(class_243 projected) {
        return Double.isFinite(projected.field_1352)
            && Double.isFinite(projected.field_1351)
            && Double.isFinite(projected.field_1350)
            && projected.field_1352 >= -1.0D
            && projected.field_1352 <= 1.0D
            && projected.field_1351 >= -1.0D
            && projected.field_1351 <= 1.0D
            && projected.field_1350 >= -1.0D
            && projected.field_1350 <= 1.0D;
    }

    /**
     * Trimming makes surrounding spaces irrelevant, so " ab_12 " passes, while "ab" and names with
     * a hyphen fail.
     */
    private static boolean isValidPlayerName(String playerName) {
        return playerName != null && VALID_PLAYER_NAME.matcher(playerName.trim().toLowerCase(Locale.ROOT)).matches();
    }

    /**
     * Looks up the registry identifier of comp_349, or prints unknown for a null holder.
     */
    private static String effectId(class_6880<class_1291> effect) {
        if (effect == null) {
            return "unknown";
        }
        return class_7923.field_41174.method_10221(effect.comp_349()).toString();
    }

    /**
     * Pairs the rebuilt effect with its absolute expiry in epoch milliseconds, where
     * Long.MAX_VALUE means it never expires.
     */
    @Environment(EnvType.CLIENT)
    private record CachedEffect(class_1293 effect, long expiresAt) {
    }
}
