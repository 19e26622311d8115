// Stand-in for Minecraft's client start: loads the mods, joins a fixed small world, draws one HUD frame,
// opens the mods' settings screens as ModMenu does, and stops.
package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_2783;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_638;
import net.minecraft.class_6880;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_9779;

public final class Main {
    public static void main(String[] args) {
        class_310 client = class_310.method_1551();
        // Only client entrypoints run here; Fabric also runs the common main entrypoints first.
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);

        // The camera is at the local player's eyes, looking along +z.
        class_638 world = new class_638();
        client.field_1687 = world;
        client.field_1724 = new class_746("Player");
        world.addEntity(client.field_1724);
        client.field_1724.addStatusEffect(new class_1293(effect("regeneration"), 600, 0, false, true, true));
        class_742 steve = join(world, "Steve", -3, 8);
        client.networkHandler.method_11084(new class_2783(steve.method_5628(), effect("speed"), 600, 1));
        class_742 alex = join(world, "Alex", 3, 10);
        class_6880<class_1291> poison = effect("poison");
        alex.setPotionSwirls(List.of(poison.comp_349().method_58146(new class_1293(poison, 600, 0, false, true, true))));
        join(world, "Walled", 0, 14).addStatusEffect(new class_1293(effect("strength"), 600, 0, false, true, true));
        world.setSolidBlock(0, 1, 7);
        class_742 ghost = join(world, "Ghost", -1, 5);
        ghost.setInvisible(true);
        ghost.addStatusEffect(new class_1293(effect("invisibility"), 600, 0, false, true, true));
        System.out.println("Scene: Steve (speed by packet) at x -3 z 8, Alex (poison swirls) at x 3 z 10, Walled (strength)"
            + " at z 14 behind a block, Ghost (invisible) at x -1 z 5; your own effect: regeneration.");

        class_332 frame = new class_332(client.width, client.height);
        client.inGameHud.render(frame, new class_9779());
        print("HUD frame", frame);

        for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
            // Every settings screen is opened, drawn once and closed at start-up, while ModMenu
            // opens one only when asked.
            client.method_1507(api.getModConfigScreenFactory().create(client.currentScreen));
            class_332 screen = new class_332(client.width, client.height);
            client.currentScreen.method_25394(screen, 0, 0, 0.0F);
            print("Settings screen", screen);
            client.currentScreen.method_25419();
        }

        // The stopping event fires straight after one frame, with no tick or render loop before
        // it.
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
        System.out.println("Settings: " + FabricLoader.getInstance().getConfigDir().resolve("potseeker.json"));
    }

    private static class_6880<class_1291> effect(String path) {
        return class_7923.field_41174.getEntry(path);
    }

    private static class_742 join(class_638 world, String name, double x, double z) {
        class_742 player = new class_742(name);
        player.setPosition(x, 0, z);
        world.addEntity(player);
        return player;
    }

    private static void print(String title, class_332 context) {
        System.out.println("== " + title + " (" + context.method_51421() + " x " + context.method_51443() + ")");
        context.lines.forEach(System.out::println);
    }
}
