/*
 * Drives the game's pay call through its gates, waiting each time for the log line
 * taren_pay_result:<code>. Before login the call only shows a toast, and after login but before
 * any role report it shows another toast and sends no union order. Once a role is reported, a tap
 * on the 支付 button creates a channel order and reports 12. A second pay that the server marks paid
 * before the tap reports 11, and closing a third reports 13.
 */
package com.zenlator.dogcat;

import static com.zenlator.dogcat.AppHarness.*;
import static org.junit.Assert.*;

import com.util.TarenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static void pay() {
        // All arguments are strings; the created order is later checked for the product id p6 and
        // the price 6 passed here.
        TarenSDK.TAREN_SDK_PAY("p6", "钻石", "60钻石", "6", "60", "1", "CNY", "10", "cp-ext");
    }

    private static void awaitResult(int code) {
        assertTrue("pay result " + code, await(() -> logged("taren_pay_result:" + code)));
    }

    @Test
    public void payNeedsLoginAndRoleThenReportsUnpaidPaidAndClosed() {
        launch();
        pay();
        settle();
        assertEquals("\u8bf7\u5148\u767b\u5f55", ShadowToast.getTextOfLatestToast());
        login("cat02", "pw02", "11010519491231002X");
        pay();
        settle();
        assertEquals("\u89d2\u8272\u4fe1\u606f\u5f02\u5e38", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("/union/pay/order").isEmpty());

        TarenSDK.TAREN_SDK_UPDATE_ROLE("1", "r1", "猫", "3", "0", "s1", "一服", "g1", "gn");
        pay();
        tap("支付");
        awaitResult(12);
        List<Map<String, String>> orders = server.requests("/yw/pay/createOrder");
        Map<String, String> order = orders.get(orders.size() - 1);
        assertEquals("p6", order.get("product_id"));
        assertEquals("6", order.get("price"));
        assertTrue(order.get("ext").startsWith("U")); // the union order id

        pay();
        assertTrue(await(() -> showing("关闭")));
        server.markPaid(server.lastChannelOrderId());
        tap("支付");
        awaitResult(11);

        pay();
        tap("关闭");
        awaitResult(13);
    }
}
