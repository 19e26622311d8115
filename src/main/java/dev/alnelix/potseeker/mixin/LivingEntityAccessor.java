/*
 * Exposes the static class_2940 key field_49792 of class_1309, typed as a list of class_2394. The
 * renderer uses it to read each player's swirl particles from method_5841 data.
 */
package dev.alnelix.potseeker.mixin;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_2394;
import net.minecraft.class_2940;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_1309.class)
public interface LivingEntityAccessor {
    @Accessor("field_49792")
    static class_2940<List<class_2394>> potseeker$getPotionSwirls() {
        throw new AssertionError();
    }
}
