/*
 * Full-screen menu for browsing, creating, editing and deleting saved points in one dimension at a
 * time, with extra panels for display and compass settings. Its state lives in fields: the chosen
 * dimension, the list of points filtered to the current server id, the page, four mode flags and
 * selectedPointIndex for editing, and render picks the panel title and labels from these. Changes
 * follow one cycle: resetState clears the modes and panel widgets, method_25426 rebuilds the
 * dimension buttons, action buttons and point rows, and a setup method then adds a panel on the
 * right and sets its own flag last. Point data is read and written through ClientCommandHandler
 * per dimension and server id. Settings sliders pass their values to it as they move, while the
 * create and edit forms write only when their button is pressed.
 */
package com.example.graphcommands;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5321;
import net.minecraft.class_7919;

import org.lwjgl.glfw.GLFW;

public class PointManagerScreen extends class_437 {
    /**
     * Null until the first method_25426 call fills it from the current world's dimension; the
     * dimension buttons overwrite it after that.
     */
    private class_5321<class_1937> selectedDimension;
    /**
     * Points of selectedDimension whose serverId equals the current server id. It is built by
     * Stream.toList, so it is unmodifiable, and every edit goes through the lists from
     * ClientCommandHandler instead.
     */
    private List<ClientCommandHandler.Point> points;
    /**
     * Position of the point open in the edit form, or -1 when none; render and the Escape handler
     * treat any value of 0 or more as edit mode.
     */
    private int selectedPointIndex = -1;
    /**
     * Set by the create and edit forms; the save buttons read their text only when clicked.
     */
    private class_342 nameField, xField, yField, zField;
    private class_357 transparencySlider;
    /**
     * Transparency chosen in the create or edit form; the form slider writes only here, and the
     * save button copies it into the new Point.
     */
    private float transparencyValue;
    private class_4185 colorButton;
    private class_4185 iconButton;
    /**
     * Positions in ClientCommandHandler.COLORS and ICONS; the form buttons advance them and the
     * save buttons read them.
     */
    private int currentColorIndex = 0;
    private int currentIconIndex = 0;
    /**
     * Mode flags. At most one is set at a time, because each setup method runs resetState first
     * and sets its own flag last.
     */
    private boolean isCreatingNewPoint = false;
    private boolean isSettingsMenu = false;
    private boolean isCompassSettingsMenu = false;
    private boolean isPointSettingsMenu = false;
    /**
     * Zero-based page of the point list; method_25426 clamps it into range on every layout.
     */
    private int currentPage = 0;
    /**
     * Rows per page, computed from the window height in method_25426; render divides by it too, so
     * it relies on a layout having run first.
     */
    private int pointsPerPage;
    /**
     * Widgets of the settings panels, tracked so resetState can take them out of method_25396().
     */
    private List<class_339> settingsWidgets = new ArrayList<>();
    /**
     * Widgets of the create and edit forms, tracked for the same removal in resetState.
     */
    private List<class_339> editWidgets = new ArrayList<>();
    private class_4185 shareCoordsButton;
    /**
     * Time in milliseconds at which the share button label goes back to its normal text; -1 means
     * no reset is pending.
     */
    private long shareButtonResetTime = -1;

    /**
     * Takes field_22793 from the class_310 singleton so it is set from the start, and makes sure
     * the config directory exists before loadSettings runs.
     */
    public PointManagerScreen() {
        super(class_2561.method_43471("screen.graphcommands.point_manager.title"));
        this.field_22793 = class_310.method_1551().field_1772;
        ClientCommandHandler.ensureConfigDirectoryExists();
        ClientCommandHandler.loadSettings();
        // Null here makes the first method_25426 call pick the world's current dimension.
        this.selectedDimension = null;
    }

    /**
     * With no world it leaves an empty list and sends a chat message. Otherwise it reloads the
     * dimension's file for this server id and keeps only the points tagged with that same id.
     */
    private void updatePointsList() {
        if (field_22787 == null || field_22787.field_1687 == null) {
            this.points = new ArrayList<>();
            if (field_22787 != null && field_22787.field_1724 != null) {
                field_22787.field_1724.method_7353(class_2561.method_43471("screen.graphcommands.message.client_or_world_unavailable"), false);
            }
            return;
        }

        String currentServerId = ClientCommandHandler.getServerId(field_22787);
        // Called on every refresh, before getPointsForDimension reads the per-dimension list.
        ClientCommandHandler.loadPointsFromFile(selectedDimension, currentServerId);

        List<ClientCommandHandler.Point> allPoints = ClientCommandHandler.getPointsForDimension(selectedDimension);
        // A point with a null serverId is skipped by the null check, and if currentServerId itself
        // were null, equals would match no point and the list would be empty.
        this.points = allPoints.stream()
                .filter(point -> point.serverId() != null && point.serverId().equals(currentServerId))
                .toList();

        // Keeps the edit index valid when the list shrinks: with 3 points, an index of 3 falls
        // back to -1.
        if (selectedPointIndex >= points.size()) {
            selectedPointIndex = -1;
        }
    }

    /**
     * Puts the screen back in list mode by clearing every flag and the edit index, then removing
     * all tracked panel widgets and emptying both tracking lists. method_25426 calls this too, so
     * any flag must be set after the layout call or it would be wiped.
     */
    private void resetState() {
        isSettingsMenu = false;
        isCompassSettingsMenu = false;
        isPointSettingsMenu = false;
        isCreatingNewPoint = false;
        selectedPointIndex = -1;
        // Iterates over a copy of the tracking list while it removes the widgets from the screen's
        // own list.
        for (class_339 widget : new ArrayList<>(settingsWidgets)) {
            this.method_25396().remove(widget);
        }
        settingsWidgets.clear();
        for (class_339 widget : new ArrayList<>(editWidgets)) {
            this.method_25396().remove(widget);
        }
        editWidgets.clear();
    }

