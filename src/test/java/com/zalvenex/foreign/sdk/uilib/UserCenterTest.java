/*
 * Exercises the user-centre screens against the test server: the paged bill list, recharging
 * through billing, the settings screen, and a guest binding an email. Each test creates or reuses
 * an account, opens the user centre, clicks into a screen and reads its views through in() and the
 * local text helper. The bill-list test uses reflection to reach the list's scroll listener and
 * the static HTTP client builder, so it can drive paging itself and cut the network for exactly
 * one page request.
 */
package com.zalvenex.foreign.sdk.uilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.PaidBilling;
import com.zalvenex.foreign.sdk.activity.FRobustActivity;
import com.zalvenex.foreign.sdk.mvp.presenter.BillListPresenterImpl;
import com.zalvenex.foreign.sdk.network.ServiceGenerator;
import com.zalvenex.foreign.sdk.server.SdkServer;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.MybillFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.RechargeFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.SetFragment;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Jobs 14-17: the screens the user centre opens. */
public class UserCenterTest extends AccountTestCase {

    /**
     * Looks up the view by its id name under the given view; a missing view or one that is not a
     * TextView makes this throw.
     */
    private static String text(View view, String idName) {
        return ((TextView) view.findViewById(IdentifierUtil.getId(idName))).getText().toString();
    }

    @Test
    public void billListPagesInMonthSections() throws Exception {
        String email = newAccount();
        // Test data: one recharge of 5000 and ten balance payments of 100 each. The first page
        // shows the newest rows first.
        recharge(email, "5000");
        for (int i = 0; i < 10; i++) payFromBalance(email, "gems " + i, "100");
        FRobustActivity sdk = openUserCenter(email);
        click(sdk, "robust_foreign_user_center_my_bill");
        ListView list = in(sdk, MybillFragment.class, "robust_foreign_my_bill_list");
        waitFor(() -> list.getAdapter() != null);
        ListAdapter rows = list.getAdapter();
        // One month section, the ten newest rows, the footer.
        assertEquals(12, rows.getCount());
        // The section header is the current month formatted as yyyy-MM in the default locale,
        // because every row was created during the test.
        assertEquals(new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date()),
                text(rows.getView(0, null, list), "robust_foreign_my_bill_mouth"));
        // Row 1, just below the header, is the newest payment, shown with a minus sign.
        assertEquals("-1", text(rows.getView(1, null, list), "robust_foreign_my_bill_something_price"));

        // The listener is read by reflection; calling it directly simulates scrolling to the last
        // row.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mDelegateOnScrollListener");
        // The second page first fails for want of network, then comes on the next scroll.
        OkHttpClient.Builder http = ReflectionHelpers.getStaticField(ServiceGenerator.class, "httpClient");
        Interceptor offline = chain -> { throw new IOException("offline"); };
        // The interceptor throws on every request made by clients built from this builder, so the
        // second page request fails; it is removed again before the retry.
        http.addInterceptor(offline);
        BillListPresenterImpl bills = ((MybillFragment) sdk.getSupportFragmentManager()
                .findFragmentByTag(MybillFragment.class.getName())).getPresenter();
        // First visible row 0, with 12 rows visible out of 12 in total, puts the last row on
        // screen; the idle state change that follows triggers the page request.
        scroll.onScroll(list, 0, 12, 12);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Waits until the failed request has ended before the interceptor is removed, so the retry
        // is a separate request.
        waitFor(() -> !bills.isLoading());
        http.interceptors().remove(offline);
        scroll.onScroll(list, 0, 12, 12);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Thirteen rows means the header, eleven entries and the footer; row 11, shown with a plus
        // sign, is the one credit, the recharge.
        waitFor(() -> rows.getCount() == 13);
        assertEquals("+50", text(rows.getView(11, null, list), "robust_foreign_my_bill_something_price"));
        View footer = rows.getView(12, null, list);
        // Scrolling to the end again with 13 rows asks for another page; when none is left, the
        // footer shows no_more_data_tv.
        scroll.onScroll(list, 0, 13, 13);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> footer.findViewById(IdentifierUtil.getId("no_more_data_tv")).getVisibility() == View.VISIBLE);

        // The info icon on row 1 opens the prompt with that row's item name; "gems 9" was the last
        // payment made.
        rows.getView(1, null, list).findViewById(IdentifierUtil.getId("robust_foreign_my_bill_info_icon")).performClick();
        assertEquals(View.VISIBLE, in(sdk, MybillFragment.class, "robust_foreign_my_bill_prompt").getVisibility());
        assertTrue(text(in(sdk, MybillFragment.class, "robust_foreign_my_bill_prompt"),
                "robust_foreign_my_bill_prompt_text").startsWith("gems 9 ("));
    }

    @Test
    public void rechargeCreditsTheBalance() throws Exception {
        String email = newAccount();
        bindBilling();
        FRobustActivity sdk = openUserCenter(email);
        click(sdk, "robust_foreign_user_center_recharge_button");
        GridView grid = in(sdk, RechargeFragment.class, "robust_foreign_recharge_money_view");
        waitFor(() -> grid.getAdapter() != null);
        // The recharge grid offers five amounts once its adapter is loaded.
        assertEquals(5, grid.getAdapter().getCount());

        // Makes billing answer the purchase as paid; the third grid item is chosen, and the server
        // balance must then reach 999.
        PaidBilling.pay(billing);
        grid.performItemClick(null, 2, 2);
        answerPurchase(sdk);
        waitFor(() -> server.balance(email) == 999);
    }

    @Test
    public void settingsShowTheSupportMail() throws Exception {
        FRobustActivity sdk = openUserCenter(newAccount());
        click(sdk, "robust_foreign_user_center_set");
        TextView mail = in(sdk, SetFragment.class, "robust_foreign_set_phone");
        // The mail text is filled in asynchronously, so the test waits until it matches
        // SdkServer.SUPPORT_MAIL.
        waitFor(() -> SdkServer.SUPPORT_MAIL.equals(mail.getText().toString()));
        // An email account has nothing to bind.
        assertEquals(View.GONE, in(sdk, SetFragment.class, "robust_foreign_set_bind").getVisibility());
    }

    @Test
    public void guestBindsAnEmail() throws Exception {
        // A null email opens the user centre as a guest, and for a guest the bind row is shown.
        FRobustActivity sdk = openUserCenter(null);
        click(sdk, "robust_foreign_user_center_set");
        assertEquals(View.VISIBLE, in(sdk, SetFragment.class, "robust_foreign_set_bind").getVisibility());
        click(sdk, "robust_foreign_set_bind");
        click(sdk, "robust_foreign_bind_mailbox");
        // nanoTime makes the address unique for each run, so the server has no account under it
        // yet.
        String email = "bound" + System.nanoTime() + "@example.com";
        type(sdk, "robust_foreign_mailbox", email);
        type(sdk, "robust_foreign_password", PASSWORD);
        click(sdk, "robust_foreign_bind_number_button");
        // A zero balance shows the server now knows the email account; the bind row then hides, as
        // it does for email accounts.
        waitFor(() -> server.balance(email) == 0);
        waitFor(() -> in(sdk, SetFragment.class, "robust_foreign_set_bind").getVisibility() == View.GONE);
    }
}
