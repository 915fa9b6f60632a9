/*
 * Stand-in for the two servers the app calls, used for runs and tests (the real ones cannot be
 * had here): the warehouse (MES/WMS) service at preference "service_address" and the ERP
 * (Symfonia) web API at "symfonia_webapi_service_address", whose paths live under /api/, so both
 * preferences may point at the same base URL. It is not the real product: it keeps the JSON data
 * file in memory as collections of objects, answers every call from them and from what earlier
 * calls stored, and logs each request and what it stored to stdout.
 * Start: java -cp gson.jar:classes stubs.StandInServer stubs/demo-data.json 8080 (port 0 = free).
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

public class StandInServer {
    private static final Gson GSON = new Gson();
    private final JsonObject db;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in");
        t.setDaemon(true);
        return t;
    });

    private record Reply(int status, String body) {}

    public StandInServer(Path dataFile, int port) throws IOException {
        this(new StringReader(Files.readString(dataFile, StandardCharsets.UTF_8)), port);
    }

    public StandInServer(Reader data, int port) throws IOException {
        db = JsonParser.parseReader(data).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
        log("stand-in listening on " + getBaseUrl());
    }

    /** "http://127.0.0.1:PORT"; the value for both service_address and symfonia_webapi_service_address. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The live state: the data file's collections plus everything stored since. */
    public JsonObject getState() {
        return db;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        new StandInServer(Paths.get(args.length > 0 ? args[0] : "stubs/demo-data.json"), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
    }

    private static void log(String s) {
        System.out.println("[stand-in] " + s);
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String path = ex.getRequestURI().getRawPath();
            while (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + (body.isEmpty() ? "" : " body: " + body));
            synchronized (db) {
                r = route(ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()), body,
                        ex.getRequestHeaders().getFirst("Authorization"));
            }
        } catch (Exception e) {
            r = new Reply(400, message(String.valueOf(e)));
        }
        log("  -> " + r.status + " " + (r.body == null ? "" : r.body));
        byte[] out = r.body == null ? new byte[0] : r.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(r.status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Reply route(String method, String path, Map<String, String> q, String body, String auth) {
        if (path.startsWith("/api/")) return webApi(method + " " + path, q, body, auth);
        switch (method + " " + path) {
            case "POST /Auth/LoginWithPrefix": return login(q, obj(body));
            case "GET /User/Info": return found(view(find("users", "login", q.get("username")), u -> {
                JsonObject o = new JsonObject();
                o.add("id", u.get("id"));
                o.add("loginName", u.get("login"));
                return o;
            }));
            case "PUT /User/Modules": return userModules(obj(body));
            case "GET /ServicesList": {
                JsonArray a = new JsonArray();
                for (JsonObject s : each(col("services"))) {
                    JsonObject c = s.deepCopy();
                    if (str(c, "address").isEmpty()) c.addProperty("address", getBaseUrl());
                    a.add(c);
                }
                return ok(a);
            }
            case "GET /MG/DwLocalization": {
                JsonObject d = find("deliveries", "Code", q.get("dwKod"));
                return ok(new JsonPrimitive(d == null ? "" : str(d, "Localization")));
            }
            case "POST /MG/DwLocalization": return setLocalization(obj(body));
            case "GET /Product/GetByDelivery": {
                JsonObject d = find("deliveries", "Code", q.get("code"));
                JsonArray a = new JsonArray();
                if (d != null) a.add(productByDelivery(d));
                return list(a);
            }
            case "GET /MG/DelliveriesOnPalette": { // a carton whose pallet is not recorded (PaletteNo null): an empty reply
                JsonObject d = find("deliveries", "Code", q.get("deliveryCode"));
                return d != null && d.has("PaletteNo") && d.get("PaletteNo").isJsonNull() ? new Reply(200, null) : list(palette(q.get("deliveryCode")));
            }
            case "GET /MG/DelliveriesOnPaletteExt": // only cartons that lie on a pallet
                return list(num(find("deliveries", "Code", q.get("deliveryCode")), "PaletteNo") != 0 ? palette(q.get("deliveryCode")) : new JsonArray());
            case "GET /Product/SupplyDetails": return list(supplyDetails(q.getOrDefault("dwKod", "")));
            case "GET /Product/SupplyLocalization": return list(supplyLocalization(q.get("dwKod")));
            case "GET /Product/GetById": return found(find("products", "id", q.get("id")));
            case "GET /Product/GetByCode": return found(find("products", "code", q.get("code")));
            case "GET /Product/GetByBarCode":
            case "GET /Product/ByBarcode": return found(find("products", "barCode", q.get("barCode")));
            case "GET /MG/OrderDetails":
            case "GET /MG/OrderDetailsZw": {
                String n = q.get("orderNumber");
                JsonObject o = first(col("orders"), x -> eq(x, "OrderBarcode", n) || eq(x, "OrderNumber", n));
                return found(o);
            }
            case "POST /MG/AddPWL": return addDocuments("PWL", body);
            case "POST /MG/AddPZ": return addDocuments("PZ", body);
            case "POST /MG/AddPZL": return addDocuments("PZL", body);
            case "POST /MG/AddDocumentExt": return addDocuments("DocumentExt", body);
            case "POST /MG/AddIL":
            case "POST /Document/Mg/Il": return addInventory(obj(body));
            case "GET /MG/MgListExt": {
                JsonArray a = new JsonArray();
                for (JsonObject d : each(col("releaseDocuments"))) a.add(releaseHeader(d, false));
                return ok(a);
            }
            case "GET /MG/MgDetailsExt": return found(view(find("releaseDocuments", "Id", q.get("idMg")), this::releaseDetails));
            case "PUT /MG/UpdateReservation": return reserve(obj(body));
            case "GET /SSCommon/STElement": {
                String kind = q.getOrDefault("elementKindId", ""), id = q.getOrDefault("elementId", "");
                JsonArray a = new JsonArray();
                for (JsonObject e : each(col("stElements")))
                    if (eq(e, "ElementKindId", kind) && (eq(e, "ElementId", id) || eq(e, "Shortcut", id))) a.add(e);
                return list(a);
            }
            case "GET /System/SharedPreferences": {
                JsonElement v = db.getAsJsonObject("sharedPreferences").get(q.getOrDefault("key", ""));
                return ok(new JsonPrimitive(v == null ? "" : v.getAsString()));
            }
            case "PUT /System/SharedPreferences": {
                JsonObject kv = obj(body);
                db.getAsJsonObject("sharedPreferences").addProperty(str(kv, "Key"), str(kv, "Value"));
                log("  stored shared preference " + str(kv, "Key") + " = " + str(kv, "Value"));
                return ok(kv);
            }
            case "GET /MG/Localizations": {
                JsonElement dict = db.getAsJsonObject("localizations").get(q.getOrDefault("dictionary", ""));
                JsonArray a = new JsonArray();
                if (dict != null) for (JsonElement n : dict.getAsJsonArray()) {
                    JsonObject o = new JsonObject();
                    o.add("name", n);
                    a.add(o);
                }
                return list(a);
            }
            case "POST /Document/Mg/CodesComp": return codesComp(obj(body));
            case "POST /Document/Mg/Serials": {
                JsonArray a = JsonParser.parseReader(lenient(body)).getAsJsonArray();
                for (JsonObject s : each(a)) {
                    s.addProperty("Id", nextId(col("serials"), "Id"));
                    col("serials").add(s);
                }
                log("  stored serials " + a);
                return ok(a);
            }
            case "GET /MG/InventorySheetList": return list(col("inventorySheets"));
            case "GET /MG/InventorySheet": {
                JsonArray a = new JsonArray();
                for (JsonObject i : each(col("inventorySheetItems")))
                    if (eq(i, "Idil", q.get("idil")) && (!q.containsKey("idtw") || eq(i, "Idtw", q.get("idtw")))) a.add(sheetItem(i));
                return list(a);
            }
            case "POST /MG/InventorySheetItem":
            case "PUT /MG/InventorySheetItem": return putSheetItem(method, obj(body));
        }
        // paths that end with ids or codes
        String[] p = path.split("/");
        if (method.equals("GET") && path.startsWith("/Document/Mg/CodesComp/"))
            return found(view(find("mgDocuments", "id", seg(p, 4)), this::mgSp));
        if (method.equals("GET") && path.startsWith("/Product/By/Barcode/Legacy/"))
            return found(find("products", "barCode", seg(p, 5)));
        if (method.equals("GET") && path.startsWith("/Product/By/Barcode/"))
            return found(view(find("products", "barCode", seg(p, 4)), StandInServer::twSp));
        if (method.equals("GET") && path.startsWith("/Product/By/Id/"))
            return found(view(find("products", "id", seg(p, 4)), StandInServer::twSp));
        if (method.equals("PUT") && path.startsWith("/Product/Barcode/By/Id/") && p.length > 6) {
            JsonObject pr = find("products", "id", seg(p, 5));
            if (pr != null) {
                pr.addProperty("barCode", seg(p, 6));
                log("  stored barCode " + seg(p, 6) + " for product " + seg(p, 5));
            }
            return found(view(pr, StandInServer::twSp));
        }
        return new Reply(404, message("Brak metody " + method + " " + path));
    }

    // ---- warehouse service -------------------------------------------------------------------

    private Reply login(Map<String, String> q, JsonObject body) {
        JsonObject u = find("users", "login", q.getOrDefault("login", str(body, "Login")));
        if (u == null || !str(u, "password").equals(str(body, "Password")))
            return new Reply(401, message("Nieprawidłowe dane logowania."));
        String prefix = q.getOrDefault("prefix", "").toLowerCase();
        JsonArray a = new JsonArray();
        for (JsonElement m : u.getAsJsonArray("modules"))
            if (m.getAsString().toLowerCase().startsWith(prefix)) a.add(m);
        return ok(a);
    }

    private Reply userModules(JsonObject user) {
        JsonObject u = find("users", "login", str(user, "username"));
        if (u == null || !str(u, "password").equals(str(user, "password"))) return new Reply(401, "[]");
        Set<String> granted = new HashSet<>();
        for (JsonElement m : u.getAsJsonArray("modules")) granted.add(m.getAsString());
        JsonArray a = new JsonArray();
        for (JsonObject m : each(col("modules"))) if (granted.contains(str(m, "name"))) a.add(m);
        return ok(a);
    }

    private Reply setLocalization(JsonObject dl) {
        JsonObject d = find("deliveries", "Code", str(dl, "KodDw"));
        if (d == null) return new Reply(404, message("Nie odnaleziono kartonu " + str(dl, "KodDw")));
        d.addProperty("Localization", str(dl, "Lokalizacja"));
        d.addProperty("LocalizationBy", str(dl, "Utworzyl"));
        d.addProperty("LocalizationDate", now());
        dl.addProperty("DataUtworzenia", now());
        log("  stored location " + str(dl, "Lokalizacja") + " for carton " + str(d, "Code"));
        return ok(dl);
    }

    private JsonObject productByDelivery(JsonObject d) {
        JsonObject o = new JsonObject();
        o.add("DeliveryId", d.get("Id"));
        o.add("ProductId", d.get("ProductId"));
        o.addProperty("ProductCode", str(product(d), "code"));
        stock(d, o);
        return o;
    }

    /** Quantities and quarantine of a carton; what is reserved is not available for sale. */
    private void stock(JsonObject d, JsonObject o) {
        double qty = num(d, "Quantity"), reserved = 0;
        for (JsonObject r : each(col("reservations")))
            for (JsonObject i : each(r.getAsJsonArray("Items"))) if (eq(i, "SupplyId", str(d, "Id"))) reserved += num(i, "Quantity");
        o.addProperty("Ilosc", qty);
        o.addProperty("IloscDoSp", qty - reserved);
        o.addProperty("Stan", qty);
        for (String k : new String[]{"DataZakKwar", "PrzyczKwar", "Pakowacz"}) o.addProperty(k, str(d, k));
    }

    /** All cartons on the pallet of the given carton (a carton without pallet is alone). */
    private JsonArray palette(String code) {
        JsonObject d = find("deliveries", "Code", code);
        JsonArray a = new JsonArray();
        if (d == null) return a;
        for (JsonObject x : each(col("deliveries")))
            if (x == d || (num(d, "PaletteNo") != 0 && eq(x, "PaletteNo", str(d, "PaletteNo")))) {
                JsonObject o = new JsonObject();
                o.add("Id", x.get("Id"));
                o.add("Code", x.get("Code"));
                stock(x, o);
                a.add(o);
            }
        return a;
    }

    /** A carton by its code, or all cartons of the orders (6-digit code prefixes) named in dwKod. */
    private JsonArray supplyDetails(String dwKod) {
        JsonArray a = new JsonArray();
        JsonObject d = find("deliveries", "Code", dwKod);
        for (JsonObject x : each(col("deliveries"))) {
            String c = str(x, "Code");
            if (d != null ? x == d : c.length() >= 6 && dwKod.contains(c.substring(0, 6))) {
                JsonObject p = product(x), o = new JsonObject();
                o.add("Id", x.get("Id"));
                o.add("ProductId", x.get("ProductId"));
                o.addProperty("Code", c);
                o.addProperty("Quantity", num(x, "Quantity"));
                o.addProperty("QuantityUoM", str(p, "unit"));
                o.addProperty("PaletteNo", (int) num(x, "PaletteNo"));
                o.addProperty("Amount", num(p, "unitConverter1") > 0 ? num(x, "Quantity") / num(p, "unitConverter1") : 1);
                o.addProperty("AmountUoM", str(p, "additionalunit1"));
                a.add(o);
            }
        }
        return a;
    }

    /** The product's cartons summed per order and location, PaletteNo = number of pallets. */
    private JsonArray supplyLocalization(String productId) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        Map<String, Set<String>> pallets = new HashMap<>();
        for (JsonObject x : each(col("deliveries"))) {
            if (!eq(x, "ProductId", productId)) continue;
            String c = str(x, "Code"), key = (c.length() > 6 ? c.substring(0, 6) : c) + "|" + str(x, "Localization");
            JsonObject g = groups.get(key);
            if (g == null) {
                g = new JsonObject();
                g.add("Id", x.get("Id"));
                g.addProperty("Code", c);
                g.addProperty("Localization", str(x, "Localization"));
                g.addProperty("Quantity", 0.0);
                g.addProperty("QuantityUoM", str(product(x), "unit"));
                g.addProperty("PaletteStatus", 0);
                groups.put(key, g);
                pallets.put(key, new HashSet<>());
            }
            g.addProperty("Quantity", num(g, "Quantity") + num(x, "Quantity"));
            pallets.get(key).add(num(x, "PaletteNo") != 0 ? str(x, "PaletteNo") : c);
            g.addProperty("PaletteNo", pallets.get(key).size());
        }
        JsonArray a = new JsonArray();
        groups.values().forEach(a::add);
        return a;
    }

    private JsonObject releaseHeader(JsonObject d, boolean details) {
        JsonObject o = new JsonObject(), kh = find("contractors", "Id", str(d, "ContractorId"));
        o.add("Id", d.get("Id"));
        if (!details) o.add("Number", d.get("Number"));
        o.add("ContractorId", d.get("ContractorId"));
        if (!details) o.addProperty("ContractorName", str(kh, "Name"));
        o.addProperty("ContractorShortcut", str(kh, "Shortcut"));
        o.add("DocumentDate", d.get("DocumentDate"));
        o.add("Description", d.get("Description"));
        return o;
    }

    private JsonObject releaseDetails(JsonObject d) {
        JsonObject o = releaseHeader(d, true);
        JsonArray items = new JsonArray();
        for (JsonObject i : each(d.getAsJsonArray("Items"))) {
            JsonObject p = find("products", "id", str(i, "ProductId")), it = new JsonObject();
            it.add("Id", i.get("Id"));
            it.add("ProductId", i.get("ProductId"));
            it.addProperty("ProductCode", str(p, "code"));
            it.addProperty("Description", str(p, "name"));
            it.add("Amount", i.get("Amount"));
            it.addProperty("Unit", str(p, "unit"));
            it.addProperty("Unit1", str(p, "additionalunit1"));
            it.addProperty("Unit1Converter", num(p, "unitConverter1"));
            it.addProperty("Unit2", str(p, "additionalunit2"));
            it.addProperty("Unit2Converter", num(p, "unitConverter2"));
            for (int n = 1; n <= 5; n++) it.addProperty("ExtAtr" + n, str(i, "ExtAtr" + n));
            items.add(it);
        }
        o.add("Items", items);
        return o;
    }

    /** The client sends the whole list of a position each time, so it replaces the earlier one. */
    private Reply reserve(JsonObject r) {
        JsonArray rs = col("reservations");
        JsonObject old = first(rs, x -> eq(x, "DocumentId", str(r, "DocumentId")) && eq(x, "PositionId", str(r, "PositionId")));
        r.addProperty("Id", old != null ? (int) num(old, "Id") : nextId(rs, "Id"));
        if (old != null) rs.remove(old);
        rs.add(r);
        log("  stored reservation " + r);
        return ok(r);
    }

    /** AddPWL / AddPZ / AddPZL / AddDocumentExt: an array of documents, each stored with a new Id. */
    private Reply addDocuments(String kind, String body) {
        JsonElement e = JsonParser.parseReader(lenient(body));
        JsonArray docs = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        if (e.isJsonObject()) docs.add(e);
        int status = docs.size() == 0 ? 400 : 200;
        for (JsonObject doc : each(docs)) {
            String err = null;
            if (find("docTypes", "Code", str(doc, "DocType")) == null) err = "Nieznany typ dokumentu: " + str(doc, "DocType");
            else if (find("warehouses", "Code", str(doc, "WarehouseCode")) == null) err = "Nieznany magazyn: " + str(doc, "WarehouseCode");
            else if (!str(doc, "ContractorCode").isEmpty() && find("contractors", "Shortcut", str(doc, "ContractorCode")) == null)
                err = "Nieznany kontrahent: " + str(doc, "ContractorCode");
            else if (!doc.has("Items") || doc.getAsJsonArray("Items").size() == 0) err = "Dokument bez pozycji";
            else for (JsonObject i : each(doc.getAsJsonArray("Items"))) {
                if (err == null && find("products", "code", str(i, "ProductCode")) == null) err = "Nieznany towar: " + str(i, "ProductCode");
                else if (i.has("Deliveries")) for (JsonObject dv : each(i.getAsJsonArray("Deliveries")))
                    if (err == null && dv.has("Code") && find("deliveries", "Code", str(dv, "Code")) != null) err = "Opakowanie " + str(dv, "Code") + " jest już przyjęte";
            }
            if (err != null) {
                doc.addProperty("Result", "400");
                doc.addProperty("Message", err);
                status = 400;
                continue;
            }
            JsonArray stored = col("documents");
            int id = nextId(stored, "Id"), n = 1;
            for (JsonObject x : each(stored)) if (eq(x, "DocType", str(doc, "DocType"))) n++;
            doc.addProperty("Id", id);
            doc.addProperty("Number", str(doc, "DocType") + " " + n + "/" + LocalDate.now().getYear());
            doc.addProperty("Kind", kind);
            doc.addProperty("Date", now());
            doc.addProperty("Result", "200");
            doc.addProperty("Message", "Ok");
            stored.add(doc);
            log("  stored document " + doc);
            // received packages become cartons in stock, so they are then found by their code
            for (JsonObject i : each(doc.getAsJsonArray("Items"))) if (i.has("Deliveries"))
                for (JsonObject dv : each(i.getAsJsonArray("Deliveries"))) if (dv.has("Code")) {
                    JsonObject p = find("products", "code", str(i, "ProductCode")), c = new JsonObject();
                    c.addProperty("Id", nextId(col("deliveries"), "Id"));
                    c.add("Code", dv.get("Code"));
                    c.add("ProductId", p.get("id"));
                    c.addProperty("PaletteNo", 0);
                    c.addProperty("Quantity", num(p, "unitConverter1") > 0 ? num(p, "unitConverter1") : 1);
                    c.addProperty("DataZakKwar", "");
                    c.addProperty("PrzyczKwar", "");
                    c.addProperty("Pakowacz", str(doc, "User"));
                    c.addProperty("Localization", str(dv, "Localization"));
                    c.addProperty("DocumentId", id);
                    col("deliveries").add(c);
                    log("  stored carton " + c);
                }
        }
        return new Reply(status, GSON.toJson(docs));
    }

    /** Quantitative inventory (AddIL): success is 200 with an empty body. */
    private Reply addInventory(JsonObject il) {
        JsonArray items = il.has("Items") ? il.getAsJsonArray("Items") : new JsonArray();
        if (items.size() == 0) return new Reply(400, message("Arkusz bez pozycji"));
        for (JsonObject i : each(items)) if (find("products", "id", str(i, "Idtw")) == null) return new Reply(400, message("Nieznany towar: " + str(i, "Idtw")));
        JsonArray stored = col("ilDocuments");
        il.addProperty("Id", nextId(stored, "Id"));
        int next = 1;
        for (JsonObject x : each(stored)) for (JsonObject i : each(x.getAsJsonArray("Items"))) next = Math.max(next, (int) num(i, "Id") + 1);
        for (JsonObject i : each(items)) i.addProperty("Id", next++);
        il.addProperty("Data", now());
        stored.add(il);
        log("  stored inventory " + il);
        return new Reply(200, null);
    }

    private JsonObject sheetItem(JsonObject i) {
        JsonObject o = i.deepCopy(), p = find("products", "id", str(i, "Idtw"));
        o.addProperty("Kod", str(p, "code"));
        o.addProperty("Jm", str(p, "unit"));
        o.addProperty("Jmdod1", str(p, "additionalunit1"));
        o.addProperty("Przeljmdod1", num(p, "unitConverter1"));
        o.addProperty("Jmdod2", str(p, "additionalunit2"));
        o.addProperty("Przeljmdod2", num(p, "unitConverter2"));
        return o;
    }

    private Reply putSheetItem(String method, JsonObject i) {
        JsonArray items = col("inventorySheetItems");
        if (find("inventorySheets", "Id", str(i, "Idil")) == null || find("products", "id", str(i, "Idtw")) == null)
            return new Reply(404, message("Nieznany arkusz lub towar"));
        JsonObject old = find("inventorySheetItems", "Id", str(i, "Id"));
        if (method.equals("PUT") && old == null) return new Reply(404, message("Brak pozycji " + str(i, "Id")));
        if (old != null) items.remove(old);
        else i.addProperty("Id", nextId(items, "Id"));
        items.add(i);
        log("  stored inventory sheet item " + i);
        return ok(sheetItem(i));
    }

    /** Symfonia warehouse document with its positions, completed from the product cards. */
    private JsonObject mgSp(JsonObject doc) {
        JsonObject o = doc.deepCopy();
        for (JsonObject pos : each(o.getAsJsonArray("mzSuperNavigations"))) {
            JsonObject tw = twSp(find("products", "id", str(pos, "idtw")));
            for (String k : new String[]{"kodPaskowy", "metoda", "metodaOpis", "prefix"}) if (!pos.has(k)) pos.add(k, tw.get(k));
            if (!pos.has("iloscPotwierdzona")) pos.addProperty("iloscPotwierdzona", 0);
        }
        return o;
    }

    private static JsonObject twSp(JsonObject p) {
        JsonObject o = new JsonObject();
        o.add("id", p.get("id"));
        o.addProperty("kod", str(p, "code"));
        o.addProperty("nazwa", str(p, "name"));
        o.addProperty("kodPaskowy", str(p, "barCode"));
        o.addProperty("metoda", (int) num(p, "metoda"));
        o.addProperty("metodaOpis", str(p, "metodaOpis"));
        o.addProperty("prefix", str(p, "prefix"));
        return o;
    }

    /** A content check of a document: stored as MgCodesComp with the checked quantities. */
    private Reply codesComp(JsonObject mg) {
        JsonArray stored = col("codesComps");
        int id = nextId(stored, "id"), next = 1;
        for (JsonObject c : each(stored)) for (JsonObject m : each(c.getAsJsonArray("mg_CodesComps"))) next = Math.max(next, (int) num(m, "id") + 1);
        JsonObject cc = new JsonObject();
        JsonArray lines = new JsonArray();
        double checked = 0, expected = 0;
        for (JsonObject pos : each(mg.getAsJsonArray("mzSuperNavigations"))) {
            JsonObject l = new JsonObject();
            l.addProperty("id", next++);
            l.add("idMz", pos.get("id"));
            l.add("idMg", mg.get("id"));
            l.addProperty("idMgNavigation", id);
            l.add("idTw", pos.get("idtw"));
            l.addProperty("quantityOfChecked", num(pos, "iloscPotwierdzona"));
            l.addProperty("quantityToBeChecked", num(pos, "ilosc"));
            checked += num(pos, "iloscPotwierdzona");
            expected += num(pos, "ilosc");
            lines.add(l);
        }
        cc.addProperty("id", id);
        cc.add("idMg", mg.get("id"));
        cc.addProperty("quantityOfChecked", checked);
        cc.addProperty("quantityToBeChecked", expected);
        cc.addProperty("description", str(mg, "kod"));
        cc.add("createdBy", mg.get("createdBy"));
        cc.addProperty("createdDate", LocalDate.now().toString());
        cc.add("mg_CodesComps", lines);
        stored.add(cc);
        log("  stored content check " + cc);
        return ok(cc);
    }

    // ---- ERP web API --------------------------------------------------------------------------

    private Reply webApi(String call, Map<String, String> q, String body, String auth) {
        String a = auth == null ? "" : auth.trim();
        JsonObject cfg = db.getAsJsonObject("webApi");
        if (call.equals("GET /api/Sessions/OpenNewSession")) {
            if (!a.equals("Application " + str(cfg, "applicationKey"))) return new Reply(401, message("Nieprawidłowy klucz aplikacji."));
            JsonObject s = new JsonObject();
            s.addProperty("token", UUID.randomUUID().toString());
            s.addProperty("deviceName", q.getOrDefault("deviceName", ""));
            s.addProperty("opened", now());
            col("sessions").add(s);
            log("  opened session " + s);
            return ok(s.get("token"));
        }
        JsonObject session = a.startsWith("Session ") ? find("sessions", "token", a.substring(8).trim()) : null;
        if (session == null) return new Reply(401, message("Brak sesji lub sesja wygasła."));
        if (call.equals("GET /api/Sessions/CloseSession")) {
            col("sessions").remove(session);
            log("  closed session " + str(session, "token"));
            return ok(new JsonPrimitive(true));
        }
        if (!call.equals("POST /api/WarehouseDocumentsIssue/New")) return new Reply(404, message("Brak metody " + call));
        JsonObject nd = obj(body), wh = find("warehouses", "Code", str(nd, "Warehouse"));
        JsonArray positions = nd.has("Positions") ? nd.getAsJsonArray("Positions") : new JsonArray();
        if (find("docTypes", "Code", str(nd, "TypeCode")) == null) return new Reply(400, message("Nieznany typ dokumentu: " + str(nd, "TypeCode")));
        if (wh == null) return new Reply(400, message("Nieznany magazyn: " + str(nd, "Warehouse")));
        if (positions.size() == 0) return new Reply(400, message("Dokument bez pozycji."));
        for (JsonObject p : each(positions)) if (find("products", "code", str(p, "Code")) == null) return new Reply(400, message("Nieznany towar: " + str(p, "Code")));
        // the new document is a Symfonia warehouse document, so the warehouse service reads it too
        JsonArray mgs = col("mgDocuments");
        int id = nextId(mgs, "id"), number = 1, posId = 1;
        for (JsonObject m : each(mgs)) {
            if (eq(m, "typDk", str(nd, "TypeCode"))) number++;
            for (JsonObject z : each(m.getAsJsonArray("mzSuperNavigations"))) posId = Math.max(posId, (int) num(z, "id") + 1);
        }
        String issued = now();
        JsonObject mg = new JsonObject(), wd = new JsonObject();
        JsonArray mz = new JsonArray(), wdp = new JsonArray();
        mg.addProperty("id", id);
        mg.addProperty("kod", str(nd, "TypeCode") + " " + number + "/" + LocalDate.now().getYear());
        mg.addProperty("nazwa", str(nd, "TypeCode"));
        mg.addProperty("typDk", str(nd, "TypeCode"));
        mg.addProperty("data", issued);
        mg.addProperty("opis", "");
        mg.add("magazyn", wh.get("Id"));
        mg.addProperty("bufor", 1);
        mg.add("wystawil", cfg.get("issuerId"));
        mg.add("createdBy", cfg.get("issuerId"));
        mg.addProperty("createdDate", issued.substring(0, 10));
        for (JsonObject p : each(positions)) {
            JsonObject pr = find("products", "code", str(p, "Code")), z = new JsonObject(), w = new JsonObject();
            z.addProperty("id", posId);
            z.addProperty("lp", mz.size() + 1);
            z.addProperty("super", id);
            z.add("idtw", pr.get("id"));
            z.addProperty("kod", str(pr, "code"));
            z.addProperty("opis", str(pr, "name"));
            z.addProperty("ilosc", num(p, "Quantity"));
            z.addProperty("jm", str(pr, "unit"));
            mz.add(z);
            w.addProperty("Id", posId++);
            w.addProperty("No", mz.size());
            w.add("ProductId", pr.get("id"));
            w.addProperty("ProductCode", str(pr, "code"));
            w.addProperty("Quantity", num(p, "Quantity"));
            w.addProperty("UnitOfMeasurement", str(pr, "unit"));
            w.addProperty("WrittenUnitOfMeasurement", str(pr, "unit"));
            w.addProperty("Description", str(pr, "name"));
            wdp.add(w);
        }
        mg.add("mzSuperNavigations", mz);
        mgs.add(mg);
        log("  stored warehouse document " + mg);
        wd.addProperty("Id", id);
        wd.add("DocumentNumber", mg.get("kod"));
        wd.addProperty("Active", true);
        wd.addProperty("Canceled", 0);
        wd.addProperty("Buffer", true);
        wd.addProperty("Settled", false);
        wd.addProperty("IssueDate", issued);
        wd.addProperty("OperationDate", issued);
        wd.add("TypeCode", nd.get("TypeCode"));
        wd.addProperty("Series", str(nd, "Series"));
        wd.addProperty("NumberInSeries", number);
        wd.add("IssuerId", cfg.get("issuerId"));
        wd.add("WarehouseId", wh.get("Id"));
        wd.add("WarehouseCode", wh.get("Code"));
        wd.addProperty("Description", "");
        wd.add("Positions", wdp);
        return ok(wd);
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static Reply ok(JsonElement e) {
        return new Reply(200, GSON.toJson(e));
    }

    /** 200 with the object, or 404 with "null" (ApiRequest reads error bodies as data; Gson makes null of it). */
    private static Reply found(JsonElement e) {
        return e != null ? ok(e) : new Reply(404, "null");
    }

    /** 200 with the list, or 404 with an empty list. */
    private static Reply list(JsonArray a) {
        return new Reply(a.size() > 0 ? 200 : 404, GSON.toJson(a));
    }

    private static String message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", text);
        return GSON.toJson(o);
    }

    private static <T> T view(JsonObject o, Function<JsonObject, T> f) {
        return o == null ? null : f.apply(o);
    }

    private JsonArray col(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** The objects of a collection (live, in a snapshot list, so the collection may change meanwhile). */
    private static List<JsonObject> each(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) a.forEach(x -> l.add(x.getAsJsonObject()));
        return l;
    }

    private static JsonObject first(JsonArray a, Predicate<JsonObject> p) {
        for (JsonObject o : each(a)) if (p.test(o)) return o;
        return null;
    }

    private JsonObject find(String collection, String key, String value) {
        return value == null ? null : first(col(collection), o -> eq(o, key, value));
    }

    private JsonObject product(JsonObject delivery) {
        return find("products", "id", str(delivery, "ProductId"));
    }

    /** Values compare as text, ignoring case; numbers compare by value (1 equals 1.0). */
    private static boolean eq(JsonObject o, String key, String value) {
        String v = str(o, key);
        if (v.equalsIgnoreCase(value)) return true;
        try {
            return o.get(key).isJsonPrimitive() && o.get(key).getAsJsonPrimitive().isNumber()
                    && Double.parseDouble(v) == Double.parseDouble(value);
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int nextId(JsonArray a, String key) {
        int max = 0;
        for (JsonObject o : each(a)) max = Math.max(max, (int) num(o, key));
        return max + 1;
    }

    // Always with seconds: LocalDateTime.toString leaves out ":00", which no date parser of the app reads.
    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    private static String seg(String[] parts, int i) {
        return i < parts.length ? URLDecoder.decode(parts[i], StandardCharsets.UTF_8) : "";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static JsonObject obj(String body) {
        return JsonParser.parseReader(lenient(body)).getAsJsonObject();
    }

    /** The app's hand-built JSON may hold trailing commas, which even a lenient reader refuses. */
    private static JsonReader lenient(String body) {
        StringBuilder sb = new StringBuilder();
        boolean inString = false;
        for (int i = 0; i < body.length(); i++) {
            char c = body.charAt(i);
            if (inString) {
                sb.append(c);
                if (c == '\\' && i + 1 < body.length()) sb.append(body.charAt(++i));
                else if (c == '"') inString = false;
                continue;
            }
            if (c == '"') inString = true;
            if (c == ',') {
                int j = i + 1;
                while (j < body.length() && Character.isWhitespace(body.charAt(j))) j++;
                if (j < body.length() && (body.charAt(j) == '}' || body.charAt(j) == ']')) continue;
            }
            sb.append(c);
        }
        JsonReader r = new JsonReader(new StringReader(sb.toString()));
        r.setLenient(true);
        return r;
    }
}
