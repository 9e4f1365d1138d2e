package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own API server (the "api" host and the "api2" host of utils/Constants),
 * which can't be had here. A plain HTTP server on 127.0.0.1 that does the work the app relies on:
 * tournaments, their teams, players and matches come from a JSON data file; users, tokens, linked
 * Facebook ids, uploaded pictures and saved teams come from the requests and live for the run.
 * The "api" paths are served under /api/ (and password/email at the root), the "api2" paths at
 * the root; pictures are URLs on this server, which answers a small PNG for each.
 * Every JSON answer has the shape its screen parses, as application/json; charset=utf-8.
 *
 * By hand: java -cp target/classes:gson-2.8.5.jar stubserver.StubServer stubs/stubserver/sample-data.json 8080
 */
public class StubServer {

    /** Records of the data file; the JSON keys are the field names. */
    static class Data { List<Tournament> tournaments = new ArrayList<>(); List<User> users = new ArrayList<>(); }
    static class Tournament {
        int id, allow_team_submission, show_points_table, is_new, is_featured;
        String name;
        List<Team> teams = new ArrayList<>();
        List<Player> players = new ArrayList<>();
        List<Match> matches = new ArrayList<>();
    }
    static class Team { int id; String name, flag; }
    static class Player { int id, price, team; String name, picture, role, batting_style, bowling_style; }
    /** teams: the two team ids; result (absent until played): runs and overs of each, in that order. */
    static class Match { String name, date; int[] teams; Result result; Map<Integer, Integer> points = new HashMap<>(); transient Tournament tour; }
    static class Result { int[] runs; double[] overs; }
    static class User {
        int id;
        String username, email, password, your_name, country, fb_id, fb_token, picture;
        transient Map<Integer, List<Integer>> teams = new HashMap<>();
    }

    /** Thrown to answer with a non-2xx HTTP status. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final List<String> BATTING = Arrays.asList("Batsman", "Wicket Keeper", "All Rounder");
    static final List<String> BOWLING = Arrays.asList("Bowler", "All Rounder");

    final Data data;
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    /** "http://host:port/" of the request being answered (one dispatcher thread answers them all). */
    String base;

    StubServer(Data data) {
        this.data = data;
        for (Tournament t : data.tournaments) for (Match m : t.matches) m.tour = t;
        for (int i = 0; i < data.users.size(); i++) {
            User u = data.users.get(i);
            if (u.id == 0) u.id = i + 1;
        }
    }

