/*
 * Boots the mod once, when this class is first used, by calling every client entrypoint that a
 * fabric.mod.json lists, and keeps the settings text that this first start wrote. Tests must call
 * reset() before each case: it replaces the settings file with an empty object, reloads the
 * config, clears the renderer and installs a new world that holds only the local player. join,
 * effect and instance build the scene. frame renders one HUD pass and returns the draw context's
 * text lines, which the tests compare. openSettings and savedSettings drive the settings screen
 * and read back what it stored.
 */
package dev.alnelix.potseeker;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.alnelix.potseeker.config.PotSeekerConfig;
import dev.alnelix.potseeker.render.PotSeekerRenderer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_6880;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_9779;

/** Starts the mod once as the game does; each test then gets a new world and the default settings file. */
final class Game {
    static final class_310 CLIENT = class_310.method_1551();
    static final Path SETTINGS = Path.of("config", "potseeker.json");
    static final String FIRST_RUN_SETTINGS;

    static {
        try {
            // Deleting first means the file read below can only be the one the entrypoints wrote;
            // if they write none, the read throws and the class fails to initialise.
            Files.deleteIfExists(SETTINGS);
            FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
            FIRST_RUN_SETTINGS = Files.readString(SETTINGS);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private Game() {
    }

    /** The local player stands at the origin; the camera looks from his eyes along +z. */
    static void reset() throws IOException {
        // An empty object is written before load, so load reads no value that a previous test
        // saved.
        Files.writeString(SETTINGS, "{}");
        PotSeekerConfig.load();
        PotSeekerRenderer.clear();
        // A new world drops every player that the previous test joined.
        CLIENT.field_1687 = new class_638();
        CLIENT.field_1724 = new class_746("Me");
        CLIENT.field_1687.addEntity(CLIENT.field_1724);
    }

    static class_742 join(String name, double x, double z, String... effects) {
        class_742 player = new class_742(name);
        player.setPosition(x, 0, z);
        for (String effect : effects) {
            player.addStatusEffect(instance(effect));
        }
        CLIENT.field_1687.addEntity(player);
        return player;
    }

    static class_6880<class_1291> effect(String path) {
        return class_7923.field_41174.getEntry(path);
    }

    static class_1293 instance(String path) {
        // 600 ticks at amplifier 0, not ambient, with particles and icon; the stub constructor
        // keeps only the effect type.
        return new class_1293(effect(path), 600, 0, false, true, true);
    }

    static List<String> frame() {
        class_332 context = new class_332(CLIENT.width, CLIENT.height);
        CLIENT.inGameHud.render(context, new class_9779());
        return context.lines;
    }

    /** The effects whose icons the HUD frame draws, in drawing order. */
    static List<String> drawnEffects() {
        // The + 11 skips the eleven characters of "mob_effect/", so "sprite 312 407 328 423
        // minecraft:mob_effect/regeneration" gives "regeneration".
        return frame().stream().filter(line -> line.startsWith("sprite"))
            .map(line -> line.substring(line.indexOf("mob_effect/") + 11)).toList();
    }

    static class_437 openSettings(class_437 parent) {
        // Takes the first modmenu entrypoint found; get(0) throws IndexOutOfBoundsException if no
        // mod lists one.
        ModMenuApi modMenu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        // The returned screen is whatever is current after method_1507, which the tests treat as
        // the settings screen.
        CLIENT.method_1507(modMenu.getModConfigScreenFactory().create(parent));
        return CLIENT.currentScreen;
    }

    static JsonObject savedSettings() throws IOException {
        return JsonParser.parseString(Files.readString(SETTINGS)).getAsJsonObject();
    }
}
