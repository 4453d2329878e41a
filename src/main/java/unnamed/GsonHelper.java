package unnamed;

/**
 * One shared JsonMapper, created on the first getInstance() call and reused by every request.
 */
public class GsonHelper {
    private static GsonHelper instance;

    public static GsonHelper getInstance() {
        if (instance == null) {
            instance = new GsonHelper();
        }
        return instance;
    }

    private JsonMapper gson;

    private GsonHelper() {
        gson = new JsonMapper();
    }

    public String toJson(Object object) {
        return gson.b(object);
    }

    public JsonMapper getGson() {
        return gson;
    }
}
