// The example host: plays the game's and the player's part around the mod. It builds the stand-in
// client, loads the mod through its fabric.mod.json, then runs one command a line from standard
// input (see README.md). Coordinates for click, drag, release and scroll are GUI coordinates.
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.client.player.ClientPlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1041;
import net.minecraft.class_11909;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1308;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_418;
import net.minecraft.class_437;
import net.minecraft.class_746;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;

public final class ExampleHost {
    private final class_310 client = new class_310(new class_1041(854, 480, 2));
    private final class_746 player = new class_746();
    private final class_1937 world = new class_1937(true);
    private final Map<String, class_1308> mobs = new HashMap<>();

    /** Builds the client with the player at 0 64 0, then starts the mod with gameDir as game folder. */
    public ExampleHost(Path gameDir) throws Exception {
        client.field_1724 = player;
        client.field_1687 = world;
        player.setPosition(0, 64, 0);
        FabricLoader.getInstance().setGameDir(gameDir);
        FabricLoader.getInstance().startClientMods();
    }

    public static void main(String[] args) throws Exception {
        ExampleHost host = new ExampleHost(Path.of("run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            try {
                host.run(line);
            } catch (NumberFormatException e) {
                System.out.println("error: bad number in \"" + line.trim() + "\"");
            } catch (IllegalArgumentException | IllegalStateException e) {
                System.out.println("error: " + e.getMessage());
            } catch (IndexOutOfBoundsException e) {
                System.out.println("error: missing argument in \"" + line.trim() + "\"");
            }
        }
    }

    /** Runs the commands in turn. */
    public void run(String... lines) {
        for (String line : lines) {
            execute(line);
        }
    }

    private void execute(String line) {
        String[] args = line.trim().split("\\s+");
        switch (args[0]) {
            case "" -> { }
            case "join" -> ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, client);
            case "tick" -> {
                int ticks = args.length > 1 ? Integer.parseInt(args[1]) : 1;
                for (int i = 0; i < ticks; i++) {
                    // Only the end-of-tick event fires here. The game's client tick also advances
                    // the world, its entities and the start-of-tick event, and none of that
                    // happens here.
                    ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                }
            }
            case "move" -> player.setPosition(Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]));
            case "set" -> world.setBlockState(pos(args), block(args[4]).getDefaultState());
            case "break" -> {
                class_2338 pos = pos(args);
                class_2680 state = world.method_8320(pos);
                world.setBlockState(pos, class_2246.field_10124.getDefaultState());
                ClientPlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, pos, state);
            }
            case "use" -> use(pos(args), class_2350.valueOf(args[4].toUpperCase(Locale.ROOT)), block(args[5]));
            case "attack" -> {
                class_1308 mob = mobs.compute(args[1], (name, old) -> old == null || !old.method_5805() ? new class_1308() : old);
                AttackEntityCallback.EVENT.invoker().interact(player, world, class_1268.MAIN_HAND, mob, new class_3966(mob));
            }
            case "kill" -> {
                class_1308 mob = mobs.get(args[1]);
                if (mob == null) {
                    throw new IllegalArgumentException("no mob named " + args[1]);
                }
                mob.kill();
            }
            case "die" -> client.method_1507(new class_418());
            // In the game, respawning from the death screen goes through the server. Here it only
            // closes the open screen.
            case "respawn" -> client.method_1507(null);
            case "key" -> {
                if (!args[1].matches("F\\d+") || !class_304.press(GLFW.GLFW_KEY_F1 + Integer.parseInt(args[1].substring(1)) - 1)) {
                    throw new IllegalArgumentException("no binding on key " + args[1]);
                }
            }
            case "click" -> screen().method_25402(mouse(args), false);
            case "drag" -> {
                double lastX = gui(client.field_1729.method_1603());
                double lastY = gui(client.field_1729.method_1604());
                class_11909 click = mouse(args);
                screen().method_25403(click, click.x() - lastX, click.y() - lastY);
            }
            case "release" -> screen().method_25406(mouse(args));
            case "scroll" -> {
                class_11909 at = mouse(args);
                screen().method_25401(at.x(), at.y(), 0, Double.parseDouble(args[3]));
            }
            case "type" -> line.trim().substring(4).trim().chars().forEach(c -> screen().charTyped((char) c));
            case "esc" -> screen().method_25419();
            case "render" -> {
                class_332 context = new class_332(System.out);
                HudElementRegistry.render(context);
                if (client.field_1755 != null) {
                    client.field_1755.method_25394(context, (int) gui(client.field_1729.method_1603()),
                            (int) gui(client.field_1729.method_1604()), 0);
                }
            }
            default -> throw new IllegalArgumentException("unknown command: " + args[0]);
        }
    }

    /** Holds the block's item and uses it on the block at pos; the world then places it as the game would. */
    private void use(class_2338 pos, class_2350 side, class_2248 block) {
        player.setStackInHand(new class_1799(block.method_8389()));
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, world, class_1268.MAIN_HAND, new class_3965(pos, side));
        // Like the game, the block goes on the clicked spot when that spot is replaceable and next
        // to it on the used side otherwise. Unlike the game, only a replaceable target is checked:
        // not whether the block can stand there or an entity is in the way. The clicked block's
        // own use is never run.
        class_2338 target = world.method_8320(pos).method_45474() ? pos : pos.method_10093(side);
        if (result == class_1269.field_5811 && block.method_8389() instanceof class_1747
                && world.method_8320(target).method_45474()) {
            world.setBlockState(target, block.getDefaultState());
        }
    }

    private class_437 screen() {
        if (client.field_1755 == null) {
            throw new IllegalStateException("no screen is open");
        }
        return client.field_1755;
    }

    /** Moves the client mouse to the GUI point x y, which the screens read, and makes the click there. */
    private double gui(double windowPixels) {
        return windowPixels / client.method_22683().method_4495();
    }

    private class_11909 mouse(String[] args) {
        double x = Double.parseDouble(args[1]);
        double y = Double.parseDouble(args[2]);
        double scale = client.method_22683().method_4495();
        client.field_1729.moveTo(x * scale, y * scale);
        return new class_11909(x, y, 0);
    }

    private static class_2338 pos(String[] args) {
        return new class_2338(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
    }

    private static class_2248 block(String id) {
        class_2960 parsed = class_2960.method_12829(id);
        if (parsed == null || !class_7923.field_41175.method_10250(parsed)) {
            throw new IllegalArgumentException("no block " + id);
        }
        return class_7923.field_41175.method_63535(parsed);
    }
}
