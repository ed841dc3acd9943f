package com.lordelin.tracking;

import com.lordelin.session.StatisticsManager;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_3966;

/**
 * Infers mob kills by briefly watching mobs after the player attacks them.
 */
public final class MobKillTracker
{
    /**
     * A mob that is dead within this many end-of-tick passes after the latest
     * hit counts as a kill.
     */
    private static final int WATCH_TICKS = 60; // 3 seconds

    private final StatisticsManager statisticsManager;
    /**
     * Keyed by entity, so hitting a watched mob again resets its countdown instead of adding a
     * second entry, and it is counted at most once.
     */
    private final Map<class_1309, Integer> watched = new LinkedHashMap<>();

    public MobKillTracker(StatisticsManager statisticsManager)
    {
        this.statisticsManager = statisticsManager;
    }

    public void register()
    {
        AttackEntityCallback.EVENT.register(this::onAttackEntity);
        ClientTickEvents.END_CLIENT_TICK.register(this::onEndTick);
    }

    private class_1269 onAttackEntity(
            class_1657 player,
            class_1937 world,
            class_1268 hand,
            class_1297 entity,
            class_3966 hitResult)
    {
        // In singleplayer the integrated server fires this too, with its own copy of the mob;
        // only the client's copy is watched.
        if (world.method_8608() && entity instanceof class_1308 mob && mob.method_5805())
        {
            // Runs the window from the most recent attack.
            this.watched.put(mob, WATCH_TICKS);
        }

        return class_1269.field_5811;
    }

    private void onEndTick(class_310 client)
    {
        // Explicit iterator so entries can be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<class_1309, Integer>> iterator = this.watched.entrySet().iterator();

        while (iterator.hasNext())
        {
            Map.Entry<class_1309, Integer> entry = iterator.next();
            class_1309 entity = entry.getKey();

            // Checked before the countdown, so the mob is still checked on the pass that removes
            // it. Starting at 60 gives exactly 60 checks.
            if (entity.method_29504())
            {
                // Removing the entry right away keeps a second pass from counting the same mob.
                this.statisticsManager.onMobKilled();
                iterator.remove();
                continue;
            }

            int ticksLeft = entry.getValue() - 1;

            if (ticksLeft <= 0)
            {
                iterator.remove();
                continue;
            }

            entry.setValue(ticksLeft);
        }
    }
}
