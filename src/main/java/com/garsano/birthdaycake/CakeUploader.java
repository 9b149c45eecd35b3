package com.garsano.birthdaycake;

import com.garsano.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Uploads a cake image to the Internet Bakery, which keeps it at a web address for the wall post.
 */
public class CakeUploader {

	public static final String UPLOAD_URL = "http://www.party-bakery.example/upload";

	/**
	 * Posts the PNG file at path to the bakery.
	 * @param id passed on to the bakery with the image
	 * @return the address of the uploaded image, or null when the upload failed
	 */
	public static String doFileUpload(String path, String id) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(UPLOAD_URL + "?id=" + URLEncoder.encode(id, "UTF-8")).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "image/png");
			InputStream in = new FileInputStream(path);
			OutputStream out = conn.getOutputStream();
			try {
				in.transferTo(out);
			} finally {
				in.close();
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w("BirthdayCake", "Cake upload answered " + conn.getResponseCode());
				return null;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			try {
				return reader.readLine();
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			Log.w("BirthdayCake", "Cake upload failed: " + e.getMessage());
			return null;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}
}
