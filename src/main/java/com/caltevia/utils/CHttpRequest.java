/*
 * Sends JSON, or JSON plus a file, by POST to the service and parses the reply into a new object
 * of the request's own class. Both public posting methods build a body and content type and pass
 * them to Post, which runs the connection on a shared cached thread pool and blocks the caller in
 * Future.get until the reply text arrives. GetJsonBean then deserializes the text with a Gson that
 * fills only BaseResult's own public fields, and keeps the raw text in responseJson. Any network,
 * HTTP or parse failure ends in a null return instead of an exception from Post.
 */
package com.caltevia.utils;

import com.caltevia.service.base.BaseResult;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 同步调用服务接口：POST json，应答{code,msg,data}解析为请求对象自己的类。
 * 网络读写总在工作线程上进行，调用者（也可能是UI线程）等待结果。
 */
public class CHttpRequest {

	/**
	 * 服务地址前缀，服务路径和服务器返回的相对图片路径都接在它后面
	 */
	public static String URLPREFIX = Constant.apiAddr + "/";

	/**
	 * Cached pool: threads are created as needed and reused, so concurrent callers each get a
	 * worker.
	 */
	private static final ExecutorService pool = Executors.newCachedThreadPool();

	// 请求类里只有BaseResult的公有字段(code,msg,data)来自应答，请求参数字段不解析
	private static final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {

		@Override
		public boolean shouldSkipField(FieldAttributes f) {
			Class<?> c = f.getDeclaringClass();
			// A field declared in a subclass of BaseResult (a request parameter) is skipped, a
			// public field of BaseResult itself is kept, a non-public one of BaseResult is
			// skipped, and fields of classes outside that hierarchy, such as the data element
			// types, are parsed normally.
			return BaseResult.class.isAssignableFrom(c) && (c != BaseResult.class || !f.hasModifier(Modifier.PUBLIC));
		}

		@Override
		public boolean shouldSkipClass(Class<?> clazz) {
			return false;
		}
	}).create();

	/**
	 * 提交json，返回与request同类的应答对象，失败返回null
	 */
	public static <T extends BaseResult<?>> T HttpPost(String url, String json, T request) throws IOException {
		// json must not be null: getBytes would throw before any connection is opened.
		return Post(url, "application/json; charset=UTF-8", json.getBytes("UTF-8"), request);
	}

	/**
	 * 图片与json一起提交
	 */
	public static <T extends BaseResult<?>> T HttpPostImage(String url, String json, File file, T request) throws IOException {
		// multipart/form-data 两个部分："json"为请求json文本，"file"为图片文件
		String boundary = "----CHttpRequest" + System.currentTimeMillis();
		// The whole multipart body, file included, is built in memory before sending.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"json\"\r\n"
				+ "Content-Type: application/json; charset=UTF-8\r\n\r\n" + json + "\r\n--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		// ReadAll closes the file stream when it finishes.
		body.write(ReadAll(new FileInputStream(file)));
		// The closing delimiter is the boundary followed by two hyphens.
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		return Post(url, "multipart/form-data; boundary=" + boundary, body.toByteArray(), request);
	}

	/**
	 * 把应答文本解析为与request同类的对象，文本无效时返回null
	 */
	@SuppressWarnings("unchecked")
	public static <T extends BaseResult<?>> T GetJsonBean(String text, T request) {
		try {
			// Only the request's class is used here; its field values are not read.
			T result = (T) gson.fromJson(text, request.getClass());
			if (result != null)
				result.responseJson = text;
			return result;
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static <T extends BaseResult<?>> T Post(final String url, final String contentType, final byte[] body,
			T request) {
		try {
			String text = pool.submit(new Callable<String>() {

				@Override
				public String call() throws Exception {
					// url is a relative service path appended to URLPREFIX.
					HttpURLConnection conn = (HttpURLConnection) new URL(URLPREFIX + url).openConnection();
					try {
						conn.setConnectTimeout(15000);
						conn.setReadTimeout(30000);
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", contentType);
						OutputStream out = conn.getOutputStream();
						out.write(body);
						out.close();
						// HttpURLConnection throws from getInputStream for HTTP error statuses, so
						// an error reply ends as a failure; the body is always decoded as UTF-8.
						return new String(ReadAll(conn.getInputStream()), "UTF-8");
					} finally {
						conn.disconnect();
					}
				}
			}).get();
			return GetJsonBean(text, request);
		} catch (Exception e) {
			BHJLog.Debug("请求失败：" + url + " " + e);
			return null;
		}
	}

	private static byte[] ReadAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read reports end of stream; the finally closes the input
			// stream even when a read fails.
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
