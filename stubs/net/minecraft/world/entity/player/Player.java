// Stand-in for the host (Minecraft's Player): crouching, facing, the main-hand item and the messages shown to it.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Crouching here is simply the shift flag, while Minecraft's follows the player's pose, and system
 * messages are kept as resolved strings instead of being sent to a client.
 */
public class Player {
    public final List<String> receivedMessages = new ArrayList<>();
    private final Level level;
    private final GameProfile gameProfile;
    private ItemStack mainHandItem = ItemStack.EMPTY;
    private boolean shiftKeyDown;
    private float yRot;

    public Player(Level level, GameProfile gameProfile) {
        this.level = level;
        this.gameProfile = gameProfile;
    }

    public Level level() {
        return level;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Component getName() {
        return Component.literal(gameProfile.name());
    }

    public boolean isCrouching() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public Direction getDirection() {
        return Direction.fromYRot(yRot);
    }

    public ItemStack getMainHandItem() {
        return mainHandItem;
    }

    public void setMainHandItem(ItemStack stack) {
        mainHandItem = stack;
    }

    public void sendSystemMessage(Component message) {
        receivedMessages.add(message.getString());
    }
}
