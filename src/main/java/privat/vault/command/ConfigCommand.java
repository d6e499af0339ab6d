/*
 * Builds the operator-only /pvconfig command tree for per-player vault limits keyed by player
 * UUID, the server-wide default limit, and opening another player's vault. Each handler reads its
 * Brigadier arguments, reads or changes the shared VaultConfig singleton, reports back in chat,
 * and returns 1 on success or 0 on failure. The view handler first looks for an online player with
 * the typed name, then searches the server's usercache.json. It passes the resulting UUID and
 * display name to VaultScreenHandler.openVaultFor.
 */
package privat.vault.command;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;

import privat.vault.config.VaultConfig;
import privat.vault.screen.VaultScreenHandler;

public class ConfigCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The gamemaster permission check sits on the root literal, so it covers every subcommand,
        // including the bare help. The argument types bound limits to 1..100000, so the handlers
        // do no range checks. The view subcommand takes a plain word instead of an entity selector
        // so that offline names can be typed. Its vault number has a minimum of 1 but no upper
        // bound, unlike /pv. The default subcommand executes both with and without its argument:
        // bare shows the value, and with a number it sets it.
        dispatcher.register(Commands.literal("pvconfig")
                .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                
                // Set player limit: /pvconfig set <player> <limit>
                .then(Commands.literal("set")
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("limit", IntegerArgumentType.integer(1, 100000))
                                        .executes(ConfigCommand::setPlayerLimit))))
                
                // Get player limit: /pvconfig get <player>
                .then(Commands.literal("get")
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(ConfigCommand::showPlayerLimit)))
                
                // Reset player to default: /pvconfig reset <player>
                .then(Commands.literal("reset")
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(ConfigCommand::resetPlayerLimit)))
                
                // Default limit: /pvconfig default [limit]
                .then(Commands.literal("default")
                        .then(Commands.argument("limit", IntegerArgumentType.integer(1, 100000))
                                .executes(ConfigCommand::setDefaultLimit))
                        .executes(ConfigCommand::showDefaultLimit))
                
                // View a player's vault: /pvconfig view <player> <number>
                .then(Commands.literal("view")
                        .then(Commands.argument("player", StringArgumentType.word())
                                .then(Commands.argument("number", IntegerArgumentType.integer(1))
                                        .executes(ConfigCommand::viewPlayerVault))))
                
                // Show help: /pvconfig
                .executes(ConfigCommand::showHelp)
        );
    }

    private static int showHelp(CommandContext<CommandSourceStack> context) {
        // The § codes colour each segment. Passing false means no other operators are notified of
        // a help request.
        context.getSource().sendSuccess(() -> Component.literal(
            "§6=== Private Vault Config ===\n" +
            "§e/pvconfig set <player> <limit> §7- Set player's vault limit\n" +
            "§e/pvconfig get <player> §7- Check player's vault limit\n" +
            "§e/pvconfig reset <player> §7- Reset player to default\n" +
            "§e/pvconfig default [limit] §7- View/set default limit\n" +
            "§e/pvconfig view <player> <number> §7- Open a player's vault"
        ), false);
        return 1;
    }

    /**
     * Shows the same getMaxVaults value that the startup log line prints.
     */
    private static int showDefaultLimit(CommandContext<CommandSourceStack> context) {
        int defaultLimit = VaultConfig.getInstance().getMaxVaults();
        context.getSource().sendSuccess(() -> Component.literal(
            "§aDefault vault limit: §e" + defaultLimit
        ), false);
        return 1;
    }

    private static int setDefaultLimit(CommandContext<CommandSourceStack> context) {
        int limit = IntegerArgumentType.getInteger(context, "limit");
        VaultConfig.getInstance().setMaxVaults(limit);
        // Passing true sends the change to other operators as well as the sender, because it
        // alters server state.
        context.getSource().sendSuccess(() -> Component.literal(
            "§aDefault vault limit set to: §e" + limit
        ), true);
        return 1;
    }

    private static int showPlayerLimit(CommandContext<CommandSourceStack> context) {
        // EntityArgument.getPlayer throws when no online player matches. Because the catch takes
        // any Exception, every failure in this block is reported as "Player not found".
        try {
            ServerPlayer target = EntityArgument.getPlayer(context, "player");
            VaultConfig config = VaultConfig.getInstance();
            int limit = config.getPlayerLimit(target.getUUID());
            // hasCustom only chooses the wording. The number shown is getPlayerLimit's result in
            // both branches.
            boolean hasCustom = config.hasCustomLimit(target.getUUID());
            
            if (hasCustom) {
                context.getSource().sendSuccess(() -> Component.literal(
                    "§a" + target.getName().getString() + " §7has a custom limit of §e" + limit + " §7vaults"
                ), false);
            } else {
                context.getSource().sendSuccess(() -> Component.literal(
                    "§a" + target.getName().getString() + " §7uses the default limit of §e" + limit + " §7vaults"
                ), false);
            }
            return 1;
        } catch (Exception e) {
            context.getSource().sendFailure(Component.literal("§cPlayer not found"));
            return 0;
        }
    }

    private static int setPlayerLimit(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer target = EntityArgument.getPlayer(context, "player");
            int limit = IntegerArgumentType.getInteger(context, "limit");
            
            // Stored against the UUID, not the name. The argument type has already confined limit
            // to 1..100000.
            VaultConfig.getInstance().setPlayerLimit(target.getUUID(), limit);
            
            context.getSource().sendSuccess(() -> Component.literal(
                "§aSet §e" + target.getName().getString() + "§a's vault limit to: §e" + limit
            ), true);
            return 1;
        } catch (Exception e) {
            context.getSource().sendFailure(Component.literal("§cPlayer not found"));
            return 0;
        }
    }

    private static int resetPlayerLimit(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer target = EntityArgument.getPlayer(context, "player");
            VaultConfig config = VaultConfig.getInstance();
            
            // Fails early with 0 when there is nothing to remove, so removePlayerLimit runs only
            // for a player who has a custom entry.
            if (!config.hasCustomLimit(target.getUUID())) {
                context.getSource().sendFailure(Component.literal(
                    "§c" + target.getName().getString() + " doesn't have a custom limit"
                ));
                return 0;
            }
            
            config.removePlayerLimit(target.getUUID());
            // Read after the removal and reported as the player's new effective value.
            int defaultLimit = config.getMaxVaults();
            
            context.getSource().sendSuccess(() -> Component.literal(
                "§aReset §e" + target.getName().getString() + "§a's vault limit to default (§e" + defaultLimit + "§a)"
            ), true);
            return 1;
        } catch (Exception e) {
            context.getSource().sendFailure(Component.literal("§cPlayer not found"));
            return 0;
        }
    }

    private static int viewPlayerVault(CommandContext<CommandSourceStack> context) {
        // Console and command-block sources have no ServerPlayer entity. They are rejected because
        // the vault screen is opened for the admin, while the UUID that follows decides whose
        // vault it is.
        if (!(context.getSource().getEntity() instanceof ServerPlayer admin)) {
            context.getSource().sendFailure(Component.literal("§cOnly players can view vaults"));
            return 0;
        }
        
        String playerName = StringArgumentType.getString(context, "player");
        int number = IntegerArgumentType.getInteger(context, "number");
        
        MinecraftServer server = context.getSource().getServer();
        
        // Try to find online player first
        ServerPlayer onlinePlayer = server.getPlayerList().getPlayerByName(playerName);
        if (onlinePlayer != null) {
            // The online player's profile name is passed and shown instead of the typed text, so
            // the casing matches the account.
            VaultScreenHandler.openVaultFor(admin, onlinePlayer.getUUID(), onlinePlayer.getName().getString(), number);
            context.getSource().sendSuccess(() -> Component.literal(
                "§aOpening §e" + onlinePlayer.getName().getString() + "§a's vault #" + number
            ), false);
            return 1;
        }
        
        // Try to find offline player in user cache
        UUID offlineUuid = lookupUuidFromUserCache(playerName);
        if (offlineUuid != null) {
            VaultScreenHandler.openVaultFor(admin, offlineUuid, playerName, number);
            context.getSource().sendSuccess(() -> Component.literal(
                "§aOpening §e" + playerName + "§a's vault #" + number + " §7(offline)"
            ), false);
            return 1;
        }
        
        // Reached only when both lookups return nothing.
        context.getSource().sendFailure(Component.literal(
            "§cPlayer '" + playerName + "' not found. They must have joined the server at least once."
        ));
        return 0;
    }

    /**
     * Reads the server's usercache.json to find a player's UUID by name.
     * This works for anyone who has joined the server.
     */
    private static UUID lookupUuidFromUserCache(String playerName) {
        // Resolved against the Fabric game directory. A missing file means no offline lookup is
        // possible, so the method returns null straight away.
        Path cacheFile = FabricLoader.getInstance().getGameDir().resolve("usercache.json");
        if (!Files.exists(cacheFile)) {
            return null;
        }
        
        try {
            // The whole file is read and parsed again on every call; nothing is cached between
            // views.
            String json = Files.readString(cacheFile);
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            
            // The first case-insensitive name match wins. For example, typing "steve" matches a
            // cached entry named "Steve" and returns that entry's uuid.
            for (JsonElement el : array) {
                String name = el.getAsJsonObject().get("name").getAsString();
                if (name.equalsIgnoreCase(playerName)) {
                    String uuidStr = el.getAsJsonObject().get("uuid").getAsString();
                    return UUID.fromString(uuidStr);
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            // Ignore read and parsing errors
        }
        
        // Null tells viewPlayerVault that no cached entry matched.
        return null;
    }
}
