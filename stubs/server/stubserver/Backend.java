/*
 * Stand-in for the app's backend operations (the methodName values of POST webservice): accounts,
 * agents and properties, forum, appointments, homes and quotes. Data from seed.json, kept in memory.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Backend {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    List<JsonObject> users, properties, places, homes, forums, comments, likes, appointments;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private String base = "";

    Backend() {
        reset();
    }

    /** Loads seed.json; relative day counts in it become dates counted from today. */
    void reset() {
        JsonObject seed;
        try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("stubserver/seed.json not on the class path", e);
        }
        users = list(seed, "users");
        properties = list(seed, "properties");
        places = list(seed, "places");
        homes = list(seed, "homes");
        forums = list(seed, "forums");
        comments = list(seed, "comments");
        likes = list(seed, "likes");
        appointments = list(seed, "appointments");
        uploads.clear();
        for (JsonObject p : properties) {
            p.addProperty("list_date", daysFromToday(-num(p, "listed_days_ago")));
        }
        for (JsonObject h : homes) {
            h.addProperty("created_at", stamp(num(h, "created_days_ago")));
            h.addProperty("updated_at", stamp(num(h, "updated_days_ago")));
        }
        for (JsonObject f : forums) {
            f.addProperty("created_at", daysFromToday(-num(f, "days_ago")));
        }
        for (JsonObject c : comments) {
            c.addProperty("date", daysFromToday(-num(c, "days_ago")));
        }
        for (JsonObject a : appointments) {
            a.addProperty("date", daysFromToday(num(a, "in_days")));
        }
    }

    byte[] upload(String name) {
        return uploads.get(name);
    }

    JsonObject handle(JsonObject req, byte[] image, String base) {
        this.base = base;
        String method = str(req, "methodName");
        switch (method == null ? "" : method) {
            case "signup": return signup(req);
            case "becomeAgent": return becomeAgent(req);
            case "login": return login(req);
            case "forgotPassword": return forgotPassword(req);
            case "getLogout": return reply(1, "Logged out successfully", null);
            case "editProfile": return editProfile(req, image);
            case "changePassword": return changePassword(req);
            case "getAllAgent": return getAllAgent();
            case "searchagent": return searchAgent(req);
            case "getAgentByLatLong": return getAgentByLatLong(req);
            case "getPropertyById": return getPropertyById(req);
            case "searchProperty": return searchProperty(req);
            case "getListing": return getListing(req);
            case "createForum": return createForum(req);
            case "forumListing": return forumListing(req);
            case "forumCommentListing": return forumCommentListing(req);
            case "saveForumLikes": return saveForumLikes(req);
            case "saveForumComment": return saveForumComment(req);
            case "getAvailableAgentList": return getAvailableAgentList(req);
            case "saveAppointment": return saveAppointment(req);
            case "getAgentAppointment": return getAgentAppointment(req);
            case "saveMyHome": return saveMyHome(req);
            case "getUserHome": return getUserHome(req);
            case "getMyHome": return getMyHome(req);
            default: return reply(0, "Unknown methodName: " + method, null);
        }
    }

    // ---- accounts ----

    private JsonObject signup(JsonObject req) {
        String name = str(req, "name"), email = str(req, "email"), password = str(req, "password");
        if (empty(name) || empty(email) || empty(password)) {
            return reply(0, "Name, email and password are required", null);
        }
        String taken = taken(name, email, null);
        if (taken != null) {
            return reply(0, taken, null);
        }
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId(users));
        u.addProperty("is_agent", "1".equals(str(req, "is_agent")) ? "1" : "0");
        setAccount(u, req);
        users.add(u);
        return reply(1, "Registered successfully", userView(u));
    }

    private JsonObject becomeAgent(JsonObject req) {
        String id = str(req, "user_id");
        if (empty(id)) {
            req.addProperty("is_agent", "1");
            return signup(req);
        }
        JsonObject u = find(users, "id", id);
        if (u == null) {
            return reply(0, "No account with id " + id, null);
        }
        String taken = taken(str(req, "name"), str(req, "email"), u);
        if (taken != null) {
            return reply(0, taken, null);
        }
        u.addProperty("is_agent", "1");
        setAccount(u, req);
        return reply(1, "You are now registered as an agent", userView(u));
    }

    /** Copies the sign-up fields that are given; an agent gets a position from its address. */
    private void setAccount(JsonObject u, JsonObject req) {
        copy(req, "name", u, "user_name");
        copy(req, "email", u, "email");
        copy(req, "password", u, "password");
        copy(req, "phone", u, "contact_number");
        copy(req, "company_name", u, "company");
        copy(req, "lic_number", u, "lic_number");
        copy(req, "address", u, "address");
        if (!Double.isNaN(parse(str(req, "latitude"))) && !Double.isNaN(parse(str(req, "longitude")))) {
            u.addProperty("lat", str(req, "latitude"));
            u.addProperty("long", str(req, "longitude"));
        } else if (str(req, "address") != null) {
            JsonObject place = locate(str(req, "address"));
            u.addProperty("lat", place == null ? "" : str(place, "lat"));
            u.addProperty("long", place == null ? "" : str(place, "lng"));
        }
    }

    private String taken(String name, String email, JsonObject self) {
        for (JsonObject u : users) {
            if (u == self) {
                continue;
            }
            if (name != null && name.equalsIgnoreCase(str(u, "user_name"))) {
                return "Username already taken";
            }
            if (email != null && email.equalsIgnoreCase(str(u, "email"))) {
                return "Email already registered";
            }
        }
        return null;
    }

    private JsonObject login(JsonObject req) {
        String name = str(req, "name"), password = str(req, "password");
        for (JsonObject u : users) {
            if (name != null && name.equalsIgnoreCase(str(u, "user_name")) && str(u, "password").equals(password)) {
                return reply(1, "Login successful", userView(u));
            }
        }
        return reply(0, "Invalid username or password", null);
    }

    private JsonObject forgotPassword(JsonObject req) {
        String email = str(req, "email");
        JsonObject u = email == null ? null : findIgnoreCase(users, "email", email);
        if (u == null) {
            return reply(0, "No account is registered with " + email, null);
        }
        return reply(1, "Password reset instructions were sent to " + str(u, "email"), null);
    }

    private JsonObject editProfile(JsonObject req, byte[] image) {
        JsonObject u = find(users, "id", str(req, "id"));
        if (u == null) {
            return reply(0, "No account with id " + str(req, "id"), null);
        }
        String taken = taken(str(req, "name"), null, u);
        if (taken != null) {
            return reply(0, taken, null);
        }
        String address = str(u, "address");
        copy(req, "name", u, "user_name");
        copy(req, "phone", u, "contact_number");
        copy(req, "company_name", u, "company");
        copy(req, "lic_number", u, "lic_number");
        copy(req, "address", u, "address");
        if (str(req, "address") != null && !str(req, "address").equals(address)) {
            JsonObject place = locate(str(req, "address"));
            if (place != null) {
                u.addProperty("lat", str(place, "lat"));
                u.addProperty("long", str(place, "lng"));
            }
        }
        if (image != null && image.length > 0) {
            boolean png = image.length > 3 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
            String name = "user-" + str(u, "id") + "-" + (uploads.size() + 1) + (png ? ".png" : ".jpg");
            uploads.put(name, image);
            u.addProperty("pic", "/images/" + name);
        }
        return reply(1, "Profile updated successfully", userView(u));
    }

    private JsonObject changePassword(JsonObject req) {
        String id = empty(str(req, "user_id")) ? str(req, "agent_id") : str(req, "user_id");
        JsonObject u = find(users, "id", id);
        if (u == null) {
            return reply(0, "No account with id " + id, null);
        }
        if (!str(u, "password").equals(str(req, "old_password"))) {
            return reply(0, "Old password is incorrect", null);
        }
        if (empty(str(req, "new_password"))) {
            return reply(0, "Enter a new password", null);
        }
        u.addProperty("password", str(req, "new_password"));
        return reply(1, "Password changed successfully", null);
    }

    private JsonObject userView(JsonObject u) {
        JsonObject v = new JsonObject();
        v.addProperty("id", (int) num(u, "id"));
        v.addProperty("user_name", opt(u, "user_name"));
        v.addProperty("email", opt(u, "email"));
        v.addProperty("is_agent", opt(u, "is_agent"));
        v.addProperty("pic", url(opt(u, "pic")));
        v.addProperty("company", opt(u, "company"));
        v.addProperty("contact_number", opt(u, "contact_number"));
        v.addProperty("lic_number", opt(u, "lic_number"));
        if (str(u, "address") != null) {
            v.addProperty("address", str(u, "address"));
        }
        v.addProperty("latitude", opt(u, "lat"));
        v.addProperty("longitude", opt(u, "long"));
        return v;
    }

    // ---- agents and properties ----

    List<JsonObject> agents() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : users) {
            if ("1".equals(str(u, "is_agent"))) {
                list.add(u);
            }
        }
        return list;
    }

    /** One agent in the names every agent bean of the app reads (they travel as "agentData"). */
    private JsonObject agentView(JsonObject u) {
        JsonObject v = new JsonObject();
        v.addProperty("id", str(u, "id"));
        v.addProperty("name", opt(u, "user_name"));
        v.addProperty("email", opt(u, "email"));
        v.addProperty("contact_number", opt(u, "contact_number"));
        v.addProperty("agent_pic", url(opt(u, "pic")));
        v.addProperty("company_name", opt(u, "company"));
        v.addProperty("lic_number", opt(u, "lic_number"));
        v.addProperty("address", opt(u, "address"));
        v.addProperty("website", opt(u, "website"));
        v.addProperty("lat", opt(u, "lat"));
        v.addProperty("long", opt(u, "long"));
        return v;
    }

    private JsonArray agentViews(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject u : list) {
            a.add(agentView(u));
        }
        return a;
    }

    private JsonObject getAllAgent() {
        List<JsonObject> list = agents();
        return reply(1, list.size() + " agents", agentViews(list));
    }

    private JsonObject searchAgent(JsonObject req) {
        String text = opt(req, "searchText").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject u : agents()) {
            if (opt(u, "user_name").toLowerCase().contains(text) || opt(u, "address").toLowerCase().contains(text)) {
                found.add(u);
            }
        }
        JsonArray props = new JsonArray();
        for (JsonObject p : properties) {
            if (opt(p, "address").toLowerCase().contains(text)) {
                props.add(propertyView(p));
            }
        }
        JsonObject data = new JsonObject();
        data.add("agent", agentViews(found));
        data.add("property", props);
        return reply(1, found.size() + " agents and " + props.size() + " properties found", data);
    }

    /** The agent of property_id if it has one, else the agents nearest the point, nearest first. */
    private JsonObject getAgentByLatLong(JsonObject req) {
        JsonObject data = new JsonObject();
        JsonObject property = find(properties, "id", str(req, "property_id"));
        JsonObject agent = property == null ? null : find(agents(), "id", str(property, "agent_id"));
        if (agent != null) {
            List<JsonObject> one = new ArrayList<>();
            one.add(agent);
            data.add("agent", agentViews(one));
            return reply(1, "Agent of property " + str(property, "id"), data);
        }
        final double lat = property != null ? num(property, "lat") : parse(str(req, "latitude"));
        final double lng = property != null ? num(property, "lng") : parse(str(req, "longitude"));
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            data.add("agent", new JsonArray());
            return reply(0, "A position or a property is required", data);
        }
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject u : agents()) {
            if (!Double.isNaN(parse(str(u, "lat"))) && !Double.isNaN(parse(str(u, "long")))) {
                near.add(u);
            }
        }
        near.sort(Comparator.comparingDouble(u -> Google.metres(lat, lng, num(u, "lat"), num(u, "long"))));
        data.add("agent", agentViews(near.subList(0, Math.min(5, near.size()))));
        return reply(1, near.isEmpty() ? "No agents near this point" : "Agents nearest first", data);
    }

    /** A property in the listing names PropertyBean reads. */
    private JsonObject propertyView(JsonObject p) {
        JsonObject v = new JsonObject();
        v.addProperty("L_ListingID", str(p, "id"));
        v.addProperty("L_AskingPrice", str(p, "price"));
        v.addProperty("price", str(p, "price"));
        JsonArray images = p.getAsJsonArray("images");
        v.addProperty("path", images == null || images.size() == 0 ? "" : url(images.get(0).getAsString()));
        v.addProperty("LM_Char1_7", opt(p, "new_const"));
        v.addProperty("LMD_MP_Latitude", str(p, "lat"));
        v.addProperty("LMD_MP_Longitude", str(p, "lng"));
        v.addProperty("L_Status", str(p, "status"));
        v.addProperty("L_Address", opt(p, "address"));
        v.addProperty("LM_Int1_1", str(p, "beds"));
        v.addProperty("LM_Int1_14", String.valueOf((int) (num(p, "full_baths") + num(p, "half_baths"))));
        v.addProperty("L_Type_", str(p, "type"));
        v.addProperty("L_ListingDate", str(p, "list_date"));
        v.addProperty("LM_Dec_1", str(p, "sqft"));
        return v;
    }

    private JsonObject getPropertyById(JsonObject req) {
        JsonObject p = find(properties, "id", str(req, "property_id"));
        if (p == null) {
            return reply(0, "No property with id " + str(req, "property_id"), null);
        }
        JsonObject v = new JsonObject();
        v.addProperty("listing", str(p, "id"));
        v.addProperty("status", str(p, "status"));
        v.addProperty("property_type", str(p, "type"));
        v.addProperty("category", str(p, "type"));
        v.addProperty("class", opt(p, "sub_type"));
        v.addProperty("sale_rent", "Residential Rental".equals(str(p, "type")) ? "Rent" : "Sale");
        v.addProperty("price", str(p, "price"));
        v.addProperty("list_price", str(p, "price"));
        v.addProperty("original_price", p.has("original_price") ? str(p, "original_price") : str(p, "price"));
        v.addProperty("address", opt(p, "address"));
        v.addProperty("Subdivision", opt(p, "subdivision"));
        v.addProperty("Area_Sub", opt(p, "subdivision"));
        v.addProperty("bedroom", str(p, "beds"));
        v.addProperty("full_bathroom", str(p, "full_baths"));
        v.addProperty("half_bathroom", str(p, "half_baths"));
        v.addProperty("total_bathroom", String.valueOf((int) (num(p, "full_baths") + num(p, "half_baths"))));
        v.addProperty("Approximate_sqft", str(p, "sqft"));
        v.addProperty("Total_Living_Area", str(p, "sqft"));
        v.addProperty("total_leaving_area", str(p, "sqft"));
        v.addProperty("Approximate_Acres", opt(p, "acres"));
        v.addProperty("acres", opt(p, "acres"));
        v.addProperty("parking", num(p, "garages") > 0 ? str(p, "garages") + " car garage" : "None");
        v.addProperty("year_built", opt(p, "year_built"));
        v.addProperty("New_Const", opt(p, "new_const"));
        v.addProperty("days_on", ChronoUnit.DAYS.between(LocalDate.parse(str(p, "list_date")), LocalDate.now()));
        v.addProperty("lat", str(p, "lat"));
        v.addProperty("long", str(p, "lng"));
        v.addProperty("agent_remark", opt(p, "remark"));
        v.addProperty("description", opt(p, "description"));
        JsonArray images = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("images")) {
            images.add(url(e.getAsString()));
        }
        v.addProperty("image_url", images.size() == 0 ? "" : images.get(0).getAsString());
        v.add("other_image_url", images);
        if (p.has("details")) {
            for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("details").entrySet()) {
                v.add(e.getKey(), e.getValue());
            }
        }
        return reply(1, "Property " + str(p, "id"), v);
    }

    /**
     * FilterSearchReq: status code "1".."4", type, sub type, counts (bathrooms: half ones for the
     * "Half Bathroom" type, else full ones), price, sq ft and list date.
     */
    private JsonObject searchProperty(JsonObject req) {
        String[] statuses = {"ACTIVE", "CONTINGENT", "PENDING", "CLOSED"};
        int code = (int) parse(str(req, "status"));
        String status = code >= 1 && code <= 4 ? statuses[code - 1] : null;
        String type = str(req, "type"), subType = str(req, "sub_type");
        int since = listDateDays(str(req, "listDate"));
        JsonArray found = new JsonArray();
        for (JsonObject p : properties) {
            if ((status == null || status.equals(str(p, "status")))
                    && (empty(type) || type.equalsIgnoreCase(str(p, "type")))
                    && (empty(subType) || "Any".equalsIgnoreCase(subType) || subType.equalsIgnoreCase(str(p, "sub_type")))
                    && atLeast(p, "beds", str(req, "bedroom"))
                    && atLeast(p, "Half Bathroom".equals(str(req, "bathroomType")) ? "half_baths" : "full_baths", str(req, "bathroom"))
                    && atLeast(p, "garages", str(req, "garages"))
                    && within(num(p, "price"), str(req, "minPrice"), str(req, "maxPrice"), 5000000)
                    && within(num(p, "sqft"), str(req, "minSquareFeet"), str(req, "maxSquareFeet"), 5000)
                    && (since < 0 || !LocalDate.parse(str(p, "list_date")).isBefore(LocalDate.now().minusDays(since)))) {
                found.add(propertyView(p));
            }
        }
        return reply(1, found.size() + " properties match", found);
    }

    /** The FilterSearchActivity list-date choices as a number of days back; -1 for none. */
    private static int listDateDays(String choice) {
        String c = choice == null ? "" : choice.trim().toLowerCase();
        switch (c) {
            case "today": return 0;
            case "last 3 days": return 3;
            case "last 7 days": return 7;
            case "last month": return 30;
            case "last 2 months": return 61;
            case "last 3 months": return 91;
            case "last 6 months": return 183;
            default: return -1;
        }
    }

    private static boolean atLeast(JsonObject p, String key, String min) {
        double m = parse(min);
        return Double.isNaN(m) || num(p, key) >= m;
    }

    /** A maximum above the slider's top ("threshold + 1") means no upper limit. */
    private static boolean within(double value, String min, String max, double top) {
        double lo = parse(min), hi = parse(max);
        return (Double.isNaN(lo) || value >= lo) && (Double.isNaN(hi) || hi > top || value <= hi);
    }

    /** Properties and agents inside the map bounds of GetListingReq. */
    private JsonObject getListing(JsonObject req) {
        double n = parse(str(req, "northEastLat")), e = parse(str(req, "northEastLng"));
        double s = parse(str(req, "southWestLat")), w = parse(str(req, "southWestLng"));
        JsonObject data = new JsonObject();
        JsonArray props = new JsonArray();
        List<JsonObject> inside = new ArrayList<>();
        data.add("property", props);
        if (Double.isNaN(n) || Double.isNaN(e) || Double.isNaN(s) || Double.isNaN(w)) {
            data.add("agent", new JsonArray());
            return reply(0, "Map bounds are required", data);
        }
        for (JsonObject p : properties) {
            if (inBounds(num(p, "lat"), num(p, "lng"), n, e, s, w)) {
                props.add(propertyView(p));
            }
        }
        for (JsonObject u : agents()) {
            if (inBounds(parse(str(u, "lat")), parse(str(u, "long")), n, e, s, w)) {
                inside.add(u);
            }
        }
        data.add("agent", agentViews(inside));
        return reply(1, props.size() + " properties and " + inside.size() + " agents in this area", data);
    }

    private static boolean inBounds(double lat, double lng, double n, double e, double s, double w) {
        return lat >= s && lat <= n && (w <= e ? lng >= w && lng <= e : lng >= w || lng <= e);
    }

    // ---- forum ----

    private JsonObject createForum(JsonObject req) {
        JsonObject u = find(users, "id", str(req, "user_id"));
        if (u == null) {
            return reply(0, "No account with id " + str(req, "user_id"), null);
        }
        if (empty(str(req, "title")) || empty(str(req, "description"))) {
            return reply(0, "Enter Title and Description", null);
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", nextId(forums));
        f.addProperty("user_id", str(u, "id"));
        f.addProperty("title", str(req, "title"));
        f.addProperty("description", str(req, "description"));
        f.addProperty("created_at", LocalDate.now().toString());
        forums.add(f);
        return reply(1, "Forum created successfully", topicView(f));
    }

    private JsonObject topicView(JsonObject f) {
        JsonObject v = new JsonObject();
        v.addProperty("id", str(f, "id"));
        v.addProperty("topic", str(f, "title"));
        v.addProperty("description", str(f, "description"));
        v.addProperty("like", String.valueOf(likers(str(f, "id")).size()));
        v.addProperty("user_id", str(f, "user_id"));
        JsonObject u = find(users, "id", str(f, "user_id"));
        v.addProperty("agent_name", u == null ? "" : opt(u, "user_name"));
        v.addProperty("created_at", str(f, "created_at"));
        return v;
    }

    private List<String> likers(String forumId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject l : likes) {
            if (str(l, "forum_id").equals(forumId)) {
                ids.add(str(l, "agent_id"));
            }
        }
        return ids;
    }

    private JsonObject forumListing(JsonObject req) {
        String text = opt(req, "searchText").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject f : forums) {
            if (str(f, "title").toLowerCase().contains(text) || str(f, "description").toLowerCase().contains(text)) {
                found.add(f);
            }
        }
        found.sort(Comparator.comparingDouble((JsonObject f) -> -num(f, "id")));
        JsonArray data = new JsonArray();
        for (JsonObject f : found) {
            data.add(topicView(f));
        }
        return reply(1, found.isEmpty() ? "No topics found" : found.size() + " topics", data);
    }

    private JsonObject forumCommentListing(JsonObject req) {
        JsonObject f = find(forums, "id", str(req, "forum_id"));
        if (f == null) {
            return reply(0, "No topic with id " + str(req, "forum_id"), null);
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments) {
            if (str(c, "forum_id").equals(str(f, "id"))) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparing((JsonObject c) -> str(c, "date")));
        JsonArray items = new JsonArray();
        for (JsonObject c : list) {
            items.add(commentView(c));
        }
        JsonObject data = new JsonObject();
        List<String> likers = likers(str(f, "id"));
        data.addProperty("like_status", likers.contains(str(req, "agent_id")) ? "1" : "0");
        data.addProperty("like", String.valueOf(likers.size()));
        data.add("comment", items);
        return reply(1, list.size() + " comments", data);
    }

    private JsonObject commentView(JsonObject c) {
        JsonObject u = find(users, "id", str(c, "user_id"));
        JsonObject v = new JsonObject();
        v.addProperty("forum_id", str(c, "forum_id"));
        v.addProperty("user_id", str(c, "user_id"));
        v.addProperty("agent_name", u == null ? "" : opt(u, "user_name"));
        v.addProperty("agent_pic", u == null ? "" : url(opt(u, "pic")));
        v.addProperty("forum_comment", str(c, "comment"));
        v.addProperty("forum_post_date", str(c, "date"));
        return v;
    }

    private JsonObject saveForumLikes(JsonObject req) {
        JsonObject f = find(forums, "id", str(req, "forum_id"));
        JsonObject u = find(users, "id", str(req, "agent_id"));
        if (f == null || u == null) {
            return reply(0, f == null ? "No such topic" : "No such account", null);
        }
        boolean like = "1".equals(str(req, "agent_like"));
        boolean had = likers(str(f, "id")).contains(str(u, "id"));
        if (like && !had) {
            JsonObject l = new JsonObject();
            l.addProperty("forum_id", str(f, "id"));
            l.addProperty("agent_id", str(u, "id"));
            likes.add(l);
        } else if (!like) {
            likes.removeIf(l -> str(l, "forum_id").equals(str(f, "id")) && str(l, "agent_id").equals(str(u, "id")));
        }
        JsonObject data = new JsonObject();
        data.addProperty("forum_id", str(f, "id"));
        data.addProperty("agent_id", str(u, "id"));
        data.addProperty("agent_like", like ? "1" : "0");
        data.addProperty("like", String.valueOf(likers(str(f, "id")).size()));
        return reply(1, like ? "Topic liked" : "Like removed", data);
    }

    private JsonObject saveForumComment(JsonObject req) {
        JsonObject f = find(forums, "id", str(req, "forum_id"));
        JsonObject u = find(users, "id", str(req, "user_id"));
        if (f == null || u == null) {
            return reply(0, f == null ? "No such topic" : "No such account", null);
        }
        if (empty(str(req, "comment"))) {
            return reply(0, "Add Comment", null);
        }
        JsonObject c = new JsonObject();
        c.addProperty("forum_id", str(f, "id"));
        c.addProperty("user_id", str(u, "id"));
        c.addProperty("comment", str(req, "comment"));
        c.addProperty("date", empty(str(req, "comment_date")) ? LocalDate.now().toString() : str(req, "comment_date"));
        comments.add(c);
        return reply(1, "Comment Created Successfully", commentView(c));
    }

    // ---- appointments ----

    /** Minutes since midnight of "HH:mm"; an end of "00:00" is midnight at the end of the day. */
    private static int minutes(String time, boolean end) {
        if (time == null || !time.matches("\\d{1,2}:\\d{2}")) {
            return -1;
        }
        int m = Integer.parseInt(time.substring(0, time.indexOf(':'))) * 60 + Integer.parseInt(time.substring(time.indexOf(':') + 1));
        return end && m == 0 ? 24 * 60 : m;
    }

    /** Why the slot is not valid, or null. */
    private static String badSlot(JsonObject req) {
        try {
            LocalDate.parse(opt(req, "date"));
        } catch (RuntimeException e) {
            return "Date must be yyyy-MM-dd";
        }
        int start = minutes(str(req, "start_time"), false), end = minutes(str(req, "end_time"), true);
        if (start < 0 || end < 0) {
            return "Select start and end time";
        }
        return end <= start ? "End time should be after start time" : null;
    }

    private boolean busy(String agentId, JsonObject req) {
        int start = minutes(str(req, "start_time"), false), end = minutes(str(req, "end_time"), true);
        for (JsonObject a : appointments) {
            if (str(a, "agent_id").equals(agentId) && str(a, "date").equals(str(req, "date"))
                    && minutes(str(a, "start_time"), false) < end && start < minutes(str(a, "end_time"), true)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject getAvailableAgentList(JsonObject req) {
        String bad = badSlot(req);
        if (bad != null) {
            return reply(0, bad, new JsonArray());
        }
        List<JsonObject> free = new ArrayList<>();
        for (JsonObject u : agents()) {
            if (!busy(str(u, "id"), req)) {
                free.add(u);
            }
        }
        return reply(1, free.isEmpty() ? "No agent is available at this time" : free.size() + " agents available", agentViews(free));
    }

    private JsonObject saveAppointment(JsonObject req) {
        String bad = badSlot(req);
        JsonObject agent = find(agents(), "id", str(req, "agent_id"));
        JsonObject user = find(users, "id", str(req, "user_id"));
        if (bad != null || agent == null || user == null) {
            return reply(0, bad != null ? bad : agent == null ? "No such agent" : "No such account", null);
        }
        if (busy(str(agent, "id"), req)) {
            return reply(0, "The agent is not available at this time", null);
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", nextId(appointments));
        a.addProperty("user_id", str(user, "id"));
        a.addProperty("agent_id", str(agent, "id"));
        a.addProperty("date", str(req, "date"));
        a.addProperty("start_time", str(req, "start_time"));
        a.addProperty("end_time", str(req, "end_time"));
        a.addProperty("location", opt(req, "location"));
        a.addProperty("contact", opt(req, "contact_number"));
        a.addProperty("status", "1");
        appointments.add(a);
        return reply(1, "Appointment booked", appointmentView(a));
    }

    private JsonObject appointmentView(JsonObject a) {
        JsonObject agent = find(users, "id", str(a, "agent_id"));
        JsonObject user = find(users, "id", str(a, "user_id"));
        JsonObject v = new JsonObject();
        v.addProperty("id", str(a, "id"));
        v.addProperty("appointment_date", str(a, "date"));
        v.addProperty("appointment_start_time", str(a, "start_time"));
        v.addProperty("appointment_end_time", str(a, "end_time"));
        v.addProperty("appointment_status", str(a, "status"));
        v.addProperty("agent_id", str(a, "agent_id"));
        v.addProperty("agent_name", agent == null ? "" : opt(agent, "user_name"));
        v.addProperty("user_id", str(a, "user_id"));
        v.addProperty("user_name", user == null ? "" : opt(user, "user_name"));
        v.addProperty("user_location", opt(a, "location"));
        v.addProperty("contact_number", opt(a, "contact"));
        return v;
    }

    private JsonObject getAgentAppointment(JsonObject req) {
        boolean byUser = !empty(str(req, "user_id"));
        String id = byUser ? str(req, "user_id") : str(req, "agent_id");
        if (find(users, "id", id) == null) {
            return reply(0, "No account with id " + id, new JsonArray());
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : appointments) {
            if (str(a, byUser ? "user_id" : "agent_id").equals(id)) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparing((JsonObject a) -> str(a, "date") + str(a, "start_time")));
        JsonArray data = new JsonArray();
        for (JsonObject a : list) {
            data.add(appointmentView(a));
        }
        return reply(1, list.isEmpty() ? "No appointments" : list.size() + " appointments", data);
    }

    // ---- homes and quotes ----

    /**
     * One upsert of a home by id (new when absent): saving or moving it (address, latitude,
     * longitude), a quote request (request_quote, contact; asks afresh, so an old quote goes), an
     * agent's assign or unassign (is_assign with agent_id; unassigning drops that agent's quote)
     * and a provided quote (quote_provide, by the assigned agent).
     */
    private JsonObject saveMyHome(JsonObject req) {
        String id = str(req, "id");
        JsonObject h;
        if (empty(id)) {
            JsonObject user = find(users, "id", str(req, "user_id"));
            if (user == null) {
                return reply(0, "No account with id " + str(req, "user_id"), null);
            }
            JsonObject place = locate(str(req, "address"));
            boolean located = !Double.isNaN(parse(str(req, "latitude"))) && !Double.isNaN(parse(str(req, "longitude")));
            if (!located && place == null) {
                return reply(0, "The home needs a position or a known address", null);
            }
            h = new JsonObject();
            h.addProperty("id", nextId(homes));
            h.addProperty("user_id", str(user, "id"));
            h.addProperty("address", opt(req, "address"));
            h.addProperty("lat", located ? str(req, "latitude") : str(place, "lat"));
            h.addProperty("long", located ? str(req, "longitude") : str(place, "lng"));
            h.addProperty("request_quote", "0");
            h.addProperty("is_assign", "0");
            h.addProperty("created_at", stamp(0));
        } else {
            h = find(homes, "id", id);
            if (h == null) {
                return reply(0, "No home with id " + id, null);
            }
        }
        String agentId = str(req, "agent_id");
        String isAssign = str(req, "is_assign");
        boolean assignedToOther = "1".equals(str(h, "is_assign")) && !opt(h, "agent_id").equals(agentId);
        if (isAssign != null || !empty(agentId)) {
            if (find(agents(), "id", agentId) == null) {
                return reply(0, "No agent with id " + agentId, null);
            }
            if (assignedToOther) {
                return reply(0, "This home is assigned to another agent", null);
            }
            if (isAssign == null && !"1".equals(str(h, "is_assign"))) {
                return reply(0, "Assign the home to yourself first", null);
            }
        }
        if (!empty(str(req, "latitude")) && !empty(str(req, "longitude"))) {
            h.addProperty("lat", str(req, "latitude"));
            h.addProperty("long", str(req, "longitude"));
            copy(req, "address", h, "address");
        }
        copy(req, "contact", h, "contact");
        if ("1".equals(str(req, "request_quote"))) {
            h.addProperty("request_quote", "1");
            h.addProperty("quote", "");
        }
        if (isAssign != null) {
            h.addProperty("is_assign", "1".equals(isAssign) ? "1" : "0");
            h.addProperty("agent_id", "1".equals(isAssign) ? agentId : "");
            if (!"1".equals(isAssign)) {
                h.addProperty("quote", "");
            }
        }
        copy(req, "quote_provide", h, "quote");
        h.addProperty("updated_at", stamp(0));
        if (empty(id)) {
            homes.add(h);
        }
        String message = empty(id) ? "Home saved successfully"
                : "1".equals(isAssign) ? "Home assigned to you"
                : "0".equals(isAssign) ? "Home unassigned"
                : !empty(agentId) ? "Quote provided"
                : "1".equals(str(req, "request_quote")) ? "Quote requested" : "Home updated successfully";
        return reply(1, message, homeView(h));
    }

    private JsonObject homeView(JsonObject h) {
        JsonObject user = find(users, "id", str(h, "user_id"));
        JsonObject agent = find(users, "id", str(h, "agent_id"));
        JsonObject v = new JsonObject();
        v.addProperty("id", str(h, "id"));
        v.addProperty("mh_user_id", str(h, "user_id"));
        v.addProperty("mh_home_id", str(h, "id"));
        v.addProperty("mh_agent_id", opt(h, "agent_id"));
        v.addProperty("mh_latitude", opt(h, "lat"));
        v.addProperty("mh_longitude", opt(h, "long"));
        v.addProperty("mh_address", opt(h, "address"));
        v.addProperty("mh_contact", opt(h, "contact"));
        v.addProperty("mh_request_quote", opt(h, "request_quote"));
        v.addProperty("mh_is_assign", opt(h, "is_assign"));
        v.addProperty("mh_quote_provide", opt(h, "quote"));
        v.addProperty("created_at", str(h, "created_at"));
        v.addProperty("updated_at", str(h, "updated_at"));
        v.addProperty("status", "1");
        if (agent != null) {
            v.addProperty("a_name", opt(agent, "user_name"));
        }
        v.addProperty("fu_name", user == null ? "" : opt(user, "user_name"));
        v.addProperty("days", ChronoUnit.DAYS.between(LocalDateTime.parse(str(h, "updated_at"), STAMP), LocalDateTime.now()));
        return v;
    }

    private JsonObject getUserHome(JsonObject req) {
        String id = str(req, "user_id");
        if (find(users, "id", id) == null) {
            return reply(0, "No account with id " + id, new JsonArray());
        }
        JsonArray data = new JsonArray();
        for (JsonObject h : homes) {
            if (str(h, "user_id").equals(id)) {
                data.add(homeView(h));
            }
        }
        return reply(1, data.size() == 0 ? "No home saved" : data.size() + " homes", data);
    }

    /** An agent's own homes, the homes assigned to it and the quote requests no agent has taken. */
    private JsonObject getMyHome(JsonObject req) {
        String id = str(req, "agent_id");
        JsonArray own = new JsonArray(), assigned = new JsonArray(), unassigned = new JsonArray();
        JsonObject data = new JsonObject();
        data.add("userHome", own);
        data.add("agentAssignHome", assigned);
        data.add("unAssign", unassigned);
        if (find(agents(), "id", id) == null) {
            return reply(0, "No agent with id " + id, data);
        }
        for (JsonObject h : homes) {
            if (str(h, "user_id").equals(id)) {
                own.add(homeView(h));
            }
            if ("1".equals(str(h, "is_assign")) && id.equals(str(h, "agent_id"))) {
                assigned.add(homeView(h));
            } else if ("1".equals(str(h, "request_quote")) && !"1".equals(str(h, "is_assign"))) {
                unassigned.add(homeView(h));
            }
        }
        return reply(1, assigned.size() + " assigned and " + unassigned.size() + " unassigned homes", data);
    }

    // ---- helpers ----

    /** The seed place whose name or description matches the address text best, or null. */
    JsonObject locate(String text) {
        String t = text == null ? "" : text.trim().toLowerCase();
        if (t.isEmpty()) {
            return null;
        }
        for (JsonObject p : places) {
            String d = Google.description(p).toLowerCase();
            if (d.equals(t) || d.startsWith(t) || t.startsWith(str(p, "name").toLowerCase())) {
                return p;
            }
        }
        for (JsonObject p : places) {
            if (Google.description(p).toLowerCase().contains(t)) {
                return p;
            }
        }
        return null;
    }

    private String url(String path) {
        return path.startsWith("/") ? base + path : path;
    }

    static JsonObject reply(int status, String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        if (data != null) {
            r.add("data", data);
        }
        return r;
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (seed.has(key)) {
            for (JsonElement e : seed.getAsJsonArray(key)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (value != null && value.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject findIgnoreCase(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (value.equalsIgnoreCase(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    private static String nextId(List<JsonObject> list) {
        int max = 0;
        for (JsonObject o : list) {
            max = Math.max(max, (int) num(o, "id"));
        }
        return String.valueOf(max + 1);
    }

    /** Copies a given (non-null) request field into the record. */
    private static void copy(JsonObject from, String key, JsonObject to, String toKey) {
        if (str(from, key) != null) {
            to.addProperty(toKey, str(from, key));
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The field, or "" when absent. */
    static String opt(JsonObject o, String key) {
        String s = str(o, key);
        return s == null ? "" : s;
    }

    static double num(JsonObject o, String key) {
        return parse(str(o, key));
    }

    static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String daysFromToday(double days) {
        return LocalDate.now().plusDays((long) days).toString();
    }

    private static String stamp(double daysAgo) {
        return LocalDateTime.now().minusDays((long) daysAgo).format(STAMP);
    }
}
