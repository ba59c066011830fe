/*
 * Checks the waypoint manager screen through numbered widgets: creating, editing and deleting
 * waypoints, paging, dimension tabs and copying the position. Each test opens it with key b,
 * clicks or types into widget numbers, and then checks the render output or the JSON saved under
 * Game.CONFIG.
 */
package com.example.graphcommands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import org.junit.jupiter.api.Test;

class PointManagerScreenTest {

    @Test
    void createWritesTheWaypointWithItsCoordinatesDefaultingToThePlayersBlock() throws Exception {
        Game game = Game.start("New World");
        String form = game.play("tp 3.7 70 -2.2", "key b", "click 3", "render");
        // The coordinate fields default to the player's block by flooring, so 3.7 gives 3 and -2.2
        // gives -3, not -2.
        assertTrue(form.contains("#10 field \"3\"") && form.contains("#11 field \"70\"") && form.contains("#12 field \"-3\""));

        // type 9 names the point, slide 13 0.5 sets transparency 0.5, clicks 14 and 15 pick the
        // colour and icon the file then holds, and click 16 creates it.
        String list = game.play("type 9 Home", "slide 13 0.5", "click 14", "click 15", "click 16", "render");

        assertTrue(list.contains("#6 button \"\uD83E\uDE93 Home (3, 70, -3)\" #FFFF55"));
        String file = Game.read("New World_overworld.json");
        assertTrue(file.contains("\"x\": 3,") && file.contains("\"y\": 70,") && file.contains("\"z\": -3,"));
        // 16777045 is 0xFFFF55, the same colour the list entry is drawn in.
        assertTrue(file.contains("\"color\": 16777045") && file.contains("\"name\": \"Home\"") && file.contains("\"transparency\": 0.5")
                && file.contains("\"serverId\": \"New World\"") && file.contains("\"icon\": \"\uD83E\uDE93\""));
    }

    @Test
    void aCoordinateThatIsNotANumberAddsNothing() throws Exception {
        Game game = Game.start("New World");

        game.play("key b", "click 3");
        // Field 10 holds x; a non-number there is rejected when Create is clicked.
        String out = game.play("type 10 abc", "click 16");

        assertEquals("[chat] Invalid input: the coordinates must be whole numbers\n", out);
        // A rejected input writes no file at all.
        assertFalse(Files.exists(Game.CONFIG.resolve("New World_overworld.json")));
    }

    @Test
    void dimensionButtonsShowEachDimensionAndPagesTurn() throws Exception {
        // Ten points at x 0 to 9, five fields each, packed into one array for Game.points.
        Object[] ten = new Object[50];
        for (int i = 0; i < 10; i++) {
            System.arraycopy(new Object[] {i, 64, 0, "P" + i, "New World"}, 0, ten, i * 5, 5);
        }
        Game game = Game.start("New World", "New World_overworld.json", Game.points(ten),
                "New World_the_nether.json", Game.points(1, 70, 1, "Fortress", "New World"));

        String first = game.play("key b", "render");
        // A page holds eight rows, so page 1 ends at P7.
        assertTrue(first.contains("P7 (7, 64, 0)\"") && !first.contains("P8") && first.contains("\" 1/2\""));
        // Previous is inactive on the first page. Next is followed directly by a newline, which
        // proves it carries no inactive suffix.
        assertTrue(first.contains("#22 button \"Previous\" 20 330 100x20 inactive") && first.contains("#23 button \"Next\" 170 330 100x20\n"));
        String second = game.play("click 23", "render");
        // Page 2 starts P8 at #6. With only two rows, the paging buttons move up to #10 and #11.
        assertTrue(second.contains("#6 button \"♦ P8 (8, 64, 0)\"") && second.contains("P9") && !second.contains("P7") && second.contains("\" 2/2\""));
        assertTrue(second.contains("#10 button \"Previous\" 20 330 100x20\n") && second.contains("#11 button \"Next\" 170 330 100x20 inactive"));
        assertTrue(game.play("click 10", "render").contains("P0 (0, 64, 0)"));

        // click 1 is the Nether tab. The tab of the dimension being shown is inactive.
        String nether = game.play("click 1", "render");
        assertTrue(nether.contains("#1 button \"Nether\" 270 30 100x20 inactive") && nether.contains("#6 button \"♦ Fortress (1, 70, 1)\""));
        assertFalse(nether.contains("P0"));
    }

    @Test
    void editSavesTheChangesInThePointsPlace() throws Exception {
        Game game = Game.start("New World", "New World_overworld.json",
                Game.points(1, 2, 3, "First", "New World", 4, 5, 6, "Second", "New World"));

        // click 8 opens the edit form of the second entry.
        String form = game.play("key b", "click 8", "render");
        assertTrue(form.contains("#13 field \"Second\"") && form.contains("#14 field \"4\"") && form.contains("#16 field \"6\""));
        // type 15 sets y to 50, and click 20 saves.
        game.play("type 13 Renamed", "type 15 50", "click 20");

        // The whole file is compared, which shows the edited point keeps its place behind First.
        assertEquals(Game.points(1, 2, 3, "First", "New World", 4, 50, 6, "Renamed", "New World").replaceAll("\\s", ""),
                Game.read("New World_overworld.json").replaceAll("\\s", ""));
    }

    @Test
    void deleteRemovesOneWaypointAndDeleteAllEmptiesTheDimension() throws Exception {
        Game game = Game.start("New World", "New World_overworld.json",
                Game.points(1, 2, 3, "First", "New World", 4, 5, 6, "Second", "New World"),
                "New World_the_nether.json", Game.points(7, 8, 9, "Kept", "New World"));

        // click 7 deletes the first entry only.
        game.play("key b", "click 7");
        assertEquals(Game.points(4, 5, 6, "Second", "New World").replaceAll("\\s", ""), Game.read("New World_overworld.json").replaceAll("\\s", ""));

        // Delete all empties only the shown dimension.
        assertEquals("[chat] All waypoints in this dimension were deleted\n", game.play("click 5"));
        // The emptied file stays as an empty array.
        assertEquals("[]", Game.read("New World_overworld.json"));
        assertTrue(Game.read("New World_the_nether.json").contains("Kept"));
    }

    @Test
    void shareCopiesTheBlockPositionAndSaysSo() throws Exception {
        Game game = Game.start("New World");

        // 10.5 65 -7.2 floors to 10 65 -8. The screen line from key b is removed first.
        assertEquals("[clipboard] 10 65 -8\n", game.play("tp 10.5 65 -7.2", "key b", "click 8").replace("[screen] PointManagerScreen\n", ""));
        assertTrue(game.play("render").contains("#8 button \"Copied!\""));
    }
}
