/*
 * Runs the union real-name flow in mode 4 from end to end. The union's own ID form stays open on
 * an invalid number and accepts a valid adult one, which is reported once. Later logins of that
 * account skip the form, even when the time or check endpoint fails. A 12-year-old gets a toast
 * containing [60], and that player's pay call ends with result 12 after a money check, with no
 * union order. The helpers fill the form by walking the dialog's views for its two text fields,
 * and build valid ID numbers with the mod 11-2 check character.
 */
package com.zenlator.dogcat;

import static com.zenlator.dogcat.AppHarness.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelnoria.union.android.TowerUnionSDK;
import com.util.TarenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    private static final String ADULT = "11010519491231002X";

    /** Mode 4: the union's own ID form for unknown users, known users straight in, minors' time and pay limits. */
    @Test
    public void unionRealNameAndAntiAddiction() throws Exception {
        setMetaData("TowerUnionFcmType", "4");
        launch();
        AlertDialog form = unionForm("adult01", ADULT);
        // This number differs from ADULT only in its last character, so its check character is
        // wrong; the form must stay open and nothing may be reported.
        fill(form, "110105194912310021");
        settle();
        assertTrue(form.isShowing());
        assertTrue(server().requests("/union/realname/report").isEmpty());
        // Records the length of the Unity output so far, so that the LOGIN_FAIL check below looks
        // only at calls made after this submit.
        int before = unity().length();
        fill(form, ADULT);
        awaitUnity("UIRoot.TAREN_SDK_LOGIN_RESULT(");
        assertFalse(unity().substring(before).contains("LOGIN_FAIL"));
        assertEquals(ADULT, server().requests("/union/realname/report").get(0).get("identity_value"));

        logout();
        assertNotEquals("LOGIN_FAIL", login("adult01", "pw", ADULT));
        // The count stays at one: logging in again with the same account sends no second ID
        // report.
        assertEquals(1, server().requests("/union/realname/report").size());

        // the time check answers an error, then the real-name check is down: the player still gets in
        logout();
        server().failNext("/union/realname/time", 200);
        assertNotEquals("LOGIN_FAIL", login("adult01", "pw", ADULT));
        logout();
        server().failNext("/union/realname/check", 503);
        assertNotEquals("LOGIN_FAIL", login("adult01", "pw", ADULT));
        TowerUnionSDK.getInstance().onlineTime(); // the two-minute timer's task, with no real-name info

        logout();
        String kid = minorId(12);
        fill(unionForm("kid01", kid), kid);
        // Waits until ";kid01;" appears in the Unity output, that is, until a call that names this
        // account between semicolons.
        awaitUnity(";kid01;");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("[60]"));
        TarenSDK.TAREN_SDK_UPDATE_ROLE("1", "r1", "猫", "5", "0", "s1", "一服", "", "");
        settle();
        TarenSDK.TAREN_SDK_PAY("p1", "钻石", "desc", "60", "600", "1", "CNY", "10", "ext");
        assertTrue(await(() -> logged("taren_pay_result:12")));
        // The money check receives 60, the pay call's fourth argument, and the refusal comes
        // before any union order is sent.
        assertEquals("60", server().requests("/union/realname/money").get(0).get("money"));
        assertTrue(server().requests("/union/pay/order").isEmpty());
    }

    private static void logout() {
        TarenSDK.TAREN_SDK_LOGOUT();
        awaitUnity("UIRoot.TAREN_SDK_LOGOUT()");
    }

    /** Logs in to the channel (answering its own real-name form) and waits for the union's ID form. */
    private static AlertDialog unionForm(String account, String id) {
        TarenSDK.TAREN_SDK_LOGIN();
        type("请输入账号", account);
        type("请输入密码", "pw");
        tap("登录");
        type("请输入姓名", "张三");
        type("请输入身份证号", id);
        tap("提交");
        // The union's form is recognised as a dialog with exactly two text fields while neither
        // the channel's 提交 button nor its 登录 button is showing.
        assertTrue(await(() -> edits(dialog()).size() == 2 && !showing("提交") && !showing("登录")));
        return (AlertDialog) dialog();
    }

    private static void fill(AlertDialog form, String id) {
        List<EditText> edits = edits(form);
        edits.get(0).setText("张三");
        edits.get(1).setText(id);
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Walks the dialog's views breadth first from its decor view and collects every EditText in
     * the order found, which is the order fill relies on (name first, then ID). A null dialog
     * gives an empty list.
     */
    private static List<EditText> edits(Dialog d) {
        List<EditText> found = new ArrayList<>();
        List<View> views = new ArrayList<>();
        if (d != null) {
            views.add(d.getWindow().getDecorView());
        }
        while (!views.isEmpty()) {
            View v = views.remove(0);
            if (v instanceof EditText) {
                found.add((EditText) v);
            } else if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    views.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return found;
    }

    /** A valid ID number of someone born the given number of years ago today. */
    static String minorId(int years) {
        // The birth date in BASIC_ISO_DATE form is 8 digits, so 6 + 8 + 3 makes the 17-character
        // body that withCheck needs.
        return withCheck("110105" + LocalDate.now().minusYears(years).format(DateTimeFormatter.BASIC_ISO_DATE) + "123");
    }

    /** The 17 characters with their ISO 7064 mod 11-2 check character. */
    static String withCheck(String body) {
        // The body must have at least 17 digits. Only the first 17 are weighed, and any further
        // characters stay in the result.
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * w[i];
        }
        // For ADULT's first 17 digits the weighted sum is 167, and 167 % 11 = 2 picks 'X'. For
        // "11010519800101001" the sum is 116, and 116 % 11 = 6 picks '6'.
        return body + "10X98765432".charAt(sum % 11);
    }
}
