package dev.alnelix.potseeker.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * JSON configuration owned by Pot Seeker and edited in-game through ModMenu.
 *
 * <p>The file lives in {@code config/potseeker.json} and uses bounded integer
 * percentages for scale/opacity so invalid GUI input never creates visual
 * overflow or accidental zero-visibility rendering.</p>
 */
@Environment(EnvType.CLIENT)
public final class PotSeekerConfig {
    /**
     * Pretty printing keeps the file readable for hand edits.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("potseeker.json");
    /**
     * load() replaces this object rather than mutating it, so callers should re-fetch through
     * get() instead of holding a reference across a reload.
     */
    private static PotSeekerConfig INSTANCE = new PotSeekerConfig();

    private boolean enabled = true;
    private boolean showThroughWalls = false;
    private boolean displayIfEmpty = false;
    private boolean showSelfEffects = false;
    private int maxDisplayed = 10;
    private int sizePercent = 100;
    private int opacityPercent = 100;
    private float verticalOffset = 1.18f;
    private boolean showDebug = false;

    private PotSeekerConfig() {
    }

    /** Returns the mutable singleton used by both the renderer and settings screen. */
    public static PotSeekerConfig get() {
        return INSTANCE;
    }

    /**
     * Loads and normalizes the JSON file.
     * <p>Missing files are created immediately; malformed files are replaced
     * with defaults so a single bad edit cannot disable the mod permanently.</p>
     */
    public static void load() {
        // First run: write the defaults so the file exists for hand editing.
        if (!Files.exists(CONFIG_PATH)) {
            save();
            return;
        }

        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            PotSeekerConfig loaded = GSON.fromJson(reader, PotSeekerConfig.class);
            // Gson yields null for an empty file, which falls back to defaults.
            INSTANCE = loaded == null ? new PotSeekerConfig() : loaded;
            // Normalises out-of-range numbers read from disk, e.g. sizePercent 500 becomes 160.
            INSTANCE.clamp();
        } catch (IOException | RuntimeException exception) {
            INSTANCE = new PotSeekerConfig();
            save();
        }
    }

    /** Persists the current normalized settings to {@code config/potseeker.json}. */
    public static void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(INSTANCE, writer);
            }
        } catch (IOException ignored) {
            // Write failures are ignored; the game continues without persisting the config.
        }
    }

    public boolean enabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean showThroughWalls() {
        return showThroughWalls;
    }

    public void setShowThroughWalls(boolean showThroughWalls) {
        this.showThroughWalls = showThroughWalls;
    }

    public boolean displayIfEmpty() {
        return displayIfEmpty;
    }

    public void setDisplayIfEmpty(boolean displayIfEmpty) {
        this.displayIfEmpty = displayIfEmpty;
    }

    public boolean showSelfEffects() {
        return showSelfEffects;
    }

    public void setShowSelfEffects(boolean showSelfEffects) {
        this.showSelfEffects = showSelfEffects;
    }

    public int maxDisplayed() {
        // Getters clamp again because Gson sets fields reflectively and bypasses the setters.
        return Math.max(1, Math.min(40, maxDisplayed));
    }

    public void setMaxDisplayed(int maxDisplayed) {
        this.maxDisplayed = Math.max(1, Math.min(40, maxDisplayed));
    }

    public int sizePercent() {
        return Math.max(40, Math.min(160, sizePercent));
    }

    public void setSizePercent(int sizePercent) {
        this.sizePercent = Math.max(40, Math.min(160, sizePercent));
    }

    /**
     * Range 0.4–1.6, e.g. 125 gives 1.25f.
     */
    public float scale() {
        return sizePercent() / 100.0f;
    }

    public int opacityPercent() {
        return Math.max(10, Math.min(100, opacityPercent));
    }

    public void setOpacityPercent(int opacityPercent) {
        this.opacityPercent = Math.max(10, Math.min(100, opacityPercent));
    }

    /**
     * Range 0.1–1.0, so the indicators never become fully transparent.
     */
    public float opacity() {
        return opacityPercent() / 100.0f;
    }

    public float verticalOffset() {
        return Math.max(0.0f, Math.min(4.0f, verticalOffset));
    }

    public void setVerticalOffset(float verticalOffset) {
        // NaN has no place in the range and Gson refuses to write it, so it falls back to the default.
        this.verticalOffset = Float.isNaN(verticalOffset) ? 1.18f : Math.max(0.0f, Math.min(4.0f, verticalOffset));
    }

    public boolean showDebug() {
        return showDebug;
    }

    public void setShowDebug(boolean showDebug) {
        this.showDebug = showDebug;
    }

    /**
     * Routes each numeric field through its setter so file values get the same bounds as GUI
     * input.
     */
    private void clamp() {
        setMaxDisplayed(maxDisplayed);
        setSizePercent(sizePercent);
        setOpacityPercent(opacityPercent);
        setVerticalOffset(verticalOffset);
    }
}
