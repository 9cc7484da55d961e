package com.zalreza.loginlibrary.helper;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalreza.loginlibrary.model.ServerModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the local servers: a UDP request to the discovery address (a setting, the network's
 * broadcast by default), then every answer that comes within the poll time. Each server answers
 * with a JSON object: ServerUID, MainPort, Port, Version and the GUIDs of its Services. Blocks, so
 * it is called from a background thread.
 */
public class DiscoveryHelper {
    public static final int DISCOVERY_PORT = 5900;
    public static final String DISCOVERY_REQUEST = "DISCOVER";
    private static final int POLL_MILLIS = 2000;

    public interface Listener {
        void discoveryResponse(List<ServerModel> servers, String message);
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Application application) {
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Reports the servers with "OK", none when nobody answered, or the socket's error.
     */
    public static void getAddress(Context context, String serviceGuid, Listener listener) {
        List<ServerModel> servers = new ArrayList<>();
        String message = "OK";
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            byte[] request = DISCOVERY_REQUEST.getBytes(StandardCharsets.UTF_8);
            InetAddress address = InetAddress.getByName(LibPrefsHelper.getInstance(context).getDiscoveryAddress());
            socket.send(new DatagramPacket(request, request.length, address, DISCOVERY_PORT));
            long end = System.currentTimeMillis() + POLL_MILLIS;
            byte[] buffer = new byte[4096];
            while (System.currentTimeMillis() < end) {
                socket.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
                DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(answer);
                } catch (SocketTimeoutException e) {
                    break;
                }
                servers.add(readServer(answer, serviceGuid));
            }
        } catch (IOException e) {
            message = String.valueOf(e.getMessage());
        }
        listener.discoveryResponse(servers, message);
    }

    private static ServerModel readServer(DatagramPacket answer, String serviceGuid) {
        ServerModel server = new ServerModel();
        server.setAddress(answer.getAddress().getHostAddress());
        try {
            JSONObject json = new JSONObject(new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8));
            server.setServerUID(json.getString("ServerUID"));
            server.setMainPort(json.getInt("MainPort"));
            server.setPort(json.getInt("Port"));
            server.setVersion(json.optString("Version"));
            JSONArray services = json.getJSONArray("Services");
            server.setResponse(ServerModel.Companion.getNotFound());
            for (int i = 0; i < services.length(); i++) {
                if (services.getString(i).equalsIgnoreCase(serviceGuid)) server.setResponse(ServerModel.Companion.getFound());
            }
        } catch (Exception e) {
            // an answer that is not a server's description
            server.setServerUID(server.getAddress());
            server.setResponse(ServerModel.Companion.getInvalide());
        }
        return server;
    }
}
