package unnamed;

import com.google.gson.Gson;

/**
 * One shared Gson, created on the first getInstance() call and reused by every request.
 */
public class GsonHelper {
    private static GsonHelper instance;

    public static GsonHelper getInstance() {
        if (instance == null) {
            instance = new GsonHelper();
        }
        return instance;
    }

    private Gson gson;

    private GsonHelper() {
        gson = new Gson();
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public Gson getGson() {
        return gson;
    }
}
