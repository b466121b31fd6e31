package com.lordedex.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The incoming-call notice and the collection pager screen. */
@RunWith(RobolectricTestRunner.class)
public class CallNoticeAndPagerTest {
    @Test
    public void ringingBroadcastToastsTheNumber() {
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234");
        RuntimeEnvironment.getApplication().sendBroadcast(ringing);
        TestSupport.idle(0);
        assertEquals("Phone state changed to RINGING. Incoming number is 5551234", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectionOpensOnTheFirstObject() {
        CollectionDemoActivity screen = TestSupport.launch(CollectionDemoActivity.class, null).get();
        TestSupport.idle(0);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        assertEquals("OBJECT 1", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        ObjectFragment first = (ObjectFragment) screen.getSupportFragmentManager().getFragments().get(0);
        assertEquals("1", ((TextView) first.getView()).getText().toString());
    }
}