    /** Starts the server on 127.0.0.1 at port (0: a free one); its port is getAddress().getPort(). */
    public static HttpServer start(File dataFile, int port) throws IOException {
        StubServer stub = new StubServer(GSON.fromJson(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), Data.class));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", stub::handle);
        http.start();
        return http;
    }

    public static void main(String[] args) throws IOException {
        HttpServer http = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        int port = http.getAddress().getPort();
        System.out.println("Stand-in API server on http://127.0.0.1:" + port + "/ ; point the app at it with"
                + " -Dpsl.api.url=http://127.0.0.1:" + port + "/ -Dpsl.api2.url=http://127.0.0.1:" + port + "/");
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            if (path.startsWith("/images/")) {
                type = "image/png";
                out = uploads.containsKey(path.substring(1)) ? uploads.get(path.substring(1)) : png(path.hashCode());
            } else {
                out = GSON.toJson(route(ex, path)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            code = e instanceof Fail ? ((Fail) e).code : 400;
            out = GSON.toJson(map("error", "" + e.getMessage())).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println(ex.getRequestMethod() + " " + path + " -> " + code);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(out); }
    }

    Object route(HttpExchange ex, String path) throws IOException {
        String[] s = Arrays.stream(path.split("/")).filter(x -> !x.isEmpty()).toArray(String[]::new);
        int k = s.length > 0 && s[0].equals("api") ? 3 : 2;
        if (s.length < k) throw new Fail(404, "No such path: " + path);
        String key = String.join("/", Arrays.copyOf(s, k));
        String[] a = Arrays.copyOfRange(s, k, s.length);
        JsonObject in = body(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        User user = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
        switch (key) {
            case "api/v1/register": return register(in);
            case "api/v1/login": return login(in);
            case "api/v1/mobile-redirect": return mobileRedirect(in);
            case "api/v1/check_link_login": return checkLinkLogin(in);
            case "password/email": return resetPassword(in);
            case "api/v2/show": return show(user);
            case "api/v2/update": return update(user, in, auth);
            case "api/v2/link-fb-profile": return linkFacebook(user, in);
            case "api/v1/get_players": return map("data", playerRows(tournament(a[0]), tournament(a[0]).players));
            case "api/v1/user_tournament_player": return a[0].equals("mobile") ? saveTeam(user, in) : userTeam(user, tournament(a[0]));
            case "api/v2/get_leaderboard-overall": return map("data", board(data.tournaments, played(data.tournaments), Integer.parseInt(a[1]), null));
            case "api/v1/get_last_match_result": return lastMatch(tournament(a[0]));
            case "api/v2/get_leaderboard-duration": return map("data", board(data.tournaments, lastMonth(), 0, null));
            case "v2/get_tournament": return map("data", tournamentRow(tournament(a[0])));
            case "v2/get_tournaments": return map("data", list(data.tournaments, this::tournamentRow));
            case "v2/get_schedule": return map("data", schedule(a.length > 0 ? Collections.singletonList(tournament(a[0])) : data.tournaments));
            case "v2/get_points_table": return map("data", pointsTable(tournament(a[0])));
            case "v2/get_tournament_teams": return map("data", list(tournament(a[0]).teams,
                    t -> map("team_id", t.id, "team_name", t.name, "team_flag", url(t.flag))));
            case "v2/get_tournament_team_players": return map("data", playerRows(tournament(a[0]), filter(tournament(a[0]).players, p -> p.team == Integer.parseInt(a[1]))));
            case "v2/get_tournament_team_toppers": return toppers(tournament(a[0]), Integer.parseInt(a[1]));
            case "v2/get_leaderboard": {
                Tournament t = tournament(a[0]);
                return map("data", board(Collections.singletonList(t), played(Collections.singletonList(t)), Integer.parseInt(a[1]), null));
            }
            default: throw new Fail(404, "No such path: " + path);
        }
    }

    // ---- Accounts ----

    Object register(JsonObject in) {
        String email = str(in, "email"), username = str(in, "username");
        Map<String, Object> errors = accountErrors(email, username, true);
        if (str(in, "password").length() < 6) errors.put("password", Collections.singletonList("The password must be at least 6 characters."));
        if (!errors.isEmpty()) return map("status_code", "422", "errors", errors);
        User u = addUser(username, email, str(in, "your_name"), str(in, "country"));
        u.password = str(in, "password");
        return loggedIn(u);
    }

    /** Laravel-style messages: a valid, unused email (may be empty only when optional) and an unused username. */
    Map<String, Object> accountErrors(String email, String username, boolean emailRequired) {
        Map<String, Object> errors = new LinkedHashMap<>();
        if ((emailRequired || !email.isEmpty()) && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.put("email", Collections.singletonList("The email must be a valid email address."));
        } else if (!email.isEmpty() && find(data.users, u -> email.equalsIgnoreCase(u.email)) != null) {
            errors.put("email", Collections.singletonList("The email has already been taken."));
        }
        if (username.isEmpty()) errors.put("username", Collections.singletonList("The username field is required."));
        else if (find(data.users, u -> username.equalsIgnoreCase(u.username)) != null) {
            errors.put("username", Collections.singletonList("The username has already been taken."));
        }
        return errors;
    }

    User addUser(String username, String email, String yourName, String country) {
        User u = new User();
        u.id = data.users.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        u.username = username;
        u.email = email;
        u.your_name = yourName;
        u.country = country;
        data.users.add(u);
        return u;
    }

    /** A new token for the user, with the user record, as login, register and the Facebook forms answer. */
    Object loggedIn(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return map("status_code", "200", "token", token, "user", userRow(u));
    }

    Map<String, Object> userRow(User u) {
        return map("id_user", u.id, "username", u.username, "email", u.email, "country", u.country,
                "your_name", u.your_name, "profile_pic", url(picture(u)), "fb_id", u.fb_id);
    }

    Object login(JsonObject in) {
        User u = find(data.users, x -> x.email.equalsIgnoreCase(str(in, "email")));
        if (u == null || u.password == null || !u.password.equals(str(in, "password"))) {
            return map("error", "These credentials do not match our records.");
        }
        return loggedIn(u);
    }

    /** A linked Facebook id logs its user in; an unknown one answers "user": false. */
    Object mobileRedirect(JsonObject in) {
        User u = find(data.users, x -> str(in, "fb_id").equals(x.fb_id));
        return u == null ? map("user", false) : loggedIn(u);
    }

    /** Creates the Facebook user that FBUserForm completes. */
    Object checkLinkLogin(JsonObject in) {
        String email = str(in, "email").trim(), username = str(in, "username");
        Map<String, Object> errors = accountErrors(email, username, false);
        if (!errors.isEmpty()) return map("status_code", "422", "errors", errors);
        User u = addUser(username, email, null, str(in, "country"));
        u.fb_id = str(in, "fb_id");
        u.fb_token = str(in, "fb_token");
        return loggedIn(u);
    }

    Object resetPassword(JsonObject in) {
        String email = str(in, "email").trim();
        if (find(data.users, u -> email.equalsIgnoreCase(u.email)) == null) {
            throw new Fail(422, "We can't find a user with that e-mail address.");
        }
        return map("success", "We have e-mailed your password reset link!");
    }

    Object show(User u) {
        if (u == null) return unauthenticated();
        return map("username", u.username, "country", u.country, "email", u.email, "your_name", u.your_name,
                "image", picture(u), "fb_token", u.fb_token);
    }

    /** Stores name, username, country and a "data:image/...;base64," picture, served at its new URL. */
    Object update(User u, JsonObject in, String auth) {
        if (u == null) return unauthenticated();
        String username = str(in, "username"), pic = str(in, "pic");
        if (find(data.users, x -> x != u && username.equalsIgnoreCase(x.username)) != null) {
            return map("status_code", "422", "message", "The username has already been taken.");
        }
        u.username = username;
        u.your_name = str(in, "your_name");
        u.country = str(in, "country");
        if (pic.startsWith("data:")) {
            u.picture = "images/users/" + u.id + "-" + str(in, "pic_name");
            uploads.put(u.picture, Base64.getMimeDecoder().decode(pic.substring(pic.indexOf(',') + 1)));
        }
        return map("status_code", "200", "token", auth.replaceFirst("^Bearer ", ""), "user", userRow(u));
    }

    Object linkFacebook(User u, JsonObject in) {
        if (u == null) return unauthenticated();
        String fbId = str(in, "fb_id");
        if (find(data.users, x -> x != u && fbId.equals(x.fb_id)) != null) {
            return map("status_code", "422", "message", "This Facebook account is already linked to another user.");
        }
        u.fb_id = fbId;
        return map("status_code", "200", "message", "Your Facebook profile is now linked.");
    }

    Map<String, Object> unauthenticated() {
        return map("status_code", "401", "message", "Your session has expired. Please log in again.");
    }

    // ---- Tournaments ----

    Map<String, Object> tournamentRow(Tournament t) {
        return map("id", t.id, "tournament_name", t.name, "allow_team_submission", t.allow_team_submission,
                "show_points_table", t.show_points_table, "is_new", t.is_new, "is_featured", t.is_featured);
    }

    /** Matches not yet played, by date. */
    List<Object> schedule(List<Tournament> tours) {
        List<Match> matches = new ArrayList<>();
        for (Tournament t : tours) for (Match m : t.matches) if (m.result == null) matches.add(m);
        matches.sort(Comparator.comparing(m -> m.date));
        return list(matches, m -> {
            LocalDate d = LocalDate.parse(m.date);
            return map("match_name", m.name, "playing_date", d.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)),
                    "day_name", d.format(DateTimeFormatter.ofPattern("EEEE", Locale.ENGLISH)),
                    "team1_flag", url(team(m.tour, m.teams[0]).flag), "team2_flag", url(team(m.tour, m.teams[1]).flag));
        });
    }

    /**
     * 2 points a win; net run rate = runs scored per over faced - runs conceded per over bowled; best first.
     * A tournament that keeps no table (show_points_table 0) has no rows.
     */
    List<Map<String, Object>> pointsTable(Tournament t) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (t.show_points_table != 1) return rows;
        for (Team team : t.teams) {
            int played = 0, won = 0, lost = 0;
            double scored = 0, faced = 0, conceded = 0, bowled = 0;
            for (Match m : played(Collections.singletonList(t))) {
                int i = m.teams[0] == team.id ? 0 : m.teams[1] == team.id ? 1 : -1;
                if (i < 0) continue;
                int[] runs = m.result.runs;
                played++;
                if (runs[i] > runs[1 - i]) won++;
                if (runs[i] < runs[1 - i]) lost++;
                scored += runs[i];
                faced += overs(m.result.overs[i]);
                conceded += runs[1 - i];
                bowled += overs(m.result.overs[1 - i]);
            }
            double nrr = (faced > 0 ? scored / faced : 0) - (bowled > 0 ? conceded / bowled : 0);
            rows.add(map("id_team", team.id, "net_run_rate", Math.round(nrr * 1000) / 1000.0, "total_played", played,
                    "total_won", won, "total_lost", lost, "points", 2 * won, "team_name", team.name, "team_flag", url(team.flag)));
        }
        rows.sort(Comparator.comparing((Map<String, Object> r) -> (Integer) r.get("points"))
                .thenComparing(r -> (Double) r.get("net_run_rate")).reversed());
        return rows;
    }

    /** Overs as cricket writes them: 19.4 is 19 overs and 4 balls. */
    static double overs(double o) {
        int whole = (int) o;
        return whole + Math.round((o - whole) * 10) / 6.0;
    }

    List<Object> playerRows(Tournament t, List<Player> players) {
        return list(players, p -> map("id_player", p.id, "player_name", p.name, "player_img", url(p.picture),
                "player_role", p.role, "playing_role", p.role, "price", p.price, "batting_style", p.batting_style,
                "bowling_style", p.bowling_style, "player_team", team(t, p.team).name, "flag", url(team(t, p.team).flag)));
    }

    /** A team's batsmen (keepers and all rounders too) and bowlers (all rounders too), most points first. */
    Object toppers(Tournament t, int teamId) {
        Map<Integer, Integer> total = new HashMap<>();
        for (Match m : played(Collections.singletonList(t))) m.points.forEach((id, p) -> total.merge(id, p, Integer::sum));
        Comparator<Player> byPoints = Comparator.comparing(p -> -total.getOrDefault(p.id, 0));
        List<Player> bat = filter(t.players, p -> p.team == teamId && BATTING.contains(p.role));
        List<Player> bowl = filter(t.players, p -> p.team == teamId && BOWLING.contains(p.role));
        bat.sort(byPoints);
        bowl.sort(byPoints);
        return map("data", map("batsmen", playerRows(t, bat), "bowlers", playerRows(t, bowl)));
    }

    // ---- Teams ----

    /** Saves 11 distinct players of an open tournament, with a wicket keeper, costing at most 1200. */
    Object saveTeam(User u, JsonObject in) {
        if (u == null) return unauthenticated();
        Tournament t = find(data.tournaments, x -> ("" + x.id).equals(str(in, "id_tournament_edition")));
        JsonArray picked = in.has("selected_player_ids") ? in.getAsJsonArray("selected_player_ids") : new JsonArray();
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonElement e : picked) ids.add(e.getAsInt());
        List<Player> team = t == null ? new ArrayList<>() : filter(t.players, p -> ids.contains(p.id));
        String problem = t == null ? "No such tournament."
                : t.allow_team_submission != 1 ? "Team submission is closed for " + t.name + "."
                : picked.size() != 11 || team.size() != 11 ? "Please select 11 different players of " + t.name + "."
                : team.stream().noneMatch(p -> p.role.equals("Wicket Keeper")) ? "Your team needs at least one wicket keeper."
                : team.stream().mapToInt(p -> p.price).sum() > 1200 ? "Your team costs more than 1200." : null;
        if (problem != null) return map("status_code", "422", "message", problem);
        u.teams.put(t.id, new ArrayList<>(ids));
        return map("status_code", "200", "message", "Your team for " + t.name + " has been saved.");
    }

    Object userTeam(User u, Tournament t) {
        if (u == null) return unauthenticated();
        List<Integer> ids = u.teams.getOrDefault(t.id, Collections.emptyList());
        return map("status_code", "200", "data", playerRows(t, filter(t.players, p -> ids.contains(p.id))));
    }

    // ---- Leaderboards ----

    /** Users with a saved team in tours, scored by their players' points in matches; best first. */
    List<Object> board(List<Tournament> tours, List<Match> matches, int userId, String matchName) {
        Map<User, Integer> score = new LinkedHashMap<>();
        for (User u : data.users) {
            if (tours.stream().noneMatch(t -> u.teams.containsKey(t.id))) continue;
            int points = 0;
            for (Match m : matches) for (int id : u.teams.getOrDefault(m.tour.id, Collections.emptyList())) points += m.points.getOrDefault(id, 0);
            score.put(u, points);
        }
        List<User> ranked = new ArrayList<>(score.keySet());
        ranked.sort(Comparator.comparing(u -> -score.get(u)));
        List<Object> rows = new ArrayList<>();
        for (User u : ranked) {
            Map<String, Object> row = map("name", u.username, "points", score.get(u), "is_your_position", u.id == userId ? 1 : 0,
                    "position", rows.size() + 1, "fb_id", u.fb_id, "country", u.country, "profile_pic", url(picture(u)));
            if (matchName != null) row.put("match_name", matchName);
            rows.add(row);
        }
        return rows;
    }

    Object lastMatch(Tournament t) {
        List<Match> played = played(Collections.singletonList(t));
        if (played.isEmpty()) return map("data", new ArrayList<>());
        Match last = played.get(played.size() - 1);
        return map("data", board(Collections.singletonList(t), Collections.singletonList(last), 0, last.name));
    }

    /** The played matches of the latest one's month, up to it. */
    List<Match> lastMonth() {
        List<Match> played = played(data.tournaments);
        if (played.isEmpty()) return played;
        String month = played.get(played.size() - 1).date.substring(0, 7);
        played.removeIf(m -> !m.date.startsWith(month));
        return played;
    }

    /** Played matches (those with a result) of tours, by date. */
    static List<Match> played(List<Tournament> tours) {
        List<Match> played = new ArrayList<>();
        for (Tournament t : tours) for (Match m : t.matches) if (m.result != null) played.add(m);
        played.sort(Comparator.comparing(m -> m.date));
        return played;
    }

    // ---- Helpers ----

    Tournament tournament(String id) {
        Tournament t = find(data.tournaments, x -> ("" + x.id).equals(id));
        if (t == null) throw new Fail(404, "No tournament " + id);
        return t;
    }

    static Team team(Tournament t, int id) {
        return find(t.teams, x -> x.id == id);
    }

    static String picture(User u) {
        return u.picture != null ? u.picture : "images/users/" + u.id + ".png";
    }

    /** Paths of the data file and uploads become URLs on this server. */
    String url(String path) {
        return path == null || path.startsWith("http") ? path : base + path;
    }

    static <T> T find(List<T> items, Predicate<T> test) {
        for (T x : items) if (test.test(x)) return x;
        return null;
    }

    static <T> List<T> filter(List<T> items, Predicate<T> test) {
        List<T> out = new ArrayList<>();
        for (T x : items) if (test.test(x)) out.add(x);
        return out;
    }

    static <T> List<Object> list(List<T> items, java.util.function.Function<T, Object> row) {
        List<Object> out = new ArrayList<>();
        for (T x : items) out.add(row.apply(x));
        return out;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    /** A JSON body, or form fields as strings. */
    static JsonObject body(String text) {
        if (text.trim().startsWith("{")) return GSON.fromJson(text, JsonObject.class);
        JsonObject o = new JsonObject();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            o.addProperty(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        return o;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A 16x16 PNG of one colour, picked from the path so that pictures tell apart. */
    static byte[] png(int seed) {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, (seed & 0xA0A0A0) | 0x404040);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
