package com.meltaria.status.whatsapp.download.Utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Sends the app's requests to its server.
 */
public class JSONParser {
    Context context;

    public JSONParser(Context context) {
        this.context = context;
    }

    /**
     * POSTs to the url and returns the HTTP status code as text, then the body.
     */
    public String[] sendPostReq(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().close();
        int code = connection.getResponseCode();
        InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (body == null) {
            return new String[]{String.valueOf(code), ""};
        }
        Scanner scanner = new Scanner(body, "UTF-8").useDelimiter("\\A");
        return new String[]{String.valueOf(code), scanner.hasNext() ? scanner.next() : ""};
    }
}
