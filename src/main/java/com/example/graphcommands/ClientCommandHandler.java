package com.example.graphcommands;

import com.example.graphcommands.mixin.BossBarHudAccessor;
import com.example.graphcommands.mixin.GameRendererAccessor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_337;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_5321;
import net.minecraft.class_634;
import net.minecraft.class_642;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * ClientCommandHandler - Client-side rendering and storage handler for waypoints.
 * 
 * <p>This utility class handles client-side functionality for the waypoint system,
 * including rendering waypoints on screen, managing settings, and handling file I/O operations.</p>
 * 
 * <p>This is a utility class containing only static methods and should not be instantiated.</p>
 * 
 * <p>Key features:
 * <ul>
 *   <li>Manages waypoint storage and retrieval per dimension and server</li>
 *   <li>Renders waypoints projected onto the screen with distance-based transparency</li>
 *   <li>Provides a compass mode for HUD-based waypoint tracking</li>
 *   <li>Handles configuration file I/O with JSON serialization</li>
 *   <li>Supports customizable rendering settings (colors, scales, transparency)</li>
 * </ul>
 * 
 * <p>The class maintains the following state:
 * <ul>
 *   <li>{@link #pointsByDimension} - Stores all waypoints organized by dimension</li>
 *   <li>{@link #pointsEnabled} - Global toggle for waypoint visibility</li>
 *   <li>{@link #compassModeEnabled} - Toggle for compass-style HUD rendering</li>
 *   <li>Various rendering settings (scales, transparencies, animation durations)</li>
 * </ul>
 * </p>
 * 
 * <p>Configuration files are stored in the "config/graph_waypoints" directory:
 * <ul>
 *   <li>settings.json - Contains all rendering and behavior settings</li>
 *   <li>[server_id]_[dimension].json - Contains waypoints for specific server/dimension combinations</li>
 * </ul>
 * </p>
 */
public class ClientCommandHandler {
    
    private ClientCommandHandler() {
        throw new AssertionError("Utility class - cannot be instantiated");
    }

    /**
     * Map storing waypoint lists for each dimension.
     * Uses dimension registry keys as map keys and waypoints are filtered by server ID.
     */
    private static final Map<class_5321<class_1937>, List<Point>> pointsByDimension = new HashMap<>();

    /**
     * Global toggle for waypoint visibility.
     * When false, no waypoints are rendered regardless of other settings.
     */
    public static boolean pointsEnabled = true;

    /**
     * Toggle for compass mode rendering.
     * When true, waypoints render as icons on a compass bar at the top of the screen.
     * When false, waypoints render as world-space positioned labels.
     */
    public static boolean compassModeEnabled = false;

    /** Global transparency multiplier for all waypoint rendering (0.0 - 1.0) */
    private static float globalTransparency = 1.0f;

    /** Scale factor for waypoint text rendering (0.5 - 1.0) */
    private static float textScale = 0.8f;

    /** Scale factor for waypoint icon rendering (0.5 - 1.0) */
    private static float iconScale = 0.66f;

    /** Horizontal offset for waypoint rendering positions */
    private static float offsetX = 0.0f;

    /** Vertical offset for waypoint rendering positions */
    private static float offsetY = 0.0f;

    /** Horizontal scale factor for waypoint rendering positions */
    private static float scaleX = 1.0f;

    /** Vertical scale factor for waypoint rendering positions */
    private static float scaleY = 1.0f;

    /** Toggle for text outline rendering around waypoint labels */
    private static boolean textOutlineEnabled = true;

    /** Duration in milliseconds for compass mode show/hide animations */
    private static float compassAnimationDuration = 150.0f;

    /** Transparency level for the compass bar background (0.5 - 1.0) */
    private static float compassBarTransparency = 0.5f;

    /** Transparency level for individual waypoints in compass mode (0.5 - 1.0) */
    private static float compassPointsTransparency = 0.9f;

    /** Height of the compass bar in pixels (2.0 - 5.0) */
    private static float compassBarHeight = 3.0f;

    /** Distance at which waypoints start fading for distant objects (0 disables far fading) */
    private static float farFadeDistance = 0.0f;

    /** Distance at which waypoints start fading for nearby objects */
    private static float nearFadeDistance = 10.0f;

    /** Version written to settings.json; older files are read key by key and rewritten */
    private static final int CURRENT_SETTINGS_VERSION = 5;

    /**
     * Cache entry for waypoint rendering optimization.
     * Stores calculated rendering data to avoid expensive recalculations each frame.
     */
    private static class PointRenderCache {
        /** Formatted text to display for this waypoint */
        class_2561 displayText;
        /** Timestamp of the last text update for this waypoint */
        long lastTextUpdateTime;
        /** Screen position coordinates for rendering */
        class_243 screenPos;
        /** Alpha transparency factor for this waypoint */
        float alphaFactor;
        /** Camera position when this cache entry was created */
        class_243 lastCameraPos;
        /** Camera rotation when this cache entry was created */
        Quaternionf lastCameraRotation;

        /**
         * Creates a new PointRenderCache entry.
         * 
         * @param displayText the formatted text to display
         * @param lastTextUpdateTime timestamp of text update
         * @param screenPos screen position coordinates
         * @param alphaFactor transparency factor
         * @param lastCameraPos camera position when cached
         * @param lastCameraRotation camera rotation when cached
         */
        PointRenderCache(class_2561 displayText, long lastTextUpdateTime, 
                        class_243 screenPos, float alphaFactor,
                        class_243 lastCameraPos, Quaternionf lastCameraRotation) {
            this.displayText = displayText;
            this.lastTextUpdateTime = lastTextUpdateTime;
            this.screenPos = screenPos;
            this.alphaFactor = alphaFactor;
            this.lastCameraPos = lastCameraPos;
            this.lastCameraRotation = lastCameraRotation;
        }
    }

    /** Render cache for optimizing waypoint rendering performance */
    private static final Map<Point, PointRenderCache> renderCache = new HashMap<>();

    /** Interval in milliseconds for updating cached text (prevents excessive recalculations) */
    private static final long TEXT_UPDATE_INTERVAL = 500;

    /**
     * Data structure for compass mode waypoint rendering.
     * Contains all information needed to render a waypoint in compass mode.
     */
    private static class CompassPointData {
        /** The waypoint being rendered */
        Point point;
        /** Angle from current view direction */
        double angle;
        /** Current alpha transparency */
        float alpha;
        /** Timestamp when alpha animation started */
        long animationStartTime;
        /** Alpha value at animation start */
        float startAlpha;
        /** Previous target alpha for change detection */
        float lastTargetAlpha;

        /**
         * Creates new compass point data.
         * 
         * @param point the waypoint
         * @param angle angle from view direction
         * @param alpha current alpha
         * @param animationStartTime animation start time
         * @param startAlpha alpha at animation start
         * @param lastTargetAlpha previous target alpha
         */
        CompassPointData(Point point, double angle, float alpha, long animationStartTime, float startAlpha, float lastTargetAlpha) {
            this.point = point;
            this.angle = angle;
            this.alpha = alpha;
            this.animationStartTime = animationStartTime;
            this.startAlpha = startAlpha;
            this.lastTargetAlpha = lastTargetAlpha;
        }
    }

    /** List of waypoints being rendered in compass mode */
    private static final List<CompassPointData> compassPoints = new ArrayList<>();

    /** 45-degree FOV threshold in radians for compass mode visibility */
    private static final float FOV_THRESHOLD = (float) Math.toRadians(45.0);

    /** Current alpha transparency for the compass bar */
    private static float barAlpha = 0.0f;

    /** Timestamp when bar animation started */
    private static long barAnimationStartTime = System.currentTimeMillis();

    /** Alpha value at bar animation start */
    private static float barStartAlpha = 0.0f;

    /** Previous target bar alpha for change detection */
    private static float lastTargetBarAlpha = 0.0f;

    /** Array of available color names for waypoints */
    public static final String[] COLORS = {
        "white", "yellow", "gold", "aqua", "light_purple",
        "red", "green", "blue", "dark_blue", "dark_green",
        "dark_aqua", "dark_red", "dark_purple", "gray", "dark_gray", "black"
    };

    /** Array of available icons for waypoints (first is default diamond) */
    public static final String[] ICONS = {
        "default", "🪓", "⛏", "🗡", "🏹", 
        "⭐", "🔥", "⚡", "🌌", "◆", 
        "⏺", "❤", "⏳", "⌂", "☄"
    };
    
    /**
     * Record representing a waypoint with all its properties.
     * 
     * @param x X coordinate of the waypoint
     * @param y Y coordinate of the waypoint  
     * @param z Z coordinate of the waypoint
     * @param color RGB color value for rendering
     * @param name Display name of the waypoint
     * @param transparency Original transparency value (0.0-1.0)
     * @param serverId Server identifier where this waypoint exists
     * @param visible Whether the waypoint should be rendered
     * @param icon Icon to display for the waypoint
     */
    record Point(int x, int y, int z, int color, String name, float transparency, String serverId, boolean visible, String icon) {
        /**
         * Compact constructor that always marks the point visible and defaults a missing icon.
         */
        public Point {
            visible = true; // Always visible, whatever was passed in
            icon = icon != null ? icon : "default";
        }
        
        /**
         * Converts a Minecraft color name to an RGB integer value.
         * 
         * @param colorName the name of the Minecraft color formatting
         * @return the RGB color value, or white (0xFFFFFF) if color name is unrecognized
         */
        static int fromName(String colorName) {
            // Case-insensitive. Unknown names give white, and a null name throws.
            return switch (colorName.toLowerCase()) {
                case "black" -> class_124.field_1074.method_532() != null ? class_124.field_1074.method_532() : 0xFFFFFF;
                case "dark_blue" -> class_124.field_1058.method_532() != null ? class_124.field_1058.method_532() : 0xFFFFFF;
                case "dark_green" -> class_124.field_1077.method_532() != null ? class_124.field_1077.method_532() : 0xFFFFFF;
                case "dark_aqua" -> class_124.field_1062.method_532() != null ? class_124.field_1062.method_532() : 0xFFFFFF;
                case "dark_red" -> class_124.field_1079.method_532() != null ? class_124.field_1079.method_532() : 0xFFFFFF;
                case "dark_purple" -> class_124.field_1064.method_532() != null ? class_124.field_1064.method_532() : 0xFFFFFF;
                case "gold" -> class_124.field_1065.method_532() != null ? class_124.field_1065.method_532() : 0xFFFFFF;
                case "gray" -> class_124.field_1080.method_532() != null ? class_124.field_1080.method_532() : 0xFFFFFF;
                case "dark_gray" -> class_124.field_1063.method_532() != null ? class_124.field_1063.method_532() : 0xFFFFFF;
                case "blue" -> class_124.field_1078.method_532() != null ? class_124.field_1078.method_532() : 0xFFFFFF;
                case "green" -> class_124.field_1060.method_532() != null ? class_124.field_1060.method_532() : 0xFFFFFF;
                case "aqua" -> class_124.field_1075.method_532() != null ? class_124.field_1075.method_532() : 0xFFFFFF;
                case "red" -> class_124.field_1061.method_532() != null ? class_124.field_1061.method_532() : 0xFFFFFF;
                case "light_purple" -> class_124.field_1076.method_532() != null ? class_124.field_1076.method_532() : 0xFFFFFF;
                case "yellow" -> class_124.field_1054.method_532() != null ? class_124.field_1054.method_532() : 0xFFFFFF;
                case "white" -> class_124.field_1068.method_532() != null ? class_124.field_1068.method_532() : 0xFFFFFF;
                default -> 0xFFFFFF;
            };
        }
    }

    /**
     * Renders all waypoints in world-space positioned mode.
     * Handles distance-based fading, screen projection, and proper transparency blending.
     * Uses caching to optimize performance by avoiding redundant calculations.
     * 
     * @param drawContext the context for drawing operations
     */
    public static void renderPoints(class_332 drawContext) {
        // World labels and the compass bar are exclusive. Each render method returns when the
        // other mode is active.
        if (!pointsEnabled || compassModeEnabled) return;

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) return;

        if (client.field_1773 == null || client.field_1773.method_19418() == null) {
            return;
        }

        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();

        client.field_1773.method_19418().method_19321(
            client.field_1687,
            client.field_1724,
            !client.field_1690.method_31044().method_31034(),
            client.field_1690.method_31044().method_31035(),
            client.method_61966().method_60637(false)
        );
        class_243 cameraPos = client.field_1773.method_19418().method_19326();
        Quaternionf cameraRotation = client.field_1773.method_19418().method_23767();

        class_5321<class_1937> dimension = client.field_1687.method_27983();
        List<Point> points = pointsByDimension.getOrDefault(dimension, new ArrayList<>());
        String currentServerId = getServerId(client);

        class_4587 matrixStack = drawContext.method_51448();
        long currentTime = System.currentTimeMillis();

        for (Point point : points) {
            if (!point.visible()) continue;
            // A point with a null serverId is drawn on every server. Otherwise it must match the
            // current ID exactly.
            if (point.serverId() != null && !point.serverId().equals(currentServerId)) continue;

            // The +0.5 aims at the block center. Block x = 10 is measured from 10.5.
            double dx = point.x() + 0.5 - cameraPos.field_1352;
            double dy = point.y() + 0.5 - cameraPos.field_1351;
            double dz = point.z() + 0.5 - cameraPos.field_1350;
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // Nothing is drawn within 1 block of the camera.
            if (distance < 1.0) continue;

            float farFadeMultiplier = 1.0f;
            // Far fade is a linear ramp over the 10 blocks past farFadeDistance. With 100: a
            // distance of 105 gives 0.5, and 110 or more gives 0. A value of 0 turns the far fade
            // off.
            if (farFadeDistance > 0) {
                if (distance > farFadeDistance + 10) {
                    farFadeMultiplier = 0;
                } else if (distance > farFadeDistance) {
                    farFadeMultiplier = (farFadeDistance + 10 - (float) distance) / 10;
                }
            }

            float nearFadeMultiplier = 1.0f;
            // Linear ramp from 0.3 at distance 0 to 1 at nearFadeDistance. With 10 and a distance
            // of 5: 0.3 + 0.7 × 0.5 = 0.65. At the closest drawn distance of 1: 0.37.
            if (distance < nearFadeDistance) {
                nearFadeMultiplier = 0.3f + 0.7f * ((float) distance / nearFadeDistance);
                // The floor is 30% of the point's own combined transparency, so it can lift the
                // ramp only when that ramp is lower.
                float minTransparency = point.transparency() * globalTransparency * farFadeMultiplier * 0.3f;
                nearFadeMultiplier = Math.max(nearFadeMultiplier, minTransparency);
            }

            float totalAlphaMultiplier = farFadeMultiplier * nearFadeMultiplier;
            if (totalAlphaMultiplier < 0.01f) continue;

            // Keyed by record equality, so points with identical fields share one cache entry.
            PointRenderCache cache = renderCache.get(point);
            // Distance text is rebuilt at most every 500 ms. An entry built at t = 1000 is reused
            // until t = 1500, while position and alpha are recomputed each frame.
            boolean shouldUpdateText = cache == null || currentTime - cache.lastTextUpdateTime >= TEXT_UPDATE_INTERVAL;
            boolean shouldUpdateProjection = true; 

            class_243 screenPos;
            float alphaFactor;

            if (shouldUpdateProjection) {
                screenPos = projectToScreen(dx, dy, dz, client, cameraPos);
                if (screenPos == null) {
                    // The entry is removed while the point is behind the camera, so the text is
                    // rebuilt as soon as it comes back.
                    renderCache.remove(point);
                    continue;
                }
                alphaFactor = (float) screenPos.field_1350;
            } else {
                screenPos = cache.screenPos;
                alphaFactor = cache.alphaFactor;
            }

            alphaFactor *= totalAlphaMultiplier;
            if (alphaFactor <= 0.01f) continue;

            float screenX = (float) screenPos.field_1352;
            float screenY = (float) screenPos.field_1351;
            screenX = screenX * scaleX + offsetX;
            screenY = screenY * scaleY + offsetY;
            // Culled after scale and offset are applied. The cache entry is not refreshed for
            // points culled here.
            if (screenX < 0 || screenX > screenWidth || screenY < 0 || screenY > screenHeight) {
                continue;
            }

            class_2561 displayText;
            if (shouldUpdateText) {
                // Floored, so 12.9 blocks shows as 12.
                int roundedDistance = (int) Math.floor(distance);
                String blocksTranslation = class_2561.method_43471("screen.graphcommands.blocks").getString();
                String distanceString = "(" + roundedDistance + " " + blocksTranslation + ")";
                class_2561 distanceText = class_2561.method_43470(distanceString);
                displayText = class_2561.method_43470(point.name())
                        .method_10852(class_2561.method_43470("\n"))
                        .method_10852(distanceText);
            } else {
                displayText = cache.displayText;
            }

            // The entry is replaced on every drawn frame. The old text timestamp is kept unless
            // the text was just rebuilt, which keeps the 500 ms interval running.
            renderCache.put(point, new PointRenderCache(
                displayText,
                shouldUpdateText ? currentTime : cache.lastTextUpdateTime,
                screenPos,
                alphaFactor,
                cameraPos,
                cameraRotation
            ));

            int color = point.color();
            // The color is packed as 0xRRGGBB, and any bits above the low 24 are ignored here.
            int red = (color >> 16) & 0xFF;
            int green = (color >> 8) & 0xFF;
            int blue = color & 0xFF;
            // The alpha floor of 10/255 keeps a label faintly visible even when the fades multiply
            // it toward 0. The result sits in the top byte of the ARGB value.
            int alpha = (int)(alphaFactor * globalTransparency * point.transparency() * 255.0f);
            alpha = Math.max(10, alpha);
            int argbColor = (alpha << 24) | (red << 16) | (green << 8) | blue;

            // "default" is drawn as the diamond U+2666. Any other icon string is drawn as it
            // stands.
            String iconToRender = point.icon().equals("default") ? "\u2666" : point.icon();
            // Icons are drawn at 1.5 times iconScale. The default 0.66 gives 0.99.
            float iconScaleAdjusted = iconScale * 1.5f;
            float rawIconWidth = client.field_1772.method_1727(iconToRender);
            float scaledWidth = rawIconWidth * iconScaleAdjusted;
            float iconHeight = 8.0f;
            float scaledHeight = iconHeight * iconScaleAdjusted;

            // Centers the scaled icon on the projected point.
            float iconX = screenX - scaledWidth / 2;
            float iconY = screenY - scaledHeight / 2;

            matrixStack.method_22903();
            matrixStack.method_46416(iconX, iconY, 0);
            matrixStack.method_22905(iconScaleAdjusted, iconScaleAdjusted, 1.0f);
            drawContext.method_51439(client.field_1772, class_2561.method_43470(iconToRender), 0, 0, argbColor, false);
            matrixStack.method_22909();

            matrixStack.method_22903();
            matrixStack.method_46416(screenX, screenY, 0);

            // Each line is drawn and centered on its own. A name that itself contains a line break
            // yields extra lines.
            String[] lines = displayText.getString().split("\n");
            // Text starts 2 units below the lower edge of the icon.
            float textY = scaledHeight / 2 + 2;

            for (String line : lines) {
                int textWidth = client.field_1772.method_1727(line);
                float textX = -textWidth / 2.0f;

                // The outline is four black copies shifted left, right, up and down at 70% of the
                // label alpha. They are drawn before the main text so that text sits on top.
                if (textOutlineEnabled) {
                    int outlineAlpha = (int)(alphaFactor * globalTransparency * point.transparency() * 0.7f * 255.0f);
                    outlineAlpha = Math.max(10, outlineAlpha);
                    int outlineColor = (outlineAlpha << 24) | 0x000000;
                    float baseOutlineOffset = 0.8f;
                    // The offset follows textScale. At the default 0.8 it is 0.64.
                    float outlineOffset = baseOutlineOffset * textScale;
                    matrixStack.method_22903();
                    matrixStack.method_46416(textX * textScale - outlineOffset, textY, 0);
                    matrixStack.method_22905(textScale, textScale, 1.0f);
                    drawContext.method_51439(client.field_1772, class_2561.method_43470(line), 0, 0, outlineColor, false);
                    matrixStack.method_22909();

                    matrixStack.method_22903();
                    matrixStack.method_46416(textX * textScale + outlineOffset, textY, 0);
                    matrixStack.method_22905(textScale, textScale, 1.0f);
                    drawContext.method_51439(client.field_1772, class_2561.method_43470(line), 0, 0, outlineColor, false);
                    matrixStack.method_22909();

                    matrixStack.method_22903();
                    matrixStack.method_46416(textX * textScale, textY - outlineOffset, 0);
                    matrixStack.method_22905(textScale, textScale, 1.0f);
                    drawContext.method_51439(client.field_1772, class_2561.method_43470(line), 0, 0, outlineColor, false);
                    matrixStack.method_22909();

                    matrixStack.method_22903();
                    matrixStack.method_46416(textX * textScale, textY + outlineOffset, 0);
                    matrixStack.method_22905(textScale, textScale, 1.0f);
                    drawContext.method_51439(client.field_1772, class_2561.method_43470(line), 0, 0, outlineColor, false);
                    matrixStack.method_22909();
                }

                matrixStack.method_22903();
                matrixStack.method_46416(textX * textScale, textY, 0);
                matrixStack.method_22905(textScale, textScale, 1.0f);
                drawContext.method_51439(client.field_1772, class_2561.method_43470(line), 0, 0, argbColor, false);
                matrixStack.method_22909();

                // Lines are 10 units apart before scaling, so 8 at the default textScale.
                textY += 10 * textScale;
            }

            matrixStack.method_22909();
        }
    }

    /**
     * Renders the compass bar mode showing waypoints in directional format.
     * Creates a horizontal bar at the top of the screen with waypoint icons positioned by angle.
     * Includes animations for appearing/disappearing and distance information for the point
     * closest to the view direction.
     * 
     * @param drawContext the context for drawing operations
     * @param tickDelta the partial tick (not used; animations are timed by the system clock)
     */
    public static void renderCompassBar(class_332 drawContext, float tickDelta) {
        if (!compassModeEnabled || !pointsEnabled) return;

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) return;

        if (client.field_1773 == null || client.field_1773.method_19418() == null) {
            return;
        }

        class_337 bossBarHud = client.field_1705.method_1740();
        // Any active boss bar hides the compass bar, because the two would overlap at the top of
        // the screen.
        boolean isBossBarVisible = bossBarHud != null && !((BossBarHudAccessor) bossBarHud).getBossBars().isEmpty();

        class_5321<class_1937> dimension = client.field_1687.method_27983();
        List<Point> points = pointsByDimension.getOrDefault(dimension, new ArrayList<>());
        String currentServerId = getServerId(client);

        class_243 cameraPos = client.field_1773.method_19418().method_19326();
        Quaternionf cameraRotation = client.field_1773.method_19418().method_23767();
        // The forward vector is flattened to the horizontal plane and renormalized, so looking up
        // or down does not shift the angles.
        Vector3f forward = new Vector3f(0, 0, -1).rotate(cameraRotation);
        class_243 forwardVec = new class_243(forward.x(), 0, forward.z()).method_1029();

        List<CompassPointData> newCompassPoints = new ArrayList<>();
        boolean hasVisiblePoints = false;
        long currentTime = System.currentTimeMillis();

        for (Point point : points) {
            if (!point.visible()) continue;
            if (point.serverId() != null && !point.serverId().equals(currentServerId)) continue;

            class_243 directionToPoint = new class_243(
                point.x() + 0.5 - cameraPos.field_1352,
                0,
                point.z() + 0.5 - cameraPos.field_1350
            ).method_1029();

            double dot = directionToPoint.method_1026(forwardVec);
            // Clamping the dot product to [-1, 1] keeps acos defined. Rounding in two normalized
            // vectors can push it just past 1, and acos would then return NaN.
            double angle = Math.acos(class_3532.method_15350(dot, -1.0, 1.0));
            // The sign of the cross product's Y component separates left from right. Facing -Z
            // with the point at +X gives Y = -1, so points to the right get a negative angle and
            // points to the left a positive one.
            class_243 cross = forwardVec.method_1036(directionToPoint);
            if (cross.field_1351 < 0) {
                angle = -angle;
            }

            // 45° on each side, a 90° window in total.
            boolean isInFov = Math.abs(angle) <= FOV_THRESHOLD;
            float targetAlpha = isInFov ? 1.0f : 0.0f;

            // Matched by record equality, so two points with identical fields share one animation
            // state.
            CompassPointData existingData = compassPoints.stream()
                .filter(cp -> cp.point.equals(point))
                .findFirst()
                .orElse(null);

            // A point with no previous entry starts at alpha 0 with the clock at now and its last
            // target equal to the current target. A point entering the view therefore fades in
            // from 0 over the full duration.
            float alpha = existingData != null ? existingData.alpha : 0.0f;
            long animationStartTime = existingData != null ? existingData.animationStartTime : currentTime;
            float startAlpha = existingData != null ? existingData.startAlpha : alpha;
            float lastTargetAlpha = existingData != null ? existingData.lastTargetAlpha : targetAlpha;

            // A change of target restarts the clock from the current alpha. A point that leaves
            // the view halfway through fading in fades out from about 0.5 instead of jumping to 1
            // first.
            if (targetAlpha != lastTargetAlpha) {
                animationStartTime = currentTime;
                startAlpha = alpha;
            }

            float elapsedTime = currentTime - animationStartTime;
            // Linear fade timed by the wall clock. With a duration of 150 ms, 75 ms elapsed, start
            // 0 and target 1, progress is 0.5 and alpha is 0.5. Past the duration, progress is
            // clamped to 1, so alpha rests exactly on the target.
            float progress = class_3532.method_15363(elapsedTime / compassAnimationDuration, 0.0f, 1.0f);

            alpha = startAlpha + (targetAlpha - startAlpha) * progress;

            // Points outside the window are kept only while they are still fading out. Once alpha
            // drops to 0.01 or below they leave the list and lose their animation state.
            if (isInFov || alpha > 0.01f) {
                newCompassPoints.add(new CompassPointData(point, angle, alpha, animationStartTime, startAlpha, targetAlpha));
                if (isInFov) hasVisiblePoints = true;
            }
        }

        // Replacing the list wholesale drops points that finished fading out or are no longer in
        // the dimension list.
        compassPoints.clear();
        compassPoints.addAll(newCompassPoints);

        // The bar fades out while any boss bar is shown or no point lies inside the window, even
        // if some icons are still fading.
        float targetBarAlpha = hasVisiblePoints && !isBossBarVisible ? 1.0f : 0.0f;
        if (targetBarAlpha != lastTargetBarAlpha) {
            barAnimationStartTime = currentTime;
            barStartAlpha = barAlpha;
        }
        lastTargetBarAlpha = targetBarAlpha;

        float elapsedTime = currentTime - barAnimationStartTime;
        float progress = class_3532.method_15363(elapsedTime / compassAnimationDuration, 0.0f, 1.0f);
        barAlpha = barStartAlpha + (targetBarAlpha - barStartAlpha) * progress;

        // Once the bar is effectively hidden nothing below is drawn, including icons still fading
        // out. Icon alpha is also multiplied by barAlpha, so those icons would be near-invisible
        // anyway.
        if (barAlpha < 0.01f) return;

        int screenWidth = client.method_22683().method_4486();
        int barWidth = 230;
        // Truncated, so a setting of 2.7 gives a 2-pixel bar.
        int barHeight = (int)compassBarHeight; 
        // Centered horizontally. A screen width of 480 gives barX = (480 - 230) / 2 = 125.
        int barX = (screenWidth - barWidth) / 2;
        int barY = 10;

        int barColor = 0x808080; 
        // At full bar alpha and the default transparency of 0.5, the bar alpha byte is 127.
        int barAlphaInt = (int)(barAlpha * compassBarTransparency * 255);
        barColor = (barAlphaInt << 24) | (barColor & 0xFFFFFF);
        drawContext.method_25294(barX, barY, barX + barWidth, barY + barHeight, barColor);

        // The point nearest the view direction, by smallest absolute angle, gets the larger icon,
        // the name and the distance. It is skipped in the first loop and drawn last, so it sits on
        // top of the others.
        CompassPointData closestPoint = null;
        double minAngle = Double.MAX_VALUE;
        for (CompassPointData data : compassPoints) {
            if (Math.abs(data.angle) < minAngle) {
                minAngle = Math.abs(data.angle);
                closestPoint = data;
            }
        }

        class_4587 matrixStack = drawContext.method_51448();
        for (CompassPointData data : compassPoints) {
            if (data == closestPoint) continue;

            Point point = data.point;
            double angle = data.angle;
            float alpha = data.alpha;
            if (alpha < 0.01f) continue;

            // Maps the signed angle linearly onto the bar. +45° gives 0 (left end), 0° gives 115
            // (middle of 230), and -45° gives 230 (right end).
            float position = (float)((FOV_THRESHOLD - angle) / (2 * FOV_THRESHOLD)) * barWidth;
            position = class_3532.method_15363(position, 0, barWidth);

            String iconToRender = point.icon().equals("default") ? "\u2666" : point.icon();
            float iconScaleAdjusted = 1.5f;
            float rawIconWidth = client.field_1772.method_1727(iconToRender);
            float scaledWidth = rawIconWidth * iconScaleAdjusted;
            int iconX = barX + (int)position - (int)(scaledWidth / 2);
            // Keeps the whole icon inside the bar. Without this, icons at the ±45° ends would hang
            // half outside.
            iconX = class_3532.method_15340(iconX, barX, barX + barWidth - (int)scaledWidth);

            int color = point.color();
            int red = (color >> 16) & 0xFF;
            int green = (color >> 8) & 0xFF;
            int blue = color & 0xFF;
            int alphaInt = (int)(alpha * barAlpha * compassPointsTransparency * 255); 
            int argbColor = (alphaInt << 24) | (red << 16) | (green << 8) | blue;

            // Worked with the default bar height of 3 and barY 10. At scale 1.5: (3 - 9) / 2 - 1 =
            // -4, so iconY = 6. At scale 2.0: (3 - 12) / 2 truncates to -4, then -1 gives -5, so
            // iconY = 5.
            int iconY = barY + (barHeight - (int)(6 * iconScaleAdjusted)) / 2 - 1;

            // Icons whose alpha byte is 5 or less are not drawn.
            if (alphaInt > 5) {
                matrixStack.method_22903();
                matrixStack.method_46416(iconX, iconY, 0);
                matrixStack.method_22905(iconScaleAdjusted, iconScaleAdjusted, 1.0f);
                drawContext.method_51433(client.field_1772, iconToRender, 0, 0, argbColor, false);
                matrixStack.method_22909();
            }
        }

        if (closestPoint != null) {
            Point point = closestPoint.point;
            double angle = closestPoint.angle;
            float alpha = closestPoint.alpha;
            // Written as a negated comparison so that a NaN alpha also returns here.
            if (!(alpha >= 0.01f)) return;

            float position = (float)((FOV_THRESHOLD - angle) / (2 * FOV_THRESHOLD)) * barWidth;
            position = class_3532.method_15363(position, 0, barWidth);

            String iconToRender = point.icon().equals("default") ? "\u2666" : point.icon();
            // The nearest point's icon is drawn at 2.0 against 1.5 for the rest.
            float iconScaleAdjusted = 2.0f;
            float rawIconWidth = client.field_1772.method_1727(iconToRender);
            float scaledWidth = rawIconWidth * iconScaleAdjusted;
            int iconX = barX + (int)position - (int)(scaledWidth / 2);
            iconX = class_3532.method_15340(iconX, barX, barX + barWidth - (int)scaledWidth);

            int color = point.color();
            int red = (color >> 16) & 0xFF;
            int green = (color >> 8) & 0xFF;
            int blue = color & 0xFF;
            int alphaInt = (int)(alpha * barAlpha * compassPointsTransparency * 255);
            int argbColor = (alphaInt << 24) | (red << 16) | (green << 8) | blue;

            int iconY = barY + (barHeight - (int)(6 * iconScaleAdjusted)) / 2 - 1;
            int adjustedIconX = 0;

            if (alphaInt > 5) {
                matrixStack.method_22903();
                adjustedIconX = iconX;
                matrixStack.method_46416(adjustedIconX, iconY, 0);
                matrixStack.method_22905(iconScaleAdjusted, iconScaleAdjusted, 1.0f);
                drawContext.method_51433(client.field_1772, iconToRender, 0, 0, argbColor, false);
                matrixStack.method_22909();
            }

            if (alphaInt > 5) {
                String pointName = point.name();
                int textWidth = client.field_1772.method_1727(pointName);
                // The name and distance are centered on the icon's center, not on its clamped left
                // edge.
                int iconCenterX = adjustedIconX + (int)(scaledWidth / 2);
                int textX = iconCenterX - textWidth / 2;
                int textY = barY + barHeight + 4;

                double dx = point.x() + 0.5 - cameraPos.field_1352;
                double dy = point.y() + 0.5 - cameraPos.field_1351;
                double dz = point.z() + 0.5 - cameraPos.field_1350;
                double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
                double horizontalDistance = Math.sqrt(dx * dx + dz * dz);

                String distanceString;
                int roundedDistance = (int) Math.floor(distance);
                String blocksTranslation = class_2561.method_43471("screen.graphcommands.blocks").getString();

                // Within 5 blocks horizontally and more than 4 blocks above or below, an arrow
                // with the height difference replaces the distance. For example, dy = 7.6 shows
                // "↑7".
                if (horizontalDistance <= 5.0 && Math.abs(dy) > 4.0) {
                    int heightDifference = (int) Math.floor(Math.abs(dy));
                    String arrow = dy > 0 ? "↑" : "↓";
                    // Only the first character of the translated word is used. The translation
                    // must therefore have at least one character.
                    distanceString = "(" + arrow + heightDifference + " " + blocksTranslation.charAt(0) + ")";
                } else {
                    distanceString = "(" + roundedDistance + " " + blocksTranslation + ")";
                }

                if (textOutlineEnabled) {
                    int outlineAlpha = (int)(alpha * barAlpha * compassPointsTransparency * 0.7f * 255);
                    outlineAlpha = Math.max(10, outlineAlpha);
                    int outlineColor = (outlineAlpha << 24) | 0x000000;
                    drawContext.method_51433(client.field_1772, pointName, textX - 1, textY, outlineColor, false);
                    drawContext.method_51433(client.field_1772, pointName, textX + 1, textY, outlineColor, false);
                    drawContext.method_51433(client.field_1772, pointName, textX, textY - 1, outlineColor, false);
                    drawContext.method_51433(client.field_1772, pointName, textX, textY + 1, outlineColor, false);
                }
                drawContext.method_51433(client.field_1772, pointName, textX, textY, argbColor, false);

                float distanceScale = 0.75f;
                int distanceWidth = client.field_1772.method_1727(distanceString);
                // Width is scaled before centering because the distance line is drawn at 0.75
                // scale.
                int scaledDistanceWidth = (int)(distanceWidth * distanceScale);
                int distanceX = iconCenterX - scaledDistanceWidth / 2;
                int distanceY = textY + 10;

                matrixStack.method_22903();
                matrixStack.method_46416(distanceX, distanceY, 0);
                matrixStack.method_22905(distanceScale, distanceScale, 1.0f);
                if (textOutlineEnabled) {
                    // This outline uses the icon's own alpha byte, without the 70% factor or the
                    // floor of 10.
                    int outlineColor = (alphaInt << 24) | 0x000000;
                    drawContext.method_51433(client.field_1772, distanceString, -1, 0, outlineColor, false);
                    drawContext.method_51433(client.field_1772, distanceString, 1, 0, outlineColor, false);
                    drawContext.method_51433(client.field_1772, distanceString, 0, -1, outlineColor, false);
                    drawContext.method_51433(client.field_1772, distanceString, 0, 1, outlineColor, false);
                }
                drawContext.method_51433(client.field_1772, distanceString, 0, 0, argbColor, false);
                matrixStack.method_22909();
            }
        }
    }

    /**
     * Projects a 3D world position to 2D screen coordinates.
     * Uses view and projection matrices to calculate screen position and a depth-based alpha factor.
     * 
     * @param dx X offset from camera
     * @param dy Y offset from camera  
     * @param dz Z offset from camera
     * @param client Minecraft client instance
     * @param cameraPos camera world position
     * @return screen coordinates (x, y) with the depth-based alpha factor in z, or null if behind camera
     */
    private static class_243 projectToScreen(double dx, double dy, double dz, class_310 client, class_243 cameraPos) {
        // The field of view is computed for this frame's partial tick, so the projection uses the
        // same value the renderer uses.
        float dynamicFov = ((GameRendererAccessor) client.field_1773).invokeGetFov(client.field_1773.method_19418(), client.method_61966().method_60637(false), true);
        Matrix4f projectionMatrix = client.field_1773.method_22973(dynamicFov);
        Matrix4f modelViewMatrix = new Matrix4f().identity();

        Quaternionf rotation = client.field_1773.method_19418().method_23767();
        Vector3f forward = new Vector3f(0, 0, -1).rotate(rotation);
        Vector3f eye = new Vector3f((float) cameraPos.field_1352, (float) cameraPos.field_1351, (float) cameraPos.field_1350);
        Vector3f target = new Vector3f(eye).add(forward);
        Vector3f up = new Vector3f(0, 1, 0).rotate(rotation);
        modelViewMatrix.lookAt(eye, target, up);

        // The camera position is added back because the view matrix is built from the absolute eye
        // position, not the camera-relative one.
        Vector4f vec = new Vector4f(
            (float)(dx + cameraPos.field_1352),
            (float)(dy + cameraPos.field_1351),
            (float)(dz + cameraPos.field_1350),
            1.0f
        );

        modelViewMatrix.transform(vec);
        projectionMatrix.transform(vec);

        float x = vec.x();
        float y = vec.y();
        float z = vec.z();
        float w = vec.w();

        // A w of zero or less means the point is at or behind the camera plane. Dividing by it
        // would mirror the point onto the screen, so the caller gets null and drops the point.
        if (w <= 0) return null;

        x /= w;
        y /= w;
        z /= w;

        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();
        // Converts normalized coordinates from -1..1 to pixels. Y is flipped because screen Y
        // grows downward. With a width of 480, x = 0.5 gives 360.
        double screenX = (x + 1.0) * screenWidth / 2.0;
        double screenY = (1.0 - y) * screenHeight / 2.0;

        // Depth-based factor carried in the vector's z slot, clamped to 0.1..1. A typical depth of
        // 0.99 gives 1 - 0.049 = 0.951.
        double alphaFactor = class_3532.method_15350(1.0 - (z - 0.5) / 10.0, 0.1, 1.0);
        return new class_243(screenX, screenY, alphaFactor);
    }

    /**
     * Handles world change events.
     * Loads appropriate waypoints and settings for the new world/dimension.
     * 
     * @param client Minecraft client instance
     */
    public static void onWorldChange(class_310 client) {
        if (client.field_1687 == null) return;
        class_5321<class_1937> dimension = client.field_1687.method_27983();
        String serverId = getServerId(client);
        loadSettings();
        // Settings load first, then points. The caches are cleared afterwards because their keys
        // and angles belong to the previous world.
        loadPointsFromFile(dimension, serverId);
        renderCache.clear();
        compassPoints.clear();
    }

    /**
     * Generates a server identifier for waypoint storage.
     * For multiplayer servers, uses the server address. For singleplayer, uses the world's level name.
     * 
     * @param client Minecraft client instance
     * @return server identifier with colons replaced by underscores
     */
    public static String getServerId(class_310 client) {
        class_634 networkHandler = client.method_1562();

        if (networkHandler == null) {
            if (client.method_1496() && client.method_1576() != null) {
                // With no server entry, an integrated server's level name is used as it stands.
                // "singleplayer" is the last fallback.
                return client.method_1576().method_27728().method_150();
            }
            return "singleplayer";
        }

        class_642 serverInfo = networkHandler.method_45734();
        if (serverInfo == null) {
            if (client.method_1496() && client.method_1576() != null) {
                return client.method_1576().method_27728().method_150();
            }
            return "singleplayer";
        }

        // Colons are replaced so the ID can form part of a file name. "host:25565" becomes
        // "host_25565".
        return serverInfo.field_3761 != null ? serverInfo.field_3761.replace(":", "_") : "singleplayer";
    }

    /**
     * Loads waypoints from configuration file for the specified dimension and server.
     * Coordinates are floored to block positions and only points of the given server are kept.
     * 
     * @param dimension dimension to load waypoints for
     * @param serverId server identifier for waypoint filtering
     */
    public static void loadPointsFromFile(class_5321<class_1937> dimension, String serverId) {
        record TempPoint(double x, double y, double z, int color, String name, float transparency, String serverId, boolean visible, String icon) {}

        try {
            Path configDir = Paths.get("config", "graph_waypoints");
            String dimensionName = dimension.method_29177().method_12832();
            // The file name is the server ID, an underscore, the dimension name and ".json". The
            // same ID must be used when saving.
            String fileName = serverId + "_" + dimensionName + ".json";
            Path filePath = configDir.resolve(fileName);

            // A missing file still stores an empty list, so the dimension always has an entry
            // after loading.
            if (!Files.exists(filePath)) {
                pointsByDimension.put(dimension, new ArrayList<>());
                return;
            }

            Gson gson = new GsonBuilder().create();

            try (Reader reader = new FileReader(filePath.toFile())) {
                // Coordinates are read as doubles so files holding fractional values still parse.
                java.lang.reflect.Type listType = new TypeToken<List<TempPoint>>(){}.getType();
                List<TempPoint> loadedPoints = gson.fromJson(reader, listType);

                // An empty file yields null, and "[]" yields an empty list. Both store an empty
                // list.
                if (loadedPoints != null && !loadedPoints.isEmpty()) {
                    List<Point> convertedPoints = new ArrayList<>();
                    for (TempPoint tempPoint : loadedPoints) {
                        // Entries with a null or different serverId are dropped, not kept for
                        // later.
                        if (tempPoint.serverId() != null && tempPoint.serverId().equals(serverId)) {
                            // Floor, not truncation: -3.2 becomes -4 and 3.7 becomes 3.
                            int x = (int) Math.floor(tempPoint.x());
                            int y = (int) Math.floor(tempPoint.y());
                            int z = (int) Math.floor(tempPoint.z());

                            // The Point constructor stores visible as true whatever the file says,
                            // and turns a null icon into "default".
                            Point point = new Point(
                                x, y, z,
                                tempPoint.color(),
                                tempPoint.name(),
                                tempPoint.transparency(),
                                tempPoint.serverId(),
                                tempPoint.visible(),
                                tempPoint.icon()
                            );
                            convertedPoints.add(point);
                        }
                    }

                    pointsByDimension.put(dimension, convertedPoints);
                } else {
                    pointsByDimension.put(dimension, new ArrayList<>());
                }
            }
        } catch (JsonSyntaxException e) {
            // On malformed JSON or a read error only a message is printed, and the dimension's
            // current list is left as it was.
            System.err.println("Ошибка в формате JSON: " + e.getMessage());
        } catch (IOException e) {
            System.err.println("Ошибка при загрузке меток: " + e.getMessage());
        }
    }

    /**
     * Saves waypoints to configuration file for the specified dimension and server.
     * Cleans up render cache entries for deleted waypoints.
     * 
     * @param dimension dimension to save waypoints for
     * @param serverId server identifier for file naming
     */
    public static void savePointsToFile(class_5321<class_1937> dimension, String serverId) {
        try {
            Path configDir = Paths.get("config", "graph_waypoints");

            // The directory is created before the file is written, since the first save can come
            // before any load.
            if (!Files.exists(configDir)) {
                Files.createDirectories(configDir);
            }

            String dimensionName = dimension.method_29177().method_12832();
            String fileName = serverId + "_" + dimensionName + ".json";
            Path filePath = configDir.resolve(fileName);

            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            List<Point> points = pointsByDimension.getOrDefault(dimension, new ArrayList<>());

            // The whole file is overwritten. An empty or missing list writes "[]".
            try (Writer writer = new FileWriter(filePath.toFile())) {
                gson.toJson(points, writer);
            }

            // Drops cache entries for points no longer in the list. Matching is by record
            // equality, so an edited point counts as removed.
            renderCache.keySet().removeIf(point -> !points.contains(point));
        } catch (IOException e) {
            System.err.println("Ошибка при сохранении меток: " + e.getMessage());
        }
    }

    /**
     * Initializes settings with default values and saves them to file.
     */
    private static void initializeSettings() {
        initializeDefaults();
        saveSettings();
    }

    /**
     * Loads settings from configuration file with version-aware parsing.
     * Handles migration from older settings versions and provides defaults for missing values.
     */
    public static void loadSettings() {
        try {
            Path configDir = Paths.get("config", "graph_waypoints");
            Path filePath = configDir.resolve("settings.json");

            // A missing file is replaced by the defaults, which are written out at once.
            if (!Files.exists(filePath)) {
                initializeSettings();
                return;
            }

            Gson gson = new GsonBuilder().create();

            try (Reader reader = new FileReader(filePath.toFile())) {
                Map<String, Object> settingsMap = gson.fromJson(reader, new TypeToken<Map<String, Object>>(){}.getType());
                // An empty file parses to null and is treated like a missing one.
                if (settingsMap == null) {
                    initializeSettings();
                    return;
                }

                // An absent or non-numeric settings_ver counts as 0, so such a file takes the
                // older-version path.
                int settingsVersion = 0;
                if (settingsMap.containsKey("settings_ver")) {
                    try {
                        settingsVersion = ((Number) settingsMap.get("settings_ver")).intValue();
                    } catch (Exception e) {
                        System.err.println("Некорректное значение settings_ver: " + e.getMessage());
                    }
                }

                // Defaults are set first, so keys the file lacks get default values, not those
                // from the previous load.
                initializeDefaults();

                // Older files are read key by key and rewritten at the current version, so the
                // next load takes the clamped path. Files at or above the current version go
                // straight to the clamped path.
                if (settingsVersion < getCurrentSettingsVersion()) {
                    loadExistingSettings(settingsMap);
                    saveSettings();
                } else {
                    loadAllSettings(settingsMap);
                }

                renderCache.clear();
            }
        } catch (Exception e) {
            // Any failure, including a wrong-typed value in an older file, resets everything to
            // defaults and overwrites the file.
            System.err.println("Ошибка при загрузке настроек: " + e.getMessage());
            initializeSettings();
        }
    }

    /**
     * Initializes all settings to their default values.
     */
    private static void initializeDefaults() {
        // These must stay equal to the field initializers, since both count as the defaults.
        globalTransparency = 1.0f;
        textScale = 0.8f;
        iconScale = 0.66f;
        pointsEnabled = true;
        compassModeEnabled = false;
        textOutlineEnabled = true;
        compassAnimationDuration = 150.0f;
        compassBarTransparency = 0.5f;
        compassPointsTransparency = 0.9f;
        compassBarHeight = 3.0f;
        farFadeDistance = 0.0f;
        nearFadeDistance = 10.0f;
    }

    /**
     * Loads only existing settings from the map, leaving others at current values.
     * Used for partial updates of older settings files.
     * 
     * @param settingsMap map containing loaded settings
     */
    private static void loadExistingSettings(Map<String, Object> settingsMap) {
        // No range clamps are applied here. A value of the wrong type throws a ClassCastException,
        // which loadSettings handles by resetting to defaults. Numbers are cast through Number
        // because the generic Gson map holds them as Double.
        if (settingsMap.containsKey("globalTransparency")) 
            globalTransparency = ((Number) settingsMap.get("globalTransparency")).floatValue();

        if (settingsMap.containsKey("textScale")) 
            textScale = ((Number) settingsMap.get("textScale")).floatValue();

        if (settingsMap.containsKey("iconScale")) 
            iconScale = ((Number) settingsMap.get("iconScale")).floatValue();

        if (settingsMap.containsKey("pointsEnabled")) 
            pointsEnabled = (Boolean) settingsMap.get("pointsEnabled");

        if (settingsMap.containsKey("compassModeEnabled")) 
            compassModeEnabled = (Boolean) settingsMap.get("compassModeEnabled");

        if (settingsMap.containsKey("textOutlineEnabled")) 
            textOutlineEnabled = (Boolean) settingsMap.get("textOutlineEnabled");

        if (settingsMap.containsKey("compassAnimationDuration")) 
            compassAnimationDuration = ((Number) settingsMap.get("compassAnimationDuration")).floatValue();

        if (settingsMap.containsKey("compassBarTransparency")) 
            compassBarTransparency = ((Number) settingsMap.get("compassBarTransparency")).floatValue();

        if (settingsMap.containsKey("compassPointsTransparency")) 
            compassPointsTransparency = ((Number) settingsMap.get("compassPointsTransparency")).floatValue();

        if (settingsMap.containsKey("compassBarHeight")) 
            compassBarHeight = ((Number) settingsMap.get("compassBarHeight")).floatValue();

        if (settingsMap.containsKey("farFadeDistance")) 
            farFadeDistance = ((Number) settingsMap.get("farFadeDistance")).floatValue();

        if (settingsMap.containsKey("nearFadeDistance")) 
            nearFadeDistance = ((Number) settingsMap.get("nearFadeDistance")).floatValue();
    }

    /**
     * Loads all settings from map with validation and bounds checking.
     * Uses record-based deserialization for type safety.
     * 
     * @param settingsMap map containing loaded settings
     */
    private static void loadAllSettings(Map<String, Object> settingsMap) {
        record Settings(int settings_ver, float globalTransparency, float textScale, float iconScale, 
                      boolean pointsEnabled, boolean compassModeEnabled, boolean textOutlineEnabled,
                      float compassAnimationDuration, float compassBarTransparency, float compassPointsTransparency, 
                      float compassBarHeight, float farFadeDistance, float nearFadeDistance) {}

        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            // Serializes the map back to JSON to bind it to the record's fields in one pass.
            Settings settings = gson.fromJson(gson.toJson(settingsMap), Settings.class);

            if (settings != null) {
                globalTransparency = settings.globalTransparency();
                // Clamped on load. For example, a textScale of 0.2 becomes 0.5, and a
                // compassAnimationDuration of 900 becomes 500.
                textScale = class_3532.method_15363(settings.textScale(), 0.5f, 1.0f);
                iconScale = class_3532.method_15363(settings.iconScale(), 0.5f, 1.0f);
                pointsEnabled = settings.pointsEnabled();
                compassModeEnabled = settings.compassModeEnabled();
                textOutlineEnabled = settings.textOutlineEnabled();
                compassAnimationDuration = class_3532.method_15363(settings.compassAnimationDuration(), 50.0f, 500.0f);
                compassBarTransparency = class_3532.method_15363(settings.compassBarTransparency(), 0.5f, 1.0f);
                compassPointsTransparency = class_3532.method_15363(settings.compassPointsTransparency(), 0.5f, 1.0f);
                compassBarHeight = class_3532.method_15363(settings.compassBarHeight(), 2.0f, 5.0f);
                farFadeDistance = class_3532.method_15363(settings.farFadeDistance(), 0.0f, 1000.0f);
                nearFadeDistance = class_3532.method_15363(settings.nearFadeDistance(), 1.0f, 50.0f);
            }
        } catch (Exception e) {
            // A failure here restores defaults but does not rewrite the file.
            System.err.println("Ошибка при загрузке настроек: " + e.getMessage());
            initializeDefaults();
        }
    }

    /**
     * Saves current settings to configuration file.
     * Creates the config directory if it doesn't exist.
     */
    public static void saveSettings() {
        try {
            Path configDir = Paths.get("config", "graph_waypoints");

            if (!Files.exists(configDir)) {
                Files.createDirectories(configDir);
            }

            Path filePath = configDir.resolve("settings.json");
            Gson gson = new GsonBuilder().setPrettyPrinting().create();

            // Insertion order is kept, so settings_ver is the first key in the file.
            Map<String, Object> settingsMap = new LinkedHashMap<>();
            settingsMap.put("settings_ver", getCurrentSettingsVersion());
            settingsMap.put("globalTransparency", globalTransparency);
            settingsMap.put("textScale", textScale);
            settingsMap.put("iconScale", iconScale);
            settingsMap.put("pointsEnabled", pointsEnabled);
            settingsMap.put("compassModeEnabled", compassModeEnabled);
            settingsMap.put("textOutlineEnabled", textOutlineEnabled);
            settingsMap.put("compassAnimationDuration", compassAnimationDuration);
            settingsMap.put("compassBarTransparency", compassBarTransparency);
            settingsMap.put("compassPointsTransparency", compassPointsTransparency);
            settingsMap.put("compassBarHeight", compassBarHeight);
            settingsMap.put("farFadeDistance", farFadeDistance);
            settingsMap.put("nearFadeDistance", nearFadeDistance);

            try (Writer writer = new FileWriter(filePath.toFile())) {
                gson.toJson(settingsMap, writer);
            }
        } catch (IOException e) {
            System.err.println("Ошибка при сохранении настроек: " + e.getMessage());
        }
    }

    /**
     * Gets the list of waypoints for a specific dimension.
     * 
     * @param dimension the dimension to get waypoints for
     * @return list of waypoints in the dimension
     */
    public static List<Point> getPointsForDimension(class_5321<class_1937> dimension) {
        // For a dimension with no entry, a fresh list is returned without being stored. Changes to
        // it are lost unless passed back through setPointsForDimension.
        return pointsByDimension.getOrDefault(dimension, new ArrayList<>());
    }

    /**
     * Sets the waypoint list for a specific dimension.
     * 
     * @param dimension the dimension to set waypoints for
     * @param points the new waypoint list
     */
    public static void setPointsForDimension(class_5321<class_1937> dimension, List<Point> points) {
        // The list reference itself is stored. Later changes to it are seen by rendering and
        // written by savePointsToFile.
        pointsByDimension.put(dimension, points);
    }

    /**
     * Ensures the configuration directory exists.
     * Creates the directory structure if it doesn't exist.
     */
    public static void ensureConfigDirectoryExists() {
        try {
            Path configDir = Paths.get("config", "graph_waypoints");
            // The directory is created only if it does not yet exist. An error only prints a
            // message.
            if (!Files.exists(configDir)) {
                Files.createDirectories(configDir);
            }
        } catch (IOException e) {
            System.err.println("Ошибка при создании папки config/graph_waypoints: " + e.getMessage());
        }
    }

    /**
     * Gets the current global transparency setting.
     * 
     * @return global transparency value (0.0-1.0)
     */
    public static float getGlobalTransparency() {
        return globalTransparency;
    }

    /**
     * Sets the global transparency and saves settings.
     * 
     * @param transparency new transparency value (0.0-1.0)
     */
    public static void setGlobalTransparency(float transparency) {
        // Setters store the value unclamped and write the file at once. The clamps apply only when
        // a current-version file is loaded.
        globalTransparency = transparency;
        saveSettings();
        renderCache.clear();
    }

    /**
     * Gets the current text scale setting.
     * 
     * @return text scale value
     */
    public static float getTextScale() {
        return textScale;
    }

    /**
     * Sets the text scale and saves settings.
     * 
     * @param scale new text scale value
     */
    public static void setTextScale(float scale) {
        textScale = scale;
        saveSettings();
        renderCache.clear();
    }

    /**
     * Gets the current icon scale setting.
     * 
     * @return icon scale value
     */
    public static float getIconScale() {
        return iconScale;
    }

    /**
     * Sets the icon scale and saves settings.
     * 
     * @param scale new icon scale value
     */
    public static void setIconScale(float scale) {
        iconScale = scale;
        saveSettings();
        renderCache.clear();
    }

    /**
     * Sets whether waypoints are enabled and saves settings.
     * 
     * @param enabled true to enable waypoint rendering
     */
    public static void setPointsEnabled(boolean enabled) {
        // No cache clear is needed here. Both render methods read this flag every frame.
        pointsEnabled = enabled;
        saveSettings();
    }

    /**
     * Sets whether compass mode is enabled and saves settings.
     * 
     * @param enabled true to enable compass mode
     */
    public static void setCompassModeEnabled(boolean enabled) {
        compassModeEnabled = enabled;
        saveSettings();
        renderCache.clear();
    }

    /**
     * Gets whether compass mode is enabled.
     * 
     * @return true if compass mode is active
     */
    public static boolean isCompassModeEnabled() {
        return compassModeEnabled;
    }

    /**
     * Gets whether text outline is enabled.
     * 
     * @return true if text outline rendering is enabled
     */
    public static boolean isTextOutlineEnabled() {
        return textOutlineEnabled;
    }

    /**
     * Sets text outline rendering and saves settings.
     * 
     * @param enabled true to enable text outline
     */
    public static void setTextOutlineEnabled(boolean enabled) {
        textOutlineEnabled = enabled;
        saveSettings();
        renderCache.clear();
    }

    /**
     * Gets the compass animation duration setting.
     * 
     * @return animation duration in milliseconds
     */
    public static float getCompassAnimationDuration() {
        return compassAnimationDuration;
    }

    /**
     * Sets the compass animation duration and saves settings.
     * 
     * @param duration new animation duration in milliseconds
     */
    public static void setCompassAnimationDuration(float duration) {
        compassAnimationDuration = duration;
        saveSettings();
        renderCache.clear();
    }

    /**
     * Gets the compass bar transparency setting.
     * 
     * @return compass bar transparency (0.0-1.0)
     */
    public static float getCompassBarTransparency() {
        return compassBarTransparency;
    }

    /**
     * Sets the compass bar transparency and saves settings.
     * 
     * @param transparency new compass bar transparency (0.0-1.0)
     */
    public static void setCompassBarTransparency(float transparency) {
        compassBarTransparency = transparency;
        saveSettings();
        renderCache.clear();
    }

    /**
     * Gets the compass points transparency setting.
     * 
     * @return compass points transparency (0.0-1.0)
     */
    public static float getCompassPointsTransparency() {
        return compassPointsTransparency;
    }

    /**
     * Sets the compass points transparency and saves settings.
     * 
     * @param transparency new compass points transparency (0.0-1.0)
     */
    public static void setCompassPointsTransparency(float transparency) {
        compassPointsTransparency = transparency;
        saveSettings();
        renderCache.clear();
    }

    /**
     * Gets the compass bar height setting.
     * 
     * @return compass bar height in pixels
     */
    public static float getCompassBarHeight() {
        return compassBarHeight;
    }

    /**
     * Sets the compass bar height and saves settings.
     * 
     * @param height new compass bar height in pixels
     */
    public static void setCompassBarHeight(float height) {
        compassBarHeight = height;
        saveSettings();
        renderCache.clear();
    }

    /**
     * Gets the far fade distance setting.
     * 
     * @return distance at which far fading begins
     */
    public static float getFarFadeDistance() {
        return farFadeDistance;
    }

    /**
     * Sets the far fade distance and saves settings.
     * 
     * @param distance new far fade distance
     */
    public static void setFarFadeDistance(float distance) {
        farFadeDistance = distance;
        saveSettings();
        renderCache.clear();
    }

    /**
     * Gets the near fade distance setting.
     * 
     * @return distance at which near fading begins
     */
    public static float getNearFadeDistance() {
        return nearFadeDistance;
    }

    /**
     * Sets the near fade distance and saves settings.
     * 
     * @param distance new near fade distance
     */
    public static void setNearFadeDistance(float distance) {
        nearFadeDistance = distance;
        saveSettings();
        renderCache.clear();
    }

    /**
     * Gets the current settings version number.
     * 
     * @return current settings version
     */
    public static int getCurrentSettingsVersion() {
        return CURRENT_SETTINGS_VERSION;
    }
}
