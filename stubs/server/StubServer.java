/*
 * Stand-in for the travel shop's server, which can't be had: a small working replacement on the
 * JDK's HTTP server. Each call is a POST of the request's XML to /b2c/<call>; the answer is JSON
 * whose keys are the app's response fields, rtc "0" on success, else "1" with the reason in rtp.
 * Members, banks and orders start from seed.txt beside this file. Run alone:
 *   java stubs/server/StubServer.java [port]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StubServer {
    static final String[] MEMBER_FIELDS = {"mid", "nam", "enm", "mno", "phe", "ema", "itp", "ino", "pno", "sex", "ept"};

    final Map<String, Map<String, String>> members = new ConcurrentHashMap<>();
    final Map<String, String> bankIsm = new ConcurrentHashMap<>();
    final List<Map<String, String>> orders = new ArrayList<>();
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    final Map<String, String> payOrders = new ConcurrentHashMap<>();
    final SecureRandom random = new SecureRandom();
    int memberCount, payOrderCount;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port, "stubs/server/seed.txt");
        System.out.println("Stub server on http://localhost:" + port + "/b2c/");
    }

    public static HttpServer start(int port, String seedFile) throws IOException {
        StubServer stub = new StubServer();
        for (String line : Files.readAllLines(Paths.get(seedFile), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\|");
            Map<String, String> record = new LinkedHashMap<>();
            for (int i = 1; i < parts.length; i++) {
                String[] pair = parts[i].split("=", 2);
                record.put(pair[0], pair[1]);
            }
            if (parts[0].equals("member")) {
                stub.members.put(record.get("mid"), record);
                stub.memberCount++;
            } else if (parts[0].equals("bank")) {
                stub.bankIsm.put(record.get("yhbh"), record.get("ism"));
            } else if (parts[0].equals("order")) {
                stub.orders.add(record);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/b2c/", stub::handle);
        server.start();
        return server;
    }

    void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring("/b2c/".length());
        Map<String, String> answer = new LinkedHashMap<>();
        try {
            Map<String, String> request = parse(exchange.getRequestBody());
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            String session = cookie == null ? null : sessions.get(cookie.replaceAll(".*SID=([^;]*).*", "$1"));
            Map<String, String> member = session == null ? null : members.get(session);
            String refusal = answer(call, request, member, answer, exchange);
            answer.put("rtc", refusal == null ? "0" : "1");
            if (refusal != null) {
                answer.put("rtp", refusal);
            }
        } catch (Exception e) {
            answer.put("rtc", "1");
            answer.put("rtp", "请求无法解析");
        }
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> entry : answer.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            json.append(json.length() > 1 ? "," : "").append('"').append(entry.getKey()).append("\":\"")
                    .append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        byte[] body = json.append('}').toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Does the call's work; gives the reason of a refusal, or null with the answer filled. */
    synchronized String answer(String call, Map<String, String> in, Map<String, String> member,
            Map<String, String> out, HttpExchange exchange) throws Exception {
        switch (call) {
            case "registration": {
                String account = in.getOrDefault("userName", "");
                if (account.isEmpty() || in.getOrDefault("passWord", "").isEmpty()) {
                    return "请输入账号和密码";
                }
                if (members.containsKey(account)) {
                    return "该账号已注册";
                }
                Map<String, String> record = new LinkedHashMap<>();
                record.put("mid", account);
                record.put("pwd", md5(in.get("passWord")));
                record.put("nam", in.get("name"));
                record.put("mno", String.format("M%06d", ++memberCount));
                record.put("phe", in.get("phone"));
                record.put("itp", in.get("identificationType"));
                record.put("ino", in.get("identificationNum"));
                record.put("pno", in.get("passportNumber"));
                record.put("sex", in.get("sex"));
                record.put("ept", "0");
                record.put("pdp", "0.00");
                record.put("ars", "0.00");
                members.put(account, record);
                return null;
            }
            case "memberLogin": {
                Map<String, String> record = members.get(in.getOrDefault("userName", ""));
                if (record == null || !record.get("pwd").equalsIgnoreCase(in.getOrDefault("passWord", ""))) {
                    return "账号或密码错误";
                }
                String sid = UUID.randomUUID().toString();
                sessions.put(sid, record.get("mid"));
                exchange.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; Path=/");
                putMember(record, out);
                return null;
            }
            case "memberModify":
                if (member == null) {
                    return "请先登录";
                }
                member.put("nam", in.get("name"));
                member.put("enm", in.get("ename"));
                member.put("ema", in.get("email"));
                member.put("sex", in.get("sex"));
                member.put("itp", in.get("identificationType"));
                member.put("phe", in.get("phone"));
                member.put("ino", in.get("identificationNum"));
                member.put("pno", in.get("passportNumber"));
                putMember(member, out);
                return null;
            case "modifyPassword":
                if (member == null) {
                    return "请先登录";
                }
                if (!member.get("pwd").equals(md5(in.getOrDefault("oldPassword", "")))) {
                    return "原密码错误";
                }
                member.put("pwd", md5(in.getOrDefault("newPassword", "")));
                return null;
            case "arrearsSearch":
                if (member == null) {
                    return "请先登录";
                }
                out.put("pdp", member.get("pdp"));
                out.put("ars", member.get("ars"));
                return null;
            case "createPayment": {
                String[][] required = {{"bankNo", "银行卡号"}, {"cardHolderName", "持卡人姓名"},
                        {"cardHolderNo", "持卡人证件号码"}, {"phoneNumber", "手机号码"}};
                for (String[] field : required) {
                    if (in.getOrDefault(field[0], "").trim().isEmpty()) {
                        return "缺少" + field[1];
                    }
                }
                String ism = bankIsm.get(in.getOrDefault("bankCode", ""));
                if (ism == null) {
                    return "不支持该银行";
                }
                String nfy = String.format("P%08d", ++payOrderCount);
                payOrders.put(nfy, "");
                out.put("nfy", nfy);
                out.put("ism", ism);
                return null;
            }
            case "verifyCodeReceive": {
                String nfy = in.getOrDefault("payOrderNo", "");
                if (!payOrders.containsKey(nfy)) {
                    return "支付订单不存在";
                }
                String code = String.format("%06d", random.nextInt(1000000));
                payOrders.put(nfy, code);
                System.out.println("SMS code for pay order " + nfy + ": " + code);
                return null;
            }
            case "verifyCode": {
                String code = payOrders.get(in.getOrDefault("payOrderNo", ""));
                if (code == null || code.isEmpty() || !code.equals(in.get("verifyCode"))) {
                    return "验证码错误";
                }
                return null;
            }
            case "unMemberOrderSearch":
                for (Map<String, String> order : orders) {
                    if (order.get("ono").equals(in.get("orderNo")) && order.get("phe").equals(in.get("phone"))) {
                        for (String key : new String[]{"ono", "pnm", "amt", "sta"}) {
                            out.put(key, order.get(key));
                        }
                        return null;
                    }
                }
                return "未找到订单";
            default:
                return "未知的请求";
        }
    }

    static void putMember(Map<String, String> member, Map<String, String> out) {
        for (String key : MEMBER_FIELDS) {
            out.put(key, member.get(key));
        }
    }

    static Map<String, String> parse(InputStream xml) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getDocumentElement();
        Map<String, String> fields = new HashMap<>();
        NodeList children = root.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                fields.put(child.getNodeName(), child.getTextContent());
            }
        }
        return fields;
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
