/*
 * Tests the command runner, the data pool and the API client against the test server, which the
 * class hook starts once. Commands are fired at the application, and the started intent is read
 * back through next. Server calls go out with Api.post, and Robo.idle waits until none is pending
 * before the pool is checked.
 */
package com.eldatia.jsjk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.identity.page.IdentityActivity;
import com.eldatia.jsjk.app.units.portal.page.QuickMobileLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;

/** Commands, the data pool and the server calls that every page rests on. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    @BeforeClass
    public static void server() {
        Robo.startServer();
    }

    /**
     * Pops the next intent started on the application, or null if none was started.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void openUnitStartsTheUnitsMainPageWithItsParams() {
        // The %20 in a parameter must arrive decoded, as "user centre".
        Pdu.cmd.run(RuntimeEnvironment.getApplication(), "openUnit://identity?no=I001&from=user%20centre");
        Intent intent = next();
        assertEquals(IdentityActivity.class.getName(), intent.getComponent().getClassName());
        // The unit key and its query parameters travel in the intent as a BaseUnit, whose param is
        // a JSON string.
        BaseUnit unit = intent.getParcelableExtra(BaseUnit.EXTRA);
        assertEquals("identity", unit.unitKey);
        JSONObject param = JSON.parseObject(unit.param);
        assertEquals("I001", param.getString("no"));
        assertEquals("user centre", param.getString("from"));

        // a root unit clears the pages under it
        Pdu.cmd.run(RuntimeEnvironment.getApplication(), "openUnit://portal");
        intent = next();
        assertEquals(QuickMobileLoginActivity.class.getName(), intent.getComponent().getClassName());
        // Masking with the flag checks only that CLEAR_TASK is set, whatever other flags come with
        // it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void unknownUnitsAndCommandsOpenNothing() {
        Pdu.cmd.run(RuntimeEnvironment.getApplication(), "openUnit://no_such_unit?a=1");
        Pdu.cmd.run(RuntimeEnvironment.getApplication(), "openUnit://");
        Pdu.cmd.run(RuntimeEnvironment.getApplication(), "somewhere://else");
        // An unknown unit, an empty unit, a foreign scheme and null must each start nothing and
        // throw nothing.
        Pdu.cmd.run(RuntimeEnvironment.getApplication(), null);
        assertNull(next());
    }

    @Test
    public void dataPoolReadsPathsThroughObjectsAndArrays() {
        Api.post("dp_update/init", "", null);
        Robo.idle();
        // A numeric path segment indexes into an array, so .1. picks the second banner.
        assertEquals(Pdu.dp.getJsonArray("p.advertising.home_banner").getJSONObject(1).getString("img"),
                Pdu.dp.get("p.advertising.home_banner.1.img"));
        // An index past the end, a missing key and a path ending in a dot each read as null.
        assertNull(Pdu.dp.get("p.advertising.home_banner.99.img"));
        assertNull(Pdu.dp.get("p.no.such.key"));
        assertNull(Pdu.dp.get("p.product."));
        // Asking for an object at a path that holds an array gives null.
        assertNull(Pdu.dp.getJsonObject("p.advertising.home_banner"));
        Pdu.dp.set("c.local.flag", "on");
        assertEquals("on", Pdu.dp.get("c.local.flag"));
    }

    @Test
    public void aWrongPasswordSignsNobodyInAndARightOneKeepsTheUser() {
        Api.post("portal/login", "{\"mobile\":\"13800000001\",\"password\":\"bad\"}", null);
        Robo.idle();
        assertNull(Pdu.dp.get("p.user.profile.uid"));
        Api.post("portal/login", "{\"mobile\":\"13800000001\",\"password\":\"123456\"}", null);
        Robo.idle();
        assertEquals("1", Pdu.dp.get("p.user.profile.uid"));
        // the token goes with later calls: the pool the server sends back is still the user's
        Api.post("dp_update/init", "", null);
        Robo.idle();
        assertEquals("张同学", Pdu.dp.get("p.user.profile.nickname"));
    }

    @Test
    public void submitQueuesSendWhatIsSetToTheServer() {
        Api.post("portal/login", "{\"mobile\":\"13800000001\",\"password\":\"123456\"}", null);
        Robo.idle();
        // newSubmitQueue returns a pool path. Setting a value on that path queues a server call at
        // once, and the call is counted before idle runs.
        String queue = Pdu.dp.newSubmitQueue("all");
        Pdu.dp.set(queue, JSON.parseObject("{\"action\":\"ping\"}"));
        assertEquals(1, Api.pending());
        Robo.idle();
        // Once the call finishes, the queue path is empty again and no error toast has been shown.
        assertNull(Pdu.dp.get(queue));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
