/*
 * Builds the in-game settings screen for the session HUD. Sliders and buttons edit the shared
 * ModConfig from ConfigManager, a scrollable checkbox list toggles each HUD line's visibility, and
 * a live HUD preview can be dragged to move it. Init lays out the widgets and records the list
 * bounds that the render, click and scroll handlers all read, so those handlers rely on init
 * having run first. Config edits are saved as they happen, except that dragging changes the
 * offsets in memory and saves once on release. Closing the screen saves once more.
 */
package com.lordelin.gui;

import com.lordelin.config.ConfigManager;
import com.lordelin.config.HudAlignment;
import com.lordelin.config.ModConfig;
import com.lordelin.hud.HudLine;
import com.lordelin.hud.HudRenderer;
import com.lordelin.session.BlockTracker;
import com.lordelin.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11909;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class SettingsScreen extends class_437 {

    private static final int ROW_HEIGHT = 18;
    private static final int ICON_SIZE = 16;
    private static final int DIM_BACKGROUND = 0xC0101010;

    /**
     * Offset used for both axes when the position is reset to the top-left corner.
     */
    private static final int DEFAULT_OFFSET = 6;

    private final ModConfig cfg = ConfigManager.get();
    /**
     * Separate renderer over the session singleton. It draws the preview and also computes the
     * layout used for hit-testing and dragging, so the drag math matches what is drawn.
     */
    private final HudRenderer previewRenderer = new HudRenderer(SessionManager.getInstance());

    private final List<ToggleRow> toggleRows = new ArrayList<>();
    /**
     * Vertical bounds of the toggle list in GUI-scaled pixels, set by init and read by rendering,
     * clicks and scrolling.
     */
    private int listTop;
    private int listBottom;
    /**
     * Pixels scrolled into the list. A wheel event can push it out of range; the next render
     * clamps it.
     */
    private int scrollOffset;

    /**
     * Only while this is on can a left press on the preview start a drag.
     */
    private boolean editingPosition;
    private boolean draggingHud;
    /**
     * Cursor offset from the HUD's top-left corner at the moment of the press. It keeps the HUD
     * from jumping so its corner sits under the cursor.
     */
    private int dragGrabX;
    private int dragGrabY;

    private class_4185 alignmentButton;

    public SettingsScreen() {
        super(class_2561.method_43471("mining-session.settings.title"));
    }

    @Override
    protected void method_25426() {
        buildToggleRows();

        // Control rows sit 24 px apart at y = 24, 48, 72 and 96. Paired buttons are 150 wide at
        // center-154 and center+4, and the full-width button spans 308.
        int y = 24;
        method_37063(new ScaleSlider(field_22789 / 2 - 154, y, 150, 20, cfg.scale));
        method_37063(new OpacitySlider(field_22789 / 2 + 4, y, 150, 20, cfg.opacity));
        y += 24;

        method_37063(class_4185.method_46430(backgroundLabel(), button -> {
            cfg.showBackground = !cfg.showBackground;
            button.method_25355(backgroundLabel());
            ConfigManager.save();
        }).method_46434(field_22789 / 2 - 154, y, 150, 20).method_46431());

        // Kept in a field so resetPosition can refresh its label after forcing the alignment.
        alignmentButton = class_4185.method_46430(alignmentLabel(), button -> {
            cfg.hudAlignment = cfg.hudAlignment.next();
            button.method_25355(alignmentLabel());
            ConfigManager.save();
        }).method_46434(field_22789 / 2 + 4, y, 150, 20).method_46431();
        method_37063(alignmentButton);
        y += 24;

        method_37063(class_4185.method_46430(editPositionLabel(), button -> {
            // Only switches the local mode; nothing is saved because this is not a config value.
            editingPosition = !editingPosition;
            button.method_25355(editPositionLabel());
        }).method_46434(field_22789 / 2 - 154, y, 150, 20).method_46431());

        method_37063(class_4185.method_46430(
                        class_2561.method_43471("mining-session.settings.reset_position"),
                        button -> resetPosition())
                .method_46434(field_22789 / 2 + 4, y, 150, 20).method_46431());
        y += 24;

        method_37063(class_4185.method_46430(
                        class_2561.method_43471("mining-session.settings.manage_blocks"),
                        button -> field_22787.method_1507(new BlockPickerScreen(this)))
                .method_46434(field_22789 / 2 - 154, y, 308, 20).method_46431());

        // With the manage-blocks row at y = 96, the list starts at 122. The bottom leaves room for
        // the Done button at height-24.
        listTop = y + 26;
        listBottom = field_22790 - 30;

        method_37063(class_4185.method_46430(
                        class_2561.method_43471("mining-session.settings.done"),
                        button -> method_25419())
                .method_46434(field_22789 / 2 - 100, field_22790 - 24, 200, 20).method_46431());
    }

    /**
     * Restores top-left alignment with the default offsets, refreshes the alignment label and
     * saves.
     */
    private void resetPosition() {
        cfg.hudAlignment = HudAlignment.TOP_LEFT;
        cfg.offsetX = DEFAULT_OFFSET;
        cfg.offsetY = DEFAULT_OFFSET;
        // Guards calls made before init has created the button.
        if (alignmentButton != null) {
            alignmentButton.method_25355(alignmentLabel());
        }
        ConfigManager.save();
    }

    private void buildToggleRows() {
        // Init can run more than once on this screen, so the list is rebuilt from empty to
        // avoid duplicate rows.
        toggleRows.clear();

        toggleRows.add(ToggleRow.textOnly(
                HudLine.SESSION_TIME.getId(),
                class_2561.method_43469(HudLine.SESSION_TIME.getTranslationKey(), "00:00:00")));

        toggleRows.add(ToggleRow.textOnly(
                HudLine.BLOCKS_BROKEN.getId(),
                class_2561.method_43469(HudLine.BLOCKS_BROKEN.getTranslationKey(), 0)));

        toggleRows.add(ToggleRow.textOnly(
                HudLine.BLOCKS_PLACED.getId(),
                class_2561.method_43469(HudLine.BLOCKS_PLACED.getTranslationKey(), 0)));

        // Tracked-block rows sit between the fixed rows. The order of adds here fixes the row
        // indices that the click handler maps positions to.
        BlockTracker blockTracker = SessionManager.getInstance().getBlockTracker();
        for (String blockIdStr : cfg.trackedBlocks) {
            HudRenderer.HudRow row = HudRenderer.buildBlockRow(blockIdStr, blockTracker);
            // Blocks for which buildBlockRow returns null get no checkbox row.
            if (row != null) {
                toggleRows.add(new ToggleRow(blockIdStr, row.icon(), row.text()));
            }
        }

        toggleRows.add(ToggleRow.textOnly(
                HudLine.MOB_KILLS.getId(),
                class_2561.method_43469(HudLine.MOB_KILLS.getTranslationKey(), 0)));

        toggleRows.add(ToggleRow.textOnly(
                HudLine.DEATHS.getId(),
                class_2561.method_43469(HudLine.DEATHS.getTranslationKey(), 0)));

        toggleRows.add(ToggleRow.textOnly(
                HudLine.DISTANCE_WALKED.getId(),
                class_2561.method_43469(HudLine.DISTANCE_WALKED.getTranslationKey(), "0.0 m")));
    }

    private class_2561 backgroundLabel() {
        // The on/off word is resolved to a string first and then passed as an argument to the
        // toggle's translation.
        String state = class_2561.method_43471(cfg.showBackground ? "options.on" : "options.off").getString();
        return class_2561.method_43469("mining-session.settings.background_toggle", state);
    }

    private class_2561 alignmentLabel() {
        return class_2561.method_43469("mining-session.settings.alignment",
                class_2561.method_43471(cfg.hudAlignment.getTranslationKey()).getString());
    }

    private class_2561 editPositionLabel() {
        return class_2561.method_43471(editingPosition
                ? "mining-session.settings.editing_position"
                : "mining-session.settings.edit_position");
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draw order: dim fill, widgets, title, toggle list, HUD preview, then the edit hint.
        // Later layers paint over earlier ones.
        context.method_25294(0, 0, field_22789, field_22790, DIM_BACKGROUND);
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 8, 0xFFFFFFFF);

        renderToggleList(context);

        previewRenderer.render(context);

        if (editingPosition) {
            context.method_27534(field_22793,
                    class_2561.method_43471("mining-session.settings.edit_hint"),
                    field_22789 / 2, field_22790 - 46, 0xFFFFFF55);
        }
    }

    private void renderToggleList(class_332 context) {
        int viewportHeight = listBottom - listTop;
        int totalHeight = toggleRows.size() * ROW_HEIGHT;
        // For example, 10 rows of 18 px (180) in a 120 px viewport allow scrolling up to 60 px. A
        // short list gives 0, so it cannot scroll.
        int maxScroll = Math.max(0, totalHeight - viewportHeight);
        scrollOffset = class_3532.method_15340(scrollOffset, 0, maxScroll);

        // Clips drawing to the list band so rows partly scrolled past the edges are cut off.
        context.method_44379(0, listTop, field_22789, listBottom);
        int rowY = listTop - scrollOffset;
        int boxX = field_22789 / 2 - 150;
        int boxSize = 10;

        for (ToggleRow row : toggleRows) {
            // Skips rows that lie wholly outside the band; partly visible rows are drawn and
            // clipped.
            if (rowY + ROW_HEIGHT >= listTop && rowY <= listBottom) {
                // A line with no stored entry counts as visible, so new block rows start checked.
                boolean checked = cfg.lineVisibility.getOrDefault(row.id(), true);

                // Centers the 10 px box in the 18 px row (4 px from the top). The green fill below
                // is inset 2 px, giving a 6 px square.
                int checkY = rowY + (ROW_HEIGHT - boxSize) / 2;
                context.method_25294(boxX, checkY, boxX + boxSize, checkY + boxSize, 0xFF202020);
                if (checked) {
                    context.method_25294(boxX + 2, checkY + 2, boxX + boxSize - 2, checkY + boxSize - 2, 0xFF55FF55);
                }

                boolean hasIcon = row.icon() != null;
                // The text follows the box plus a 6 px gap: boxX+16 without an icon, boxX+36 with
                // one, because the 16 px icon and a 4 px gap come first.
                int textX = boxX + boxSize + 6 + (hasIcon ? ICON_SIZE + 4 : 0);
                int textY = rowY + (ROW_HEIGHT - field_22793.field_2000) / 2;
                context.method_51439(field_22793, row.label(), textX, textY, -1, false);
                if (hasIcon) {
                    int iconY = rowY + (ROW_HEIGHT - ICON_SIZE) / 2;
                    context.method_51427(row.icon(), boxX + boxSize + 6, iconY);
                }
            }
            rowY += ROW_HEIGHT;
        }
        context.method_44380();
    }

    // Cursor position in GUI-scaled coordinates, read directly from the client mouse.
    private double getScaledMouseX() {
        return field_22787.field_1729.method_1603() / field_22787.method_22683().method_4495();
    }

    private double getScaledMouseY() {
        return field_22787.field_1729.method_1604() / field_22787.method_22683().method_4495();
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // The position comes from the client mouse rather than the click object, the same way the
        // drag handler reads it.
        double mouseX = getScaledMouseX();
        double mouseY = getScaledMouseY();
        int button = click.method_74245();

        if (editingPosition && button == 0) {
            HudRenderer.HudLayout layout = previewRenderer.computeLayout(field_22787, cfg);
            float scale = cfg.scale;
            // The layout is in unscaled HUD units and is multiplied by the HUD scale to get screen
            // pixels. For example, x = 10 at scale 1.5 gives 15.
            int screenX = (int) (layout.x() * scale);
            int screenY = (int) (layout.y() * scale);
            int screenW = (int) (layout.width() * scale);
            int screenH = (int) (layout.height() * scale);

            if (mouseX >= screenX && mouseX <= screenX + screenW
                    && mouseY >= screenY && mouseY <= screenY + screenH) {
                draggingHud = true;
                dragGrabX = (int) (mouseX - screenX);
                dragGrabY = (int) (mouseY - screenY);
                // Consuming the press here stops it from also toggling a list row underneath the
                // HUD.
                return true;
            }
        }

        if (mouseY >= listTop && mouseY <= listBottom) {
            // For example, a click 40 px below listTop with scrollOffset 0 gives index 2, the
            // third row. Scrolling by 18 shifts it to row 3.
            int index = (int) ((mouseY - listTop + scrollOffset) / ROW_HEIGHT);
            if (index >= 0 && index < toggleRows.size()) {
                int boxX = field_22789 / 2 - 150;
                // Only a 250 px strip from the checkbox rightward toggles, covering the box, icon
                // and the start of the label.
                if (mouseX >= boxX && mouseX <= boxX + 250) {
                    ToggleRow row = toggleRows.get(index);
                    boolean current = cfg.lineVisibility.getOrDefault(row.id(), true);
                    cfg.lineVisibility.put(row.id(), !current);
                    ConfigManager.save();
                    return true;
                }
            }
        }

        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        if (draggingHud) {
            // Uses the absolute cursor position and ignores the deltas, so the position cannot
            // drift from rounding during the drag.
            repositionHud((int) getScaledMouseX(), (int) getScaledMouseY());
            return true;
        }
        return super.method_25403(click, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        if (draggingHud) {
            // Saving once on release avoids writing the config on every drag event.
            draggingHud = false;
            ConfigManager.save();
            return true;
        }
        return super.method_25406(click);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (mouseY >= listTop && mouseY <= listBottom) {
            // One wheel notch moves one row height. Scrolling up (positive amount) lowers the
            // offset; the range is enforced at the next render.
            scrollOffset -= (int) (verticalAmount * ROW_HEIGHT);
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * Converts the HUD's new on-screen top-left into offsets measured from the anchored corner.
     * For example, at scale 2 with the cursor at 100 and a grab of 20, newScreenX is 80 and
     * logicalX is 40. With TOP_RIGHT on a 480-px-wide window (240 logical) and a layout 60 wide,
     * offsetX = 240 - 40 - 60 = 140.
     */
    private void repositionHud(int mouseX, int mouseY) {
        float scale = cfg.scale;
        HudRenderer.HudLayout layout = previewRenderer.computeLayout(field_22787, cfg);

        int newScreenX = mouseX - dragGrabX;
        int newScreenY = mouseY - dragGrabY;

        int logicalX = (int) (newScreenX / scale);
        int logicalY = (int) (newScreenY / scale);
        // Window size is divided by the HUD scale so the bounds share units with the layout and
        // offsets.
        int scaledScreenWidth = (int) (field_22787.method_22683().method_4486() / scale);
        int scaledScreenHeight = (int) (field_22787.method_22683().method_4502() / scale);

        int newOffsetX;
        int newOffsetY;
        switch (cfg.hudAlignment) {
            case TOP_RIGHT -> {
                newOffsetX = scaledScreenWidth - logicalX - layout.width();
                newOffsetY = logicalY;
            }
            case BOTTOM_LEFT -> {
                newOffsetX = logicalX;
                newOffsetY = scaledScreenHeight - logicalY - layout.height();
            }
            case BOTTOM_RIGHT -> {
                newOffsetX = scaledScreenWidth - logicalX - layout.width();
                newOffsetY = scaledScreenHeight - logicalY - layout.height();
            }
            // TOP_LEFT and any other alignment measure the offsets directly from the top-left
            // corner.
            default -> {
                newOffsetX = logicalX;
                newOffsetY = logicalY;
            }
        }

        // Clamping keeps the whole HUD on screen. If the HUD is larger than the screen, the
        // maximum is 0 and the offset is pinned to 0.
        int maxOffsetX = Math.max(0, scaledScreenWidth - layout.width());
        int maxOffsetY = Math.max(0, scaledScreenHeight - layout.height());
        cfg.offsetX = class_3532.method_15340(newOffsetX, 0, maxOffsetX);
        cfg.offsetY = class_3532.method_15340(newOffsetY, 0, maxOffsetY);
    }

    @Override
    public boolean method_25421() {
        // Returning false tells the base screen not to pause the game while it is open.
        return false;
    }

    @Override
    public void method_25419() {
        // Saves before handing off to the base close so any unsaved in-memory edits are kept.
        ConfigManager.save();
        super.method_25419();
    }

    /**
     * Icon is null for text-only rows, which the list renderer uses to drop the icon column.
     */
    private record ToggleRow(String id, class_1799 icon, class_2561 label) {
        static ToggleRow textOnly(String id, class_2561 label) {
            return new ToggleRow(id, null, label);
        }
    }

    private static final class ScaleSlider extends class_357 {
        ScaleSlider(int x, int y, int width, int height, float initial) {
            // Maps scale 0.5..2.0 onto the slider's 0..1 position. A scale of 1.0 starts at (1.0 -
            // 0.5) / 1.5 ≈ 0.333. The label update gives the slider text before its first move.
            super(x, y, width, height, class_2561.method_43473(), (initial - 0.5) / 1.5);
            method_25346();
        }

        private float scaleValue() {
            return (float) (0.5 + field_22753 * 1.5);
        }

        @Override
        protected void method_25346() {
            // Shows the scale with two decimals, such as 1.25.
            method_25355(class_2561.method_43469("mining-session.settings.scale", String.format("%.2f", scaleValue())));
        }

        @Override
        protected void method_25344() {
            // As a static nested class it has no cfg field, so it writes through
            // ConfigManager.get() and saves on each value change.
            ConfigManager.get().scale = scaleValue();
            ConfigManager.save();
        }
    }

    private static final class OpacitySlider extends class_357 {
        OpacitySlider(int x, int y, int width, int height, float initial) {
            // Maps opacity 0.1..1.0 onto 0..1. An opacity of 0.55 starts the slider at the
            // midpoint 0.5.
            super(x, y, width, height, class_2561.method_43473(), (initial - 0.1) / 0.9);
            method_25346();
        }

        private float opacityValue() {
            return (float) (0.1 + field_22753 * 0.9);
        }

        @Override
        protected void method_25346() {
            // Shown as a rounded percent: slider position 0.5 gives opacity 0.55, displayed as 55.
            int percent = Math.round(opacityValue() * 100f);
            method_25355(class_2561.method_43469("mining-session.settings.opacity", percent));
        }

        @Override
        protected void method_25344() {
            ConfigManager.get().opacity = opacityValue();
            ConfigManager.save();
        }
    }
}
