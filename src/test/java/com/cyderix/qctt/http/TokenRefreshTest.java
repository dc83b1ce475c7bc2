package com.cyderix.qctt.http;

import com.cyderix.qctt.Screens;
import com.cyderix.qctt.cache.object.SplashAdHelper;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