    /**
     * Lays out the list view: it clears the old widgets and modes, picks a dimension on first use,
     * sizes the page from the window height, then adds the dimension, action, point-row, paging
     * and share buttons. Most click handlers call it again after changing state, so it is the
     * single place where the base layout is rebuilt.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
        // method_37067 drops every widget of the previous layout before they are added again
        // below; resetState then clears the panel modes.
        this.method_37067();
        resetState();

        // Only the first layout chooses a dimension. Later calls keep whatever a dimension button
        // set, and those buttons refresh the list themselves.
        if (selectedDimension == null) {
            // With no world loaded it falls back to class_1937.field_25179, the same value the
            // first dimension button selects.
            selectedDimension = field_22787 != null && field_22787.field_1687 != null ? field_22787.field_1687.method_27983() : class_1937.field_25179;
            updatePointsList();
        }

        // Reserves 110 pixels above the rows and 40 below. A height of 300 gives 150 / 25 = 6 rows
        // per page, and any height under 175 gives 0 or less, which Math.max raises to 1.
        int screenHeight = this.field_22787.method_22683().method_4502();
        int availableHeight = screenHeight - 110 - 40;
        int buttonHeightWithSpacing = 25;
        pointsPerPage = Math.max(1, availableHeight / buttonHeightWithSpacing);

        int y = 30;
        int buttonWidth = 100;
        int buttonHeight = 20;

        // Each dimension button resets the modes, switches dimension, goes back to page 0, reloads
        // the list and rebuilds. The three buttons, each 100 wide, start at width / 2 - 150 and
        // span 300 pixels centred on the screen, and field_22763 is set false on the button for
        // the dimension already shown.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.graphcommands.dimension.overworld"), button -> {
            resetState();
            selectedDimension = class_1937.field_25179;
            currentPage = 0;
            updatePointsList();
            method_25426();
        }).method_46434(this.field_22789 / 2 - 150, y, buttonWidth, buttonHeight).method_46431()).field_22763 = selectedDimension != class_1937.field_25179;

        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.graphcommands.dimension.nether"), button -> {
            resetState();
            selectedDimension = class_1937.field_25180;
            currentPage = 0;
            updatePointsList();
            method_25426();
        }).method_46434(this.field_22789 / 2 - 50, y, buttonWidth, buttonHeight).method_46431()).field_22763 = selectedDimension != class_1937.field_25180;

        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.graphcommands.dimension.end"), button -> {
            resetState();
            selectedDimension = class_1937.field_25181;
            currentPage = 0;
            updatePointsList();
            method_25426();
        }).method_46434(this.field_22789 / 2 + 50, y, buttonWidth, buttonHeight).method_46431()).field_22763 = selectedDimension != class_1937.field_25181;

        y += 30;

        // Create and settings rebuild the list view first and then add their panel. The setup
        // methods repeat resetState and method_25426 themselves, so the calls here only redo the
        // same layout.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.graphcommands.button.create_point"), button -> {
            resetState();
            method_25426();
            setupCreateForm();
        }).method_46434(20, y, 100, buttonHeight).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.graphcommands.button.settings"), button -> {
            resetState();
            method_25426();
            setupSettingsMenu();
        }).method_46434(130, y, 100, buttonHeight).method_46431());

        // Empties the list for selectedDimension and saves it under the current server id, or
        // under "unknown" when field_22787 is null.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.graphcommands.button.delete_all"), button -> {
            resetState();
            // Очистка всех точек только в текущем измерении
            List<ClientCommandHandler.Point> pointsInDimension = ClientCommandHandler.getPointsForDimension(selectedDimension);
            pointsInDimension.clear();
            ClientCommandHandler.setPointsForDimension(selectedDimension, pointsInDimension);

            // Сохранение пустого списка в файл для текущего измерения
            ClientCommandHandler.savePointsToFile(selectedDimension, field_22787 != null ? ClientCommandHandler.getServerId(field_22787) : "unknown");

            // updatePointsList has to run before method_25426, so the rebuilt rows come from the
            // reloaded data and not from the old points list.
            updatePointsList();
            method_25426();
            if (field_22787 != null && field_22787.field_1724 != null) {
                field_22787.field_1724.method_7353(class_2561.method_43471("screen.graphcommands.message.all_points_deleted"), false);
            }
        }).method_46434(240, y, 100, buttonHeight).method_46431());

        y += 30;

        // Clamps the page after deletions. With 13 points and 6 per page the last page is (13 - 1)
        // / 6 = 2, and with no points (0 - 1) / 6 truncates to 0 in Java, so the page cannot go
        // negative.
        currentPage = Math.max(0, Math.min(currentPage, (points.size() - 1) / pointsPerPage));
        int startIndex = currentPage * pointsPerPage;
        int endIndex = Math.min(startIndex + pointsPerPage, points.size());

        int totalWidth = 320;
        int buttonSpacing = 10;
        int deleteButtonWidth = 60;
        // Each row is 320 wide: a 250-wide point button, a 10-pixel gap and a 60-wide delete
        // button.
        int pointButtonWidth = totalWidth - deleteButtonWidth - buttonSpacing;

        // Only the rows of the current page are built; page 2 with 6 per page and 13 points shows
        // index 12 alone.
        for (int i = startIndex; i < endIndex; i++) {
            ClientCommandHandler.Point point = points.get(i);
            // The loop index is copied into a final local so both click lambdas capture this row's
            // position.
            final int index = i;

            // The icon value "default" is drawn as a diamond character; any other icon string is
            // shown as it is.
            String iconToRender = point.icon().equals("default") ? "♦" : point.icon();
            // Row text is the icon, name and coordinates, tinted with point.color(). Clicking it
            // rebuilds the list and opens the edit form with this point and its index.
            this.method_37063(class_4185.method_46430(class_2561.method_43470(iconToRender + " " + point.name() + " (" + point.x() + ", " + point.y() + ", " + point.z() + ")")
                            .method_27694(style -> style.method_36139(point.color())), button -> {
                        resetState();
                        method_25426();
                        setupEditForm(point, index);
                    })
                    .method_46434(20, y, pointButtonWidth, buttonHeight)
                    .method_46431());

            // Кнопка удаления точки
            this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.graphcommands.button.delete"), button -> {
                resetState();
                // Удаление точки только из точек текущего измерения
                List<ClientCommandHandler.Point> pointsInDimension = ClientCommandHandler.getPointsForDimension(selectedDimension);

                // The bounds check is against the per-dimension list from ClientCommandHandler; an
                // index outside it leaves the data alone and skips the reload and rebuild.
                if (index >= 0 && index < pointsInDimension.size()) {
                    pointsInDimension.remove(index);
                    ClientCommandHandler.setPointsForDimension(selectedDimension, pointsInDimension);

                    // Сохранение обновленного списка в файл текущего измерения
                    ClientCommandHandler.savePointsToFile(selectedDimension,
                            field_22787 != null ? ClientCommandHandler.getServerId(field_22787) : "unknown");

                    updatePointsList();
                    method_25426();
                }
            }).method_46434(20 + pointButtonWidth + buttonSpacing, y, deleteButtonWidth, buttonHeight).method_46431());

            // Rows step by 25, the same figure as buttonHeightWithSpacing used for pointsPerPage.
            y += 25;
        }

        // 13 points at 6 per page gives ceil(2.17) = 3 pages, so next is active on pages 0 and 1.
        // With no points the count is 0, and both paging buttons end up inactive.
        int totalPages = (int) Math.ceil((double) points.size() / pointsPerPage);
        // The paging row sits 30 above the bottom edge; render puts the page counter between its
        // two buttons.
        int paginationY = this.field_22790 - 30;
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.graphcommands.button.previous"), button -> {
            resetState();
            currentPage--;
            method_25426();
        }).method_46434(20, paginationY, 100, buttonHeight).method_46431()).field_22763 = currentPage > 0;
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.graphcommands.button.next"), button -> {
            resetState();
            currentPage++;
            method_25426();
        }).method_46434(170, paginationY, 100, buttonHeight).method_46431()).field_22763 = currentPage < totalPages - 1;

        // Кнопка "Share Your Coords"
        int shareButtonWidth = 150;
        // Right-aligned, with 20 pixels to spare at the right edge.
        int shareButtonX = this.field_22789 - shareButtonWidth - 20;
        // Kept in a field so render can restore its label once the timeout passes.
        shareCoordsButton = class_4185.method_46430(class_2561.method_43471("screen.graphcommands.button.share_coords"), button -> {
            if (field_22787 != null && field_22787.field_1724 != null) {
                // Uses the integer block coordinates from method_24515, joined with single spaces,
                // so the copied text looks like "-12 64 300".
                class_2338 pos = field_22787.field_1724.method_24515();
                int x = pos.method_10263();
                int y_coord = pos.method_10264();
                int z = pos.method_10260();
                String coords = x + " " + y_coord + " " + z;

                try {
                    // If the clipboard write throws, the error goes to chat and the label stays as
                    // it was.
                    class_310.method_1551().field_1774.method_1455(coords);
                    button.method_25355(class_2561.method_43471("screen.graphcommands.message.coords_copied"));
                    // Schedules the label reset 3000 ms ahead; render checks the time on every
                    // frame.
                    shareButtonResetTime = System.currentTimeMillis() + 3000;
                } catch (Exception e) {
                    if (field_22787 != null && field_22787.field_1724 != null) {
                        field_22787.field_1724.method_7353(class_2561.method_43471("screen.graphcommands.message.clipboard_error"), false);
                    }
                }
            } else if (field_22787 != null) {
                // With field_22787 set but no field_1724, the message goes through method_1743 on
                // field_1705 instead.
                field_22787.field_1705.method_1743().method_1812(class_2561.method_43471("screen.graphcommands.message.only_for_players"));
            }
        }).method_46434(shareButtonX, paginationY, shareButtonWidth, buttonHeight).method_46431();
        this.method_37063(shareCoordsButton);
    }

    /**
     * Builds the main settings panel on the right: three toggle buttons and two buttons that open
     * sub-panels, stacked 25 apart from y 85. Each toggle flips a value in ClientCommandHandler
     * and relabels itself at once, without a rebuild.
     */
    private void setupSettingsMenu() {
        resetState();
        this.method_25426();
        settingsWidgets.clear();
        editWidgets.clear();
        int y = 85;
        int fieldWidth = 150;
        int fieldX = this.field_22789 - 170;

        // The key suffix here is the inverse of pointsEnabled, giving "off" while points are
        // shown, unlike the two toggles below, which use "on" when their value is true.
        class_4185 visibilityButton = class_4185.method_46430(class_2561.method_43471("screen.graphcommands.button.visibility." + (ClientCommandHandler.pointsEnabled ? "off" : "on")), button -> {
            ClientCommandHandler.setPointsEnabled(!ClientCommandHandler.pointsEnabled);
            button.method_25355(class_2561.method_43471("screen.graphcommands.button.visibility." + (ClientCommandHandler.pointsEnabled ? "off" : "on")));
        }).method_46434(fieldX, y, fieldWidth, 20).method_46431();
        this.method_37063(visibilityButton);
        settingsWidgets.add(visibilityButton);
        y += 25;

        class_4185 textOutlineButton = class_4185.method_46430(class_2561.method_43471("screen.graphcommands.button.text_outline." + (ClientCommandHandler.isTextOutlineEnabled() ? "on" : "off")), button -> {
            ClientCommandHandler.setTextOutlineEnabled(!ClientCommandHandler.isTextOutlineEnabled());
            button.method_25355(class_2561.method_43471("screen.graphcommands.button.text_outline." + (ClientCommandHandler.isTextOutlineEnabled() ? "on" : "off")));
        }).method_46434(fieldX, y, fieldWidth, 20).method_46431();
        this.method_37063(textOutlineButton);
        settingsWidgets.add(textOutlineButton);
        y += 25;

        // The only toggle with a tooltip, attached through method_46436 using class_7919.
        class_4185 compassModeButton = class_4185.method_46430(class_2561.method_43471("screen.graphcommands.button.compass_mode." + (ClientCommandHandler.isCompassModeEnabled() ? "on" : "off")), button -> {
            ClientCommandHandler.setCompassModeEnabled(!ClientCommandHandler.isCompassModeEnabled());
            button.method_25355(class_2561.method_43471("screen.graphcommands.button.compass_mode." + (ClientCommandHandler.isCompassModeEnabled() ? "on" : "off")));
        }).method_46434(fieldX, y, fieldWidth, 20).method_46436(class_7919.method_47407(class_2561.method_43471("screen.graphcommands.button.compass_mode.tooltip"))).method_46431();
        this.method_37063(compassModeButton);
        settingsWidgets.add(compassModeButton);
        y += 25;

        // Sub-panel buttons clear this panel and rebuild before the sub-panel adds its own
        // widgets.
        class_4185 compassSettingsButton = class_4185.method_46430(class_2561.method_43471("screen.graphcommands.button.compass_settings"), button -> {
            resetState();
            method_25426();
            setupCompassSettingsMenu();
        }).method_46434(fieldX, y, fieldWidth, 20).method_46431();
        this.method_37063(compassSettingsButton);
        settingsWidgets.add(compassSettingsButton);
        y += 25;

        // Кнопка для Point Settings
        class_4185 pointSettingsButton = class_4185.method_46430(class_2561.method_43471("screen.graphcommands.button.point_settings"), button -> {
            resetState();
            method_25426();
            setupPointSettingsMenu();
        }).method_46434(fieldX, y, fieldWidth, 20).method_46431();
        this.method_37063(pointSettingsButton);
        settingsWidgets.add(pointSettingsButton);

        // Set last because the method_25426 call above runs resetState, which would clear it.
        isSettingsMenu = true;
    }

