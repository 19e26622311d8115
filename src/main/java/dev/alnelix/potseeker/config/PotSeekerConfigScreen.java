/*
 * Edits PotSeekerConfig through a working copy. method_25426 copies the five toggle flags into
 * fields and fills four text fields from the config's clamped values. The toggle buttons only flip
 * those copies, and nothing reaches the config until save runs. The Done button and method_25419
 * both call save and then switch back to the parent screen. method_25394 repaints the panel and
 * label column using the same layout arithmetic and row offsets as method_25426, so a row or width
 * change in one needs the same change in the other.
 */
package dev.alnelix.potseeker.config;

import dev.alnelix.potseeker.render.PotSeekerRenderer;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/** Settings screen exposed through ModMenu; supports Escape and the Done button as equivalent exit paths. */
@Environment(EnvType.CLIENT)
public final class PotSeekerConfigScreen extends class_437 {
    /**
     * Colors are ARGB with a full alpha byte: 0xFFA0A0A0 is for descriptions and column headings,
     * and the dimmer one is for the debug lines.
     */
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int MUTED_TEXT_COLOR = 0xFFA0A0A0;
    private static final int DIM_TEXT_COLOR = 0xFF707070;
    private static final int ACCENT_COLOR = 0xFFFFD96B;

    /**
     * Screen handed in by the factory and shown again on either exit path.
     */
    private final class_437 parent;
    /**
     * Working copies of the boolean settings, flipped by the toggle buttons and written back only
     * in save.
     */
    private boolean enabled;
    private boolean showThroughWalls;
    private boolean displayIfEmpty;
    private boolean showSelfEffects;
    private boolean showDebug;
    /**
     * Set up in method_25426, and save reads their text, so save must not run before that.
     */
    private class_342 maxDisplayedField;
    private class_342 sizeField;
    private class_342 opacityField;
    private class_342 verticalOffsetField;

