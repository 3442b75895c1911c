/*
 * Stand-in for the cloud service the app talks to (test support, not app code). That service
 * commands the cameras and so is not rebuilt. This file: a small main
 * that starts the stand-in by itself. Without arguments it prints the address and the seeded
 * account and serves until stopped; with "--check" it runs a short self-check over HTTP and STOMP
 * (login, wrong password, zones, rename, a STOMP update) and exits with 0 on success.
 */
package stubs.server;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public final class StandInSmoke {

    private StandInSmoke() {
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 1 && args[0].equals("--port") ? Integer.parseInt(args[1]) : 0;
        StandInServer server = StandInServer.start(port);
        System.out.println("stand-in at " + server.url() + "  account " + server.email() + " / " + server.password());
        if (args.length > 0 && args[0].equals("--check")) {
            int failures = check(server);
            server.close();
            System.out.println(failures == 0 ? "check passed" : failures + " check(s) failed");
            System.exit(failures == 0 ? 0 : 1);
        }
        Thread.currentThread().join();
    }

    private static int failures;

    private static void expect(boolean ok, String what) {
        System.out.println((ok ? "ok   " : "FAIL ") + what);
        if (!ok) {
            failures++;
        }
    }

    static int check(StandInServer server) throws Exception {
        OkHttpClient http = new OkHttpClient();
        String base = server.url();
        Response bad = http.newCall(new Request.Builder().url(base + "oauth/token").post(new FormBody.Builder()
                .add("username", server.email()).add("password", "wrong").add("grant_type", "password").build()).build()).execute();
        String badBody = bad.body().string();
        expect(bad.code() == 400 && badBody.contains("\"invalid_grant\""), "wrong password refused: " + badBody);
        Response login = http.newCall(new Request.Builder().url(base + "oauth/token").post(new FormBody.Builder()
                .add("username", server.email()).add("password", server.password()).add("grant_type", "password")
                .add("scope", "write").build()).build()).execute();
        String token = StandInState.GSON.fromJson(login.body().string(), com.google.gson.JsonObject.class)
                .get("access_token").getAsString();
        expect(login.code() == 200, "login");
        Response forged = http.newCall(new Request.Builder().url(base + "rest/v2.2/cameras")
                .header("Authorization", "Bearer forged").build()).execute();
        expect(forged.code() == 401, "unknown token gets 401");
        forged.close();
        Response zones = http.newCall(new Request.Builder().url(base + "rest/v2.0/zones?embedCameras=true&accountId=1001")
                .header("Authorization", "Bearer " + token).build()).execute();
        expect(zones.code() == 200 && zones.body().string().contains("\"Shop\""), "zones listed");

        LinkedBlockingQueue<String> frames = new LinkedBlockingQueue<>();
        WebSocket ws = http.newWebSocket(new Request.Builder().url(server.stompUrl())
                .header("Authorization", "Bearer " + token).build(), new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        frames.add(text);
                    }
                });
        ws.send("CONNECT\naccept-version:1.2\nhost:127.0.0.1\n\n\0");
        String connected = frames.poll(5, TimeUnit.SECONDS);
        expect(connected != null && connected.startsWith("CONNECTED"), "STOMP CONNECTED");
        ws.send("SUBSCRIBE\nid:sub-0\ndestination:/exchange/cameramanager/1001.cameras.#\n\n\0");
        Thread.sleep(200);

        Response rename = http.newCall(new Request.Builder().url(base + "rest/v2.2/cameras/102")
                .header("Authorization", "Bearer " + token)
                .patch(RequestBody.create("{\"name\":\"Back Garden\"}", MediaType.get("application/json"))).build()).execute();
        expect(rename.code() == 204, "rename answered " + rename.code());
        rename.close();
        Response list = http.newCall(new Request.Builder().url(base + "rest/v2.2/cameras")
                .header("Authorization", "Bearer " + token).build()).execute();
        expect(list.body().string().contains("\"Back Garden\""), "new name listed");
        String message = frames.poll(5, TimeUnit.SECONDS);
        expect(message != null && message.startsWith("MESSAGE") && message.contains("1001.cameras.102.updates")
                && message.contains("Back Garden"), "STOMP camera update");
        ws.close(1000, null);
        http.dispatcher().executorService().shutdown();
        http.connectionPool().evictAll();
        return failures;
    }
}
