// Stand-in for the app's PHP backend, which can't be had here: a small HTTP server that answers,
// by path, the endpoints the app calls, with its data in memory and the website table from websites.tsv.
// Start: java stubs/backend/backend/StandInServer.java [port] [websites file]
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StandInServer {

    public static class User {
        public String deviceId, name, mobile, email, password, uplineReferCode, referCode;
    }

    public static class Website {
        public String name, url;
        public BigDecimal visitPoints;
        public int usersVisited;
    }

    static class DayVisits {
        String date = "";
        boolean[] completed = new boolean[12];
    }

    static final String[] NUMBERS = {"One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten", "Eleven", "Twelve"};

    public final Map<String, User> usersByEmail = new HashMap<>();
    public final Map<String, BigDecimal> balances = new HashMap<>();
    public final Map<String, Set<String>> listVisits = new HashMap<>();
    public final List<Website> websites = new ArrayList<>();
    final Map<String, DayVisits> dayVisits = new HashMap<>();
    private String changes;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port, Paths.get(args.length > 1 ? args[1] : "stubs/backend/websites.tsv"));
        System.out.println("stand-in backend listening on 127.0.0.1:" + port);
    }

    public static StandInServer start(int port, Path websitesFile) throws IOException {
        StandInServer standIn = new StandInServer();
        for (String line : Files.readAllLines(websitesFile)) {
            String[] cells = line.split("\t");
            Website website = new Website();
            website.name = cells[0];
            website.url = cells[1];
            website.visitPoints = new BigDecimal(cells[2]);
            standIn.websites.add(website);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", standIn::handle);
        server.start();
        return standIn;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
        form.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        changes = null;
        String answer = answer(endpoint, form);
        System.out.println("stand-in: " + endpoint + ": " + (changes == null ? "no change" : changes));
        byte[] body = (answer == null ? "Not Found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String endpoint, Map<String, String> form) {
        switch (endpoint) {
            case "register.php":
                return register(form);
            case "alldata.php":
                User user = userOfDevice(form.get("device"));
                return "{\"result\":[" + (user == null ? "" : object("ReferCode", user.referCode, "Email", user.email,
                        "Username", user.name, "MobileNumber", user.mobile)) + "]}";
            case "login.php":
                User found = usersByEmail.get(form.get("email"));
                boolean success = found != null && found.password.equals(form.get("password"));
                log("login of " + form.get("email") + (success ? " succeeded" : " refused"));
                return success ? "Login Successful" : "Invalid Email or Password";
            case "addwallet.php":
                addToBalance(form.get("deviceID"), new BigDecimal(form.get("points")));
                return "Points Added";
            case "displaywebsitelink.php":
                List<String> links = new ArrayList<>();
                for (int i = 0; i < NUMBERS.length; i++) {
                    links.add("Website" + NUMBERS[i]);
                    links.add(websites.get(i).url);
                }
                return "{\"result\":[" + object(links.toArray(new String[0])) + "]}";
            case "allwebsitelinkasync.php":
                List<String> rows = new ArrayList<>();
                for (int i = 0; i < websites.size(); i++) {
                    Website website = websites.get(i);
                    rows.add(object("SR", String.valueOf(i + 1), "WebsiteName", website.name, "WebsiteUrl", website.url,
                            "VisitPoints", website.visitPoints.toPlainString(), "UsersVisited", String.valueOf(website.usersVisited)));
                }
                return "[" + String.join(",", rows) + "]";
            case "websitetaskbtnenabled.php":
                DayVisits visits = dayVisits.getOrDefault(form.get("DeviceId"), new DayVisits());
                List<String> fields = new ArrayList<>(List.of("Datee", visits.date, "TodayDatee", LocalDate.now().toString()));
                for (int i = 0; i < NUMBERS.length; i++) {
                    fields.add("Website" + NUMBERS[i]);
                    fields.add(visits.completed[i] ? "Completed" : "Not Completed");
                }
                return "{\"result\":[" + object(fields.toArray(new String[0])) + "]}";
            case "updatevisits.php":
                return updateVisits(form);
            case "checkwebsitevisited.php":
                String deviceId = form.get("deviceid");
                List<String> visited = new ArrayList<>();
                for (String name : listVisits.getOrDefault(deviceId, Set.of())) {
                    visited.add(object("SR", String.valueOf(visited.size() + 1), "WebsiteName", name, "Visited", "Yes", "DeviceID", deviceId));
                }
                return "[" + String.join(",", visited) + "]";
            case "updatewebsitevisitasync.php":
                return updateWebsiteVisit(form.get("deviceid"), form.get("WebsiteName"));
            default:
                return null;
        }
    }

    private String register(Map<String, String> form) {
        if (usersByEmail.containsKey(form.get("email"))) {
            log("refused " + form.get("email") + ": already registered");
            return "Email Already Registered";
        }
        User user = new User();
        user.deviceId = form.get("deviceid");
        user.name = form.get("name");
        user.mobile = form.get("mobile");
        user.email = form.get("email");
        user.uplineReferCode = form.get("uplinerefercode");
        user.password = form.get("gender");
        user.referCode = String.valueOf(100001 + usersByEmail.size());
        usersByEmail.put(user.email, user);
        log("new user " + user.email + " on device " + user.deviceId + ", refer code " + user.referCode);
        return "Registered Successfully";
    }

    private String updateVisits(Map<String, String> form) {
        String deviceId = form.get("deviceid");
        DayVisits visits = dayVisits.computeIfAbsent(deviceId, id -> new DayVisits());
        String today = LocalDate.now().toString();
        if (!visits.date.equals(today)) {
            visits.date = today;
            visits.completed = new boolean[12];
        }
        for (int i = 0; i < NUMBERS.length; i++) {
            if (!form.getOrDefault("Website" + NUMBERS[i], "0").equals("0")) {
                visits.completed[i] = true;
            }
        }
        log("visits of " + deviceId + " today: " + java.util.Arrays.toString(visits.completed));
        return "Visits Updated";
    }

    private String updateWebsiteVisit(String deviceId, String websiteName) {
        for (Website website : websites) {
            if (website.name.equals(websiteName)) {
                if (!listVisits.computeIfAbsent(deviceId, id -> new LinkedHashSet<>()).add(websiteName)) {
                    return "Already Visited";
                }
                website.usersVisited++;
                log("visit of " + websiteName + " by " + deviceId + ", " + website.usersVisited + " users visited");
                addToBalance(deviceId, website.visitPoints);
                return "Visit Updated";
            }
        }
        return "No Such Website";
    }

    private User userOfDevice(String deviceId) {
        for (User user : usersByEmail.values()) {
            if (user.deviceId.equals(deviceId)) {
                return user;
            }
        }
        return null;
    }

    private void addToBalance(String deviceId, BigDecimal points) {
        BigDecimal balance = balances.merge(deviceId, points, BigDecimal::add);
        log("balance of " + deviceId + " is " + balance.toPlainString());
    }

    private void log(String change) {
        changes = changes == null ? change : changes + "; " + change;
    }

    private static String object(String... keysAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append(quote(keysAndValues[i])).append(':').append(quote(keysAndValues[i + 1]));
        }
        return json.append('}').toString();
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] keyValue = pair.split("=", 2);
                form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return form;
    }
}
