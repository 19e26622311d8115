// Stand-in for Minecraft's AbstractClientPlayerEntity: a 1.8 block tall player with a profile.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_742 extends class_1309 {
    private final GameProfile profile;

    public class_742(String name) {
        super(1.8F);
        this.profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
    }

    public GameProfile method_7334() {
        return profile;
    }
}
