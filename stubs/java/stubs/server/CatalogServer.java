/*
 * Serves the app's HTTP calls from a JSON catalog held in memory. start binds to localhost, parses
 * the catalog and sends every path to handle. handle reads the path, query and body, then passes
 * /content/ paths to content and a POST to the AE product path to autz. It maps the result to a
 * response: null becomes 404, a byte array becomes an octet-stream 200, and any other object is
 * written as a JSON 200. An exception inside that work becomes a 400 whose body is the exception
 * text. Posted segmentation tags are kept per app id, so getTags can read them back after a
 * request.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's two servers, which cannot be had here: the content services (base URL
 * setting content_services_base_url, paths under /content/) and the authentication and entitlement
 * (AE) service (login_base_url, paths under /aeservice/ae/). Built on the JDK's HttpServer, it
 * answers only the endpoints the app's jobs call, computing each answer from its catalog (a JSON
 * file, stubs/catalog.json, whose keys are those of the app's Jackson beans) and the request: path
 * values, lastruntime/lastmodified (only what changed after them), the session/idp headers and the
 * posted ISSN list. ISSNs and PIIs match with or without hyphens and brackets. Anything else: 404.
 * Start: CatalogServer.start(18089, CatalogServer.defaultCatalog()), as the tests and the app's start do.
 */
public class CatalogServer {

    private static final ObjectMapper JSON = new ObjectMapper();
    /** Key of the content-innovation "arttype" header (AES of "ftext", as ServiceUtils.encryptString). */
    private static final String ART_TYPE_KEY = "YOUR_ENCRYPTION_KEY";

    private final HttpServer server;
    private final JsonNode catalog;
    /** Tags last posted per app id (segmentation/tags). */
    private final Map<String, JsonNode> tags = new ConcurrentHashMap<>();

    private CatalogServer(HttpServer server, JsonNode catalog) {
        this.server = server;
        this.catalog = catalog;
    }

