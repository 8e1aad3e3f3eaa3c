/*
 * Binds a payout account from 我的账户 through 收款方式. For Alipay, the account must be stored on the
 * server under doctor 1001 with type 1, and it must come back masked on the deposit screen. Each
 * test starts on AddDepositActivity once its 选择收款方式 entry has loaded. The bank-card form must
 * refuse empty fields one at a time, without sending a request.
 */
package cn.velrenex.doctor.ui.activity.my;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.fragment.my.MeSteps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Bind a payout account from "my account"; it is stored and shown; the app's checks on the form. */
@RunWith(RobolectricTestRunner.class)
public class AddDepositActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.server();
        MeSteps.me(app);
        app.click("我的账户");
        app.follow();
        app.click("收款方式");
        assertTrue(app.follow() instanceof AddDepositActivity);
        assertTrue(app.await(() -> app.describe().contains("选择收款方式"), 5000));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void alipayAccountIsBoundAndShownMasked() {
        app.click("选择收款方式");
        assertTrue(app.follow() instanceof HaveDepositActivity);
        app.click("添加支付宝");
        assertTrue(app.follow() instanceof AddPayWayActivity);
        app.type(R.id.id_card_number_text, "110101198001010011");
        app.type(R.id.card_number_content, "wangming@example.com");
        app.click("确认添加");

        // The deposit screen must come back to the front and show 修改收款方式, which means an account
        // is now bound.
        assertTrue(app.await(() -> app.follow() instanceof AddDepositActivity && app.describe().contains("修改收款方式"), 5000));
        JsonObject bound = server.records("pay_accounts").get(0);
        assertEquals("1001", bound.get("user_id").getAsString());
        assertEquals("1", bound.get("account_type").getAsString());
        assertEquals("wangming@example.com", bound.get("account_val").getAsString());
        assertEquals("110101198001010011", bound.get("id_card").getAsString());
        // The mask keeps the first character of the local part and stars the rest: wangming has 8
        // characters, so it becomes w followed by 7 stars.
        assertTrue(app.describe(), app.describe().contains("w*******@example.com"));
        assertTrue(app.describe().contains("支付宝"));

        app.click("有疑问?");
        assertTrue(app.follow() instanceof YiwenActivity);
    }

    @Test
    public void emptyFieldsAreRefusedWithoutAsking() {
        app.click("选择收款方式");
        app.follow();
        app.click("添加银行卡");
        app.follow();
        app.click("确认添加");
        // The checks run in a fixed order: ID number, then card number, then opening bank. Each
        // toast names the first field that is still empty.
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        app.type(R.id.id_card_number_text, "110101198001010011");
        app.click("确认添加");
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        app.type(R.id.card_number_content, "6222020200112233445");
        app.click("确认添加");
        assertEquals("请输入开户行", ShadowToast.getTextOfLatestToast());
        // Waiting 300 ms gives any late request time to arrive, so an empty pay_accounts list
        // shows none was sent.
        app.idle(300);
        assertTrue(server.records("pay_accounts").isEmpty());
    }
}
