/*
 * Chooses which server host the app talks to from a build state: development, test or release. The
 * static block applies the default release state when the class loads, and setState only records a
 * new state without touching the host until applyState runs. Values read by other classes at load
 * time, such as ApiUrls.HOST, keep whatever host was active then.
 */
package unnamed;

/**
 * 开发测试环境配置
 *
 */
public class ServerConfig {
    public static final int STATE_DEV = 1;//开发模式
    public static final int STATE_TEST = 2;//体验模式
    public static final int STATE_RELEASE = 3;//发布模式

    private static int state = STATE_RELEASE;

    static {
        // host is declared below without an initializer, so the value assigned here during class
        // loading is kept.
        applyState(state);
    }

    private ServerConfig() {
    }

    /**
     * 获取当前状态
     *
     * @return
     */
    public static int getState() {
        return state;
    }

    /**
     * 仅仅设置状态,需要调用{@link #applyState(int)}以使设置生效
     *
     * @param currentState
     */
    public static void setState(int currentState) {
        state = currentState;
    }

    /**
     * 应用状态<br/>
     * <i>将目标状态字段的值存贮到字段{@code state}中,并根据状态设置主机</i>
     */
    public static void applyState(@SuppressWarnings("hiding") int state) {
        ServerConfig.state = state;
        // An unknown state value is still recorded in state but leaves host unchanged.
        switch (state) {
            case STATE_DEV:
                host = DevHosts.HOST;
                break;
            case STATE_TEST:
                host = TestHosts.HOST;
                break;
            case STATE_RELEASE:
                host = ReleaseHosts.HOST;
                break;
        }
    }

    public static final class DevHosts {
        public static final String HOST = "203.0.113.10";
    }

    public static final class TestHosts {
        public static final String HOST = "203.0.113.10";
    }

    public static final class ReleaseHosts {
        public static final String HOST = "www.recruit-portal.example";
    }

    public static String getHost() {
        return host;
    }

    protected static String host;
}
