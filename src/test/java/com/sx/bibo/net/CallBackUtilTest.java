/*
 * Checks how CallBackUtil turns the outcome of one Retrofit call into an HttpBeans envelope,
 * against local HTTP servers and sockets opened for each test. A JSON reply is passed on with
 * err_code, err_msg and data as sent. Transport failures become fixed negative codes: -100 for a
 * read timeout, -200 for a refused connection and -300 for any other failure. Each test builds a
 * service on a free loopback port, calls opened_city through returnData and polls for the result.
 */
package com.sx.bibo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.sx.basemodule.Constant;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallBackUtilTest {

    /**
     * The scalars converter keeps the body as a raw string, and the 300 ms read timeout keeps the
     * silent-server case short.
     */
    private static ApiService service(int port) {
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(300, TimeUnit.MILLISECONDS).build();
        return new Retrofit.Builder().baseUrl("http://127.0.0.1:" + port + "/").client(client)
                .addConverterFactory(ScalarsConverterFactory.create()).build().create(ApiService.class);
    }

    private static HttpBeans await(ApiService service) throws InterruptedException {
        AtomicReference<HttpBeans> result = new AtomicReference<>();
        // result stays null until CallBackUtil calls result::set.
        new CallBackUtil().returnData(service.opened_city(), result::set);
        // Polls up to 500 times at 10 ms, about 5 s in all, idling Robolectric's main looper on
        // each pass so callbacks posted there run; answers null if nothing came.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void envelopeIsPassedOnWithItsCodeMessageAndData() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the opened_city path gets a success envelope, so a request to any other path
            // would show up as err_code 1.
            String body = exchange.getRequestURI().getPath().endsWith("opened_city")
                    ? "{\"err_code\":0,\"err_msg\":\"ok\",\"data\":[{\"code\":\"110000\",\"name\":\"北京\"}]}"
                    : "{\"err_code\":1,\"err_msg\":\"no\",\"data\":\"\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            HttpBeans ok = await(service(server.getAddress().getPort()));
            assertEquals(0, ok.getErr_code());
            assertEquals("ok", ok.getErr_msg());
            // data is handed on as the raw JSON text of the array, not parsed.
            assertEquals("[{\"code\":\"110000\",\"name\":\"北京\"}]", ok.getData());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void errorCodeOfTheServerIsKept() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // An error code inside a well-formed envelope stays as the server sent it, not mapped
            // to a transport code.
            byte[] bytes = "{\"err_code\":40001,\"err_msg\":\"请先登录\",\"data\":\"\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            HttpBeans bean = await(service(server.getAddress().getPort()));
            assertEquals(40001, bean.getErr_code());
            assertEquals("请先登录", bean.getErr_msg());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failuresBecomeTimeoutNoServerOrUnknown() throws Exception {
        // a server that accepts and never answers: the read times out
        try (ServerSocket silent = new ServerSocket(0)) {
            HttpBeans timeout = await(service(silent.getLocalPort()));
            assertEquals(-100, timeout.getErr_code());
            // A transport failure carries no data.
            assertNull(timeout.getData());
        }
        // nothing listens: the connection is refused
        int free;
        // Binding port 0 and closing the socket at once gives a port that nothing listens on.
        try (ServerSocket s = new ServerSocket(0)) {
            free = s.getLocalPort();
        }
        assertEquals(-200, await(service(free)).getErr_code());
        // a server that hangs up at once: any other failure
        try (ServerSocket rude = new ServerSocket(0)) {
            // Accepts and closes every connection; the loop ends when closing the ServerSocket
            // makes accept throw, and that exception is swallowed.
            Thread t = new Thread(() -> {
                try {
                    while (true) {
                        Socket s = rude.accept();
                        s.close();
                    }
                } catch (Exception ignored) {
                }
            });
            t.start();
            HttpBeans unknown = await(service(rude.getLocalPort()));
            assertEquals(-300, unknown.getErr_code());
            assertEquals(Constant.errorMsg, unknown.getErr_msg());
        }
        // a server error answered with a page, not the JSON envelope: also unknown, not a crash
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            // A length of -1 sends the 502 with no body at all.
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
        });
        broken.start();
        try {
            assertEquals(-300, await(service(broken.getAddress().getPort())).getErr_code());
        } finally {
            broken.stop(0);
        }
    }
}
