/*
 * Checks waypoint settings and HUD drawing end to end. Each test starts a game through Game with a
 * chosen settings.json and waypoint files, then plays typed lines. It compares either the saved
 * JSON or the printed draw calls. Saved files are compared with their whitespace stripped, because
 * the game writes them indented.
 */
package com.example.graphcommands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ClientCommandHandlerTest {
    /**
     * A complete version-5 settings file. Tests change single keys with String.replace, so each
     * replaced substring must match this text exactly; otherwise the replace silently changes
     * nothing.
     */
    static final String SETTINGS = "{\"settings_ver\":5,\"globalTransparency\":1.0,\"textScale\":0.8,\"iconScale\":0.66,"
            + "\"pointsEnabled\":true,\"compassModeEnabled\":false,\"textOutlineEnabled\":false,\"compassAnimationDuration\":150.0,"
            + "\"compassBarTransparency\":0.5,\"compassPointsTransparency\":0.9,\"compassBarHeight\":3.0,"
            + "\"farFadeDistance\":0.0,\"nearFadeDistance\":10.0}";

    /**
     * Any missing part fails with the whole text in the message, so a mismatch shows what was
     * printed. The supplier builds that message only on failure.
     */
    static void assertHas(String text, String... parts) {
        for (String part : parts) {
            assertTrue(text.contains(part), () -> "no " + part + " in\n" + text);
        }
    }

    @Test
    void eachToggleAndSliderSavesAndReadsBack() throws Exception {
        Game game = Game.start("New World");
        // The slides before click 14 set the values asserted from globalTransparency to
        // nearFadeDistance. The slides after click 14 and click 12 set the compass values.
        game.play("key b", "click 4", "click 9", "click 10", "click 11", "click 13",
                "slide 9 0.4", "slide 10 1", "slide 11 0", "slide 12 0.5", "slide 13 0.5", "click 14",
                "click 12", "slide 9 1", "slide 10 1", "slide 11 0", "slide 12 1");

        // Slider positions are fractions of each range. For example, slide 9 0.4 gives
        // globalTransparency 0.4, slide 11 0 gives iconScale 0.5, slide 12 0.5 gives
        // farFadeDistance 500.0 and slide 13 0.5 gives nearFadeDistance 9.0. After click 12, slide
        // 9 1 gives compassAnimationDuration 500.0 and slide 12 1 gives compassBarHeight 5.0.
        assertHas(Game.read("settings.json").replaceAll("\\s", ""), "\"pointsEnabled\":false", "\"textOutlineEnabled\":false",
                "\"compassModeEnabled\":true", "\"globalTransparency\":0.4", "\"textScale\":1.0", "\"iconScale\":0.5",
                "\"farFadeDistance\":500.0", "\"nearFadeDistance\":9.0", "\"compassAnimationDuration\":500.0",
                "\"compassBarTransparency\":1.0", "\"compassPointsTransparency\":0.5", "\"compassBarHeight\":5.0");
        // The restart keeps the config folder, so the labels below can come only from what was
        // saved.
        game = Game.restart("New World");
        assertHas(game.play("key b", "click 4", "render"), "#9 button \"On\"", "#10 button \"Off\"", "#11 button \"On\"");
        // Saved fractions come back as percentages (0.4 as "40%") and fade distances come back in
        // blocks.
        assertHas(game.play("click 13", "render"), "#9 slider \"40%\"", "#10 slider \"100%\"", "#11 slider \"50%\"",
                "#12 slider \"500 blocks\"", "#13 slider \"9 blocks\"");
        // On the compass page, duration and bar height are shown without a unit.
        assertHas(game.play("click 14", "click 12", "render"), "#9 slider \"500\"", "#10 slider \"100%\"", "#11 slider \"50%\"", "#12 slider \"5\"");
    }

    @Test
    void anOlderSettingsFileIsReadKeyByKeyAndRewritten() throws Exception {
        // Reading the file right after start shows the game rewrote it while starting. The version
        // is raised from 3 to 5, the two given keys are kept, and missing keys get defaults such
        // as iconScale 0.66.
        Game.start("New World", "settings.json", "{\"settings_ver\":3,\"textScale\":0.3,\"pointsEnabled\":false}");

        assertHas(Game.read("settings.json").replaceAll("\\s", ""), "\"settings_ver\":5", "\"textScale\":0.3",
                "\"pointsEnabled\":false", "\"iconScale\":0.66", "\"nearFadeDistance\":10.0");
    }

    @Test
    void outOfRangeValuesInACurrentFileAreClamped() throws Exception {
        // These values lie past their ranges and render clamped: textScale 3.0 as 100%,
        // farFadeDistance 5000.0 as 1000 blocks, nearFadeDistance 0.0 as 1 blocks, and
        // compassBarHeight 9.0 as 5.
        Game game = Game.start("New World", "settings.json", SETTINGS.replace("\"textScale\":0.8", "\"textScale\":3.0")
                .replace("\"farFadeDistance\":0.0", "\"farFadeDistance\":5000.0").replace("\"nearFadeDistance\":10.0", "\"nearFadeDistance\":0.0")
                .replace("\"compassBarHeight\":3.0", "\"compassBarHeight\":9.0"));

        assertHas(game.play("key b", "click 4", "click 13", "render"), "#10 slider \"100%\"", "#12 slider \"1000 blocks\"", "#13 slider \"1 blocks\"");
        assertHas(game.play("click 14", "click 12", "render"), "#12 slider \"5\"");
    }

    @Test
    void worldModeDrawsAWaypointAheadNearTheCentreWithItsIconNameAndDistance() throws Exception {
        // Two points 30 blocks from the player in opposite z directions.
        Game game = Game.start("New World", "settings.json", SETTINGS, "New World_overworld.json",
                Game.points(0, 65, 30, "Ahead", "New World", 0, 65, -30, "Behind", "New World"));

        // Only Ahead is drawn, as icon, name and distance lines stacked downward near the screen
        // centre. Icon scale x0.99 equals 1.5 times iconScale 0.66, and the text uses textScale
        // 0.8.
        assertEquals("text \"♦\" 312.8 177.1 x0.99 #F2FFFFFF\ntext \"Ahead\" 303.8 187.0 x0.8 #F2FFFFFF\n"
                + "text \"(30 blocks)\" 289.4 195.0 x0.8 #F2FFFFFF\n", game.play("render"));
        // Hiding leaves only the overlay message, so removing it must leave nothing.
        assertEquals("", game.play("key k", "render").replace("[overlay] Waypoints hidden #FF5555\n", ""));
        // Joining a server switches to that server's waypoint files. None exist, so nothing is
        // drawn even though points are shown again.
        assertEquals("", game.play("key k", "join play.example.net:25565", "render").replace("[overlay] Waypoints shown #55FF55\n", ""));
    }

    @Test
    void nearAndFarFadingLowerTheAlpha() throws Exception {
        // farFadeDistance becomes 50 instead of 0. The points are 5, 55 and 70 blocks away.
        Game game = Game.start("New World", "settings.json", SETTINGS.replace("\"farFadeDistance\":0.0", "\"farFadeDistance\":50.0"),
                "New World_overworld.json", Game.points(0, 65, 5, "Near", "New World", 0, 65, 55, "Fading", "New World", 0, 65, 70, "Gone", "New World"));

        String frame = game.play("render");

        // Near, closer than nearFadeDistance 10, gets alpha A6. Fading, past 50, gets 6C. Both are
        // below the F2 of the unfaded point at 30 blocks in the previous test.
        assertHas(frame, "text \"Near\" 287.0 191.6 x0.8 #A6FFFFFF", "text \"Fading\" 303.3 186.5 x0.8 #6CFFFFFF");
        // At 70 blocks the point is not drawn at all, while the one at 55 still is.
        assertFalse(frame.contains("Gone"));
    }

    @Test
    void compassModeShowsTheNearestWaypointWithinItsAngleWithNameAndDistance() throws Exception {
        Game game = Game.start("New World", "settings.json", SETTINGS.replace("\"compassModeEnabled\":false", "\"compassModeEnabled\":true"),
                "New World_overworld.json", Game.points(0, 64, 30, "Ahead", "New World", 8, 64, 30, "Side", "New World",
                        0, 64, -30, "Behind", "New World"));

        // wait 200 outlasts compassAnimationDuration 150. The bar fills x 205 to 435, centred on
        // 320 of the 640-wide GUI, and is 3 high as compassBarHeight 3.0. Side gets a smaller
        // icon. Only Ahead, at 30 blocks against Side's about 31, gets name and distance lines.
        // Behind is not drawn.
        assertEquals("fill 205 10 435 13 #7F808080\ntext \"♦\" 276.0 6.0 x1.5 #E5FFFFFF\ntext \"♦\" 311.0 5.0 x2.0 #E5FFFFFF\n"
                + "text \"Ahead\" 302.0 17.0 x1.0 #E5FFFFFF\ntext \"(30 blocks)\" 293.0 27.0 x0.75 #E5FFFFFF\n", game.play("wait 200", "render"));
        // Standing above the point switches the label to a short form with a down arrow.
        assertHas(game.play("tp 0.5 80 29.5", "render"), "text \"(↓17 b)\"");
        // While a boss bar is on, the compass draws nothing.
        assertEquals("", game.play("bossbar on", "wait 200", "render"));
    }
}
