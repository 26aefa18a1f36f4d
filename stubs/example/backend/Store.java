package example.backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Part of the stand-in for the app's own backend (see BackendServer): its in-memory store,
 * seeded from stubs/example/backend/data.json (system property backend.data overrides the path).
 * Records are JSON objects whose field names are the ones the app's VOs use.
 */
public final class Store {
	/** Seeded: master (accounttype 3) accounts with a password; registered users are added. */
	public final List<JsonObject> accounts = new ArrayList<>();
	/** Seeded: temples (templekind 1) and colleges (templekind 2) with latitude/longitude. */
	public final List<JsonObject> temples = new ArrayList<>();
	public final List<JsonObject> leaders = new ArrayList<>();
	/** Seeded: news (newstype 1; newssort 1 = recommended) and statue-project news (newstype 2). */
	public final List<JsonObject> news = new ArrayList<>();
	/** Seeded: activities, activtytype 1 chanxiu, 2 chaoshan, 3 fahui. */
	public final List<JsonObject> activities = new ArrayList<>();
	/** Teachings (kaishi): albums and voice hold URLs. */
	public final List<JsonObject> kaishi = new ArrayList<>();
	/** Seeded: bashiba 1 = one of the 88 Buddhas, 0 = ordinary. */
	public final List<JsonObject> buddhas = new ArrayList<>();
	/** Offerings: groups on a temple (hosttype 1) or master (hosttype 2), and their members' items. */
	public final List<JsonObject> groups = new ArrayList<>();
	public final List<JsonObject> groupItems = new ArrayList<>();
	public final List<JsonObject> weather = new ArrayList<>();
	/** Comments: target (temple, news, activity, kaishi), commenthostid, commentuserid, ... */
	public final List<JsonObject> comments = new ArrayList<>();
	public final List<JsonObject> feedback = new ArrayList<>();
	public final List<JsonObject> reports = new ArrayList<>();
	public final List<JsonObject> wishes = new ArrayList<>();
	public final List<JsonObject> enrolments = new ArrayList<>();
	public final List<JsonObject> certs = new ArrayList<>();
	/** Praise, collect and follow as "accountid:kind:target:id", e.g. "5:collect:news:3". */
	public final Set<String> relations = new LinkedHashSet<>();
	/** The last SMS code per phone number. */
	public final Map<String, String> smsCodes = new HashMap<>();
	/** Login names whose forgotten-password code has been checked, until the new password is set. */
	public final Set<String> passwordResets = new HashSet<>();
	/** Served files by key (seeded images and uploads) and their content types. */
	public final Map<String, byte[]> files = new HashMap<>();
	public final Map<String, String> fileTypes = new HashMap<>();

	Store() throws IOException {
		String path = System.getProperty("backend.data", "stubs/example/backend/data.json");
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
		try {
			for (Field f : Store.class.getFields())
				if (f.getType() == List.class && data.has(f.getName())) {
					@SuppressWarnings("unchecked")
					List<JsonObject> list = (List<JsonObject>) f.get(this);
					for (JsonElement e : data.getAsJsonArray(f.getName()))
						list.add(e.getAsJsonObject());
				}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		seedImages(data);
	}

	/** Every image URL of the data file is served as a small solid PNG. */
	private void seedImages(JsonElement e) throws IOException {
		if (e.isJsonObject())
			for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet())
				seedImages(m.getValue());
		else if (e.isJsonArray())
			for (JsonElement x : e.getAsJsonArray())
				seedImages(x);
		else if (e.isJsonPrimitive() && e.getAsString().startsWith(Api.FILES)) {
			String key = e.getAsString().substring(Api.FILES.length());
			// News and event pictures are wide, as photos of them are; the rest square.
			int h = key.startsWith("news") || key.startsWith("activity") ? 36 : 64;
			BufferedImage img = new BufferedImage(64, h, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((key.hashCode() & 0xff) / 255f, 0.4f, 0.85f);
			for (int i = 0; i < 64 * h; i++)
				img.setRGB(i % 64, i / 64, rgb);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			files.put(key, out.toByteArray());
			fileTypes.put(key, "image/png");
		}
	}

	/** The next free id of a list. */
	int next(List<JsonObject> list, String idKey) {
		int max = 0;
		for (JsonObject o : list)
			max = Math.max(max, Api.num(o, idKey));
		return max + 1;
	}
}
