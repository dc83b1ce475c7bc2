// Stand-in for the app's server, which can't be had: a small working replacement on loopback.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers the app's calls from the records in stubs/server/data, on 127.0.0.1 only.
 * In-process: StandInServer.start(port) (0 = a free port), url(), stop(). Alone:
 * java -cp <classes>:<gson> server.StandInServer [port] (18080 by default; blocks).
 */
public class StandInServer {

    /** The areas' route classes (package server); those not written yet are skipped. */
    static final String[] AREAS = {"AppRoutes", "HomeRoutes", "VideoRoutes", "CarRoutes", "UserRoutes",
            "EditorRoutes", "LiveRoutes", "OldRoutes", "AuthorRoutes"};

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;

    private StandInServer(HttpServer http, ExecutorService pool, Store store) {
        this.http = http;
        this.pool = pool;
        this.store = store;
    }

    public static StandInServer start(int port) throws IOException {
        Store store = Store.load(Store.dataDir());
        Router router = new Router(store);
        for (String area : AREAS) {
            Class<?> c;
            try {
                c = Class.forName("server." + area);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                ((Routes) c.getDeclaredConstructor().newInstance()).register(router, store);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(area, e);
            }
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", router);
        ExecutorService pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.start();
        StandInServer s = new StandInServer(http, pool, store);
        log("listening at " + s.url());
        return s;
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    /** The last SMS code "sent" to phone, or null. */
    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        log("stopped");
    }

    static void log(String line) {
        System.out.println("[server] " + line);
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        Thread.currentThread().join();
    }
}
