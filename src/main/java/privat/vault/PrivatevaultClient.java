package privat.vault;

import net.fabricmc.api.ClientModInitializer;

/**
 * No client-side setup; vault behaviour runs from server commands.
 */
public class PrivatevaultClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
			// This entrypoint is suitable for setting up client-specific logic, such as rendering.
	}
}
