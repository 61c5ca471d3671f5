/*
 * Stand-in for the Google web services the app calls: Places autocomplete, details and nearby
 * search, Directions and Distance Matrix, answered in Google's JSON field names from the places in
 * seed.json (prefix or contains match, haversine distances, a straight route at a fixed speed).
 */
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * handle sends each path to one builder per operation, and each builder reads the Backend's places
 * and wraps its result under a single key with reply. Unlike Google, no reply carries a status
 * field, and the key parameter is never checked.
 */
class Google {

    private final Backend data;

    Google(Backend data) {
        this.data = data;
    }

    /** The JSON reply for a path under /maps/api/, or null for an unknown path. */
    String handle(String path, Map<String, String> q) {
        JsonObject r;
        switch (path) {
            case "place/autocomplete/json": r = autocomplete(q.get("input")); break;
            case "place/details/json": r = details(q.get("placeid")); break;
            case "place/nearbysearch/json": r = nearby(q.get("location"), q.get("radius"), q.get("type")); break;
            case "directions/json": r = directions(q.get("origin"), q.get("destination")); break;
            case "distancematrix/json": r = matrix(q.containsKey("origins") ? q.get("origins") : q.get("origin"),
                    q.containsKey("destinations") ? q.get("destinations") : q.get("destination"), q.get("mode")); break;
            default: return null;
        }
        return new GsonBuilder().disableHtmlEscaping().create().toJson(r);
    }

    static String description(JsonObject place) {
        String vicinity = Backend.opt(place, "vicinity");
        return Backend.str(place, "name") + (vicinity.isEmpty() ? "" : ", " + vicinity);
    }

