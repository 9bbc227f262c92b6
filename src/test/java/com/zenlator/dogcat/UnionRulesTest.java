/*
 * Checks union helpers on their own, outside the app flow: ID number validation, detection of
 * missing role fields, NetworkManager's GET, form and JSON modes against a local HttpServer,
 * rotation between configured union server addresses, and repositories with no plugin or with an
 * ad plugin set later. base() starts the server, and stop() shuts it down after each test that
 * started one. The seen list keeps every request in the order it arrived.
 */
package com.zenlator.dogcat;

import static com.zenlator.dogcat.AppHarness.await;
import static com.zenlator.dogcat.AppHarness.setMetaData;
import static com.zenlator.dogcat.RealNameTest.withCheck;
import static org.junit.Assert.*;

import com.pelnoria.union.android.TowerUnionConfig;
import com.pelnoria.union.android.TowerUnionKit;
import com.pelnoria.union.android.callback.IRewardAdCallback;
import com.pelnoria.union.android.entity.ProductInfo;
import com.pelnoria.union.android.entity.RoleInfo;
import com.pelnoria.union.android.network.NetworkManager;
import com.pelnoria.union.android.network.StringCallback;
import com.pelnoria.union.android.plugin.PayRepository;
import com.pelnoria.union.android.plugin.RewardAdRepository;
import com.pelnoria.union.android.plugin.UserRepository;
import com.pelnoria.union.android.util.IDCardUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UnionRulesTest {
    private static final String ADULT = "11010519491231002X";
    /**
     * Synchronized because HttpServer handler threads add to it while the test thread reads it.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;

    /** A tiny server: records "METHOD path?query type body"; paths under /down answer 500. */
    private String base() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the returned URL; a
        // backlog of 0 means the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The record is method, URI with its query, the Content-Type (the text "null" when
            // there is none) and the body, separated by spaces; networkManagerModes matches these
            // strings exactly.
            seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("Content-Type") + " " + body);
            byte[] out = "ok".getBytes(StandardCharsets.UTF_8);
            // Any path starting with /down, such as /down/user/checkToken, answers 500, so the
            // client sees a failure; the body is "ok" in both cases.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().startsWith("/down") ? 500 : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @After
    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    @Test
    public void idCardRules() {
        assertTrue(new IDCardUtils(ADULT, null).validate());
        // Dropping the first character leaves 17 characters, which is the wrong length.
        assertFalse(new IDCardUtils(ADULT.substring(1), null).validate());
        // Letters inside the body are refused, even with an X in the check position.
        assertFalse(new IDCardUtils("1101051949123100AX", null).validate());
        // withCheck supplies a correct check character, so only the impossible month-day 0231 can
        // make this fail.
        assertFalse(new IDCardUtils(withCheck("11010519490231002"), null).validate());
        // GregorianCalendar counts months from 0, so 11 is December. A date one day before the
        // birth date 19491231 fails, and the birth day itself passes.
        assertFalse(new IDCardUtils(ADULT, new GregorianCalendar(1949, 11, 30).getTime()).validate());
        assertTrue(new IDCardUtils(ADULT, new GregorianCalendar(1949, 11, 31).getTime()).validate());
        // Same body as ADULT but with check character 1 instead of X.
        assertFalse(new IDCardUtils("110105194912310021", null).validate());
        // withCheck appends 6 here (sum 116), and with no date the number passes.
        assertTrue(new IDCardUtils(withCheck("11010519800101001"), null).validate());
    }

    @Test
    public void roleDetection() {
        RoleInfo info = new RoleInfo();
        info.setSendtype("1");
        info.setRoleId("r1");
        info.setRoleLevel("5");
        // DetectionParam returns the name of a missing field, or "success" when none is missing.
        // When both are unset, roleName is named before clientId, and an empty roleId counts as
        // missing.
        assertEquals("roleName", RoleInfo.DetectionParam(info));
        info.setRoleName("猫");
        assertEquals("clientId", RoleInfo.DetectionParam(info));
        info.setClientId("s1");
        assertEquals("success", RoleInfo.DetectionParam(info));
        info.setRoleId("");
        assertEquals("roleId", RoleInfo.DetectionParam(info));
    }

    @Test
    public void networkManagerModes() throws Exception {
        String base = base();
        Map<String, String> params = new HashMap<>();
        params.put("a", "x y");
        // The null value b appears in none of the three recorded requests, so null parameters are
        // left out.
        params.put("b", null);
        List<String> results = new ArrayList<>();
        Thread main = Thread.currentThread();
        StringCallback cb = new StringCallback() {
            @Override
            protected void onSuccess(String result) {
                // Each callback records the result only when it runs on the thread that runs the
                // test, and records "off main" otherwise. The final list therefore also proves
                // where callbacks are delivered.
                results.add(Thread.currentThread() == main ? result : "off main");
            }

            @Override
            public void onFailure(Exception e) {
                results.add(Thread.currentThread() == main ? "fail" : "off main");
            }
        };
        send(base + "/get", NetworkManager.NetworkMode.GET, params, null, cb);
        assertTrue(await(() -> results.size() == 1));
        send(base + "/form", NetworkManager.NetworkMode.POST, params, null, cb);
        assertTrue(await(() -> results.size() == 2));
        send(base + "/json", NetworkManager.NetworkMode.POST, params, "application/json", cb);
        assertTrue(await(() -> results.size() == 3));
        send(base + "/down", NetworkManager.NetworkMode.GET, params, null, cb);
        assertTrue(await(() -> results.size() == 4));
        // The /down request's 500 reaches onFailure, hence "fail".
        assertEquals(List.of("ok", "ok", "ok", "fail"), results);
        // The GET sends no Content-Type and no body, which gives "null " with a trailing space.
        // The space in "x y" is encoded as '+'.
        assertEquals("GET /get?a=x+y null ", seen.get(0));
        assertTrue(seen.get(1), seen.get(1).matches("POST /form application/x-www-form-urlencoded.* a=x\\+y"));
        assertEquals("POST /json application/json {\"a\":\"x y\"}", seen.get(2));
    }

    private static void send(String url, NetworkManager.NetworkMode mode, Map<String, String> params, String type, StringCallback cb) {
        NetworkManager request = new NetworkManager(url, mode);
        if (type != null) {
            request.addHeaders("Content-Type", type);
        }
        request.addParams(params);
        request.execute(cb);
    }

    @Test
    public void unionServerAddressesRotate() throws Exception {
        String base = base();
        // Two addresses separated by a comma and a space; the first, under /down, answers 500.
        setMetaData("TowerUnionServer", base + "/down, " + base + "/up");
        TowerUnionConfig config = TowerUnionConfig.getInstance();
        // Before any rotation, every URL is built on the first address.
        assertEquals(base + "/down/user/checkToken", config.getCheckTokenUrl());
        // The switch happens asynchronously, so the next line waits for the /up address instead of
        // reading it at once.
        TowerUnionKit.getInstance().RotatingNetwork();
        assertTrue(await(() -> config.getCheckTokenUrl().equals(base + "/up/user/checkToken")));
        assertEquals(base + "/up/realname/money", config.getCheckRemainMoneyUrl());
        assertEquals(base + "/up/pay/order", config.getPayUrl());
        TowerUnionKit.getInstance().RotatingNetwork();
        // Waits until the two rotations have sent three requests in total; settle then runs
        // pending main-thread work, and the address still ends in /up.
        assertTrue(await(() -> seen.size() == 3));
        AppHarness.settle();
        assertEquals(base + "/up/realname/report", config.getReportRealNameUrl());
    }

    @Test
    public void repositoriesWithoutPluginAndLateAdPlugin() throws Exception {
        // An empty name and a class that does not exist both leave a repository with no plugin.
        // The calls below must then do nothing and not throw, and the queries return false or
        // null.
        setMetaData("TowerUnionUserPlugin", "");
        setMetaData("TowerUnionPayPlugin", "no.such.Plugin");
        setMetaData("TowerUnionAdPlugin", "");
        UserRepository.getInstance().init();
        PayRepository.getInstance().init();
        RewardAdRepository.getInstance().init();
        UserRepository.getInstance().ShowLoginView();
        UserRepository.getInstance().ShowExitGame();
        PayRepository.getInstance().pay(new ProductInfo());
        RewardAdRepository.getInstance().show("ad1", "1", "");
        assertFalse(UserRepository.getInstance().IsUnionExitGame());
        assertFalse(UserRepository.getInstance().isSupportUserCenter());
        assertNull(UserRepository.getInstance().Extension());
        assertNull(PayRepository.getInstance().getChannelExtension());

        List<String> events = new ArrayList<>();
        // A dynamic proxy records every IRewardAdCallback method as its name plus its first
        // argument (nothing when there are no arguments).
        RewardAdRepository.getInstance().setCallback((IRewardAdCallback) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {IRewardAdCallback.class},
                (proxy, method, args) -> events.add(method.getName() + (args == null ? "" : args[0]))));
        // Setting the ad plugin after init and calling init again loads it; the next show reports
        // exactly one load failure containing code=1001.
        setMetaData("TowerUnionAdPlugin", "com.pelnoria.union.android.plugin.youjie.SDKAd");
        RewardAdRepository.getInstance().init();
        RewardAdRepository.getInstance().show("ad1", "1", "");
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("onRewardAdLoadFail") && events.get(0).contains("code=1001"));
    }
}
