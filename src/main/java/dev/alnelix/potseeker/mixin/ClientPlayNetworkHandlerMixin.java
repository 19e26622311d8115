/*
 * Hooks two packet handlers of class_634 at their start and forwards each incoming class_2783 and
 * class_2718 packet to PotSeekerRenderer. This keeps the renderer's per-entity effect cache in
 * step with what the server sends.
 */
package dev.alnelix.potseeker.mixin;

import dev.alnelix.potseeker.render.PotSeekerRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2718;
import net.minecraft.class_2783;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_634.class)
public abstract class ClientPlayNetworkHandlerMixin {
    /**
     * Running at HEAD records the packet before the handler body runs, whatever that body then
     * does.
     */
    @Inject(method = "method_11084", at = @At("HEAD"))
    private void potseeker$cacheEntityStatusEffect(class_2783 packet, CallbackInfo ci) {
        PotSeekerRenderer.recordStatusEffectPacket(packet);
    }

    /**
     * A removal packet drops the cached entry for that entity and effect.
     */
    @Inject(method = "method_11119", at = @At("HEAD"))
    private void potseeker$removeCachedEntityStatusEffect(class_2718 packet, CallbackInfo ci) {
        PotSeekerRenderer.removeStatusEffectPacket(packet);
    }
}
