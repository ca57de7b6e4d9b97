// Stand-in for the host (Minecraft's MinecraftServer): one world, its players, ticks and joins.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final Level overworld = new Level(this, false);
    private final boolean dedicated;

    /** Starts the server; like NeoForge while loading, it asks for payload handlers. */
    public MinecraftServer(boolean dedicated) {
        this.dedicated = dedicated;
        NeoForge.EVENT_BUS.post(new RegisterPayloadHandlersEvent());
    }

    public boolean isDedicatedServer() {
        return dedicated;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Level overworld() {
        return overworld;
    }

    /** Runs the task at once: everything here runs on one thread. */
    public void execute(Runnable task) {
        task.run();
    }

    public void tick() {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Sets the world's difficulty and every connected client's copy of it. */
    public void setDifficulty(Difficulty difficulty) {
        overworld.setDifficulty(difficulty);
        for (ServerPlayer player : playerList.getPlayers()) {
            Minecraft client = player.connection.connection.client;
            if (client != null) {
                client.level.setDifficulty(difficulty);
            }
        }
    }

    /** A player joins, through the given client or, when it is null, a client without the mod. */
    public ServerPlayer join(GameProfile profile, Minecraft client) {
        ServerPlayer player = new ServerPlayer(overworld, profile);
        Connection connection = new Connection(this, player, client);
        player.connection = new ServerGamePacketListenerImpl(connection, player);
        if (client != null) {
            client.connect(connection);
        }
        playerList.getPlayers().add(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, connection::sendToClient, this);
        return player;
    }
}
