package com.lordelin.tracking;

import com.lordelin.session.StatisticsManager;

import java.util.ArrayDeque;
import java.util.Deque;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3965;

/**
 * Infers block placements by reading the target position a few ticks after a use while a
 * block item is held.
 */
public final class PlacementTracker
{
    /**
     * Decremented before reading, so a delay of 3 reads the state on the third end-of-tick pass.
     */
    private static final int CHECK_DELAY_TICKS = 3;
    /**
     * When full, the oldest check is dropped without being counted.
     */
    private static final int MAX_PENDING = 32;

    private final StatisticsManager statisticsManager;
    private final Deque<PendingPlacement> pending = new ArrayDeque<>();

    public PlacementTracker(StatisticsManager statisticsManager)
    {
        this.statisticsManager = statisticsManager;
    }

    public void register()
    {
        UseBlockCallback.EVENT.register(this::onUseBlock);
        ClientTickEvents.END_CLIENT_TICK.register(this::onEndTick);
    }

    private class_1269 onUseBlock(
            class_1657 player,
            class_1937 world,
            class_1268 hand,
            class_3965 hitResult)
    {
        class_1799 held = player.method_5998(hand);

        // The integrated server fires this too; only the client's call, on the client thread,
        // queues a check.
        if (!world.method_8608() || !(held.method_7909() instanceof class_1747))
        {
            return class_1269.field_5811;
        }

        class_2338 hitPos = hitResult.method_17777();
        class_2680 hitState = world.method_8320(hitPos);
        class_2350 side = hitResult.method_17780();
        // If the clicked block is replaceable, the placement lands in it. Otherwise it lands
        // on the neighbour across the clicked side.
        class_2338 placePos = hitState.method_45474() ? hitPos : hitPos.method_10093(side);

        queuePlacementCheck(placePos, world);
        return class_1269.field_5811;
    }

    private void queuePlacementCheck(class_2338 pos, class_1937 world)
    {
        // Repeated uses on an already queued position add nothing, so that spot counts at most
        // once per check.
        for (PendingPlacement existing : this.pending)
        {
            if (existing.pos.equals(pos))
            {
                return;
            }
        }

        if (this.pending.size() >= MAX_PENDING)
        {
            this.pending.pollFirst();
        }

        // Captured at queue time. A placement counts only if the position went from replaceable to
        // not replaceable.
        boolean wasReplaceable = world.method_8320(pos).method_45474();
        this.pending.addLast(new PendingPlacement(pos, wasReplaceable, CHECK_DELAY_TICKS));
    }

    private void onEndTick(class_310 client)
    {
        // With no world, countdowns pause and the checks wait.
        if (client.field_1687 == null || this.pending.isEmpty())
        {
            return;
        }

        this.pending.removeIf(placement ->
        {
            placement.ticksLeft--;

            if (placement.ticksLeft > 0)
            {
                return false;
            }

            class_2680 now = client.field_1687.method_8320(placement.pos);

            if (placement.wasReplaceableBefore && !now.method_45474())
            {
                this.statisticsManager.onBlockPlaced();
            }

            // Each check is read once and then discarded, whether or not it counted.
            return true;
        });
    }

    private static final class PendingPlacement
    {
        final class_2338 pos;
        final boolean wasReplaceableBefore;
        int ticksLeft;

        PendingPlacement(class_2338 pos, boolean wasReplaceableBefore, int ticksLeft)
        {
            this.pos = pos;
            this.wasReplaceableBefore = wasReplaceableBefore;
            this.ticksLeft = ticksLeft;
        }
    }
}
