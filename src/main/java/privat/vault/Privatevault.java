/*
 * Server-side entrypoint for the mod. It loads the VaultConfig singleton, logs the configured
 * default vault count, and adds the /pv and /pvconfig command trees each time the command
 * registration event fires.
 */
package privat.vault;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import privat.vault.command.ConfigCommand;
import privat.vault.command.VaultCommand;
import privat.vault.config.VaultConfig;

public class Privatevault implements ModInitializer {
	public static final String MOD_ID = "private-vault";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		// Initialize config
		VaultConfig.getInstance();

		LOGGER.info("Private Vault mod initialized - up to {} vaults available!", VaultConfig.getInstance().getMaxVaults());

		// The callback runs whenever the server builds its command dispatcher, so both trees are
		// registered on every rebuild.
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			VaultCommand.register(dispatcher);
			ConfigCommand.register(dispatcher);
		});
	}
}
