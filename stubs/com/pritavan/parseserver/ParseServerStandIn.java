/*
 * Stand-in for the game's Parse server, which can't be had: a plain HTTP server on loopback that
 * answers the two calls the app's Parse client makes. The Highscores_Live query gets every record
 * it holds; the cloud function postPossibleWorldRecordLive keeps the faster time for that level
 * and answers the record. Records live in memory only.
 * Run alone: java stubs/com/pritavan/parseserver/ParseServerStandIn.java [port]
 */
package com.pritavan.parseserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseServerStandIn {

    private static final String DATE = "2016-01-01T00:00:00.000Z";

    /** Record time in milliseconds, keyed "levelCollection_levelNumber". */
    private final Map<String, Integer> mRecords = new TreeMap<>();
    private HttpServer mServer;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 1337;
        new ParseServerStandIn().start(port);
        System.out.println("Parse stand-in on http://127.0.0.1:" + port + "/parse/");
    }

    public void start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized void seed(int levelCollection, int levelNumber, int timeInMilliseconds) {
        mRecords.put(levelCollection + "_" + levelNumber, timeInMilliseconds);
    }

    /** The record held for the level, or null. */
    public synchronized Integer record(int levelCollection, int levelNumber) {
        return mRecords.get(levelCollection + "_" + levelNumber);
    }

    /**
     * Query parameters are ignored and every record is returned, unlike Parse Server, which
     * applies where, order and limit and returns at most 100 objects when no limit is given;
     * headers go unchecked too, while Parse Server refuses a request without the application id.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        int status = 200;
        if (path.endsWith("/classes/Highscores_Live")) {
            answer = "{\"results\":" + results() + "}";
        } else if (path.endsWith("/functions/postPossibleWorldRecordLive")) {
            answer = "{\"result\":" + postPossibleWorldRecord(
                    intParam(body, "levelCollection"), intParam(body, "levelNumber"), intParam(body, "timeInMilliseconds")) + "}";
        } else {
            status = 404;
            answer = "{\"code\":141,\"error\":\"unknown call " + path + "\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String results() {
        StringBuilder sb = new StringBuilder("[");
        for (Map.Entry<String, Integer> e : mRecords.entrySet()) {
            String[] level = e.getKey().split("_");
            if (sb.length() > 1) sb.append(',');
            sb.append("{\"objectId\":\"r").append(e.getKey())
                    .append("\",\"createdAt\":\"").append(DATE).append("\",\"updatedAt\":\"").append(DATE)
                    .append("\",\"levelCollection\":").append(level[0])
                    .append(",\"levelNumber\":").append(level[1])
                    .append(",\"timeInMilliseconds\":").append(e.getValue()).append('}');
        }
        return sb.append(']').toString();
    }

    /** Keeps the faster time and answers the level's record. */
    private synchronized int postPossibleWorldRecord(int levelCollection, int levelNumber, int timeInMilliseconds) {
        Integer record = record(levelCollection, levelNumber);
        if (record == null || timeInMilliseconds < record) {
            seed(levelCollection, levelNumber, timeInMilliseconds);
            record = timeInMilliseconds;
        }
        return record;
    }

    private static int intParam(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(-?\\d+)").matcher(json);
        if (!m.find()) throw new IllegalArgumentException("missing " + name);
        return Integer.parseInt(m.group(1));
    }
}
