/*
 * Tests the rules that the features rest on: which players are drawn, the wall check, the display
 * cap, the empty marker, when cached packet effects expire, and how the settings screen parses
 * number fields when closed. Each scene places players relative to the local player, who stands at
 * the origin and looks along +z, and then compares effect names from Game.drawnEffects() or raw
 * frame lines. The expiry test uses real sleeps, so its timing depends on the wall clock.
 */
package dev.alnelix.potseeker;

import static dev.alnelix.potseeker.Game.CLIENT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.alnelix.potseeker.config.PotSeekerConfig;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2783;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_742;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on. */
class RulesTest {
    @BeforeEach
    void reset() throws Exception {
        Game.reset();
    }

    @Test
    void onlyOtherVisiblePlayersWithValidNamesOnScreenAreDrawn() {
        // The local player's own effect must not show, since own effects are off until
        // setShowSelfEffects(true).
        CLIENT.field_1724.addStatusEffect(Game.instance("poison"));
        // Each later join breaks one rule: Ghost is invisible, "ab" and "bad name" have names the
        // mod rejects, Behind stands at z -8 behind the camera and Aside at x 40 is off screen, so
        // only Steve's speed remains.
        Game.join("Steve", 0, 8, "speed");
        Game.join("Ghost", 1, 8, "slowness").setInvisible(true);
        Game.join("ab", -1, 8, "strength");
        Game.join("bad name", -2, 8, "strength");
        Game.join("Behind", 0, -8, "regeneration");
        Game.join("Aside", 40, 8, "invisibility");
        assertEquals(List.of("speed"), Game.drawnEffects());
    }

    @Test
    void aWallHidesAPlayerUnlessShowThroughWalls() {
        Game.join("Walled", 0, 14, "strength");
        // The block at z 7 lies halfway between the local player and Walled at z 14, on the line
        // of sight.
        CLIENT.field_1687.setSolidBlock(0, 1, 7);
        assertEquals(List.of(), Game.drawnEffects());

        PotSeekerConfig.get().setShowThroughWalls(true);
        assertEquals(List.of("strength"), Game.drawnEffects());
    }

    @Test
    void theCapKeepsTheNearestPlayers() {
        Game.join("Far", 0, 12, "strength");
        Game.join("Near", 0, 6, "speed");
        Game.join("Middle", 0, 9, "slowness");
        // With a cap of 2, Far at distance 12 is dropped, and the others are drawn nearest first:
        // Near at 6, then Middle at 9.
        PotSeekerConfig.get().setMaxDisplayed(2);
        assertEquals(List.of("speed", "slowness"), Game.drawnEffects());
    }

    @Test
    void displayIfEmptyDrawsAnEmptyMarker() {
        Game.join("Steve", 0, 8);
        // With no effects and the marker off, not even a panel is drawn.
        assertEquals(List.of(), Game.frame());

        PotSeekerConfig.get().setDisplayIfEmpty(true);
        // The marker is a fill 10 pixels wide and 1 high, from 315 to 325, centred on x 320.
        assertTrue(Game.frame().contains("fill 315 163 325 164 FF8A8A8A"), Game.frame().toString());
    }

    @Test
    void aCachedEffectGoesWithAZeroDurationPacketOrAfterItsDurationAndASecond() throws Exception {
        class_742 steve = new class_742("Steve");
        class_742 alex = new class_742("Alex");
        CLIENT.networkHandler.method_11084(new class_2783(steve.method_5628(), Game.effect("speed"), 200, 0));
        // A zero-duration packet for the same effect removes Steve's cached speed at once.
        CLIENT.networkHandler.method_11084(new class_2783(steve.method_5628(), Game.effect("speed"), 0, 0));
        // Poison lasts a single tick.
        CLIENT.networkHandler.method_11084(new class_2783(alex.method_5628(), Game.effect("poison"), 1, 0));
        steve.setPosition(-1, 0, 8);
        alex.setPosition(1, 0, 8);
        CLIENT.field_1687.addEntity(steve);
        CLIENT.field_1687.addEntity(alex);
        Thread.sleep(500);
        // At 500 ms Steve's speed is already gone, while Alex's poison is still inside its grace.
        assertEquals(List.of("poison"), Game.drawnEffects());

        // One tick is 50 ms; the grace is a second.
        Thread.sleep(700);
        // At 500 + 700 = 1200 ms the limit of 50 + 1000 = 1050 ms has passed, so poison is gone
        // too.
        assertEquals(List.of(), Game.drawnEffects());
    }

    @Test
    void escapeSavesNumberFieldsLikeDoneAndTheDebugToggleShowsTheCounters() throws Exception {
        // 7 is set directly, so that the unparsable "seven" typed below can be seen to leave it
        // unchanged.
        PotSeekerConfig.get().setMaxDisplayed(7);
        class_437 parent = new class_437(class_2561.method_43470("Mods")) { };
        class_437 screen = Game.openSettings(parent);
        List<class_342> fields = JobsTest.fields(screen);
        fields.get(0).method_1852("seven");
        // 500 in the size field is saved clamped to 160.
        fields.get(1).method_1852("500");
        // Surrounding spaces are trimmed and the decimal comma is accepted, so " 1,5 " saves as
        // 1.5.
        fields.get(3).method_1852(" 1,5 ");
        JobsTest.button(screen, "Debug overlay").press();
        class_332 context = new class_332(CLIENT.width, CLIENT.height);
        // With debug on, the screen draws the counters; reset() called PotSeekerRenderer.clear()
        // and no packet has come since, so the last packet reads cleared.
        screen.method_25394(context, 0, 0, 0.0F);
        assertTrue(context.lines.contains("text 280 392 FF707070 Last packet: cleared"), context.lines.toString());
        // Closing through method_25419 must save the fields as Done does and return to the parent.
        screen.method_25419();

        assertSame(parent, CLIENT.currentScreen);
        assertEquals(7, Game.savedSettings().get("maxDisplayed").getAsInt());
        assertEquals(160, Game.savedSettings().get("sizePercent").getAsInt());
        assertEquals(1.5F, Game.savedSettings().get("verticalOffset").getAsFloat());
        assertTrue(Game.savedSettings().get("showDebug").getAsBoolean());
    }
}