    // Настройки точек
    private void setupPointSettingsMenu() {
        // Same rebuild-then-add sequence as the settings panel. This panel holds five sliders and
        // a back button, and each slider maps its field_22753 value, from 0 to 1, to its setting's
        // range.
        resetState();
        this.method_25426();
        settingsWidgets.clear();
        editWidgets.clear();
        int y = 85;
        int fieldWidth = 150;
        int fieldX = this.field_22789 - 170;

        // Настройка прозрачности точек
        class_357 transparencySlider = new class_357(fieldX, y, fieldWidth, 20, class_2561.method_43470((int)(ClientCommandHandler.getGlobalTransparency() * 100) + "%"), ClientCommandHandler.getGlobalTransparency()) {
            @Override
            protected void method_25346() {
                method_25355(class_2561.method_43470((int)(field_22753 * 100) + "%"));
            }

            @Override
            protected void method_25344() {
                // Unlike the form sliders, this writes to ClientCommandHandler on every change
                // instead of waiting for a save button.
                ClientCommandHandler.setGlobalTransparency((float) field_22753);
            }
        };
        this.method_37063(transparencySlider);
        settingsWidgets.add(transparencySlider);
        y += 25;

        // Настройка масштаба текста
        float textScale = ClientCommandHandler.getTextScale();
        // Text scale spans 0.5 to 1.0 and reaches the slider through (scale - 0.5) / 0.5, so a
        // scale of 0.75 starts the slider in the middle; the callbacks map it back with 0.5 + v *
        // 0.5.
        float textSliderValue = (textScale - 0.5f) / 0.5f;

        class_357 textScaleSlider = new class_357(fieldX, y, fieldWidth, 20, class_2561.method_43470((int)(textScale * 100) + "%"), textSliderValue) {
            @Override
            protected void method_25346() {
                float scale = (float)(0.5 + (field_22753 * 0.5));
                method_25355(class_2561.method_43470((int)(scale * 100) + "%"));
            }

            @Override
            protected void method_25344() {
                float newScale = (float)(0.5 + (field_22753 * 0.5));
                ClientCommandHandler.setTextScale(newScale);
            }
        };
        this.method_37063(textScaleSlider);
        settingsWidgets.add(textScaleSlider);
        y += 25;

        // Настройка масштаба иконки
        float iconScale = ClientCommandHandler.getIconScale();
        // Same 0.5 to 1.0 mapping as the text scale.
        float iconSliderValue = (iconScale - 0.5f) / 0.5f;

        class_357 iconScaleSlider = new class_357(fieldX, y, fieldWidth, 20, class_2561.method_43470((int)(iconScale * 100) + "%"), iconSliderValue) {
            @Override
            protected void method_25346() {
                float scale = (float)(0.5 + (field_22753 * 0.5));
                method_25355(class_2561.method_43470((int)(scale * 100) + "%"));
            }

            @Override
            protected void method_25344() {
                float newScale = (float)(0.5 + (field_22753 * 0.5));
                ClientCommandHandler.setIconScale(newScale);
            }
        };
        this.method_37063(iconScaleSlider);
        settingsWidgets.add(iconScaleSlider);
        y += 25;

        // Far Fade Distance Slider
        float farFadeDistance = ClientCommandHandler.getFarFadeDistance();
        // Far fade spans 0 to 1000 blocks, so the slider value is the distance divided by 1000; a
        // distance of 300 starts it at 0.3.
        float farFadeSliderValue = farFadeDistance / 1000;

        class_357 farFadeSlider = new class_357(fieldX, y, fieldWidth, 20, class_2561.method_43470(farFadeDistance == 0 ? "Disabled" : (int) farFadeDistance + " blocks"), farFadeSliderValue) {
            @Override
            protected void method_25346() {
                int distance = (int) (field_22753 * 1000);
                // A distance under 50 snaps to 0 and shows as "Disabled", so the real choices are
                // 0 or 50 to 1000; v = 0.3 gives 300 blocks. Both callbacks apply the same snap,
                // so the label and the stored value agree.
                if (distance < 50) {
                    distance = 0;
                }
                method_25355(class_2561.method_43470(distance == 0 ? "Disabled" : distance + " blocks"));
            }

            @Override
            protected void method_25344() {
                int distance = (int) (field_22753 * 1000);
                if (distance < 50) {
                    distance = 0;
                }
                ClientCommandHandler.setFarFadeDistance(distance);
            }
        };
        this.method_37063(farFadeSlider);
        settingsWidgets.add(farFadeSlider);
        y += 25;

        // Near Fade Distance Slider
        float nearFadeDistance = ClientCommandHandler.getNearFadeDistance();
        // Near fade spans 3 to 15 blocks: the slider value is (d - 3) / 12, and the callbacks map
        // back with 3 + (int)(v * 12), so v = 0.5 gives 9 blocks.
        float nearFadeSliderValue = (nearFadeDistance - 3) / 12;

        class_357 nearFadeSlider = new class_357(fieldX, y, fieldWidth, 20, class_2561.method_43470((int) nearFadeDistance + " blocks"), nearFadeSliderValue) {
            @Override
            protected void method_25346() {
                int distance = 3 + (int) (field_22753 * 12);
                method_25355(class_2561.method_43470(distance + " blocks"));
            }

            @Override
            protected void method_25344() {
                int distance = 3 + (int) (field_22753 * 12);
                ClientCommandHandler.setNearFadeDistance(distance);
            }
        };
        this.method_37063(nearFadeSlider);
        settingsWidgets.add(nearFadeSlider);
        y += 25;

        // Back returns to the main settings panel through the same reset and rebuild.
        class_4185 backButton = class_4185.method_46430(class_2561.method_43471("screen.graphcommands.button.back"), button -> {
            resetState();
            method_25426();
            setupSettingsMenu();
        }).method_46434(fieldX, y, fieldWidth, 20).method_46431();
        this.method_37063(backButton);
        settingsWidgets.add(backButton);

        isPointSettingsMenu = true;
    }

