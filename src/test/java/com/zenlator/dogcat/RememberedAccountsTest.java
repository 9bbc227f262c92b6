/*
 * Saves six accounts through the static cache and checks that only the five newest remain, oldest
 * first. Saving an account that is already stored moves it to the end, and saving an empty name
 * leaves the list unchanged.
 */
package com.zenlator.dogcat;

import static org.junit.Assert.*;

import com.drametor.gamesdk.common.bean.AccountDataBean;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Remembered accounts: five at most, newest last (the login screen's fill-in is in LoginTest). */
@RunWith(RobolectricTestRunner.class)
public class RememberedAccountsTest {
    private static void save(String account) {
        SharePreferencesCache.setOptionalAccount(new AccountDataBean(account));
    }

    @Test
    public void keepsFiveNewestLast() {
        new SharePreferencesCache(RuntimeEnvironment.getApplication()).init();
        for (int i = 1; i <= 6; i++) {
            save("a" + i);
        }
        assertEquals(Arrays.asList("a2", "a3", "a4", "a5", "a6"), new ArrayList<>(SharePreferencesCache.getOptionalAccount().keySet()));
        // a3 is already stored, so it moves behind a6 instead of pushing a2 out.
        save("a3");
        save("");
        assertEquals(Arrays.asList("a2", "a4", "a5", "a6", "a3"), new ArrayList<>(SharePreferencesCache.getOptionalAccount().keySet()));
    }
}
