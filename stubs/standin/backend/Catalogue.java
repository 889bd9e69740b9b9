// Stand-in for the app's backend: the catalogue (reactions, pets, backgrounds) and its placeholder images, read from
// the plain data files in data/ (class path resources standin/backend/data/).
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class Catalogue {
    final List<JsonObject> reactions = new ArrayList<>();
    final List<JsonObject> pets = new ArrayList<>();
    final List<String> backgrounds = new ArrayList<>();

    Catalogue() {
        byte[] json = read("catalogue.json");
        if (json == null) throw new IllegalStateException("standin/backend/data/catalogue.json is not on the class path");
        JsonObject root = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : root.getAsJsonArray("reactions")) reactions.add(e.getAsJsonObject());
        for (JsonElement e : root.getAsJsonArray("pets")) pets.add(e.getAsJsonObject());
        for (JsonElement e : root.getAsJsonArray("backgrounds")) backgrounds.add(e.getAsString());
    }

    JsonObject reaction(int id) {
        for (JsonObject r : reactions) {
            if (r.get("id").getAsInt() == id) return r;
        }
        return null;
    }

    JsonObject pet(int id) {
        for (JsonObject p : pets) {
            if (p.get("id").getAsInt() == id) return p;
        }
        return null;
    }

    /** A data file's bytes, or null when there is none of that name. */
    static byte[] read(String name) {
        if (name.contains("/") || name.contains("..")) return null;
        try (InputStream in = Catalogue.class.getResourceAsStream("data/" + name)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
