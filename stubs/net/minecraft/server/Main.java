// Stand-in for the game's dedicated server start. It does the host's part and no more: run in a game
// folder (the current folder), it starts the "main" entrypoint of every fabric.mod.json on the class
// path, registers the mods' commands, then reads one action a line from standard input:
//   join NAME | op NAME | leave NAME | NAME /COMMAND | /COMMAND (the console) |
//   NAME put SLOT ITEM COUNT | NAME close | stop (or end of input)
// At stop the players leave and dirty saved data is written under world/.
package net.minecraft.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;

public class Main {
    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        Enumeration<URL> mods = Main.class.getClassLoader().getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                // Each entry is taken as a plain class name with a no-argument constructor; Fabric
                // also accepts objects naming an adapter and a value, and Class::member
                // references.
                for (JsonElement entrypoint : entrypoints != null && entrypoints.has("main") ? entrypoints.getAsJsonArray("main") : new JsonArray()) {
                    ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
                }
            }
        }
        MinecraftServer server = new MinecraftServer();
        PlayerList players = server.getPlayerList();
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        // Listeners get null as the build context, which the game always supplies.
        CommandRegistrationCallback.EVENT.listeners().forEach(callback -> callback.register(dispatcher, null, Commands.CommandSelection.DEDICATED));

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split(" +", 2);
            String rest = words.length > 1 ? words[1] : "";
            ServerPlayer player = players.getPlayerByName(words[0]);
            try {
                if (line.startsWith("/")) {
                    execute(dispatcher, new CommandSourceStack(server, null), line.substring(1));
                } else if (words[0].equals("join")) {
                    UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + rest).getBytes(StandardCharsets.UTF_8));
                    players.placeNewPlayer(new ServerPlayer(server.overworld(), rest, uuid));
                    remember(rest, uuid);
                    System.out.println("[Server] " + rest + " joined the game");
                } else if (words[0].equals("op")) {
                    players.op(rest);
                    System.out.println("[Server] Made " + rest + " a server operator");
                } else if (words[0].equals("leave")) {
                    players.remove(players.getPlayerByName(rest));
                    System.out.println("[Server] " + rest + " left the game");
                } else if (rest.startsWith("/")) {
                    execute(dispatcher, player.createCommandSourceStack(), rest.substring(1));
                } else if (rest.startsWith("put ")) {
                    String[] put = rest.split(" +");
                    ((ChestMenu) player.containerMenu).getContainer().setItem(Integer.parseInt(put[1]), new ItemStack(put[2], Integer.parseInt(put[3])));
                } else if (rest.equals("close")) {
                    player.closeContainer();
                } else {
                    System.out.println("[Server] Unknown line: " + line);
                }
            } catch (RuntimeException e) {
                System.out.println("[Server] Cannot do '" + line + "': " + e);
            }
        }
        players.getPlayers().forEach(players::remove);
        server.overworld().getDataStorage().saveAll();
    }

    private static void execute(CommandDispatcher<CommandSourceStack> dispatcher, CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    /** Keeps the name and UUID of everyone who joined in usercache.json, as the game does. */
    private static void remember(String name, UUID uuid) throws IOException {
        Path cache = Path.of("usercache.json");
        JsonArray entries = Files.exists(cache) ? JsonParser.parseString(Files.readString(cache)).getAsJsonArray() : new JsonArray();
        entries.asList().removeIf(entry -> entry.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(name));
        // Entries hold only name and uuid; the game's usercache.json also gives each an expiresOn
        // time.
        JsonObject entry = new JsonObject();
        entry.addProperty("name", name);
        entry.addProperty("uuid", uuid.toString());
        entries.add(entry);
        Files.writeString(cache, entries.toString());
    }
}