    /**
     * Builds the compass panel with four sliders and a back button; like the other panels it
     * rebuilds the base layout first and sets its flag last.
     */
    private void setupCompassSettingsMenu() {
        resetState();
        this.method_25426();
        settingsWidgets.clear();
        editWidgets.clear();
        int y = 85;
        int fieldWidth = 150;
        int fieldX = this.field_22789 - 170;

        // Compass Animation Duration Slider
        float animationDuration = ClientCommandHandler.getCompassAnimationDuration();
        // Duration spans 50 to 500 and reaches the slider through (d - 50) / 450.
        float durationSliderValue = (animationDuration - 50) / 450;

        class_357 durationSlider = new class_357(fieldX, y, fieldWidth, 20, class_2561.method_43470("" + (int)animationDuration), durationSliderValue) {
            @Override
            protected void method_25346() {
                int duration = 50 + (int) (field_22753 * 450);
                // Integer division rounds down to a multiple of 50: v = 0.3 gives 50 + 135 = 185,
                // which is shown and stored as 150. Only v = 1 reaches 500.
                duration = (duration / 50) * 50;
                method_25355(class_2561.method_43470("" + duration));
            }

            @Override
            protected void method_25344() {
                int duration = 50 + (int) (field_22753 * 450);
                duration = (duration / 50) * 50;
                ClientCommandHandler.setCompassAnimationDuration(duration);
            }
        };
        this.method_37063(durationSlider);
        settingsWidgets.add(durationSlider);
        y += 25;

        // Compass Bar Transparency Slider
        float barTransparency = ClientCommandHandler.getCompassBarTransparency();
        // Bar and point transparency both use the 0.5 to 1.0 mapping, so values below 0.5 cannot
        // be chosen from this panel.
        float barTransparencySliderValue = (barTransparency - 0.5f) / 0.5f;

        class_357 barTransparencySlider = new class_357(fieldX, y, fieldWidth, 20, class_2561.method_43470((int)(barTransparency * 100) + "%"), barTransparencySliderValue) {
            @Override
            protected void method_25346() {
                float transparency = (float)(0.5 + (field_22753 * 0.5));
                method_25355(class_2561.method_43470((int)(transparency * 100) + "%"));
            }

            @Override
            protected void method_25344() {
                float transparency = (float)(0.5 + (field_22753 * 0.5));
                ClientCommandHandler.setCompassBarTransparency(transparency);
            }
        };
        this.method_37063(barTransparencySlider);
        settingsWidgets.add(barTransparencySlider);
        y += 25;

        // Compass Points Transparency Slider
        float pointsTransparency = ClientCommandHandler.getCompassPointsTransparency();
        float pointsTransparencySliderValue = (pointsTransparency - 0.5f) / 0.5f;

        class_357 pointsTransparencySlider = new class_357(fieldX, y, fieldWidth, 20, class_2561.method_43470((int)(pointsTransparency * 100) + "%"), pointsTransparencySliderValue) {
            @Override
            protected void method_25346() {
                float transparency = (float)(0.5 + (field_22753 * 0.5));
                method_25355(class_2561.method_43470((int)(transparency * 100) + "%"));
            }

            @Override
            protected void method_25344() {
                float transparency = (float)(0.5 + (field_22753 * 0.5));
                ClientCommandHandler.setCompassPointsTransparency(transparency);
            }
        };
        this.method_37063(pointsTransparencySlider);
        settingsWidgets.add(pointsTransparencySlider);
        y += 25;

        // Compass Bar Height Slider
        float barHeight = ClientCommandHandler.getCompassBarHeight();
        // Bar height spans 2 to 5 and reaches the slider through (h - 2) / 3.
        float barHeightSliderValue = (barHeight - 2.0f) / 3.0f;

        class_357 barHeightSlider = new class_357(fieldX, y, fieldWidth, 20, class_2561.method_43470("" + (int)barHeight), barHeightSliderValue) {
            @Override
            protected void method_25346() {
                // The label truncates to a whole number but method_25344 stores the exact float,
                // so v = 0.5 shows 3 while 3.5 is saved.
                int height = 2 + (int) (field_22753 * 3);
                method_25355(class_2561.method_43470("" + height));
            }

            @Override
            protected void method_25344() {
                float height = 2.0f + (float) (field_22753 * 3.0);
                ClientCommandHandler.setCompassBarHeight(height);
            }
        };
        this.method_37063(barHeightSlider);
        settingsWidgets.add(barHeightSlider);
        y += 25;

        class_4185 backButton = class_4185.method_46430(class_2561.method_43471("screen.graphcommands.button.back"), button -> {
            resetState();
            method_25426();
            setupSettingsMenu();
        }).method_46434(fieldX, y, fieldWidth, 20).method_46431();
        this.method_37063(backButton);
        settingsWidgets.add(backButton);

        isCompassSettingsMenu = true;
    }

