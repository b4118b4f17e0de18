/*
 * Stand-in for the game's Open Chat gateway server. A caller starts it in-process on a loopback
 * port; it keeps agreements, rooms, members with their pictures, and messages in memory and
 * answers each request of OpenChatRequest from that state. A request missing a needed value gets
 * 400, an unknown room 404, a member-only call from a non-member 403.
 */
package com.netease.ntunisdk.openchat.gateway;

import com.netease.ntunisdk.openchat.OpenChatRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class OpenChatGateway implements HttpHandler {
    private static final String ROOT = OpenChatRequest.GATEWAY_ROOT;
    private final HttpServer server;
    private final Set<String> agreements = new HashSet<>();
    /** Each room: its info fields plus openChatId, roomToken, createdAt, and members/messages. */
    private final List<JSONObject> rooms = new ArrayList<>();

    /** Starts on the loopback interface; port 0 takes a free one. */
    public OpenChatGateway(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(ROOT, this);
        server.start();
    }

    /** The base address to give OpenChatApiImpl as its url. */
    public String getUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static class Reply extends Exception {
        final int status;

        Reply(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String out;
        try {
            JSONObject in = read(exchange);
            String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath().substring(ROOT.length());
            synchronized (this) {
                out = route(route, in, exchange);
            }
        } catch (Reply reply) {
            status = reply.status;
            out = "{\"error\":" + JSONObject.quote(reply.getMessage()) + "}";
        } catch (JSONException e) {
            status = 400;
            out = "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        if (exchange.getResponseHeaders().containsKey("Location")) {
            status = 302;
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", out.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(bytes);
        }
    }

    /** The query values, then the JSON body's. */
    private static JSONObject read(HttpExchange exchange) throws IOException, JSONException {
        JSONObject in = new JSONObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    in.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        byte[] body;
        try (InputStream stream = exchange.getRequestBody()) {
            body = stream.readAllBytes();
        }
        if (body.length > 0) {
            JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            for (Iterator<String> names = json.keys(); names.hasNext(); ) {
                String name = names.next();
                in.put(name, json.get(name));
            }
        }
        return in;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String encode(String text) throws IOException {
        return URLEncoder.encode(text, "UTF-8");
    }

    private static String need(JSONObject in, String name) throws Reply {
        String value = in.optString(name);
        if (value.isEmpty()) {
            throw new Reply(400, "missing " + name);
        }
        return value;
    }

    private String route(String route, JSONObject in, HttpExchange exchange) throws Reply, JSONException, IOException {
        String appId = need(in, "appId");
        switch (route) {
            case "GET /terms": {
                String id = encode(need(in, "openChatId"));
                String back = "openChatId=" + id + "&appId=" + encode(appId);
                return "<html><body><h1>Open Chat terms</h1><p>" + id + "</p>"
                        + "<a id=\"agree\" href=\"" + ROOT + "/terms/agree?" + back + "\">Agree</a> "
                        + "<a id=\"decline\" href=\"" + ROOT + "/terms/result?" + back + "&agreed=false\">Decline</a>"
                        + "</body></html>";
            }
            case "GET /terms/agree": {
                String id = need(in, "openChatId");
                agreements.add(appId + "/" + id);
                exchange.getResponseHeaders().add("Location", ROOT + "/terms/result?openChatId=" + encode(id) + "&agreed=true");
                return "";
            }
            case "GET /terms/result":
                return "<html><body>" + in.optBoolean("agreed") + "</body></html>";
            case "GET /terms/agreement": {
                String id = need(in, "openChatId");
                return new JSONObject().put("openChatId", id).put("agreed", agreements.contains(appId + "/" + id)).toString();
            }
            case "POST /rooms": {
                need(in, "token");
                JSONObject room = new JSONObject(need(in, "roomInfo"));
                room.put("openChatId", "oc" + (rooms.size() + 1)).put("roomToken", UUID.randomUUID().toString())
                        .put("createdAt", rooms.size() + 1).put("members", new JSONObject()).put("messages", new JSONArray());
                rooms.add(room);
                return summary(room).toString();
            }
            case "GET /rooms":
                return list(in).toString();
            case "GET /rooms/status": {
                JSONObject room = room("openChatId", need(in, "openChatId"));
                return summary(room).put("status", "OPEN").put("joined", room.getJSONObject("members").has(in.optString("action"))).toString();
            }
            case "POST /rooms/members": {
                JSONObject room = room("roomToken", need(in, "roomToken"));
                JSONObject member = new JSONObject().put("userToken", need(in, "userToken")).put("picture", "");
                room.getJSONObject("members").put(need(in, "action"), member);
                return summary(room).put("joined", true).toString();
            }
            case "GET /rooms/members": {
                JSONObject room = room("roomToken", need(in, "roomToken"));
                return new JSONObject().put("joined", room.getJSONObject("members").has(need(in, "action"))).toString();
            }
            case "PUT /rooms/members/picture":
                return member(in).put("picture", need(in, "imageUrl")).toString();
            case "POST /rooms/messages": {
                member(in);
                String text = need(in, "messages");
                JSONArray sent = text.startsWith("[") ? new JSONArray(text) : new JSONArray().put(text);
                JSONArray messages = room("roomToken", in.optString("roomToken")).getJSONArray("messages");
                for (int i = 0; i < sent.length(); i++) {
                    messages.put(new JSONObject().put("from", in.optString("action")).put("message", sent.get(i)));
                }
                return new JSONObject().put("sent", sent.length()).put("total", messages.length()).toString();
            }
            default:
                throw new Reply(404, "no route " + route);
        }
    }

    private JSONObject room(String field, String value) throws Reply {
        for (JSONObject room : rooms) {
            if (value.equals(room.optString(field))) {
                return room;
            }
        }
        throw new Reply(404, "no room " + value);
    }

    private JSONObject member(JSONObject in) throws Reply, JSONException {
        JSONObject members = room("roomToken", need(in, "roomToken")).getJSONObject("members");
        JSONObject member = members.optJSONObject(need(in, "action"));
        if (member == null) {
            throw new Reply(403, "not a member");
        }
        return member;
    }

    /** The room without its members and messages, with its member count. */
    private static JSONObject summary(JSONObject room) throws JSONException {
        JSONObject summary = new JSONObject(room.toString());
        summary.remove("messages");
        summary.put("memberCount", ((JSONObject) summary.remove("members")).length());
        return summary;
    }

    /** One page of the rooms of the given type (all when empty), sorted by sortBy in order. */
    private JSONObject list(JSONObject in) throws JSONException, Reply {
        int cursor = in.optInt("cursor", 0);
        int size = in.optInt("size", 20);
        if (cursor < 0 || size <= 0) {
            throw new Reply(400, "bad cursor or size");
        }
        String type = in.optString("type");
        String sortBy = in.optString("sortBy").isEmpty() ? "createdAt" : in.optString("sortBy");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject room : rooms) {
            if (type.isEmpty() || type.equals(room.optString("type"))) {
                found.add(summary(room));
            }
        }
        Collections.sort(found, (a, b) -> {
            Object x = a.opt(sortBy);
            Object y = b.opt(sortBy);
            if (x instanceof Number && y instanceof Number) {
                return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
            }
            return String.valueOf(x).compareTo(String.valueOf(y));
        });
        if ("desc".equalsIgnoreCase(in.optString("order"))) {
            Collections.reverse(found);
        }
        JSONArray page = new JSONArray();
        for (int i = cursor; i < Math.min(found.size(), cursor + size); i++) {
            page.put(found.get(i));
        }
        int next = cursor + size < found.size() ? cursor + size : -1;
        return new JSONObject().put("rooms", page).put("cursor", next).put("total", found.size());
    }
}
