/*
 * Checks the mod's keys and world switching. key k toggles waypoint visibility and saves it. key b
 * opens the manager screen, where escape steps back before closing. Waypoint files are picked by
 * server and dimension.
 */
package com.example.graphcommands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GraphCommandsModTest {

    @Test
    void keyKHidesAndShowsTheWaypointsAndSavesIt() throws Exception {
        Game game = Game.start("New World");

        assertEquals("[overlay] Waypoints hidden #FF5555\n", game.play("key k"));
        // settings.json is written indented with a space after each colon, and this exact
        // substring depends on that.
        assertTrue(Game.read("settings.json").contains("\"pointsEnabled\": false"));
        assertEquals("[overlay] Waypoints shown #55FF55\n", game.play("key k"));
        assertTrue(Game.read("settings.json").contains("\"pointsEnabled\": true"));
    }

    @Test
    void keyBOpensTheManagerAndEscapeGoesBackThenCloses() throws Exception {
        Game game = Game.start("New World");

        assertEquals("[screen] PointManagerScreen\n", game.play("key b"));
        // click 3 leaves the list for the create form, whose Create button is #16.
        assertTrue(game.play("click 3", "render").contains("#16 button \"Create\""));
        String list = game.play("key escape", "render");
        // The empty list has no #9, so none of the form's widgets remain.
        assertFalse(list.contains("#9 "));
        assertTrue(list.contains("#8 button \"Share Your Coords\""));
        // A second escape, from the list, closes the screen.
        assertEquals("[screen] none\n", game.play("key escape"));
    }

    @Test
    void changingWorldOrDimensionLoadsThatDimensionsWaypointsOfTheServer() throws Exception {
        // Files are named server_dimension.json. A singleplayer world uses its name; a joined
        // server uses host and port with the colon turned into an underscore.
        Game game = Game.start("Alpha",
                "Alpha_overworld.json", Game.points(0, 64, 20, "Home", "Alpha"),
                "Alpha_the_nether.json", Game.points(0, 64, 20, "Portal", "Alpha", 0, 64, 30, "Elsewhere", "Beta"),
                "play.example.net_25565_the_nether.json", Game.points(0, 64, 20, "Joined", "play.example.net_25565"),
                "play.example.net_25565_the_end.json", Game.points(0, 64, 20, "Far", "play.example.net_25565"));

        assertTrue(game.play("render").contains("\"Home\""));
        String nether = game.play("dim the_nether", "render");
        assertTrue(nether.contains("\"Portal\""));
        // Elsewhere is in Alpha's nether file but carries serverId Beta, so it is filtered out.
        assertFalse(nether.contains("Home") || nether.contains("Elsewhere"));
        String joined = game.play("join play.example.net:25565", "render");
        // Joining keeps the nether as dimension, so the server's nether file is the one loaded.
        assertTrue(joined.contains("\"Joined\"") && !joined.contains("Portal"));
        assertTrue(game.play("dim the_end", "render").contains("\"Far\""));
    }
}
