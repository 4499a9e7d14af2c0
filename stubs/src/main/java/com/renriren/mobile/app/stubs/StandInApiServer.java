// Stand-in for the app's own API server, which can't be had here: a small in-memory JDK HTTP server
// (com.sun.net.httpserver) that does the real work for exactly the calls NetworkService makes.
package com.renriren.mobile.app.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class StandInApiServer {

    private static final Gson GSON = new Gson();
    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    private static final String[] ADMIN_FIELDS =
            {"firstName", "lastName", "email", "phoneNumber", "relationship", "country", "zip"};
    private static final String[] ITEM_FIELDS =
            {"caregiverID", "name", "phoneNumber", "relationship", "profilePicture", "last_seen", "priority"};

    private final HttpServer server;
    private final Map<String, JsonObject> admins = new LinkedHashMap<>();      // admin id -> admin json
    private final Map<String, String> passwords = new HashMap<>();             // admin id -> password
    private final Map<String, String> tokens = new HashMap<>();                // token -> admin id
    private final Map<String, JsonObject> children = new LinkedHashMap<>();    // child id -> child json
    private final Map<String, String> childOwner = new HashMap<>();            // child id -> admin id
    private final Map<String, JsonObject> caregivers = new LinkedHashMap<>();  // caregiver id -> record (+ childId)
    private final Map<String, byte[]> photos = new HashMap<>();
    private final Map<String, String> photoTypes = new HashMap<>();
    private int nextId = 1;

    /** A failed call: answered with the status and {"message": ...}. */
    private static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) { super(message); this.status = status; }
    }

    public StandInApiServer(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::handle);
    }

    public void start() { server.start(); }
    public void stop() { server.stop(0); }
    public int getPort() { return server.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + getPort() + "/"; }

    public static void main(String[] a) {
        StandInApiServer s = new StandInApiServer(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
        s.start();
        System.out.println(s.baseUrl());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String[] p = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            String route = ex.getRequestMethod() + " "
                    + String.join("/", p).replaceAll("^(api/children|api/caregivers|photos|children)/[^/]+", "$1/*");
            switch (route) {
                case "GET photos/*" -> {
                    if (!photos.containsKey(p[1])) throw new Fail(404, "Photo not found");
                    send(ex, 200, photoTypes.get(p[1]), photos.get(p[1]));
                }
                case "GET children/*/page" -> {
                    String query = String.valueOf(ex.getRequestURI().getQuery());
                    String adminId = tokens.get(query.replaceFirst("^(.*&)?token=([^&]*).*$", "$2"));
                    if (adminId == null) throw new Fail(401, "Please log in again");
                    send(ex, 200, HTML, bytes(page(ownChild(adminId, p[1]), false)));
                }
                case "GET children/*/allergy_card_admin" -> send(ex, 200, HTML, bytes(page(child(p[1]), true)));
                default -> send(ex, 200, JSON, bytes(api(ex, route, p, readBody(ex)).toString()));
            }
        } catch (RuntimeException e) {
            boolean fail = e instanceof Fail;
            String text = message(fail ? e.getMessage() : "Bad request").toString();
            send(ex, fail ? ((Fail) e).status : 400, JSON, bytes(text));
        }
    }

    private JsonElement api(HttpExchange ex, String route, String[] p, JsonElement body) {
        JsonObject b = body.isJsonObject() ? body.getAsJsonObject() : null;
        if (route.equals("POST api/signup")) return signUp(b);
        if (route.equals("POST api/login")) return login(b);
        if (route.equals("POST api/forgot-password")) {
            if (adminByEmail(str(b, "email")) == null) throw new Fail(404, "No account uses this email");
            return message("A password reset link has been sent to " + str(b, "email"));
        }
        String me = auth(ex);
        return switch (route) {
            case "GET api/admin" -> admins.get(me);
            case "PUT api/admin" -> updateAdmin(me, b);
            case "DELETE api/admin" -> deleteAdmin(me);
            case "GET api/children" -> childList(me);
            case "POST api/children" -> addChild(me, b);
            case "GET api/children/*" -> ownChild(me, p[2]);
            case "PUT api/children/*" -> merge(ownChild(me, p[2]), b);
            case "POST api/children/*/caregivers" -> addCaregiver(ownChild(me, p[2]), b);
            case "PUT api/children/*/favourites" -> favourites(ownChild(me, p[2]), body.getAsJsonArray());
            case "PUT api/caregivers/*" -> updateCaregiver(ownCaregiver(me, p[2]), b);
            case "DELETE api/caregivers/*" -> {
                caregivers.remove(str(ownCaregiver(me, p[2]), "caregiverID"));
                yield message("Caregiver deleted");
            }
            default -> throw new Fail(404, "Not found");
        };
    }

    // ---- accounts

    private JsonObject signUp(JsonObject b) {
        String email = str(b, "email");
        if (email.isEmpty() || str(b, "password").isEmpty()) throw new Fail(400, "Email and password are required");
        if (adminByEmail(email) != null) throw new Fail(409, "This email is already registered");
        String id = newId();
        JsonObject admin = new JsonObject();
        admin.addProperty("id", id);
        for (String f : ADMIN_FIELDS) admin.addProperty(f, str(b, f));
        admin.addProperty("profilePicture", "");
        admins.put(id, admin);
        passwords.put(id, str(b, "password"));
        return session(id);
    }

    private JsonObject login(JsonObject b) {
        String id = adminByEmail(str(b, "email"));
        if (id == null || !passwords.get(id).equals(str(b, "password"))) throw new Fail(401, "Wrong email or password");
        return session(id);
    }

    private JsonObject session(String id) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, id);
        return GSON.toJsonTree(Map.of("token", token, "admin", admins.get(id))).getAsJsonObject();
    }

    private JsonObject updateAdmin(String id, JsonObject b) {
        JsonObject admin = admins.get(id);
        String other = adminByEmail(str(b, "email"));
        if (other != null && !other.equals(id)) throw new Fail(409, "This email is already registered");
        for (String f : ADMIN_FIELDS) {
            if (b.has(f) && !b.get(f).isJsonNull()) admin.addProperty(f, str(b, f));
        }
        if (!str(b, "profilePicture").isEmpty()) admin.addProperty("profilePicture", photo(str(b, "profilePicture")));
        return admin;
    }

    private JsonObject deleteAdmin(String id) {
        admins.remove(id);
        passwords.remove(id);
        tokens.values().removeIf(id::equals);
        for (String childId : new ArrayList<>(childOwner.keySet())) {
            if (!id.equals(childOwner.get(childId))) continue;
            childOwner.remove(childId);
            children.remove(childId);
            caregivers.values().removeIf(record -> childId.equals(str(record, "childId")));
        }
        return message("Account deleted");
    }

    // ---- children and caregivers

    private JsonArray childList(String adminId) {
        JsonArray list = new JsonArray();
        List<Map.Entry<String, JsonObject>> newestFirst = new ArrayList<>(children.entrySet());
        Collections.reverse(newestFirst);
        for (Map.Entry<String, JsonObject> e : newestFirst) {
            if (!adminId.equals(childOwner.get(e.getKey()))) continue;
            JsonObject item = new JsonObject();
            item.add("child", e.getValue());
            item.add("caregiverList", caregiverList(e.getKey()));
            list.add(item);
        }
        return list;
    }

    private JsonObject addChild(String adminId, JsonObject b) {
        String id = newId();
        JsonObject child = new JsonObject();
        child.addProperty("childId", id);
        children.put(id, child);
        childOwner.put(id, adminId);
        return merge(child, b);
    }

    /** Copies the non-null fields of b into the child; a data-URI picture becomes a photo URL. */
    private JsonObject merge(JsonObject child, JsonObject b) {
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (!e.getKey().equals("childId") && !e.getValue().isJsonNull()) child.add(e.getKey(), e.getValue());
        }
        if (child.has("profilePicture")) child.addProperty("profilePicture", photo(str(child, "profilePicture")));
        return child;
    }

    private JsonObject addCaregiver(JsonObject child, JsonObject b) {
        String id = newId();
        JsonObject record = new JsonObject();
        record.addProperty("caregiverID", id);
        record.addProperty("childId", str(child, "childId"));
        record.addProperty("priority", false);
        record.addProperty("profilePicture", "");
        caregivers.put(id, record);
        return updateCaregiver(record, b);
    }

    private JsonObject updateCaregiver(JsonObject record, JsonObject b) {
        for (String f : new String[]{"firstName", "lastName", "phoneNumber", "relationship", "message", "priority"}) {
            if (b.has(f) && !b.get(f).isJsonNull()) record.add(f, b.get(f));
        }
        if (str(b, "profilePicture").startsWith("data:")) {
            record.addProperty("profilePicture", photo(str(b, "profilePicture")));
        }
        record.addProperty("name", (str(record, "firstName") + " " + str(record, "lastName")).trim());
        return item(record);
    }

    private JsonArray favourites(JsonObject child, JsonArray b) {
        String childId = str(child, "childId");
        for (JsonElement e : b) {
            JsonObject record = caregivers.get(str(e.getAsJsonObject(), "caregiverID"));
            if (record != null && childId.equals(str(record, "childId"))) {
                record.addProperty("priority", e.getAsJsonObject().get("priority").getAsBoolean());
            }
        }
        return caregiverList(childId);
    }

    private JsonArray caregiverList(String childId) {
        JsonArray list = new JsonArray();
        for (JsonObject record : caregivers.values()) {
            if (childId.equals(str(record, "childId"))) list.add(item(record));
        }
        return list;
    }

    private static JsonObject item(JsonObject record) {
        JsonObject item = new JsonObject();
        for (String f : ITEM_FIELDS) item.add(f, record.has(f) ? record.get(f) : JsonNull.INSTANCE);
        return item;
    }

    // ---- pages

    /** The child's web profile page, or (card) its short allergy card for sharing. */
    private String page(JsonObject c, boolean card) {
        String id = str(c, "childId");
        String title = card ? "Allergy card: " + name(c) : name(c);
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(title)).append("</title></head><body>");
        if (!card && !str(c, "profilePicture").isEmpty()) {
            h.append("<img src=\"").append(esc(str(c, "profilePicture"))).append("\" alt=\"photo\">");
        }
        h.append("<h1>").append(esc(title)).append("</h1>");
        if (!card) row(h, "Birthday", str(c, "birthDate"));
        row(h, "Allergies", items(str(c, "allergy_full"), "allergen", null));
        row(h, "Reactions", bool(c, "everHadReaction") ? "Yes. " + str(c, "reactionDetails") : "None");
        List<String> foods = new ArrayList<>(List.of(str(c, "snacks"), str(c, "cooking_in"), str(c, "going_out")));
        foods.removeIf(String::isEmpty);
        if (!card) row(h, "Safe foods", String.join(", ", foods));
        row(h, "Epinephrine", items(str(c, "epinephrineType"), "injector_type", null));
        row(h, "Asthma", (bool(c, "haveAsthma") ? "Yes" : "No") + (bool(c, "haveAsthma") && bool(c, "haveInhaler") ? ", has an inhaler" : ""));
        row(h, "Medication location", str(c, "medication_location_text"));
        if (card) return h.append("</body></html>").toString();
        row(h, "Emergency contacts", items(str(c, "emergencyContactsList"), "name", "relationship"));
        h.append("<h2>Care network</h2><ul>");
        for (JsonElement e : caregiverList(id)) {
            JsonObject g = e.getAsJsonObject();
            String number = esc(str(g, "phoneNumber"));
            h.append("<li>").append(esc(str(g, "name"))).append(" (").append(esc(str(g, "relationship"))).append(") ")
                    .append("<a href=\"tel:").append(number).append("\">Call</a> ")
                    .append("<a href=\"sms:").append(number).append("\">Text</a></li>");
        }
        h.append("</ul><a href=\"http://edit/\">Edit</a> <a href=\"http://back/\">Back</a> ")
                .append("<a href=\"").append(baseUrl()).append("children/").append(esc(id))
                .append("/allergy_card_admin\">Share allergy card</a>");
        return h.append("</body></html>").toString();
    }

    private static void row(StringBuilder h, String label, String value) {
        h.append("<p><b>").append(label).append(":</b> ").append(esc(value)).append("</p>");
    }

    /** The values under key in a JSON array of objects, in order, each with its detail in brackets. */
    private static String items(String json, String key, String detail) {
        List<String> items = new ArrayList<>();
        if (!json.isEmpty()) {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                String more = detail == null ? "" : str(o, detail);
                items.add(str(o, key) + (more.isEmpty() ? "" : " (" + more + ")"));
            }
        }
        return String.join(", ", items);
    }

    private static String name(JsonObject c) { return (str(c, "firstName") + " " + str(c, "lastName")).trim(); }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- helpers

    private String auth(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        String id = header != null && header.startsWith("Bearer ") ? tokens.get(header.substring(7)) : null;
        if (id == null) throw new Fail(401, "Please log in again");
        return id;
    }

    private JsonObject child(String id) {
        if (!children.containsKey(id)) throw new Fail(404, "Child not found");
        return children.get(id);
    }

    private JsonObject ownChild(String adminId, String id) {
        if (!adminId.equals(childOwner.get(id))) throw new Fail(404, "Child not found");
        return child(id);
    }

    private JsonObject ownCaregiver(String adminId, String id) {
        JsonObject record = caregivers.get(id);
        if (record == null || !adminId.equals(childOwner.get(str(record, "childId")))) {
            throw new Fail(404, "Caregiver not found");
        }
        return record;
    }

    private String adminByEmail(String email) {
        for (JsonObject a : admins.values()) {
            if (!email.isEmpty() && str(a, "email").equalsIgnoreCase(email)) return str(a, "id");
        }
        return null;
    }

    /** Stores a data URI as a photo and returns its URL; anything else is returned as is. */
    private String photo(String value) {
        int comma = value.indexOf(',');
        if (!value.startsWith("data:") || comma < 0) return value;
        String id = newId();
        String type = value.substring(5, comma).replace(";base64", "");
        photos.put(id, Base64.getMimeDecoder().decode(value.substring(comma + 1)));
        photoTypes.put(id, type.isEmpty() ? "image/jpeg" : type);
        return baseUrl() + "photos/" + id;
    }

    private String newId() { return String.valueOf(nextId++); }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static boolean bool(JsonObject o, String k) { return Boolean.parseBoolean(str(o, k)); }

    private static JsonObject message(String text) {
        return GSON.toJsonTree(Map.of("message", text)).getAsJsonObject();
    }

    private static JsonElement readBody(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static byte[] bytes(String s) { return s.getBytes(StandardCharsets.UTF_8); }
}
