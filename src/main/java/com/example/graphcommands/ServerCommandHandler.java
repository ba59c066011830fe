/*
 * Registers a literal command c with no arguments that builds one text line from the executing
 * player's name and block position and hands it, with false, to method_43514 on the source's
 * method_9211().method_3760().
 */
package com.example.graphcommands;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class ServerCommandHandler {

    public static void registerServerCommands(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("c")
                .executes(context -> {
                    class_2168 source = context.getSource();
                    class_3222 player = source.method_44023();

                    // With no player behind the source, an error text is sent and 0 is returned
                    // instead of 1, so the command counts as not succeeding.
                    if (player == null) {
                        source.method_9213(class_2561.method_30163("This command is only available to players."));
                        return 0;
                    }

                    class_2338 pos = player.method_24515();
                    String playerName = player.method_5477().getString();

                    // For a player named Steve at 10, 64, -5 this builds "<Steve [/c]> 10 64 -5".
                    String message = "<" + playerName + " [/c]> " + pos.method_10263() + " " + pos.method_10264() + " "
                            + pos.method_10260();

                    source.method_9211().method_3760().method_43514(class_2561.method_30163(message), false);
                    return 1;
                }));
    }
}
