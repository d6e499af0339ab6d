// Stand-in for Brigadier's CommandSyntaxException: a typed line that does not parse, with a readable message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
