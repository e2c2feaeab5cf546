/*
 * Pins two core rules. The history drop-down lists the five newest accounts without repeats, and a
 * pay order keeps the amount the game passed.
 */
package com.zalvenex.foreign.sdk.data;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.zalvenex.foreign.sdk.SdkTestCase;
import com.zalvenex.foreign.sdk.api.FRobustApi;
import com.zalvenex.foreign.sdk.tools.HistoryUserUtils;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginFragment;

import org.junit.Test;

import java.util.Arrays;

public class CoreRulesTest extends SdkTestCase {

    @Test
    public void historyDropDownShowsTheNewestFiveAccountsOnceEach() {
        for (int i = 1; i <= 6; i++) {
            // Six accounts with rising time keys, so p6 is the newest and p1 the oldest.
            HistoryUserUtils.put(game, "2020010100000" + i, "p" + i + "@example.com");
        }
        // Adding p5 again moves it to the front without a second entry, and p1 falls outside the
        // five.
        LoginProcessCenter.getInstance().addUser("p5@example.com", game);

        assertEquals(Arrays.asList("p5@example.com", "p6@example.com", "p4@example.com", "p3@example.com",
                "p2@example.com"), new LoginFragment().showHistroyUser(game));
    }

    @Test
    public void payOrderKeepsTheGamesAmount() {
        // A current user with only a uid is enough for startPay to record the order.
        UsersData.getInstance().setUsers(new Users("{\"uid\":\"10001\"}"));
        Bundle order = new Bundle();
        order.putInt("amount", 699);
        order.putString("out_trade_no", "G-1");

        FRobustApi.getInstance().startPay(order, (code, data) -> { });

        // The int 699 put in the Bundle comes back as the string "699".
        assertEquals("699", PayinfoData.getInstance().getInfo().getAmount());
    }
}
