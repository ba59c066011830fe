/*
 * Checks the /c command. From a player, it broadcasts the floored block position in chat. From the
 * console, it sends an error and returns 0.
 */
package com.example.graphcommands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.brigadier.CommandDispatcher;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2168;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class ServerCommandHandlerTest {

    @Test
    void cBroadcastsThePlayersBlockPosition() throws Exception {
        Game game = Game.start("New World");
        // 12.7 70.2 -3.5 floors to 12 70 -4.
        assertEquals("[chat] <Player [/c]> 12 70 -4\n", game.play("tp 12.7 70.2 -3.5", "/c"));
    }

    @Test
    void cFromTheConsoleSendsTheErrorAndReturnsZero() throws Exception {
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        ServerCommandHandler.registerServerCommands(dispatcher);
        List<String> errors = new ArrayList<>();
        // A source with no player, whose errors are collected in the list.
        class_2168 console = new class_2168(new MinecraftServer(), null, message -> errors.add(message.getString()));

        assertEquals(0, dispatcher.execute("c", console));
        // The collected error's getString is exactly this message.
        assertEquals(List.of("This command is only available to players."), errors);
    }
}
