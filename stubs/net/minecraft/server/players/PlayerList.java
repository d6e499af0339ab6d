// Stand-in for the game's PlayerList: the online players, found by name whatever its case, and the operators.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;

/**
 * Players and operators live only in memory: removing a player saves nothing, and operators are
 * lowercase names rather than the game's list of player profiles.
 */
public class PlayerList {
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();

    public ServerPlayer getPlayerByName(String name) {
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    public List<ServerPlayer> getPlayers() {
        return new ArrayList<>(players.values());
    }

    public void placeNewPlayer(ServerPlayer player) {
        players.put(player.getName().getString().toLowerCase(Locale.ROOT), player);
    }

    public void remove(ServerPlayer player) {
        player.closeContainer();
        players.remove(player.getName().getString().toLowerCase(Locale.ROOT));
    }

    public void op(String name) {
        ops.add(name.toLowerCase(Locale.ROOT));
    }

    public boolean isOp(ServerPlayer player) {
        return ops.contains(player.getName().getString().toLowerCase(Locale.ROOT));
    }
}
