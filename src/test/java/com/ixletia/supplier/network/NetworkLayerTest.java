package com.ixletia.supplier.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixletia.supplier.TestSupport;
import com.ixletia.supplier.data.bean.AllTasteInfo;
import com.ixletia.supplier.data.bean.ProCateInfo;
import com.ixletia.supplier.data.bean.Result;
import com.ixletia.supplier.data.bean.UnNameInfo;
import com.ixletia.supplier.data.database.SpDataManager;
import com.ixletia.supplier.data.repository.CashierRepository;
import com.ixletia.supplier.data.repository.CommonRepository;
import com.ixletia.supplier.data.repository.ProCateRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.main.HttpOptions;
import com.ixletia.supplier.network.main.RetrofitManager;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.JsonUtil;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.FormBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's network layer (repositories → RetrofitManager → RestDB) against the RestDB stand-in: the
 * envelope's status check, the mapping of errors, result sets into beans, and the key procedure.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        int port = TestSupport.startServer().getPort();
        SpDataManager.getInstance().saveCompanySno(TestSupport.DB);
        RetrofitManager.getInstance().changeBaseUrl("http://127.0.0.1:" + port + "/");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /** Subscribes as the ViewModels do and waits on the main looper for onNext or onError. */
    private static <T> Object await(Observable<T> observable) {
        AtomicReference<Object> outcome = new AtomicReference<>();
        observable.subscribe(new SimpleObserver<T>() {
            @Override
            public void onNext(T t) {
                outcome.set(t);
            }

            @Override
            protected void onError(ApiException e) {
                outcome.set(e);
            }
        });
        TestSupport.waitFor("the server's answer", () -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void singleSelectFillsTheBeanList() {
        Object answer = await(ProCateRepository.getInstance(app).loadProCateData(JsonUtil.strToJson(
                "SELECT * from DMJYXMSSLB where isnull(lbbm,'')<>'WMPTL' and LBBM <>'rich' order by XL;")));
        @SuppressWarnings("unchecked") List<ProCateInfo> cates = (List<ProCateInfo>) answer;
        assertFalse(cates.isEmpty());
        for (int i = 1; i < cates.size(); i++) {
            assertTrue(cates.get(i - 1).getXl() <= cates.get(i).getXl());
        }
        assertNotNull(cates.get(0).getLbmc());
    }

    @Test
    public void severalSelectsFillEveryDataN() throws Exception {
        AllTasteInfo info = (AllTasteInfo) await(CashierRepository.getInstance(app).loadAllTaste(JsonUtil.strToJson(
                "select * from DMPZSD order by PXH; select * from DMKWDYDP where 1 = 0; select * from KWSSBM;")));
        assertEquals(TestSupport.query("select * from DMPZSD").size(), info.getData1().size());
        assertTrue(info.getData2().isEmpty());
        assertEquals(TestSupport.query("select * from KWSSBM").size(), info.getData3().size());
    }

    @Test
    public void executeWithoutDataStillReachesTheObserverWithRowsAffected() throws Exception {
        int rows = TestSupport.query("select * from GKLX").size() + TestSupport.query("select * from ZPYY").size();
        Result result = (Result) await(CommonRepository.getInstance(app).execute(JsonUtil.strToJson(
                "update GKLX set GKLX = GKLX; update ZPYY set ZPYY = ZPYY + '1';")));
        assertEquals(1, result.getStatus());
        assertEquals(rows, result.getRows_affected());
    }

    @Test
    public void aStatusOtherThanOneReachesTheObserverWithTheServersMessage() {
        ApiException e = (ApiException) await(CommonRepository.getInstance(app).execute(JsonUtil.strToJson(
                "update NO_SUCH_TABLE set X = 1;")));
        assertEquals(0, e.getCode());
        assertTrue(e.getDisplayMessage(), e.getDisplayMessage().contains("NO_SUCH_TABLE"));
    }

    @Test
    public void theKeyProcedureHandsOutConsecutiveBlocks() {
        CommonRepository repository = CommonRepository.getInstance(app);
        @SuppressWarnings("unchecked") List<UnNameInfo> first = (List<UnNameInfo>) await(repository.getUnNameInfo(
                JsonUtil.strToJson("exec prc_AADBPRK_001 'mzszdpxx',3;")));
        @SuppressWarnings("unchecked") List<UnNameInfo> next = (List<UnNameInfo>) await(repository.getUnNameInfo(
                JsonUtil.strToJson("exec prc_AADBPRK_001 'MZSZDPXX',1;")));
        assertEquals(first.get(0).getUnnamed1() + 3, next.get(0).getUnnamed1());
    }

    @Test
    public void everyRequestCarriesTheCompanyDatabaseAndVersion() {
        SpDataManager.getInstance().saveCompanySno("zctest");
        HttpOptions options = new HttpOptions();
        options.addParams("data", "x");
        FormBody body = (FormBody) options.build();
        assertEquals("db_name", body.name(0));
        assertEquals("zctest", body.value(0));
        assertEquals("version", body.name(1));
        assertEquals("2", body.value(1));
        assertEquals("x", body.value(2));
    }
}
