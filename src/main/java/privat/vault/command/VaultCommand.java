/*
 * Gives every player a /pv <number> command that opens their own vault. The argument type enforces
 * a minimum of 1, and the upper bound comes from VaultConfig.getPlayerLimit for the caller's UUID.
 * Valid requests are passed to VaultScreenHandler.openVault.
 */
package privat.vault.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import privat.vault.config.VaultConfig;
import privat.vault.screen.VaultScreenHandler;

public class VaultCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Unlike /pvconfig, this tree has no requires clause, so any player may run it.
        dispatcher.register(Commands.literal("pv")
                .then(Commands.argument("number", IntegerArgumentType.integer(1))
                        .executes(VaultCommand::openVault)));
    }

    private static int openVault(CommandContext<CommandSourceStack> context) {
        // Console or command-block sources are refused because the vault opens as a screen for the
        // calling player.
        if (context.getSource().getEntity() instanceof ServerPlayer player) {
            int vaultNumber = IntegerArgumentType.getInteger(context, "number");
            
            // Get max vaults for this player (considers custom limits)
            int maxVaults = VaultConfig.getInstance().getPlayerLimit(player.getUUID());
            
            // Only the upper bound is checked here because the argument type already rejects 0.
            // With a limit of 5, /pv 5 opens and /pv 6 fails with "between 1 and 5".
            if (vaultNumber > maxVaults) {
                context.getSource().sendFailure(Component.literal(
                    "§cVault number must be between 1 and " + maxVaults
                ));
                return 0;
            }
            
            VaultScreenHandler.openVault(player, vaultNumber);
            return 1;
        } else {
            context.getSource().sendFailure(Component.literal("Only players can use this command"));
            return 0;
        }
    }
}
