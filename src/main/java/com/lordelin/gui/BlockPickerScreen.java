/*
 * Full-screen list of all registered blocks except air, sorted by display name and filtered
 * through a search box. Clicking a row adds that block id to the config's tracked set or removes
 * it. The list is built once per screen instance, narrowed by applyFilter into filtered, and drawn
 * by renderList inside a clipped band. One pixel scroll offset is shared by rendering, click
 * hit-testing and wheel handling. Each toggle saves the config at once, and closing saves again
 * and returns to the parent screen.
 */
package com.lordelin.gui;

import com.lordelin.config.ConfigManager;
import com.lordelin.config.ModConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_11909;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7923;

public class BlockPickerScreen extends class_437 {

    private static final int ROW_HEIGHT = 20;
    private static final int ICON_SIZE = 16;
    private static final int DIM_BACKGROUND = 0xC0101010;

    private final class_437 parent;
    /**
     * Toggles edit this object directly, and each edit is followed by ConfigManager.save().
     */
    private final ModConfig cfg = ConfigManager.get();

    private final List<BlockEntry> allBlocks = new ArrayList<>();
    /**
     * Holds either allBlocks itself (for an empty query) or the result of a stream. The list is
     * only read, never modified.
     */
    private List<BlockEntry> filtered = List.of();

    private class_342 searchBox;

    private int listTop;
    private int listBottom;
    /**
     * Scroll distance in pixels. Wheel input can push it negative or past the end; it is clamped
     * only in renderList.
     */
    private int scrollOffset;

    public BlockPickerScreen(class_437 parent) {
        super(class_2561.method_43471("mining-session.settings.manage_blocks"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // The guard inside makes later runs on the same instance reuse the list that was already
        // built.
        loadAllBlocksOnce();

        // When this runs again on the same instance, the old box's text carries over, so the
        // search survives the rebuild.
        String previousQuery = searchBox != null ? searchBox.method_1882() : "";

        searchBox = new class_342(this.field_22793, this.field_22789 / 2 - 150, 24, 300, 20,
                class_2561.method_43471("mining-session.blockpicker.search"));
        searchBox.method_1880(64);
        searchBox.method_47404(class_2561.method_43471("mining-session.blockpicker.search"));
        searchBox.method_1852(previousQuery);
        // Every text change refilters the list and resets the scroll to the top.
        searchBox.method_1863(this::applyFilter);
        this.method_37063(searchBox);
        this.method_48265(searchBox);

        // The list band starts below the search box (y 24 plus height 20) and ends 8 px above the
        // Done button at height-26.
        listTop = 52;
        listBottom = this.field_22790 - 34;

        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("mining-session.settings.done"), b -> method_25419())
                .method_46434(this.field_22789 / 2 - 100, this.field_22790 - 26, 200, 20)
                .method_46431());

        // The text was set before the listener was attached, so the filter is applied explicitly
        // here.
        applyFilter(previousQuery);
    }

    private void loadAllBlocksOnce() {
        if (!allBlocks.isEmpty()) {
            return;
        }
        // Display names are read from each block's translated name when the list is built and do
        // not update later.
        for (class_2960 id : class_7923.field_41175.method_10235()) {
            class_2248 block = class_7923.field_41175.method_63535(id);
            // Air is left out of the list.
            if (block == class_2246.field_10124) {
                continue;
            }
            allBlocks.add(new BlockEntry(id, block.method_9518().getString(), block));
        }
        allBlocks.sort((a, b) -> a.displayName.compareToIgnoreCase(b.displayName));
    }

    private void applyFilter(String query) {
        // The query is lowercased and trimmed. Names are compared in lower case, but the lowered
        // needle is tested against the id as it is, e.g. "stone" matches the name "Stone" and the
        // id minecraft:stone.
        String needle = query == null ? "" : query.toLowerCase(Locale.ROOT).trim();
        if (needle.isEmpty()) {
            filtered = allBlocks;
        } else {
            filtered = allBlocks.stream()
                    .filter(entry -> entry.displayName.toLowerCase(Locale.ROOT).contains(needle)
                            || entry.id.toString().contains(needle))
                    .toList();
        }
        // Going back to the top keeps the view valid when the list shrinks.
        scrollOffset = 0;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Dims the whole screen first; the widgets, title and list are drawn over it.
        context.method_25294(0, 0, this.field_22789, this.field_22790, DIM_BACKGROUND);

        super.method_25394(context, mouseX, mouseY, delta);

        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 8, 0xFFFFFFFF);

