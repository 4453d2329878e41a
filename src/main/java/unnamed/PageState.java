/*
 * Both values are static, so every reader in the process shares one copy.
 */
package unnamed;

/**
 * The page that ScrollLayout shows, and whether its scrolling is locked.
 */
public class PageState {
    public static int currentPage;
    public static boolean scrollLocked;
}