    /** Places whose name or description starts with the input first, then those containing it. */
    private JsonObject autocomplete(String input) {
        JsonArray predictions = new JsonArray();
        String t = input == null ? "" : input.trim().toLowerCase();
        if (t.isEmpty()) {
            return reply("predictions", predictions);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : data.places) {
            if (description(p).toLowerCase().startsWith(t)) {
                found.add(p);
            }
        }
        for (JsonObject p : data.places) {
            if (!found.contains(p) && description(p).toLowerCase().contains(t)) {
                found.add(p);
            }
        }
        for (JsonObject p : found.subList(0, Math.min(5, found.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("description", description(p));
            item.addProperty("place_id", Backend.str(p, "place_id"));
            predictions.add(item);
        }
        return reply("predictions", predictions);
    }

    private JsonObject details(String placeId) {
        JsonObject p = Backend.find(data.places, "place_id", placeId);
        if (p == null) {
            // An unknown place_id gives an empty object here, while Google answers with a status
            // such as NOT_FOUND or INVALID_REQUEST.
            return new JsonObject();
        }
        JsonObject result = new JsonObject();
        result.add("geometry", geometry(p));
        return reply("result", result);
    }

    private JsonObject placeView(JsonObject p) {
        JsonObject v = new JsonObject();
        v.addProperty("name", Backend.str(p, "name"));
        v.addProperty("vicinity", Backend.opt(p, "vicinity"));
        if (p.has("rating")) {
            v.add("rating", p.get("rating"));
        }
        v.add("geometry", geometry(p));
        return v;
    }

    private static JsonObject geometry(JsonObject p) {
        JsonObject geometry = new JsonObject();
        geometry.add("location", latLng(Backend.num(p, "lat"), Backend.num(p, "lng")));
        return geometry;
    }

    /** Places within radius metres of "lat,lng", of the given type if any, nearest first. */
    private JsonObject nearby(String location, String radius, String type) {
        JsonArray results = new JsonArray();
        double[] at = latLngOf(location);
        final double r = Backend.parse(radius);
        if (at == null || Double.isNaN(r)) {
            return reply("results", results);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : data.places) {
            boolean typed = false;
            for (JsonElement e : p.getAsJsonArray("types")) {
                typed |= e.getAsString().equals(type);
            }
            if ((type == null || type.isEmpty() || typed)
                    && metres(at[0], at[1], Backend.num(p, "lat"), Backend.num(p, "lng")) <= r) {
                found.add(p);
            }
        }
        // Results come nearest first here, while Google's nearby search ranks by prominence unless
        // rankby=distance is asked for.
        found.sort(Comparator.comparingDouble(p -> metres(at[0], at[1], Backend.num(p, "lat"), Backend.num(p, "lng"))));
        for (JsonObject p : found) {
            results.add(placeView(p));
        }
        return reply("results", results);
    }

    /** One straight route from origin to destination ("lat,lng" each). */
    private JsonObject directions(String origin, String destination) {
        double[] from = latLngOf(origin), to = latLngOf(destination);
        JsonArray routes = new JsonArray();
        if (from != null && to != null) {
            JsonObject polyline = new JsonObject();
            // The route is one straight segment with no legs or steps, while Google follows roads
            // and gives a distance and a time for each leg.
            polyline.addProperty("points", encode(new double[][]{from, to}));
            JsonObject route = new JsonObject();
            route.add("overview_polyline", polyline);
            routes.add(route);
        }
        return reply("routes", routes);
    }

    /** Every origin to every destination ("|"-separated "lat,lng"), in rows of elements; none if one isn't a position. */
    private JsonObject matrix(String origins, String destinations, String mode) {
        JsonArray rows = new JsonArray();
        String[] os = origins == null ? new String[0] : origins.split("\\|");
        String[] ds = destinations == null ? new String[0] : destinations.split("\\|");
        for (String o : os) {
            double[] from = latLngOf(o);
            JsonArray elements = new JsonArray();
            for (String d : ds) {
                double[] to = latLngOf(d);
                // Google would geocode an address and mark a bad one in that element's status, but
                // here any entry that isn't "lat,lng" empties the whole matrix.
                if (from == null || to == null) {
                    return reply("rows", new JsonArray());
                }
                double metres = metres(from[0], from[1], to[0], to[1]);
                JsonObject element = new JsonObject();
                element.add("distance", distance(metres));
                element.add("duration", duration(metres, mode));
                elements.add(element);
            }
            JsonObject row = new JsonObject();
            row.add("elements", elements);
            rows.add(row);
        }
        return reply("rows", rows);
    }

    private static double[] latLngOf(String text) {
        String[] parts = text == null ? new String[0] : text.split(",");
        if (parts.length != 2) {
            return null;
        }
        double lat = Backend.parse(parts[0]), lng = Backend.parse(parts[1]);
        return Double.isNaN(lat) || Double.isNaN(lng) ? null : new double[]{lat, lng};
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject distance(double metres) {
        JsonObject d = new JsonObject();
        // The text is always in feet or miles, because a units parameter is ignored here, unlike
        // Google.
        d.addProperty("text", metres < 160 ? Math.round(metres * 3.28084) + " ft"
                : String.format(Locale.US, "%.1f mi", metres / 1609.344));
        d.addProperty("value", Math.round(metres));
        return d;
    }

    /** Time at a fixed speed per mode: 40 km/h driving, 25 transit, 15 bicycling, 5 walking. */
    private static JsonObject duration(double metres, String mode) {
        double kmh = "walking".equals(mode) ? 5 : "bicycling".equals(mode) ? 15 : "transit".equals(mode) ? 25 : 40;
        long seconds = Math.round(metres / (kmh / 3.6));
        long mins = Math.max(1, Math.round(seconds / 60.0));
        JsonObject d = new JsonObject();
        d.addProperty("text", mins < 60 ? mins + (mins == 1 ? " min" : " mins")
                : mins / 60 + (mins / 60 == 1 ? " hour " : " hours ") + mins % 60 + " mins");
        d.addProperty("value", seconds);
        return d;
    }

    /** Google's encoded polyline format: 1e-5 degree deltas in 5-bit chunks offset by 63. */
    static String encode(double[][] points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, sb);
            encodeValue(lng - lastLng, sb);
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    private static void encodeValue(long delta, StringBuilder sb) {
        long v = delta < 0 ? ~(delta << 1) : delta << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    private static JsonObject latLng(double lat, double lng) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", lat);
        o.addProperty("lng", lng);
        return o;
    }

    private static JsonObject reply(String key, JsonElement value) {
        JsonObject r = new JsonObject();
        r.add(key, value);
        return r;
    }
}
