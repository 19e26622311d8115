/*
 * Checks each feature of the mod from outside, each case starting from Game.reset() so that
 * players, cached packets and config changes do not leak between tests. Input arrives as the game
 * would give it: the settings file is written and loaded, effect packets go through the client's
 * network handler, the stopping event is fired, and buttons and text fields of the settings screen
 * are used. Results are read from the saved JSON, from PotSeekerRenderer.lastPacketSummary() or
 * from the HUD lines of Game.frame and Game.drawnEffects. The button and fields helpers find
 * widgets by type and label, so the field indices depend on the order in which the screen adds its
 * fields.
 */
package dev.alnelix.potseeker;

import static dev.alnelix.potseeker.Game.CLIENT;
import static dev.alnelix.potseeker.Game.SETTINGS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.alnelix.potseeker.config.PotSeekerConfig;
import dev.alnelix.potseeker.render.PotSeekerRenderer;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.class_1291;
import net.minecraft.class_2561;
import net.minecraft.class_2718;
import net.minecraft.class_2783;
import net.minecraft.class_2960;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_6880;
import net.minecraft.class_742;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** One test a job, as listed in the project's jobs. */
class JobsTest {
    @BeforeEach
    void reset() throws Exception {
        Game.reset();
    }

    @Test
    void startWritesDefaultSettingsAndRegistersTheHudElement() throws Exception {
        // The pretty-printed text "\"maxDisplayed\": 10" is matched literally, so a change in the
        // writer's spacing fails this even when the value is the same; the failure message shows
        // the whole file.
        assertTrue(Game.FIRST_RUN_SETTINGS.contains("\"maxDisplayed\": 10"), Game.FIRST_RUN_SETTINGS);
        // Start-up must register the HUD element under the id potseeker:effect_indicators.
        assertTrue(HudElementRegistry.elements().containsKey(class_2960.method_60655("potseeker", "effect_indicators")));
    }

    @Test
    void settingsFileIsClampedAndAMalformedOneReplaced() throws Exception {
        // 500 lies above the size range and 0 below the count range; the asserts show that load
        // clamps them to 160 and 1, and save writes the clamped values.
        Files.writeString(SETTINGS, "{\"sizePercent\": 500, \"maxDisplayed\": 0}");
        PotSeekerConfig.load();
        PotSeekerConfig.save();
        assertEquals(160, Game.savedSettings().get("sizePercent").getAsInt());
        assertEquals(1, Game.savedSettings().get("maxDisplayed").getAsInt());

        // A NaN offset is saved as 1.18, the default offset that the frame test's comment also
        // uses.
        Files.writeString(SETTINGS, "{\"verticalOffset\": NaN}");
        PotSeekerConfig.load();
        PotSeekerConfig.save();
        assertEquals(1.18f, Game.savedSettings().get("verticalOffset").getAsFloat());

        // A truncated file with no save call: the assert shows that load itself rewrote the file,
        // here with the default 10.
        Files.writeString(SETTINGS, "{\"maxDisplayed\": ");
        PotSeekerConfig.load();
        assertEquals(10, Game.savedSettings().get("maxDisplayed").getAsInt());

        // An empty file is checked only in memory, through get().
        Files.writeString(SETTINGS, "");
        PotSeekerConfig.load();
        assertEquals(10, PotSeekerConfig.get().maxDisplayed());
    }

    @Test
    void aVisiblePlayerGetsAPanelWithHisEffectAboveHim() {
        Game.join("Steve", 0, 8, "speed");
        // The first line drawn must be the panel's background fill, a 24-pixel square centred on x
        // 320.
        List<String> frame = Game.frame();
        // Head at 1.8 plus the 1.18 offset projects to y 182 of 480, centred; the panel is lifted 30 more.
        assertEquals("fill 308 151 332 175 AA050505", frame.get(0));
        assertEquals(List.of("speed"), Game.drawnEffects());
    }

    @Test
    void ownEffectsShowAboveTheHotbarOnlyWhenAsked() {
        // Only the local player has an effect, and with the default settings the frame stays
        // empty.
        CLIENT.field_1724.addStatusEffect(Game.instance("regeneration"));
        assertEquals(List.of(), Game.frame());

        PotSeekerConfig.get().setShowSelfEffects(true);
        // The 16-pixel icon spans 312 to 328, centred on x 320 like the other panels.
        assertTrue(Game.frame().contains("sprite 312 407 328 423 minecraft:mob_effect/regeneration"), Game.frame().toString());
    }

