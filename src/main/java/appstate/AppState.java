package appstate;

/**
 * Whether the app is in the background: BaseActivity records it when one of its screens starts.
 */
public final class AppState {
    private static volatile boolean sBackground = true;

    private AppState() {
    }

    public static void setBackground(boolean background) {
        sBackground = background;
    }

    public static boolean isBackground() {
        return sBackground;
    }
}