    /**
     * Fills the form from an existing point: name, x, y and z fields, a transparency slider,
     * colour and icon cycle buttons, and a save button. The index is stored last because
     * resetState inside method_25426 sets it back to -1, and save needs it to know which slot to
     * replace.
     */
    private void setupEditForm(ClientCommandHandler.Point point, int index) {
        resetState();
        this.method_25426();
        settingsWidgets.clear();
        editWidgets.clear();
        int y = 85;
        int fieldWidth = 150;
        int fieldX = this.field_22789 - 170;

        // The double-brace initializer runs after the widget's constructor, filling in the current
        // name and storing the widget in nameField so save can read it.
        class_342 nameFieldWidget = new class_342(this.field_22793, fieldX, y, fieldWidth, 20, class_2561.method_30163(point.name())) {{
            method_1852(point.name());
            nameField = this;
        }};
        this.method_37063(nameFieldWidget);
        editWidgets.add(nameFieldWidget);
        y += 25;

        // Coordinates are shown as plain integers, and save parses them back with
        // Integer.parseInt.
        class_342 xFieldWidget = new class_342(this.field_22793, fieldX, y, fieldWidth, 20, class_2561.method_30163(String.valueOf(point.x()))) {{
            method_1852(String.valueOf(point.x()));
            xField = this;
        }};
        this.method_37063(xFieldWidget);
        editWidgets.add(xFieldWidget);
        y += 25;

        class_342 yFieldWidget = new class_342(this.field_22793, fieldX, y, fieldWidth, 20, class_2561.method_30163(String.valueOf(point.y()))) {{
            method_1852(String.valueOf(point.y()));
            yField = this;
        }};
        this.method_37063(yFieldWidget);
        editWidgets.add(yFieldWidget);
        y += 25;

        class_342 zFieldWidget = new class_342(this.field_22793, fieldX, y, fieldWidth, 20, class_2561.method_30163(String.valueOf(point.z()))) {{
            method_1852(String.valueOf(point.z()));
            zField = this;
        }};
        this.method_37063(zFieldWidget);
        editWidgets.add(zFieldWidget);
        y += 25;

        // The slider starts at the point's own transparency and changes only transparencyValue
        // until save copies it.
        transparencyValue = point.transparency();
        transparencySlider = new class_357(fieldX, y, fieldWidth, 20, class_2561.method_43470((int)(transparencyValue * 100) + "%"), transparencyValue) {
            @Override
            protected void method_25346() {
                method_25355(class_2561.method_43470((int)(field_22753 * 100) + "%"));
            }

            @Override
            protected void method_25344() {
                transparencyValue = (float) field_22753;
            }
        };
        this.method_37063(transparencySlider);
        editWidgets.add(transparencySlider);
        y += 25;

        // A colour with no match in COLORS falls back to index 0, while the button text stays
        // tinted with the point's own colour until the first click.
        currentColorIndex = getColorIndex(point.color());
        colorButton = class_4185.method_46430(class_2561.method_43470(ClientCommandHandler.COLORS[currentColorIndex])
                .method_27694(style -> style.method_36139(point.color())), button -> {
            // Each click advances the index, wraps from the last entry back to 0, and relabels the
            // button with the new name tinted by Point.fromName.
            currentColorIndex = (currentColorIndex + 1) % ClientCommandHandler.COLORS.length;
            String newColorName = ClientCommandHandler.COLORS[currentColorIndex];
            int newColor = ClientCommandHandler.Point.fromName(newColorName);
            button.method_25355(class_2561.method_43470(newColorName)
                    .method_27694(style -> style.method_36139(newColor)));
        }).method_46434(fieldX, y, fieldWidth - 50, 20).method_46431();
        this.method_37063(colorButton);
        editWidgets.add(colorButton);

        currentIconIndex = getIconIndex(point.icon());
        // The icon button takes the last 40 pixels of the row: the colour button is 100 wide from
        // fieldX, and this one starts at fieldX + 110, leaving a 10-pixel gap.
        iconButton = class_4185.method_46430(class_2561.method_30163(point.icon().equals("default") ? "♦" : point.icon()), button -> {
            currentIconIndex = (currentIconIndex + 1) % ClientCommandHandler.ICONS.length;
            String newIcon = ClientCommandHandler.ICONS[currentIconIndex];
            button.method_25355(class_2561.method_30163(newIcon.equals("default") ? "♦" : newIcon));
        }).method_46434(fieldX + fieldWidth - 40, y, 40, 20).method_46431();
        this.method_37063(iconButton);
        editWidgets.add(iconButton);
        y += 25;

        // Save reads every field and replaces the slot at selectedPointIndex with a new Point that
        // keeps the old visible flag. Any coordinate that Integer.parseInt rejects, including an
        // empty one, throws NumberFormatException; the error goes to chat and the form stays open.
        class_4185 saveButton = class_4185.method_46430(class_2561.method_43471("screen.graphcommands.button.save_changes"), button -> {
            try {
                String newName = nameField.method_1882();
                int newX = Integer.parseInt(xField.method_1882());
                int newY = Integer.parseInt(yField.method_1882());
                int newZ = Integer.parseInt(zField.method_1882());
                float newTransparency = transparencyValue;
                String colorName = ClientCommandHandler.COLORS[currentColorIndex];
                int newColor = ClientCommandHandler.Point.fromName(colorName);
                String newIcon = ClientCommandHandler.ICONS[currentIconIndex];
                String serverId = field_22787 != null ? ClientCommandHandler.getServerId(field_22787) : "unknown";
                List<ClientCommandHandler.Point> pointsInDimension = ClientCommandHandler.getPointsForDimension(selectedDimension);

                // An index outside the list saves nothing and leaves the form open.
                if (selectedPointIndex >= 0 && selectedPointIndex < pointsInDimension.size()) {
                    pointsInDimension.set(selectedPointIndex, new ClientCommandHandler.Point(newX, newY, newZ, newColor, newName, newTransparency, serverId, point.visible(), newIcon));
                    ClientCommandHandler.setPointsForDimension(selectedDimension, pointsInDimension);
                    // Saved under the current server id, or under "unknown" when field_22787 is
                    // null.
                    ClientCommandHandler.savePointsToFile(selectedDimension, serverId);

                    resetState();
                    updatePointsList();
                    method_25426();
                }
            } catch (NumberFormatException e) {
                if (field_22787 != null && field_22787.field_1724 != null) {
                    field_22787.field_1724.method_7353(class_2561.method_43471("screen.graphcommands.message.invalid_input"), false);
                }
            }
        }).method_46434(fieldX, y, fieldWidth, 20).method_46431();
        this.method_37063(saveButton);
        editWidgets.add(saveButton);

        selectedPointIndex = index;
    }