    @Test
    void anEffectPacketIsCachedUntilARemovePacket() {
        class_6880<class_1291> speed = Game.effect("speed");
        // Sent before Steve joins, so only the mod's cache can know of it.
        class_742 steve = new class_742("Steve");
        // The third constructor argument, 200, is the duration; the entity id comes from a player
        // who is not yet in the world.
        CLIENT.networkHandler.method_11084(new class_2783(steve.method_5628(), speed, 200, 0));
        steve.setPosition(0, 0, 8);
        CLIENT.field_1687.addEntity(steve);
        assertEquals(List.of("speed"), Game.drawnEffects());

        // The remove packet evicts the cached entry, and the summary then names the packet kind,
        // the player and the effect id.
        CLIENT.networkHandler.method_11119(new class_2718(steve.method_5628(), speed));
        assertEquals(List.of(), Game.drawnEffects());
        assertEquals("remove Steve minecraft:speed", PotSeekerRenderer.lastPacketSummary());
    }

    @Test
    void potionSwirlsShowTheEffectTheyBelongTo() {
        class_742 alex = Game.join("Alex", 0, 8);
        // Alex has no status effects, only a swirl particle in poison's colour, so the icon can
        // come only from matching that particle back to its effect.
        alex.setPotionSwirls(List.of(Game.effect("poison").comp_349().method_58146(Game.instance("poison"))));
        assertEquals(List.of("poison"), Game.drawnEffects());
    }

    @Test
    void settingsScreenSavesTogglesAndFieldsAndReturnsToTheParent() throws Exception {
        // The empty anonymous subclass gives a distinct parent screen that Done must return to.
        class_437 parent = new class_437(class_2561.method_43470("Mods")) { };
        class_437 screen = Game.openSettings(parent);
        // A prefix match finds the toggle whatever its current ON or OFF suffix.
        class_4185 walls = button(screen, "Show through walls");
        walls.press();
        assertEquals("Show through walls: ON", walls.getMessage().string());
        // Index 0 is the max displayed field; 3 is within its range and is saved as typed.
        fields(screen).get(0).method_1852("3");
        // Index 3 is the Y offset; a NaN typed there is not saved, and the default 1.18 stays.
        fields(screen).get(3).method_1852("NaN");
        // Done must both save the settings and reopen the parent screen.
        button(screen, "Done").press();

        assertSame(parent, CLIENT.currentScreen);
        assertTrue(Game.savedSettings().get("showThroughWalls").getAsBoolean());
        assertEquals(3, Game.savedSettings().get("maxDisplayed").getAsInt());
        assertEquals(1.18f, Game.savedSettings().get("verticalOffset").getAsFloat());
    }

    @Test
    void stoppingClearsThePacketCacheAndWritesTheSettings() throws Exception {
        class_742 steve = new class_742("Steve");
        // The effect is cached before the stop event; Steve is added only after it, so an icon now
        // could come only from a cache that survived.
        CLIENT.networkHandler.method_11084(new class_2783(steve.method_5628(), Game.effect("speed"), 200, 0));
        // With the file deleted, its existence afterwards shows that the stop event itself wrote
        // it.
        Files.delete(SETTINGS);

        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(CLIENT);
        steve.setPosition(0, 0, 8);
        CLIENT.field_1687.addEntity(steve);
        assertEquals(List.of(), Game.drawnEffects());
        assertEquals("cleared", PotSeekerRenderer.lastPacketSummary());
        assertTrue(Files.exists(SETTINGS));
    }

    static class_4185 button(class_437 screen, String label) {
        // Takes the first button whose label starts with the given text; throws
        // NoSuchElementException when none matches.
        return screen.children().stream().filter(child -> child instanceof class_4185).map(child -> (class_4185)child)
            .filter(button -> button.getMessage().string().startsWith(label)).findFirst().orElseThrow();
    }

    /** Max displayed, size, opacity and Y offset, in that order. */
    static List<class_342> fields(class_437 screen) {
        return screen.children().stream().filter(child -> child instanceof class_342).map(child -> (class_342)child).toList();
    }
}
