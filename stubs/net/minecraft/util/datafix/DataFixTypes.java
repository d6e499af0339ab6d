// Stand-in for the game's DataFixTypes: the kind of saved data; nothing is upgraded here.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    SAVED_DATA_SCOREBOARD
}
