// The example: does the host's part of a start and no more. Starts the stand-in server and client, calls the
// entry points that fabric.mod.json names, fells a small tree with one break, and draws the settings screen.
package example;

import com.mojang.authlib.GameProfile;
import java.io.File;
import java.util.UUID;
import javax.imageio.ImageIO;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public final class Example {
    public static void main(String[] args) throws Exception {
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        MinecraftServer server = new MinecraftServer(false);
        Minecraft client = Minecraft.getInstance();
        ServerPlayer player = server.join(new GameProfile(UUID.randomUUID(), "Player"), client);

        // A trunk of four logs, a diagonal branch and leaves on top.
        Level level = server.overworld();
        BlockPos[] logs = {new BlockPos(0, 0, 0), new BlockPos(0, 1, 0), new BlockPos(0, 2, 0), new BlockPos(0, 3, 0), new BlockPos(1, 4, 1)};
        for (BlockPos pos : logs) {
            level.setBlockAndUpdate(pos, Blocks.OAK_LOG.defaultBlockState());
        }
        level.setBlockAndUpdate(new BlockPos(0, 4, 0), Blocks.OAK_LEAVES.defaultBlockState());
        ItemStack axe = new ItemStack(Items.IRON_AXE);
        player.setMainHandItem(axe);
        player.setShiftKeyDown(true);
        player.gameMode.destroyBlock(logs[0]);
        server.tick();
        long left = java.util.Arrays.stream(logs).filter(pos -> level.getBlockState(pos).is(Blocks.OAK_LOG)).count();
        System.out.println("Broke one log of " + logs.length + ": logs left " + left + ", items dropped "
                + level.droppedItems.size() + ", axe wear " + axe.getDamageValue() + " of " + axe.getMaxDamage());

        client.setScreenAndShow(new PauseScreen());
        // The "VeinMiner Settings" button is drawn centred, a quarter down plus 144, 20 high.
        client.screen.mouseClicked(Minecraft.GUI_WIDTH / 2.0, Minecraft.GUI_HEIGHT / 4 + 154, 0);
        File png = new File("settings-screen.png").getAbsoluteFile();
        ImageIO.write(client.renderFrame(0, 0).image, "png", png);
        System.out.println("Opened " + client.screen.getClass().getSimpleName() + " from the pause menu; drawn to " + png);
    }
}
