package app.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson instance shared by the REST converter and the realtime message parser.
 */
public class GsonProvider {

    public static final Gson GSON = new GsonBuilder().create();

    public static Gson getGson() {
        return GSON;
    }
}
