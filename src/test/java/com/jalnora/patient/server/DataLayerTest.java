/*
 * Drives UserServer and JiXunTangServer against the Robolectric application context and checks
 * what their callbacks deliver. Each call gets its own callback object, which the test hands to
 * await before asserting on it. The first test depends on its order: request a code, fail to
 * register with a wrong code, register with the right one, log in, then fail to log in with a
 * wrong password. The second test logs in with a fixed account, saves one reading for one date,
 * and expects exactly that record back when it asks for that date alone.
 */
package com.jalnora.patient.server;

import android.content.Context;

import com.jalnora.patient.AppTest;
import com.jalnora.patient.model.XuetangJiluData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class DataLayerTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** What a GetObj callback was given: data, or the error message. */
    static class Result<T> implements CallbackFunction.GetObj<T>, Callable<Boolean> {
        T data;
        String error;
        boolean done;

        @Override
        public void data(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void error(String msg, Object obj) {
            error = msg;
            done = true;
        }

        /**
         * Returns done, which either callback sets, so the same object is both the server's
         * callback and the condition passed to await. Of data and error, only the one that its
         * callback set is non-null.
         */
        @Override
        public Boolean call() {
            return done;
        }
    }

    @Test
    public void registerWithItsCodeThenLogIn_aWrongCodeOrPasswordIsRefused() throws Exception {
        String phone = "13900000077";
        Result<Boolean> code = new Result<>();
        new UserServer().getyanzhengma(phone, "register", code);
        await(code);
        assertEquals(Boolean.TRUE, code.data);

        Result<Boolean> wrongCode = new Result<>();
        // Picks a code that is sure to differ from codeFor(phone): if that code is 000000 it sends
        // 111111, and otherwise it sends 000000.
        new UserServer().register("000000".equals(codeFor(phone)) ? "111111" : "000000", "register", phone, "secret1", wrongCode, context);
        await(wrongCode);
        assertEquals("验证码错误", wrongCode.error);

        Result<Boolean> registered = new Result<>();
        new UserServer().register(codeFor(phone), "register", phone, "secret1", registered, context);
        await(registered);
        assertEquals(Boolean.TRUE, registered.data);

        Result<Boolean> login = new Result<>();
        new UserServer().login(phone, "secret1", login, context);
        await(login);
        assertEquals(Boolean.TRUE, login.data);
        // Checks that the login also left this phone's user as the current user that Config keeps
        // for the context.
        assertEquals(phone, Config.getThisUser(context).getPhone());

        Result<Boolean> wrong = new Result<>();
        new UserServer().login(phone, "nope", wrong, context);
        await(wrong);
        assertEquals("密码错误", wrong.error);
    }

    @Test
    public void aGlucoseReadingIsReadBackForItsDay() throws Exception {
        Result<Boolean> login = new Result<>();
        new UserServer().login("13800000000", "123456", login, context);
        await(login);

        Result<Object> saved = new Result<>();
        new JiXunTangServer().addDate(1, "6.2", "2026-03-05 07:30:00", saved, context);
        await(saved);
        assertNotNull(saved.data);

        // A one-slot array lets the anonymous callback hand back the list, because a captured
        // local must be effectively final; Java allows only a raw new List[1] here.
        final List<XuetangJiluData>[] days = new List[1];
        new JiXunTangServer().gettimeduanxuetang(1, "2026-03-05", "2026-03-05", new CallbackFunction.Get<XuetangJiluData>() {
            @Override
            public void data(List<XuetangJiluData> data) {
                days[0] = data;
            }

            @Override
            public void error(String msg, Object object) {
            }
        }, context);
        // The error callback is empty, so only a data callback sets days[0]. Since the start and
        // end dates are the same day, the list should hold just that day's record.
        await(() -> days[0] != null);
        assertEquals(1, days[0].size());
        assertEquals("2026-03-05", days[0].get(0).getMeasureDate());
        assertTrue(days[0].get(0).toString(), "6.2".equals(days[0].get(0).getBeforebreakfast()));
    }
}
