package com.cyderix.qctt.http;

import com.cyderix.qctt.Screens;
import com.cyderix.qctt.cache.object.SplashAdHelper;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.http.api.AppApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.ServerCode;
import com.cyderix.qctt.ui.app.entity.CityEntity;
import com.cyderix.qctt.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A call answered with the expired-token code is sent again after AppApi.refreshToken. */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

    @Test
    public void expiredTokenIsRefreshedAndTheCallSentAgain() {
        Screens.server();
        assertTrue(AppSpHelper.getToken() == null || AppSpHelper.getToken().isEmpty());
        // the splash asks for its ads with the app's (empty, so unknown) token: the stand-in answers 4001
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.idle(3000);
        String token = AppSpHelper.getToken();
        assertNotNull(token);
        assertFalse(token.isEmpty());
        assertNotNull(Screens.server().store().tokenUid(token));
        // the same call, sent again with the new token, brought the ads that the splash keeps
        assertFalse(SplashAdHelper.getAdvertList().isEmpty());
    }

    @Test
    public void callStillTokenInvalidAfterRefreshesFails() {
        Screens.server();
        Map<String, String> params = new HashMap<>();
        params.put("localCity", "杭州市");
        // the call's own token, never issued, wins over the refreshed one: the stand-in keeps answering 4001
        params.put("token", "expired");
        final int[] failedWith = {0};
        RxModelSubscriber<CityEntity> subscriber = new RxModelSubscriber<CityEntity>() {
            @Override
            protected void onSuccess(CityEntity data) {
            }

            @Override
            protected void onFailure(int code, String msg) {
                failedWith[0] = code;
            }
        };
        ApiClient.request(ApiFactory.create(AppApi.class).getExactCity(params), subscriber);
        Screens.idle(3000);
        subscriber.dispose();
        assertEquals(ServerCode.CODE_4001, failedWith[0]);
    }
}
