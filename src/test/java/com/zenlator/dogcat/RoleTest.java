/*
 * Checks role reports and the questionnaire call. Before login the questionnaire opens nothing and
 * posts nothing. A role with an empty name gives an error toast and reaches neither server. Role
 * types 1, 2 and 0 then each reach the channel log (as login, create and level) and the union
 * report (with the user id from login). After that, the questionnaire opens the web-view activity
 * with a unionId built by MD5 from the user, role and server ids, and posts its payload.
 */
package com.zenlator.dogcat;

import static com.zenlator.dogcat.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelnoria.union.android.view.WebViewActivity;
import com.util.TarenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RoleTest {
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void rolesReachBothServersAndOpenTheQuestionnaire() throws Exception {
        launch();
        TarenSDK.TAREN_SDK_WENJUANDIAOCHA("p1", "payload", "");
        settle();
        assertNull(nextStarted());
        assertTrue(server.requests("/tduck-api/exp/result").isEmpty());
        // The user id is the first ';'-separated field of the login result.
        String uid = login("cat03", "pw03", "11010519491231002X").split(";")[0];

        TarenSDK.TAREN_SDK_UPDATE_ROLE("1", "r9", "", "7", "0", "s3", "三服", "g1", "gn");
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("\u89d2\u8272\u53c2\u6570\u5f02\u5e38"));
        assertTrue(server.requests("/union/role/report").isEmpty());
        assertTrue(server.requests("/yw/log/role").isEmpty());

        String[] types = {"1", "2", "0"}, channelTypes = {"login", "create", "level"};
        for (int i = 0; i < 3; i++) {
            final int n = i + 1;
            TarenSDK.TAREN_SDK_UPDATE_ROLE(types[i], "r9", "猫", "7", "0", "s3", "三服", "g1", "gn");
            // n is a final copy of the loop count for the lambda. The wait ends only when both
            // servers hold exactly n requests, so each pass checks its own report.
            assertTrue(await(() -> server.requests("/yw/log/role").size() == n && server.requests("/union/role/report").size() == n));
            // Both lists are read at index i, which matches the order of the role calls in this
            // loop.
            Map<String, String> yw = server.requests("/yw/log/role").get(i), union = server.requests("/union/role/report").get(i);
            assertEquals(channelTypes[i], yw.get("type"));
            assertEquals("s3", yw.get("server_id"));
            assertEquals("三服", yw.get("server_name"));
            assertEquals("r9", yw.get("role_id"));
            assertEquals("猫", yw.get("role_name"));
            assertEquals("7", yw.get("role_level"));
            assertEquals(types[i], union.get("eventType"));
            assertEquals("s3", union.get("clientId"));
            assertEquals("三服", union.get("clientName"));
            assertEquals("r9", union.get("roleId"));
            assertEquals(uid, union.get("userId"));
        }

        TarenSDK.TAREN_SDK_WENJUANDIAOCHA("p1", "payload", "");
        Intent[] started = new Intent[1];
        // A one-element array lets the lambda pass out the intent it found.
        assertTrue(await(() -> (started[0] = nextStarted()) != null));
        assertEquals(WebViewActivity.class.getName(), started[0].getComponent().getClassName());
        // The MD5 is taken over the UTF-8 bytes of uid + "r9" + "s3" and printed as 32 lowercase
        // hex digits. %032x puts back the leading zeros that BigInteger drops.
        String unionId = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest((uid + "r9s3").getBytes("UTF-8"))));
        assertEquals("http://survey.example/s/p1?unionId=" + unionId, started[0].getStringExtra("WebUrl"));
        assertEquals("payload", server.requests("/tduck-api/exp/result").get(0).get("payload"));
    }
}
