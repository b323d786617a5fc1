/*
 * Stand-in for the app's web service (Service.svc), which can't be had here. An HTTPS server on
 * 127.0.0.1:443 that answers the operations the app calls under any path before "Service.svc/",
 * computing every answer from its JSON data file (stubs/data.json, or the file named by the system
 * property stub.data) and from what the app sent. The hosts file and trust store that the build
 * makes (build/android-res.sh) point the app's host names at it. Named in README.md.
 */
package com.meldemex.singhalcomputers.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceStub {
    private static HttpsServer server;
    private static JSONObject data;
    /** The operations received, in order, e.g. "SaveImage". */
    public static final List<String> requests = new ArrayList<>();

    public static synchronized void start() throws Exception {
        load(new File(System.getProperty("stub.data", "stubs/data.json")));
        if (server != null) {
            return;
        }
        char[] pass = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(System.getProperty("stub.tls.dir", "target/test-tls"), "server.p12"))) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ServiceStub::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Replaces the data with that of a file and forgets the requests. */
    public static synchronized void load(File file) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        requests.clear();
    }

    /** The data as it stands now: what the app's requests changed, and what a test hands it. */
    public static synchronized JSONObject data() {
        return data;
    }

    public static synchronized JSONObject job(String compNo) {
        return find(data.optJSONArray("Jobs"), "CompNo", compNo);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int at = path.indexOf("Service.svc/");
        String answer;
        int code = 200;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            if (at < 0) {
                throw new IllegalArgumentException("no operation");
            }
            String[] parts = path.substring(at + "Service.svc/".length()).split("/");
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, Object> form = contentType != null && contentType.startsWith("multipart/form-data")
                    ? multipart(body, contentType) : urlEncoded(new String(body, StandardCharsets.UTF_8));
            synchronized (ServiceStub.class) {
                requests.add(parts[0]);
                answer = operation(parts, form);
            }
        } catch (Exception e) {
            code = 400;
            answer = "Bad request: " + e.getMessage();
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String operation(String[] p, Map<String, Object> form) throws Exception {
        switch (p[0]) {
            case "GetComplaintList":
                return complaintList(Integer.parseInt(p[1]), Integer.parseInt(p[2]), p[3], p.length > 4 ? p[4] : "").toString();
            case "GetServiceHistory":
                return serviceHistory(Integer.parseInt(p[1]), Integer.parseInt(p[2]), p[3], p[4]).toString();
            case "GetComplaintStage": {
                JSONObject job = job(p[1]);
                return job == null || !job.has("Stages") ? "[]" : job.getJSONArray("Stages").toString();
            }
            case "GetOwnerDetail":
                return data.getJSONObject("Owner").toString();
            case "GetComplaintMasters":
                return new JSONObject().put("Status", data.getJSONArray("Status"))
                        .put("Technicians", data.getJSONArray("Technicians"))
                        .put("Employees", data.getJSONArray("Employees")).toString();
            case "UpdateOTP": {
                JSONObject job = job(p[1]);
                if (job == null) {
                    return response("NOT FOUND", p[1]).toString();
                }
                String otp = job.optString("OTP");
                while (otp.equals(job.optString("OTP"))) {
                    otp = String.format("%04d", new Random().nextInt(10000));
                }
                job.put("OTP", otp);
                return response("SUCCESS", p[1]).put("OTP", job.getString("OTP")).toString();
            }
            case "UpdateStatus":
                return updateStatus(form).toString();
            case "updateCompStage":
                return updateStage(form).toString();
            case "SaveImage":
                return saveImage(form).toString();
            case "UpdateTracking":
                return tracking(form).toString();
            case "BookComplaint":
                return book(form).toString();
            case "GetProductCategory": {
                JSONArray out = new JSONArray();
                JSONArray categories = data.getJSONArray("Categories");
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject c = categories.getJSONObject(i);
                    out.put(new JSONObject().put("Id", c.getString("Id")).put("Name", c.getString("Name")));
                }
                return out.toString();
            }
            case "GetProductCatalogsByCategory": {
                JSONObject category = find(data.getJSONArray("Categories"), "Id", p[1]);
                return category == null || !category.has("Products") ? "[]" : category.getJSONArray("Products").toString();
            }
            case "GetAllSpareparts":
                return data.getJSONArray("SpareParts").toString();
            case "GetIssuedToolsToEmployee":
                JSONArray tools = data.getJSONObject("IssuedTools").optJSONArray(p.length > 1 ? p[1] : "");
                return tools == null ? "[]" : tools.toString();
            case "GetAlerts":
                return data.getJSONArray("Alerts").toString();
            case "validatemobile": {
                String mobile = text(form, "mobile");
                JSONObject tech = find(data.getJSONArray("Technicians"), "Mobile", mobile);
                return tech == null ? new JSONObject().put("Response", "NOT REGISTERED").toString()
                        : new JSONObject().put("Response", "SUCCESS").put("Id", tech.getString("Id"))
                        .put("Name", tech.getString("Name")).put("Mobile", mobile).toString();
            }
            default:
                throw new IllegalArgumentException("unknown operation " + p[0]);
        }
    }

    // ---------------------------------------------------------------- jobs

    private static JSONArray complaintList(int type, int status, String userType, String userId) throws JSONException {
        String statusName = statusName(status);
        JSONArray out = new JSONArray();
        JSONArray jobs = data.getJSONArray("Jobs");
        for (int i = 0; i < jobs.length(); i++) {
            JSONObject job = jobs.getJSONObject(i);
            if (job.getInt("Type") != type || !job.getString("Status").equalsIgnoreCase(statusName)) {
                continue;
            }
            boolean mine = userType.equals("1")
                    || (userType.equals("3") && String.valueOf(job.optInt("AssignedId")).equals(userId))
                    || (userType.equals("2") && job.optString("CustomerId").equals(userId));
            if (mine) {
                out.put(view(job));
            }
        }
        return out;
    }

    private static JSONArray serviceHistory(int type, int status, String from, String to) throws JSONException {
        String statusName = status == 0 ? null : statusName(status);
        JSONArray out = new JSONArray();
        JSONArray jobs = data.getJSONArray("Jobs");
        for (int i = 0; i < jobs.length(); i++) {
            JSONObject job = jobs.getJSONObject(i);
            String date = job.getString("CompDate");
            if (job.getInt("Type") == type && (statusName == null || job.getString("Status").equalsIgnoreCase(statusName))
                    && date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                out.put(view(job));
            }
        }
        return out;
    }

    /** A job as the list screens read it. */
    private static JSONObject view(JSONObject job) throws JSONException {
        JSONObject customer = find(data.getJSONArray("Customers"), "Id", job.optString("CustomerId"));
        JSONObject tech = find(data.getJSONArray("Technicians"), "Id", String.valueOf(job.optInt("AssignedId")));
        JSONObject receiver = find(data.getJSONArray("Employees"), "Id", String.valueOf(job.optInt("ReceivedId")));
        JSONObject out = new JSONObject()
                .put("CompNo", job.getString("CompNo"))
                .put("Type", job.getInt("Type") == 1 ? "Complaint" : "Service")
                .put("CompDate", job.getString("CompDate"))
                .put("CompDesc", job.optString("CompDesc"))
                .put("CategoryId", job.optString("CategoryId"))
                .put("Category", job.optString("Category"))
                .put("ComplaintBy", job.optString("ComplaintBy"))
                .put("Description", job.optString("Remark"))
                .put("Model", job.optString("Model"))
                .put("ScheduleDate", job.optString("ScheduleDate"))
                .put("Status", job.getString("Status"))
                .put("AssignedId", job.optInt("AssignedId"))
                .put("AssignedTo", tech == null ? "" : tech.getString("Name"))
                .put("ReceivedId", job.optInt("ReceivedId"))
                .put("ReceivedBy", receiver == null ? "" : receiver.getString("Name"))
                .put("OTP", job.optString("OTP"))
                .put("CompStage", job.optString("CompStage"))
                .put("Job", new JSONObject().put("SolveDate", job.optString("SolveDate")).put("Remark", job.optString("WorkDesc")));
        if (customer != null) {
            out.put("Customer", customer);
        }
        return out;
    }

    private static JSONObject updateStatus(Map<String, Object> form) throws JSONException {
        String compNo = text(form, "compno");
        JSONObject job = job(compNo);
        String status = statusName(text(form, "status"));
        if (job == null || status == null) {
            return response("FAILED", compNo);
        }
        job.put("Status", status);
        for (String[] field : new String[][]{{"remark", "Remark"}, {"desc", "WorkDesc"},
                {"totalAmount", "TotalAmount"}, {"paidAmount", "PaidAmount"}}) {
            if (form.containsKey(field[0])) {
                job.put(field[1], text(form, field[0]));
            }
        }
        if (status.equalsIgnoreCase("PreSolved") || status.equalsIgnoreCase("Solved")) {
            job.put("SolveDate", today());
        }
        return response("SUCCESS", compNo);
    }

    private static JSONObject updateStage(Map<String, Object> form) throws JSONException {
        String compNo = text(form, "compno");
        JSONObject job = job(compNo);
        String stage = text(form, "stage");
        if (job == null || stage.isEmpty()) {
            return response("FAILED", compNo);
        }
        JSONObject person = find(data.getJSONArray("Employees"), "Id", text(form, "empid"));
        if (person == null) {
            person = find(data.getJSONArray("Technicians"), "Id", text(form, "empid"));
        }
        if (!job.has("Stages")) {
            job.put("Stages", new JSONArray());
        }
        job.getJSONArray("Stages").put(new JSONObject().put("SDate", today())
                .put("EmpName", person == null ? "" : person.getString("Name")).put("CompStage", stage));
        job.put("CompStage", stage);
        return response("SUCCESS", compNo);
    }

    private static JSONObject saveImage(Map<String, Object> form) throws JSONException {
        String compNo = text(form, "compno");
        JSONObject job = job(compNo);
        Object file = form.get("file1");
        if (job == null || !(file instanceof byte[]) || ((byte[]) file).length == 0) {
            return response("FAILED", compNo);
        }
        if (!job.has("Images")) {
            job.put("Images", new JSONArray());
        }
        job.getJSONArray("Images").put(new JSONObject().put("FileName", form.get("file1.filename"))
                .put("Size", ((byte[]) file).length).put("Type", text(form, "type")));
        return new JSONObject().put("Response", "SUCCESS");
    }

    private static JSONObject tracking(Map<String, Object> form) throws JSONException {
        String empId = text(form, "empid");
        if (empId.isEmpty()) {
            return new JSONObject().put("Response", "FAILED");
        }
        if (!data.has("Tracking")) {
            data.put("Tracking", new JSONArray());
        }
        data.getJSONArray("Tracking").put(new JSONObject().put("EmpId", empId).put("Lat", text(form, "lat"))
                .put("Lng", text(form, "lng")).put("Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return new JSONObject().put("Response", "SUCCESS");
    }

    private static JSONObject book(Map<String, Object> form) throws JSONException {
        if (text(form, "name").isEmpty() || text(form, "mobile").isEmpty()) {
            return response("FAILED", "");
        }
        JSONArray jobs = data.getJSONArray("Jobs");
        JSONArray customers = data.getJSONArray("Customers");
        int next = 0;
        for (int i = 0; i < jobs.length(); i++) {
            next = Math.max(next, Integer.parseInt(jobs.getJSONObject(i).getString("CompNo")));
        }
        String compNo = String.valueOf(next + 1);
        String customerId = "C" + (customers.length() + 1);
        customers.put(new JSONObject().put("Id", customerId).put("Code", customerId).put("Name", text(form, "name"))
                .put("Mobile", text(form, "mobile")).put("OtherNo", text(form, "otherno")).put("Address", text(form, "address"))
                .put("Area", text(form, "area")).put("City", text(form, "city")).put("Type", "Customer"));
        String techId = text(form, "techid");
        boolean assigned = find(data.getJSONArray("Technicians"), "Id", techId) != null;
        jobs.put(new JSONObject().put("CompNo", compNo).put("Type", form.containsKey("type") ? Integer.parseInt(text(form, "type")) : 1)
                .put("CompDate", today()).put("CompDesc", text(form, "desc")).put("Category", text(form, "category"))
                .put("Model", text(form, "model")).put("ComplaintBy", text(form, "compby")).put("CustomerId", customerId)
                .put("Status", assigned ? "Assigned" : "Pending").put("AssignedId", assigned ? Integer.parseInt(techId) : 0)
                .put("Stages", new JSONArray()));
        return response("SUCCESS", compNo);
    }

    // ---------------------------------------------------------------- helpers

    /** The name of a status code, e.g. 2 gives "Assigned"; null when the data has no such code. */
    private static String statusName(int code) throws JSONException {
        JSONObject status = find(data.getJSONArray("Status"), "Key", String.valueOf(code));
        return status == null ? null : status.getString("Value");
    }

    /** The status name as the data spells it, matched without regard to case; null when unknown. */
    private static String statusName(String name) throws JSONException {
        JSONArray statuses = data.getJSONArray("Status");
        for (int i = 0; i < statuses.length(); i++) {
            if (statuses.getJSONObject(i).getString("Value").equalsIgnoreCase(name)) {
                return statuses.getJSONObject(i).getString("Value");
            }
        }
        return null;
    }

    private static JSONObject find(JSONArray array, String key, String value) {
        if (array == null || value == null) {
            return null;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && value.equals(item.opt(key) == null ? null : String.valueOf(item.opt(key)))) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject response(String response, String compNo) throws JSONException {
        return new JSONObject().put("Response", response).put("CompNo", compNo);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String text(Map<String, Object> form, String key) {
        Object value = form.get(key);
        return value == null ? "" : value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : value.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int r; (r = in.read(buf)) > 0; ) {
            out.write(buf, 0, r);
        }
        return out.toByteArray();
    }

    private static Map<String, Object> urlEncoded(String body) throws IOException {
        Map<String, Object> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    /** multipart/form-data: text parts as strings, file parts as bytes with "NAME.filename". */
    private static Map<String, Object> multipart(byte[] body, String contentType) {
        Map<String, Object> form = new HashMap<>();
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int pos = text.indexOf(boundary);
        while (pos >= 0) {
            int start = pos + boundary.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + boundary, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = text.substring(start, headersEnd);
            String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            byte[] value = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
            if (headers.contains("filename=\"")) {
                form.put(name, value);
                form.put(name + ".filename", headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                form.put(name, new String(value, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
        return form;
    }
}