        renderList(context);
    }

    private void renderList(class_332 context) {
        // Clamp example: 30 matches make 600 px of rows. With a 300 px band, maxScroll is 300, so
        // offsets above 300 become 300 and negative ones become 0.
        int viewportHeight = listBottom - listTop;
        int totalHeight = filtered.size() * ROW_HEIGHT;
        int maxScroll = Math.max(0, totalHeight - viewportHeight);
        scrollOffset = class_3532.method_15340(scrollOffset, 0, maxScroll);

        // Clips drawing to the list band, so rows that are partly scrolled out are cut at its
        // edges. The clip is ended after the loop.
        context.method_44379(0, listTop, this.field_22789, listBottom);

        int rowY = listTop - scrollOffset;
        int boxX = this.field_22789 / 2 - 150;
        int checkSize = 10;

        for (BlockEntry entry : filtered) {
            // Rows wholly outside the band are not drawn but still advance rowY, which keeps later
            // rows in the right place.
            if (rowY + ROW_HEIGHT < listTop || rowY > listBottom) {
                rowY += ROW_HEIGHT;
                continue;
            }

            boolean tracked = cfg.trackedBlocks.contains(entry.id.toString());

            // Small square checkbox to the left of the row.
            int checkY = rowY + (ROW_HEIGHT - checkSize) / 2;
            context.method_25294(boxX, checkY, boxX + checkSize, checkY + checkSize, 0xFF202020);
            if (tracked) {
                context.method_25294(boxX + 2, checkY + 2, boxX + checkSize - 2, checkY + checkSize - 2, 0xFF55FF55);
            }

            // Block icon, then name.
            int iconX = boxX + checkSize + 6;
            int iconY = rowY + 2;
            class_1792 item = entry.block.method_8389();
            int textX = iconX + ICON_SIZE + 6;
            // Centres the text line in the row using the font's line height.
            int textY = rowY + (ROW_HEIGHT - this.field_22793.field_2000) / 2;
            context.method_51433(this.field_22793, entry.displayName, textX, textY, 0xFFFFFFFF, false);
            // The name is always drawn; the icon is left out when the block has no item.
            if (item != class_1802.field_8162) {
                context.method_51427(new class_1799(item), iconX, iconY);
            }

            rowY += ROW_HEIGHT;
        }

        context.method_44380();
    }

    /**
     * The raw cursor position divided by the window's scale factor. This gives GUI coordinates on
     * the same scale as width, height and listTop.
     */
    private double getScaledMouseX() {
        return this.field_22787.field_1729.method_1603() / this.field_22787.method_22683().method_4495();
    }

    private double getScaledMouseY() {
        return this.field_22787.field_1729.method_1604() / this.field_22787.method_22683().method_4495();
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        // Position is taken from the client mouse divided by the GUI scale, not from the event.
        double mouseX = this.getScaledMouseX();
        double mouseY = this.getScaledMouseY();

        if (mouseY >= listTop && mouseY <= listBottom) {
            // Row from the click offset plus scroll. With listTop 52 and scrollOffset 40, a click
            // at y=75 gives (75-52+40)/20 = 3, the fourth entry in filtered.
            int index = (int) ((mouseY - listTop + scrollOffset) / ROW_HEIGHT);
            if (index >= 0 && index < filtered.size()) {
                int boxX = this.field_22789 / 2 - 150;
                // The whole 300 px width starting at the checkbox counts as the row, not just the
                // box.
                if (mouseX >= boxX && mouseX <= boxX + 300) {
                    BlockEntry entry = filtered.get(index);
                    String key = entry.id.toString();
                    if (cfg.trackedBlocks.contains(key)) {
                        cfg.trackedBlocks.remove(key);
                    } else {
                        cfg.trackedBlocks.add(key);
                        // A newly tracked block gets a visibility entry set to true. putIfAbsent
                        // keeps any earlier choice, and untracking a block leaves its entry in
                        // place.
                        cfg.lineVisibility.putIfAbsent(key, true);
                    }
                    ConfigManager.save();
                    return true;
                }
            }
        }
        return super.method_25402(event, doubleClick);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (mouseY >= listTop && mouseY <= listBottom) {
            // A wheel step of 1.0 moves one row (20 px) toward the top. Fractional steps truncate,
            // e.g. 0.5 moves 10 px. Clamping waits for the next render.
            scrollOffset -= (int) (verticalAmount * ROW_HEIGHT);
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        // Saves once more, then returns to the parent screen given to the constructor.
        ConfigManager.save();
        this.field_22787.method_1507(parent);
    }

    /**
     * The display name is fixed when the list is built, and filtering and sorting use that stored
     * string.
     */
    private record BlockEntry(class_2960 id, String displayName, class_2248 block) {
    }
}
