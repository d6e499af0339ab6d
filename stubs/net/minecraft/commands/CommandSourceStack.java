// Stand-in for the game's CommandSourceStack: who runs a command, a player or the server console
// (no entity, every permission); what it is told is printed as "[NAME] text".
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public PermissionSet permissions() {
        return permission -> player == null || server.getPlayerList().isOp(player);
    }

    public void sendSuccess(Supplier<Component> message, boolean toOps) {
        Component text = message.get();
        tell(text);
        if (toOps) {
            // Other operators, and the log when a player ran it, are told of the change, as the game does.
            Component notice = Component.literal("§7§o[" + (player == null ? "Server" : player.getName().getString()) + ": " + text.getString() + "]");
            server.getPlayerList().getPlayers().stream()
                    .filter(op -> op != player && server.getPlayerList().isOp(op))
                    .forEach(op -> op.sendSystemMessage(notice));
            if (player != null) {
                System.out.println("[Server] " + notice.getString());
            }
        }
    }

    public void sendFailure(Component message) {
        tell(message);
    }

    private void tell(Component message) {
        if (player != null) {
            player.sendSystemMessage(message);
        } else {
            System.out.println("[Server] " + message.getString());
        }
    }

    public Entity getEntity() {
        return player;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
