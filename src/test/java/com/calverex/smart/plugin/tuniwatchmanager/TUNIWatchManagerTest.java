/*
 * Calls the watch plugin through TUNIHost and checks both the replies and the stock list the watch
 * service ends up holding. plugin() builds a fresh activity and context on each call and logs
 * every emitted event as its name followed by its data as JSON. answers and events belong to one
 * test instance, so indexes count from that test's first call. Separate tests cover a missing
 * current list, an error from the watch side and the synchronous install check.
 */
package com.calverex.smart.plugin.tuniwatchmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIHost;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.messagepush.api.StandInStockService;
import com.calverex.smart.messagepush.api.StockService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TUNIWatchManagerTest {
    private final List<String> answers = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    private ThingBaseUniPlugin plugin() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TUNIContext context = new TUNIContext(activity);
        context.addEventListener((name, data) -> events.add(name + " " + com.alibaba.fastjson.JSON.toJSONString(data)));
        return TUNIHost.create("TUNIWatchManager", context);
    }

    private void call(ThingBaseUniPlugin plugin, String method, String json) throws Exception {
        // Nothing idles the looper here, so the assertions rely on replies arriving before invoke
        // returns. A failure records only its error code.
        TUNIHost.invoke(plugin, method, json,
                r -> answers.add("success " + r), r -> answers.add("fail " + ((ThingPluginResult) r).errorCode));
    }

    @Test
    public void stocksAreSyncedToTheWatch() throws Exception {
        ThingBaseUniPlugin plugin = plugin();
        // Registered first; the test then expects four events, the second being an
        // onStockSyncUpdate with result true.
        call(plugin, "listenStockSync", null);
        call(plugin, "checkAndCoverStocks", "{\"deviceId\":\"w1\",\"stocks\":[{\"symbol\":\"AAPL\",\"name\":\"Apple\"}]}");
        // addStock sends the current list with the new stock; afterwards the watch holds AAPL and
        // then TSLA, in that order.
        call(plugin, "addStock", "{\"deviceId\":\"w1\",\"stock\":{\"symbol\":\"TSLA\"},\"originalStocks\":[{\"symbol\":\"AAPL\"}]}");
        // isSync is the fourth call, answers index 3, and reports true after the two list changes.
        call(plugin, "isSync", "{\"deviceId\":\"w1\",\"syncType\":1}");

        // The watch-side service is looked up by interface name and read as StandInStockService,
        // so its symbol list for w1 can be compared.
        StandInStockService watch = MicroContext.findServiceByInterface(StockService.class.getName());
        assertEquals(Arrays.asList("AAPL", "TSLA"), watch.watchSymbols("w1"));
        assertTrue(answers.get(3), answers.get(3).contains("\"data\":true"));
        assertEquals(4, events.size());
        assertTrue(events.get(1), events.get(1).startsWith("TUNIWatchManager.onStockSyncUpdate") && events.get(1).contains("\"result\":true"));
    }

    @Test
    public void deleteNeedsTheCurrentList() throws Exception {
        // An empty originalStocks counts as missing, so deleteStock fails with LACK_OF_PARAM.
        call(plugin(), "deleteStock", "{\"deviceId\":\"w1\",\"stock\":{\"symbol\":\"AAPL\"},\"originalStocks\":[]}");
        assertEquals(Arrays.asList("fail LACK_OF_PARAM"), answers);
    }

    @Test
    public void watchErrorIsPassedOn() throws Exception {
        ThingBaseUniPlugin plugin = plugin();
        // For device w2 the failure comes from the watch side and is passed on with the code
        // METHOD_UNKNOWN.
        call(plugin, "sortStocks", "{\"deviceId\":\"w2\",\"stocks\":[{\"symbol\":\"X\"}]}");
        assertEquals(Arrays.asList("fail METHOD_UNKNOWN"), answers);
    }

    @Test
    public void installedAppIsFound() throws Exception {
        ThingBaseUniPlugin plugin = plugin();
        // appHasInstallSync answers through the return value of invoke rather than through
        // callbacks, so both callbacks are null here.
        Object own = TUNIHost.invoke(plugin, "appHasInstallSync", "{\"packageName\":\"com.calverex.smart\"}", null, null);
        Object other = TUNIHost.invoke(plugin, "appHasInstallSync", "{\"packageName\":\"no.such.app\"}", null, null);
        assertTrue(own.toString().contains("\"hasInstall\":true"));
        assertTrue(other.toString().contains("\"hasInstall\":false"));
    }
}