    /**
     * Creation form with the same layout as the edit form, prefilled from field_1724's position
     * and the first colour and icon; its button adds a new visible Point instead of replacing one.
     */
    private void setupCreateForm() {
        resetState();
        this.method_25426();
        settingsWidgets.clear();
        editWidgets.clear();
        int y = 85;
        int fieldWidth = 150;
        int fieldX = this.field_22789 - 170;

        String defaultX, defaultY, defaultZ;
        if (field_22787 != null && field_22787.field_1724 != null) {
            // Math.floor before the int cast keeps negative positions in the right block: x = -3.7
            // floors to -4, where a plain cast would give -3.
            defaultX = String.valueOf((int) Math.floor(field_22787.field_1724.method_23317()));
            defaultY = String.valueOf((int) Math.floor(field_22787.field_1724.method_23318()));
            defaultZ = String.valueOf((int) Math.floor(field_22787.field_1724.method_23321()));
        } else {
            // Without field_1724 all three fields start at 0.
            defaultX = "0";
            defaultY = "0";
            defaultZ = "0";
        }

        // Unlike the coordinate fields, this one is assigned to nameField directly, and
        // method_1880(32) is applied before the translated default name is filled in.
        nameField = new class_342(this.field_22787.field_1772, fieldX, y, fieldWidth, 20, class_2561.method_43471("screen.graphcommands.label.name"));
        nameField.method_1880(32);
        nameField.method_1852(class_2561.method_43471("screen.graphcommands.default_point_name").getString());
        this.method_37063(nameField);
        editWidgets.add(nameField);
        y += 25;

        class_342 xFieldWidget = new class_342(this.field_22793, fieldX, y, fieldWidth, 20, class_2561.method_30163(defaultX)) {{
            method_1852(defaultX);
            xField = this;
        }};
        this.method_37063(xFieldWidget);
        editWidgets.add(xFieldWidget);
        y += 25;

        class_342 yFieldWidget = new class_342(this.field_22793, fieldX, y, fieldWidth, 20, class_2561.method_30163(defaultY)) {{
            method_1852(defaultY);
            yField = this;
        }};
        this.method_37063(yFieldWidget);
        editWidgets.add(yFieldWidget);
        y += 25;

        class_342 zFieldWidget = new class_342(this.field_22793, fieldX, y, fieldWidth, 20, class_2561.method_30163(defaultZ)) {{
            method_1852(defaultZ);
            zField = this;
        }};
        this.method_37063(zFieldWidget);
        editWidgets.add(zFieldWidget);
        y += 25;

        // New points start at 1.0, which also puts the slider at its right end.
        transparencyValue = 1.0f;
        transparencySlider = new class_357(fieldX, y, fieldWidth, 20, class_2561.method_43470((int)(transparencyValue * 100) + "%"), transparencyValue) {
            @Override
            protected void method_25346() {
                method_25355(class_2561.method_43470((int)(field_22753 * 100) + "%"));
            }

            @Override
            protected void method_25344() {
                transparencyValue = (float) field_22753;
            }
        };
        this.method_37063(transparencySlider);
        editWidgets.add(transparencySlider);
        y += 25;

        // Both indexes start at 0, and the colour label is tinted with Point.fromName of the first
        // COLORS entry.
        currentColorIndex = 0;
        colorButton = class_4185.method_46430(class_2561.method_43470(ClientCommandHandler.COLORS[currentColorIndex])
                .method_27694(style -> style.method_36139(ClientCommandHandler.Point.fromName(ClientCommandHandler.COLORS[currentColorIndex]))), button -> {
            currentColorIndex = (currentColorIndex + 1) % ClientCommandHandler.COLORS.length;
            String newColorName = ClientCommandHandler.COLORS[currentColorIndex];
            int newColor = ClientCommandHandler.Point.fromName(newColorName);
            button.method_25355(class_2561.method_43470(newColorName)
                    .method_27694(style -> style.method_36139(newColor)));
        }).method_46434(fieldX, y, fieldWidth - 50, 20).method_46431();
        this.method_37063(colorButton);
        editWidgets.add(colorButton);

        currentIconIndex = 0;
        iconButton = class_4185.method_46430(class_2561.method_30163(ClientCommandHandler.ICONS[currentIconIndex].equals("default") ? "♦" : ClientCommandHandler.ICONS[currentIconIndex]), button -> {
            currentIconIndex = (currentIconIndex + 1) % ClientCommandHandler.ICONS.length;
            String newIcon = ClientCommandHandler.ICONS[currentIconIndex];
            button.method_25355(class_2561.method_30163(newIcon.equals("default") ? "♦" : newIcon));
        }).method_46434(fieldX + fieldWidth - 40, y, 40, 20).method_46431();
        this.method_37063(iconButton);
        editWidgets.add(iconButton);
        y += 25;

        // Parses input the same way as the edit save, then adds the point with visible set to true
        // and saves the dimension's list for this server id; bad numbers leave the form open and
        // send a chat message.
        class_4185 saveButton = class_4185.method_46430(class_2561.method_43471("screen.graphcommands.button.create_point_action"), button -> {
            try {
                String newName = nameField.method_1882();
                int newX = Integer.parseInt(xField.method_1882());
                int newY = Integer.parseInt(yField.method_1882());
                int newZ = Integer.parseInt(zField.method_1882());
                float newTransparency = transparencyValue;
                String colorName = ClientCommandHandler.COLORS[currentColorIndex];
                int newColor = ClientCommandHandler.Point.fromName(colorName);
                String newIcon = ClientCommandHandler.ICONS[currentIconIndex];
                String serverId = field_22787 != null ? ClientCommandHandler.getServerId(field_22787) : "unknown";
                List<ClientCommandHandler.Point> pointsInDimension = ClientCommandHandler.getPointsForDimension(selectedDimension);

                pointsInDimension.add(new ClientCommandHandler.Point(newX, newY, newZ, newColor, newName, newTransparency, serverId, true, newIcon));
                ClientCommandHandler.setPointsForDimension(selectedDimension, pointsInDimension);
                ClientCommandHandler.savePointsToFile(selectedDimension, serverId);

                resetState();
                updatePointsList();
                method_25426();
            } catch (NumberFormatException e) {
                if (field_22787 != null && field_22787.field_1724 != null) {
                    field_22787.field_1724.method_7353(class_2561.method_43471("screen.graphcommands.message.invalid_input"), false);
                }
            }
        }).method_46434(fieldX, y, fieldWidth, 20).method_46431();
        this.method_37063(saveButton);
        editWidgets.add(saveButton);

        isCreatingNewPoint = true;
    }

