import net.minecraft.world.level.Level;

/**
 * Plays the game's part for the four mods: the mod loader's stand-in has loaded them before this runs.
 */
public class Example {
    public static void main(String[] args) {
        Level level = new Level(false);
        System.out.println("Level ready: " + (level.isClientSide ? "client" : "server"));
    }
}
