package com.ixletia.supplier.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixletia.supplier.TestSupport;
import com.ixletia.supplier.data.database.SpDataManager;
import com.ixletia.supplier.data.repository.CommonRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.main.HttpOptions;
import com.ixletia.supplier.network.main.RetrofitManager;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.JsonUtil;

import io.reactivex.Observable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.FormBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's network layer (repositories → RetrofitManager → RestDB) against the RestDB stand-in: the
 * envelope's status check, the mapping of errors, and the fields every request carries.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        int port = TestSupport.startServer().getPort();
        SpDataManager.getInstance().saveCompanySno(TestSupport.DB);
        RetrofitManager.getInstance().changeBaseUrl("http://127.0.0.1:" + port + "/");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /** Subscribes as the ViewModels do and waits on the main looper for onNext or onError. */
    private static <T> Object await(Observable<T> observable) {
        // Holds either the value or the ApiException. waitFor idles the main looper, where the
        // answers arrive, and turns an answer that never comes into an AssertionError after 20 s.
        AtomicReference<Object> outcome = new AtomicReference<>();
        observable.subscribe(new SimpleObserver<T>() {
            @Override
            public void onNext(T t) {
                outcome.set(t);
            }

            @Override
            protected void onError(ApiException e) {
                outcome.set(e);
            }
        });
        TestSupport.waitFor("the server's answer", () -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void aStatusOtherThanOneReachesTheObserverWithTheServersMessage() {
        // A table the server lacks makes it answer with a status other than one; the exception
        // carries code 0 and the server's message naming the table.
        ApiException e = (ApiException) await(CommonRepository.getInstance(app).execute(JsonUtil.strToJson(
                "update NO_SUCH_TABLE set X = 1;")));
        assertEquals(0, e.getCode());
        assertTrue(e.getDisplayMessage(), e.getDisplayMessage().contains("NO_SUCH_TABLE"));
    }

    @Test
    public void aRequestThatFailsAfterBeingSentIsNotSentAgain() throws Exception {
        AtomicInteger received = new AtomicInteger();
        // The socket reads the request headers up to the blank line and skips the body, then
        // answers with bytes that are not HTTP, so the client fails only after the request was
        // sent. "Content-Length: 42".substring(15) is " 42", which trims to 42.
        try (ServerSocket broken = new ServerSocket(0)) {
            Thread answers = new Thread(() -> {
                // Closing the socket at the end of the try makes accept throw; the catch swallows
                // that and isClosed ends the loop.
                while (!broken.isClosed()) {
                    try (Socket socket = broken.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                        int length = 0;
                        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                            if (line.toLowerCase().startsWith("content-length:")) {
                                length = Integer.parseInt(line.substring(15).trim());
                            }
                        }
                        in.skip(length);
                        received.incrementAndGet();
                        socket.getOutputStream().write("not http\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                    } catch (Exception ignored) {
                    }
                }
            });
            answers.start();
            RetrofitManager.getInstance().changeBaseUrl("http://127.0.0.1:" + broken.getLocalPort() + "/");
            assertTrue(await(CommonRepository.getInstance(app).execute(JsonUtil.strToJson(
                    "update ZDSZ set MC = 'x';"))) instanceof ApiException);
        }
        // Exactly one request arrived, so the failed call was not repeated.
        assertEquals(1, received.get());
    }

    @Test
    public void everyRequestCarriesTheCompanyDatabaseAndVersion() {
        // The body starts with db_name and version before any added parameter, so the "data" value
        // lands at index 2.
        SpDataManager.getInstance().saveCompanySno("zctest");
        HttpOptions options = new HttpOptions();
        options.addParams("data", "x");
        FormBody body = (FormBody) options.build();
        assertEquals("db_name", body.name(0));
        assertEquals("zctest", body.value(0));
        assertEquals("version", body.name(1));
        assertEquals("2", body.value(1));
        assertEquals("x", body.value(2));
    }
}