    public PotSeekerConfigScreen(class_437 parent) {
        super(class_2561.method_43470("Pot Seeker"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        PotSeekerConfig config = PotSeekerConfig.get();
        this.enabled = config.enabled();
        this.showThroughWalls = config.showThroughWalls();
        this.displayIfEmpty = config.displayIfEmpty();
        this.showSelfEffects = config.showSelfEffects();
        this.showDebug = config.showDebug();

        // The panel is at most 640 wide and otherwise leaves 20 on each side. With field_22789 =
        // 800 this gives panelWidth 640, left 80, fieldX 340 and fieldWidth 340.
        int panelWidth = Math.min(640, this.field_22789 - 40);
        int left = (this.field_22789 - panelWidth) / 2;
        int fieldX = left + 260;
        int fieldWidth = panelWidth - 300;

        // Row offsets 72 to 208, spaced 34 apart, must match the drawSettingInfo calls in
        // method_25394. Each lambda flips its copy and rebuilds the button label from the new
        // value.
        addToggle("Pot Seeker", 72, enabled,
                button -> {
                    enabled = !enabled;
                    button.method_25355(toggleText("Pot Seeker", enabled));
                }, fieldX, fieldWidth);
        addToggle("Show through walls", 106, showThroughWalls,
                button -> {
                    showThroughWalls = !showThroughWalls;
                    button.method_25355(toggleText("Show through walls", showThroughWalls));
                }, fieldX, fieldWidth);
        addToggle("Display if empty", 140, displayIfEmpty,
                button -> {
                    displayIfEmpty = !displayIfEmpty;
                    button.method_25355(toggleText("Display if empty", displayIfEmpty));
                }, fieldX, fieldWidth);
        addToggle("Show self effects", 174, showSelfEffects,
                button -> {
                    showSelfEffects = !showSelfEffects;
                    button.method_25355(toggleText("Show self effects", showSelfEffects));
                }, fieldX, fieldWidth);
        addToggle("Debug overlay", 208, showDebug,
                button -> {
                    showDebug = !showDebug;
                    button.method_25355(toggleText("Debug overlay", showDebug));
                }, fieldX, fieldWidth);

        this.maxDisplayedField = textField(fieldX, 258, fieldWidth, String.valueOf(config.maxDisplayed()));
        // Three fields share one row with two 8-wide gaps. With fieldWidth 340, thirdWidth is 108
        // and the fields start at 340, 456 and 572.
        int thirdWidth = (fieldWidth - 16) / 3;
        this.sizeField = textField(fieldX, 316, thirdWidth, String.valueOf(config.sizePercent()));
        this.opacityField = textField(fieldX + thirdWidth + 8, 316, thirdWidth, String.valueOf(config.opacityPercent()));
        // Locale.ROOT keeps a dot as the decimal mark under any default locale, which parseFloat
        // reads back directly.
        this.verticalOffsetField = textField(fieldX + (thirdWidth + 8) * 2, 316, thirdWidth, String.format(Locale.ROOT, "%.2f", config.verticalOffset()));

        // Saves before switching to the parent, and the null check skips the switch when
        // field_22787 is absent.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> {
            save();
            if (field_22787 != null) field_22787.method_1507(parent);
        }).method_46434(this.field_22789 / 2 - 75, this.field_22790 - 34, 150, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Recomputes the layout from method_25426 rather than storing it, so the labels line up
        // with the widgets.
        int panelWidth = Math.min(640, this.field_22789 - 40);
        int left = (this.field_22789 - panelWidth) / 2;
        int right = left + panelWidth;
        int labelX = left + 24;
        int fieldX = left + 260;
        int fieldWidth = panelWidth - 300;

        // Draws a full-screen dim, then the panel body, then a one-pixel light line along its top
        // edge at y 44.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0101010);
        context.method_25294(left, 44, right, this.field_22790 - 48, 0x9A090909);
        context.method_25294(left, 44, right, 45, 0x55FFFFFF);

        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 18, TEXT_COLOR);

        // Keep labels/descriptions in the dark left column and controls in the right column.
        drawSettingInfo(context, labelX, 72, "Pot Seeker", "Draw compact status-effect indicators above loaded players.");
        drawSettingInfo(context, labelX, 106, "Show through walls", "Render indicators even without line of sight.");
        drawSettingInfo(context, labelX, 140, "Display if empty", "Draw an empty marker when no effects are known.");
        drawSettingInfo(context, labelX, 174, "Show self effects", "Draw your own active effects above the hotbar.");
        drawSettingInfo(context, labelX, 208, "Debug overlay", "Show capture counters in this screen for troubleshooting.");

        drawSettingInfo(context, labelX, 258, "Max displayed players", "Nearest players only. Valid range: 1-40.");

        drawSettingInfo(context, labelX, 316, "Visual tuning", "Size %, opacity %, and upward offset in blocks.");

        // Column headings sit 14 above the row at 316 and repeat the thirdWidth arithmetic from
        // method_25426 inline.
        context.method_27535(this.field_22793, class_2561.method_43470("Size %"), fieldX, 302, MUTED_TEXT_COLOR);
        context.method_27535(this.field_22793, class_2561.method_43470("Opacity %"), fieldX + (fieldWidth - 16) / 3 + 8, 302, MUTED_TEXT_COLOR);
        context.method_27535(this.field_22793, class_2561.method_43470("Y offset"), fieldX + ((fieldWidth - 16) / 3 + 8) * 2, 302, MUTED_TEXT_COLOR);

        // Tests the unsaved copy, so turning the toggle on shows the counters here before Done is
        // pressed.
        if (showDebug) {
            context.method_27535(this.field_22793, class_2561.method_43470("Debug: " + PotSeekerRenderer.debugSummary()), fieldX, 370, DIM_TEXT_COLOR);
            context.method_27535(this.field_22793, class_2561.method_43470("Last packet: " + PotSeekerRenderer.lastPacketSummary()), fieldX, 392, DIM_TEXT_COLOR);
        }
        context.method_27535(this.field_22793, class_2561.method_43470("v1.7.3"), right - 50, 54, ACCENT_COLOR);

        // Called after all custom drawing, so whatever the superclass draws lands on top of the
        // panel.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Takes the same save-then-return path as the Done button.
     */
    @Override
    public void method_25419() {
        save();
        if (field_22787 != null) field_22787.method_1507(parent);
    }

    /**
     * Buttons are 20 high and share the x position and width of the text fields.
     */
    private void addToggle(String label, int y, boolean value, class_4185.class_4241 action, int x, int width) {
        this.method_37063(class_4185.method_46430(toggleText(label, value), action).method_46434(x, y, width, 20).method_46431());
    }

    private class_342 textField(int x, int y, int width, String value) {
        // The field has empty label text and a height of 20, and it is added via method_37063
        // before being returned so save can read it later.
        class_342 field = new class_342(this.field_22793, x, y, width, 20, class_2561.method_43473());
        field.method_1852(value);
        this.method_37063(field);
        return field;
    }

    private class_2561 toggleText(String label, boolean value) {
        return class_2561.method_43470(label + ": " + (value ? "ON" : "OFF"));
    }

    private void drawSettingInfo(class_332 context, int x, int y, String title, String description) {
        context.method_27535(this.field_22793, class_2561.method_43470(title), x, y + 2, TEXT_COLOR);
        context.method_27535(this.field_22793, class_2561.method_43470(description), x, y + 16, MUTED_TEXT_COLOR);
    }

    /**
     * Booleans are copied as they are. Each number is parsed with the current config value as
     * fallback and then clamped by its setter: 99 for max players becomes 40, 5 for opacity
     * becomes 10, and text like abc leaves the value unchanged. The file is written only after all
     * setters have run.
     */
    private void save() {
        PotSeekerConfig config = PotSeekerConfig.get();
        config.setEnabled(enabled);
        config.setShowThroughWalls(showThroughWalls);
        config.setDisplayIfEmpty(displayIfEmpty);
        config.setShowSelfEffects(showSelfEffects);
        config.setShowDebug(showDebug);
        config.setMaxDisplayed(parseInt(maxDisplayedField, config.maxDisplayed()));
        config.setSizePercent(parseInt(sizeField, config.sizePercent()));
        config.setOpacityPercent(parseInt(opacityField, config.opacityPercent()));
        config.setVerticalOffset(parseFloat(verticalOffsetField, config.verticalOffset()));
        PotSeekerConfig.save();
    }

    /**
     * Surrounding spaces are trimmed, so " 12 " gives 12. Anything else that fails to parse,
     * including an empty field, returns the fallback.
     */
    private int parseInt(class_342 field, int fallback) {
        try { return Integer.parseInt(field.method_1882().trim()); } catch (NumberFormatException ignored) { return fallback; }
    }

    /**
     * A comma is accepted as the decimal mark, so 1,5 reads as 1.5. NaN parses successfully and is
     * then replaced with 1.18 by setVerticalOffset.
     */
    private float parseFloat(class_342 field, float fallback) {
        try { return Float.parseFloat(field.method_1882().trim().replace(',', '.')); } catch (NumberFormatException ignored) { return fallback; }
    }
}