    /**
     * Linear search for the first COLORS entry whose Point.fromName value equals color; returns 0
     * when none matches.
     */
    private int getColorIndex(int color) {
        for (int i = 0; i < ClientCommandHandler.COLORS.length; i++) {
            if (ClientCommandHandler.Point.fromName(ClientCommandHandler.COLORS[i]) == color) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the first position in ICONS whose string equals icon, or 0 when there is no match.
     */
    private int getIconIndex(String icon) {
        for (int i = 0; i < ClientCommandHandler.ICONS.length; i++) {
            if (ClientCommandHandler.ICONS[i].equals(icon)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Draws text with a one-pixel outline: eight copies in 0xFF001C37 at every neighbouring
     * offset, then the text itself in white. If field_22793 is missing it is taken from
     * field_22787, and nothing is drawn when both are null.
     */
    private void drawTextWithOutline(class_332 context, class_2561 text, int x, int y) {
        if (field_22793 == null) {
            if (field_22787 == null) {
                return;
            }
            field_22793 = field_22787.field_1772;
        }

        // Any exception from the draw calls is caught and dropped, so the rest of the frame still
        // renders.
        try {
            int outlineColor = 0xFF001C37;

            context.method_51439(field_22793, text, x - 1, y, outlineColor, false);
            context.method_51439(field_22793, text, x + 1, y, outlineColor, false);
            context.method_51439(field_22793, text, x, y - 1, outlineColor, false);
            context.method_51439(field_22793, text, x, y + 1, outlineColor, false);
            // Диагонали
            context.method_51439(field_22793, text, x - 1, y - 1, outlineColor, false);
            context.method_51439(field_22793, text, x + 1, y - 1, outlineColor, false);
            context.method_51439(field_22793, text, x - 1, y + 1, outlineColor, false);
            context.method_51439(field_22793, text, x + 1, y + 1, outlineColor, false);
            // Drawn last so the white text covers the middle of the outline copies.
            context.method_51439(field_22793, text, x, y, 0xFFFFFFFF, false);

        } catch (Exception e) {
        }
    }

    /**
     * Each frame fills the screen with translucent black, restores the share label when its time
     * is up, draws the panel box, the scaled panel title and the labels for the active mode, then
     * the scaled screen title and the page counter, and draws the widgets last through super.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Falls back to the class_310 singleton when field_22787 is also null.
        if (field_22793 == null) {
            if (field_22787 != null) {
                field_22793 = field_22787.field_1772;
            } else {
                field_22793 = class_310.method_1551().field_1772;
            }
        }

        // 0x80000000 is black at half alpha; method_25420 is left empty, so this is the only
        // backdrop.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x80000000);

        // Runs only while a reset is pending, then sets the time back to -1 so the label is
        // restored just once.
        if (shareButtonResetTime != -1 && System.currentTimeMillis() >= shareButtonResetTime) {
            shareCoordsButton.method_25355(class_2561.method_43471("screen.graphcommands.button.share_coords"));
            shareButtonResetTime = -1;
        }

        // The panel box appears only when a mode is active; the plain list view has none.
        if (isSettingsMenu || isCompassSettingsMenu || isPointSettingsMenu || isCreatingNewPoint || selectedPointIndex >= 0) {
            int backgroundX = this.field_22789 - 310;
            int backgroundY = 80;
            int backgroundWidth = 297;
            // The height fits the panel's contents: 135 for the settings and compass panels, 160
            // for point settings, and 180 for the create and edit forms, with 5 extra pixels above
            // and below.
            int backgroundHeight = isSettingsMenu ? 135 : isCompassSettingsMenu ? 135 : isPointSettingsMenu ? 160 : 180;
            int panelColor = 0x50000000;
            context.method_25294(backgroundX - 10, backgroundY - 5, backgroundX + backgroundWidth + 10, backgroundY + backgroundHeight + 5, panelColor);

            class_2561 categoryTitle = null;

            if (isSettingsMenu) {
                categoryTitle = class_2561.method_43471("screen.graphcommands.category.settings");
            } else if (isCompassSettingsMenu) {
                categoryTitle = class_2561.method_43471("screen.graphcommands.category.compass_settings");
            } else if (isPointSettingsMenu) {
                categoryTitle = class_2561.method_43471("screen.graphcommands.category.point_settings");
            } else if (isCreatingNewPoint) {
                categoryTitle = class_2561.method_43471("screen.graphcommands.category.create_point");
            } else if (selectedPointIndex >= 0) {
                categoryTitle = class_2561.method_43471("screen.graphcommands.category.edit_point");
            }

            if (categoryTitle != null) {
                // The title is drawn in a pushed matrix that is moved to (width - 310, 65) and
                // scaled by 1.4, so the ±1 outline offsets become 1.4 pixels on screen;
                // method_22909 pops it, so later drawing is unscaled.
                class_4587 matrixStack = context.method_51448();
                matrixStack.method_22903();
                matrixStack.method_46416(this.field_22789 - 310, 65, 0);
                matrixStack.method_22905(1.4f, 1.4f, 1.0f);

                int outlineColor = 0xFF001C37;
                context.method_51439(field_22793, categoryTitle, -1, -1, outlineColor, false);
                context.method_51439(field_22793, categoryTitle, 1, -1, outlineColor, false);
                context.method_51439(field_22793, categoryTitle, -1, 1, outlineColor, false);
                context.method_51439(field_22793, categoryTitle, 1, 1, outlineColor, false);
                context.method_51439(field_22793, categoryTitle, 0, -1, outlineColor, false);
                context.method_51439(field_22793, categoryTitle, 0, 1, outlineColor, false);
                context.method_51439(field_22793, categoryTitle, -1, 0, outlineColor, false);
                context.method_51439(field_22793, categoryTitle, 1, 0, outlineColor, false);
                context.method_51439(field_22793, categoryTitle, 0, 0, 0xFFFFFFFF, false);

                matrixStack.method_22909();
            }
        }

        // Labels start at y 90, 5 below the first widget row at 85, and step by 25 like the
        // widgets, so each label lines up with its control.
        int labelX = this.field_22789 - 300;
        int y = 90;

        // The settings labels cover only the three toggles; the two sub-panel buttons have no
        // label.
        if (isSettingsMenu) {
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.hide_points"), labelX, y);
            y += 25;
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.text_outline"), labelX, y);
            y += 25;
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.compass_mode"), labelX, y);
        } else if (isCompassSettingsMenu) {
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.compass_animation_duration"), labelX, y);
            y += 25;
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.compass_bar_transparency"), labelX, y);
            y += 25;
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.compass_points_transparency"), labelX, y);
            y += 25;
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.compass_bar_height"), labelX, y);
        } else if (isPointSettingsMenu) {
            // Настройки точек
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.point_transparency"), labelX, y);
            y += 25;
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.text_size"), labelX, y);
            y += 25;
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.icon_size"), labelX, y);
            y += 25;
            // Far Fade Distance
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.far_fade_distance"), labelX, y);
            y += 25;
            // Near Fade Distance
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.near_fade_distance"), labelX, y);
        } else if (isCreatingNewPoint || selectedPointIndex >= 0) {
            // Create and edit share the same six labels, matching the four fields, the slider and
            // the colour and icon row.
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.name"), labelX, y);
            y += 25;
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.x"), labelX, y);
            y += 25;
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.y"), labelX, y);
            y += 25;
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.z"), labelX, y);
            y += 25;
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.point_transparency"), labelX, y);
            y += 25;
            drawTextWithOutline(context, class_2561.method_43471("screen.graphcommands.label.color_and_icon"), labelX, y);
        }

        // The width is measured at normal size, but the -titleWidth / 2 offset is scaled by 1.5
        // along with the text, so the title stays centred on width / 2.
        int titleWidth = field_22793.method_27525(this.field_22785);
        class_4587 matrixStack = context.method_51448();
        matrixStack.method_22903();
        matrixStack.method_46416(this.field_22789 / 2, 10, 0);
        matrixStack.method_22905(1.5f, 1.5f, 1.0f);

        int outlineColor = 0xFF001C37;
        context.method_51439(field_22793, this.field_22785, -titleWidth / 2, 1, outlineColor, false);
        context.method_51439(field_22793, this.field_22785, -titleWidth / 2, -1, outlineColor, false);
        context.method_51439(field_22793, this.field_22785, -titleWidth / 2 + 1, 0, outlineColor, false);
        context.method_51439(field_22793, this.field_22785, -titleWidth / 2 - 1, 0, outlineColor, false);
        context.method_51439(field_22793, this.field_22785, -titleWidth / 2 + 1, 1, outlineColor, false);
        context.method_51439(field_22793, this.field_22785, -titleWidth / 2 + 1, -1, outlineColor, false);
        context.method_51439(field_22793, this.field_22785, -titleWidth / 2 - 1, -1, outlineColor, false);
        context.method_51439(field_22793, this.field_22785, -titleWidth / 2 - 1, 1, outlineColor, false);
        context.method_51439(field_22793, this.field_22785, -titleWidth / 2, 0, 0xFFFFFFFF, false);

        matrixStack.method_22909();

        // Shows a one-based page with a total of at least 1: no points shows " 1/1", and 13 points
        // at 6 per page on page 0 shows " 1/3".
        int totalPages = (int) Math.ceil((double) points.size() / pointsPerPage);
        String pageText = String.format(" %d/%d", currentPage + 1, Math.max(1, totalPages));
        // Placed at x 130, between the previous button, which ends at 120, and the next button,
        // which starts at 170.
        drawTextWithOutline(context, class_2561.method_43470(pageText), 130, this.field_22790 - 25);

        // Widgets are drawn last, on top of the backdrop and the labels.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    // Фон рисуется в method_25394, стандартный фон отключён
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /**
     * Escape in any panel or form goes back to the list view and is consumed there; in the list
     * view it is passed on to the superclass handler.
     */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && (isCreatingNewPoint || isSettingsMenu || isCompassSettingsMenu || isPointSettingsMenu || selectedPointIndex >= 0)) {
            resetState();
            method_25426();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
}
