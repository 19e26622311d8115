/*
 * Gives ModMenu a factory that builds a PotSeekerConfigScreen, passing the screen the factory
 * receives as the parent to return to.
 */
package dev.alnelix.potseeker.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** ModMenu integration that opens the Pot Seeker settings screen. */
@Environment(EnvType.CLIENT)
public final class PotSeekerModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return PotSeekerConfigScreen::new;
    }
}
