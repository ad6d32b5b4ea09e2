// Stand-in for the payment gateway (base_url): a small HTTP server on 127.0.0.1 that creates UPI
// transactions and answers their status. Every order stays unpaid unless markPaid is called.
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okio.Okio;

import org.apache.commons.codec.binary.Base64;

import payment.PaymentUtils;

public final class GatewayStub {
	private final HttpServer server;
	private final Map<String, Boolean> paidOrders = new ConcurrentHashMap<>();

	public GatewayStub() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api/createTransaction", exchange -> answer(exchange, () -> createTransaction(exchange)));
		server.createContext("/api/getTransactionDetails", exchange -> answer(exchange, () -> transactionDetails(exchange)));
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void markPaid(String orderId) {
		paidOrders.replace(orderId, true);
	}

	public void stop() {
		server.stop(0);
	}

	private String createTransaction(HttpExchange exchange) throws Exception {
		Map<String, String> form = readForm(exchange);
		String orderId = form.get("order_id");
		paidOrders.putIfAbsent(orderId, false);
		String json = "{\"upiLink\":\"upi://pay?pa=merchant@upi&am=" + encode(form.get("amount"))
				+ "&tr=" + encode(orderId) + "&tn=" + encode(form.get("description")) + "&cu=INR\"}";
		return encrypt(json, form.get("user_uuid"));
	}

	private String transactionDetails(HttpExchange exchange) throws IOException {
		Boolean paid = paidOrders.get(readForm(exchange).get("order_id"));
		if (paid == null) {
			return null;
		}
		return paid ? "{\"status\":\"success\",\"message\":\"Payment received.\"}"
				: "{\"status\":\"pending\",\"message\":\"Payment not received yet.\"}";
	}

	// Base64 of AES/CBC over a 16-character prefix and the JSON, as PaymentUtils.decryptResponse reads it.
	private static String encrypt(String json, String userUuid) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		byte[] key = PaymentUtils.sha256Hex(userUuid).getBytes(StandardCharsets.UTF_8);
		byte[] iv = PaymentUtils.generateIv().getBytes(StandardCharsets.UTF_8);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		byte[] plain = (PaymentUtils.generateIv() + json).getBytes(StandardCharsets.UTF_8);
		return Base64.encodeBase64String(cipher.doFinal(plain));
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		String boundary = MediaType.get(exchange.getRequestHeaders().getFirst("Content-Type")).parameter("boundary");
		Map<String, String> form = new HashMap<>();
		try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(exchange.getRequestBody())), boundary)) {
			for (MultipartReader.Part part = reader.nextPart(); part != null; part = reader.nextPart()) {
				String disposition = part.headers().get("Content-Disposition");
				String name = disposition.replaceAll(".*name=\"([^\"]*)\".*", "$1");
				form.put(name, part.body().readUtf8());
			}
		}
		return form;
	}

	private static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	private interface Answer {
		String body() throws Exception;
	}

	// 200 with the body, 404 for an unknown order, 500 for a request that can't be read.
	private static void answer(HttpExchange exchange, Answer answer) throws IOException {
		byte[] body;
		int code;
		try {
			String text = answer.body();
			code = text == null ? 404 : 200;
			body = (text == null ? "Unknown order." : text).getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			code = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
