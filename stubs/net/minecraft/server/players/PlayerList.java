// Stand-in for the host (Minecraft's PlayerList): the players on a server and its operators.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<NameAndId> operators = new HashSet<>();

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public void op(NameAndId player) {
        operators.add(player);
    }

    public boolean isOp(NameAndId player) {
        return operators.contains(player);
    }
}
