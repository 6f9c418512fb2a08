/*
 * Stand-in for the web SMS gateway server (smsgateway.example), which can't be had here: a small HTTP
 * server that takes the MIDlet's request as an HTTP proxy gets it. Its accounts come from a plain text
 * file, "gateway userid password" on each line. It answers the gateway's status alone: -1 when phone
 * is not 10 digits, -2 when the user id has no account with that gateway, -4 when the password is
 * not that account's, -3 when the message is empty; else it prints the SMS and answers 1.
 * Usage: java smsgateway.SmsGateway <port> <accounts file>
 */
package smsgateway;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class SmsGateway implements HttpHandler {

	private final Map<String, String> passwords = new HashMap<>();

	private SmsGateway(String accountsFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(accountsFile))) {
			String[] account = line.trim().split("\\s+");
			if (account.length == 3) {
				passwords.put(account[0] + " " + account[1], account[2]);
			}
		}
	}

	public static HttpServer start(int port, String accountsFile) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/sms/sms.aspx", new SmsGateway(accountsFile));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args[1]);
		System.out.println("SMS gateway stand-in on 127.0.0.1:" + server.getAddress().getPort());
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		byte[] status = send(query.get("provider"), query.get("uid"), query.get("pwd"), query.get("phone"),
				query.get("msg")).getBytes("US-ASCII");
		exchange.sendResponseHeaders(200, status.length);
		try (OutputStream body = exchange.getResponseBody()) {
			body.write(status);
		}
	}

	private String send(String gateway, String uid, String pwd, String phone, String msg) {
		if (phone == null || !phone.matches("[0-9]{10}")) {
			return "-1";
		}
		String password = passwords.get(gateway + " " + uid);
		if (password == null) {
			return "-2";
		}
		if (!password.equals(pwd)) {
			return "-4";
		}
		if (msg == null || msg.isEmpty()) {
			return "-3";
		}
		System.out.println("SMS via " + gateway + " from " + uid + " to " + phone + ": " + msg);
		return "1";
	}
}
