// Stand-in for the app's backend (register, login, tasks, wallet, group, history, notes): state in
// memory, seeded from stubs/server/seed.json, served on the JDK's HTTP server.
package com.zenlenia.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public final class BackendServer {

    static final class Member {
        String uid, name, mobile, password, refcode, referrer, alterkey;
        int balance;
        Set<String> done = new HashSet<>();
        List<Map<String, String>> withdrawals = new ArrayList<>();
    }

    static final class Task {
        String levelNo, adsTask, seconds, taskOn, taskName, url, adType, taskString;
        int points;
    }

    static final class Seed {
        String appSize, instruction;
        List<Member> members;
        List<Task> tasks;
        List<String> notes;
    }

    private static final Gson GSON = new Gson();

    private final Seed seed;
    private final HttpServer http;

    private BackendServer(int port) throws IOException {
        seed = GSON.fromJson(Files.readString(Paths.get("stubs/server/seed.json")), Seed.class);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        form("register", this::register);
        form("login", this::login);
        form("tasks", this::tasks);
        form("complete", this::complete);
        route("notifications", body -> Map.of("noteList", seed.notes.stream().map(n -> Map.of("note", n)).toList()));
        json("groups", this::groups);
        json("remuneration", this::remuneration);
        json("recharge", this::recharge);
        json("history", this::history);
        http.start();
    }

    /** Binds a free loopback port; the app's baseUrl is {@link #baseUrl()}. */
    public static BackendServer start() throws IOException {
        return new BackendServer(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Serves on port 8080 (AppConfig's default baseUrl), or the port given, until killed. */
    public static void main(String[] args) throws IOException {
        System.out.println(new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    private void route(String path, Function<String, Object> handler) {
        http.createContext("/" + path, exchange -> reply(exchange, handler.apply(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))));
    }

    private void form(String path, Function<Map<String, String>, Object> handler) {
        route(path, body -> {
            Map<String, String> params = new HashMap<>();
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) params.put(decode(kv[0]), decode(kv[1]));
            }
            return handler.apply(params);
        });
    }

    private void json(String path, Function<JsonObject, Object> handler) {
        route(path, body -> handler.apply(GSON.fromJson(body, JsonObject.class)));
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, Object body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> result(boolean success, String msg) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("success", String.valueOf(success));
        map.put("msg", msg);
        return map;
    }

    private Member member(String uid) {
        return seed.members.stream().filter(m -> m.uid.equals(uid)).findFirst().orElse(null);
    }

    private Member member(JsonObject body) {
        return body != null && body.has("uid") ? member(body.get("uid").getAsString()) : null;
    }

    private Map<String, Object> signedIn(Member m, String msg) {
        Map<String, Object> map = result(true, msg);
        map.put("uid", m.uid);
        map.put("refcode", m.refcode);
        return map;
    }

    private Object register(Map<String, String> p) {
        String mobile = p.get("Uid");
        if (seed.members.stream().noneMatch(m -> m.refcode.equals(p.get("Ref")))) return result(false, "Invalid referral code");
        if (seed.members.stream().anyMatch(m -> m.mobile.equals(mobile))) return result(false, "Mobile number already registered");
        Member m = new Member();
        m.uid = String.valueOf(1001 + seed.members.size());
        m.refcode = "EID" + m.uid;
        m.referrer = p.get("Ref");
        m.name = p.get("Fnm");
        m.mobile = mobile;
        m.password = p.get("Pwd");
        m.alterkey = p.get("Alt");
        seed.members.add(m);
        return signedIn(m, "Registration successful");
    }

    private Object login(Map<String, String> p) {
        return seed.members.stream()
                .filter(m -> m.mobile.equals(p.get("Uid")) && m.password.equals(p.get("Pwd")))
                .findFirst().<Object>map(m -> signedIn(m, "Login successful"))
                .orElse(result(false, "Wrong mobile number or password"));
    }

    private Object tasks(Map<String, String> p) {
        Member m = member(p.get("uid"));
        if (m == null) return Map.of("ex", "01");
        List<Map<String, String>> list = new ArrayList<>();
        boolean performable = true;
        for (Task t : seed.tasks) {
            boolean done = m.done.contains(t.levelNo);
            Map<String, String> item = new LinkedHashMap<>();
            item.put("adsTask", t.adsTask);
            item.put("levelNo", t.levelNo);
            item.put("seconds", t.seconds);
            item.put("taskOn", t.taskOn);
            item.put("taskName", t.taskName);
            item.put("url", t.url);
            item.put("isDone", String.valueOf(done));
            item.put("adType", t.adType);
            item.put("taskString", t.taskString);
            item.put("isPerform", !done && performable ? "1" : "0");
            if (!done) performable = false;
            list.add(item);
        }
        return Map.of("appSize", seed.appSize, "taskList", list);
    }

    private Object complete(Map<String, String> p) {
        Member m = member(p.get("uid"));
        Task task = seed.tasks.stream().filter(t -> t.levelNo.equals(p.get("levelNo"))).findFirst().orElse(null);
        if (m == null || task == null) return result(false, "Unknown task");
        if (!m.done.add(task.levelNo)) return result(false, "Task already completed");
        m.balance += task.points;
        return result(true, "Task completed: " + task.points + " points added");
    }

    private Object groups(JsonObject body) {
        Member m = member(body);
        if (m == null) return Map.of("ex", "01");
        return Map.of("child", seed.members.stream().filter(c -> m.refcode.equals(c.referrer)).map(c -> Map.of(
                "username", c.mobile, "firstName", c.name,
                "childCount", String.valueOf(seed.members.stream().filter(g -> c.refcode.equals(g.referrer)).count())))
                .toList());
    }

    private Object remuneration(JsonObject body) {
        Member m = member(body);
        if (m == null) return Map.of("ex", "01");
        Map<String, Object> map = result(true, seed.instruction);
        map.put("totalEarn", String.valueOf(m.balance));
        return map;
    }

    private Object recharge(JsonObject body) {
        Member m = member(body);
        int amount;
        try {
            amount = Integer.parseInt(body.get("enamt").getAsString().trim());
        } catch (RuntimeException e) {
            return result(false, "Enter a valid amount");
        }
        if (m == null || amount <= 0 || amount > m.balance) return result(false, "Insufficient balance");
        m.balance -= amount;
        m.withdrawals.add(Map.of("requestDate", LocalDate.now().toString(), "isWithdraw", "false",
                "mobileNumber", m.mobile, "withDrawAmt", String.valueOf(amount)));
        return result(true, "Withdrawal of " + amount + " requested");
    }

    private Object history(JsonObject body) {
        Member m = member(body);
        return m == null ? Map.of("ex", "01") : Map.of("wlist", m.withdrawals);
    }
}