    public static CatalogServer start(int port, String catalogJson) {
        try {
            HttpServer httpServer = HttpServer.create(new InetSocketAddress("localhost", port), 0);
            CatalogServer catalogServer = new CatalogServer(httpServer, JSON.readTree(catalogJson));
            httpServer.createContext("/", catalogServer::handle);
            httpServer.start();
            return catalogServer;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String defaultCatalog() {
        try {
            return new String(Files.readAllBytes(Paths.get("stubs", "catalog.json")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public JsonNode getTags(String appId) {
        return tags.get(appId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            Object answer = null;
            if (path.startsWith("/content/")) {
                answer = content(path.substring("/content/".length()).split("/"), query, exchange, body);
            } else if (path.equals("/aeservice/ae/autz/product") && "POST".equals(exchange.getRequestMethod())) {
                answer = autz(exchange.getRequestHeaders().getFirst("session"),
                        exchange.getRequestHeaders().getFirst("idp"), JSON.readTree(body));
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof byte[]) {
                send(exchange, 200, "application/octet-stream", (byte[]) answer);
            } else {
                send(exchange, 200, "application/json", JSON.writeValueAsBytes(answer));
            }
        } catch (Exception e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object content(String[] segments, Map<String, String> params, HttpExchange exchange, byte[] body) throws Exception {
        JsonNode app = catalog.path("app");
        String route = String.join("/", Arrays.copyOf(segments, Math.min(segments.length, 3)));
        if (segments.length == 3 && route.startsWith("metadata/app/") && same(segments[2], app.path("appShortCode").asText())) {
            ObjectNode appOut = app.deepCopy();
            appOut.remove("appShortCode");
            return status("metadata/app").set("app", appOut);
        }
        if (segments.length == 4 && route.startsWith("metadata/journal/") && same(segments[3], app.path("appShortCode").asText())) {
            return journal(segments[2]);
        }
        if (segments.length == 4 && route.startsWith("metadata/issue/")) {
            JsonNode issue = issue(segments[2], segments[3]);
            return issue == null ? null : status("metadata/issue").set("issue", issueOut(issue, true));
        }
        if (segments.length == 5 && route.equals("metadata/article/list") && segments[3].equals("mostread")) {
            return mostRead(segments[4]);
        }
        if (segments.length == 4 && route.equals("metadata/article/list")) {
            ArrayNode aips = JSON.createArrayNode();
            for (JsonNode aip : catalog.path("aips")) {
                if (same(aip.path("journalIssn").asText(), segments[3]) && after(aip.path("lastModified"), params.get("lastmodified"))) {
                    aips.add(aip);
                }
            }
            return status("metadata/article/list").put("lastModified", latest(catalog.path("aips"))).set("aips", aips);
        }
        if (segments.length == 4 && route.startsWith("metadata/article/")) {
            for (JsonNode aip : catalog.path("aips")) {
                if (same(aip.path("journalIssn").asText(), segments[2]) && same(aip.path("articlePii").asText(), segments[3])) {
                    return status("metadata/article").set("article", aip);
                }
            }
            return null;
        }
        if (segments.length == 5 && route.startsWith("metadata/article/")) {
            JsonNode issue = issue(segments[2], segments[3]);
            JsonNode article = issue == null ? null : article(issue, segments[4]);
            return article == null ? null : status("metadata/article").set("issue", issueOut(issue, false).set("article", article));
        }
        if (segments.length == 4 && route.startsWith("support/info/") && segments[3].equals("android") && same(segments[2], app.path("appShortCode").asText())) {
            JsonNode support = catalog.path("support");
            ObjectNode out = status("support/info").put("lastRunTime", support.path("lastRunTime").asText());
            return after(support.path("lastRunTime"), params.get("lastruntime")) ? out.set("supportInfo", support.path("supportInfo")) : out;
        }
        if (segments.length == 3 && route.startsWith("openaccess/list/") && same(segments[2], app.path("appShortCode").asText())) {
            JsonNode oa = catalog.path("openAccess");
            return status("openaccess/list").put("lastRunTime", latest(oa.path("journals"), oa.path("issues")))
                    .<ObjectNode>set("journals", changed(oa.path("journals"), params.get("lastruntime")))
                    .set("issues", changed(oa.path("issues"), params.get("lastruntime")));
        }
        if (segments.length == 3 && route.startsWith("segmentation/tags/") && "POST".equals(exchange.getRequestMethod())) {
            JsonNode posted = JSON.readTree(body);
            tags.put(segments[2], posted);
            return status("segmentation/tags").set("tags", posted);
        }
        if (segments.length == 4 && route.equals("ci/widget/list") && same(segments[3], app.path("appShortCode").asText())) {
            return widgets(exchange.getRequestHeaders().getFirst("arttype"), params.get("lastruntime"));
        }
        String file = String.join("/", segments);
        if (segments.length == 4 && route.startsWith("download/article/")) {
            file = "download/article/" + formatted(segments[2]) + "/" + segments[3];
        }
        JsonNode content = catalog.path("files").get(file);
        if (content == null) {
            return null;
        }
        return content.has("base64") ? Base64.getDecoder().decode(content.path("base64").asText())
                : content.path("text").asText().getBytes(StandardCharsets.UTF_8);
    }

    /** The body of a success, or of the status the catalog's "statusCodes" sets for the endpoint. */
    private ObjectNode status(String endpoint) {
        return JSON.createObjectNode().put("statusCode", catalog.path("statusCodes").path(endpoint).asInt(200));
    }

    private JsonNode journal(String issn) {
        for (JsonNode journal : catalog.path("app").path("journals")) {
            if (same(journal.path("journalIssn").asText(), issn)) {
                return journal;
            }
        }
        return null;
    }

    private JsonNode issue(String issn, String issuePii) {
        for (JsonNode issue : catalog.path("issues")) {
            if (same(issue.path("journalIssn").asText(), issn) && same(issue.path("issuePii").asText(), issuePii)) {
                return issue;
            }
        }
        return null;
    }

    /** An article of an issue, carrying its issue PII. */
    private JsonNode article(JsonNode issue, String articlePii) {
        for (JsonNode article : issue.path("articles")) {
            if (same(article.path("articlePii").asText(), articlePii)) {
                return ((ObjectNode) article.deepCopy()).put("issuePii", issue.path("issuePii").asText());
            }
        }
        return null;
    }

    private ObjectNode issueOut(JsonNode issue, boolean withArticles) {
        ObjectNode out = issue.deepCopy();
        out.remove("articles");
        if (withArticles) {
            ArrayNode articles = out.putArray("articles");
            for (JsonNode article : issue.path("articles")) {
                articles.add(article(issue, article.path("articlePii").asText()));
            }
        }
        return out;
    }

    /** The journal's most-read articles in rank order, with their issues. */
    private ObjectNode mostRead(String issn) {
        ArrayNode articles = JSON.createArrayNode();
        ArrayNode issues = JSON.createArrayNode();
        JsonNode ranks = field(catalog.path("mostRead").path("ranks"), issn);
        for (JsonNode pii : ranks == null ? JSON.createArrayNode() : ranks) {
            for (JsonNode issue : catalog.path("issues")) {
                JsonNode article = same(issue.path("journalIssn").asText(), issn) ? article(issue, pii.asText()) : null;
                if (article != null) {
                    articles.add(article);
                    if (!issues.findValuesAsText("issuePii").contains(issue.path("issuePii").asText())) {
                        issues.add(issueOut(issue, false));
                    }
                }
            }
        }
        return status("metadata/article/list/mostread")
                .put("lastModified", catalog.path("mostRead").path("lastModified").asText())
                .<ObjectNode>set("articles", articles).set("issues", issues);
    }

    /** One entry per posted ISSN for a known session (and its idp); no entry list for an unknown one. */
    private ObjectNode autz(String session, String idp, JsonNode postedIssns) {
        ArrayNode entries = JSON.createArrayNode();
        JsonNode user = session == null ? null : catalog.path("entitlements").get(session);
        if (user == null || !same(user.path("idp").asText(), idp)) {
            return JSON.createObjectNode();
        }
        for (JsonNode posted : postedIssns) {
            JsonNode journal = journal(posted.asText());
            ObjectNode entry = entries.addObject()
                    .put("issn", journal == null ? posted.asText() : journal.path("journalIssn").asText());
            JsonNode entitlement = field(user.path("journals"), posted.asText());
            entry.put("entitled", entitlement != null);
            if (entitlement != null) {
                entry.setAll((ObjectNode) entitlement);
            }
        }
        return JSON.createObjectNode().set("multipleIssnBean", entries);
    }

    /** Widgets changed after lastruntime; the full-text ones only for an arttype that decrypts to "ftext". */
    private ObjectNode widgets(String artType, String lastRunTime) throws Exception {
        boolean fullText = artType != null && "ftext".equals(decrypt(artType));
        if (artType != null && !fullText) {
            throw new IllegalArgumentException("bad arttype");
        }
        ObjectNode out = catalog.path("ciWidgets").deepCopy();
        ArrayNode widgets = out.putArray("widgetModel");
        for (JsonNode widget : catalog.path("ciWidgets").path("widgetModel")) {
            if (after(widget.path("lastModified"), lastRunTime) && (fullText || !"ftext".equals(widget.path("widgetType").asText()))) {
                widgets.add(widget);
            }
        }
        return out;
    }

    private static String decrypt(String base64) throws Exception {
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(ART_TYPE_KEY.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
    }

    /** The value of the object's key that names the same ISSN or PII as the given one. */
    private static JsonNode field(JsonNode object, String key) {
        for (Iterator<Map.Entry<String, JsonNode>> it = object.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> each = it.next();
            if (same(each.getKey(), key)) {
                return each.getValue();
            }
        }
        return null;
    }

    private static ArrayNode changed(JsonNode entries, String since) {
        ArrayNode out = JSON.createArrayNode();
        for (JsonNode entry : entries) {
            if (after(entry.path("lastModified"), since)) {
                out.add(entry);
            }
        }
        return out;
    }

    private static String latest(JsonNode... lists) {
        String latest = "";
        for (JsonNode list : lists) {
            for (JsonNode entry : list) {
                String modified = entry.path("lastModified").asText();
                latest = modified.compareTo(latest) > 0 ? modified : latest;
            }
        }
        return latest;
    }

    /** ISO-8601 UTC dates compare as text; no "since" means everything. */
    private static boolean after(JsonNode modified, String since) {
        return since == null || since.isEmpty() || modified.asText().compareTo(since) > 0;
    }

    private static boolean same(String a, String b) {
        return a != null && b != null && formatted(a).equalsIgnoreCase(formatted(b));
    }

    /** As the app stores ISSNs and PIIs: hyphens and brackets dropped. */
    private static String formatted(String value) {
        return value.replaceAll("[-()\\[\\]]", "");
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> out = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
