// Stand-in for the game's Permissions: the permission that operators' commands require.
package net.minecraft.server.permissions;

public enum Permissions {
    COMMANDS_GAMEMASTER
}
