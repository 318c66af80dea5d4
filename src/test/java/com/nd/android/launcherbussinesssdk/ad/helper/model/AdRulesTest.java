/*
 * Robolectric tests for the ad SDK's rule code, each checking pure results and leaving the app
 * screens aside. They check which values each channel's list and native configuration builders
 * require, how ad id arrays become ordered resource-manager queues, and how paired ad types merge
 * into one manager. They also check the blacklist name filter and which error codes count as null
 * data. ChannelUtil.CHANNEL_TYPE is a static that the tests change mid-method, so tearDown puts
 * the default channel back after every test.
 */
package com.nd.android.launcherbussinesssdk.ad.helper.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.dalneno.themedxb.util.ChannelUtil;
import com.nd.android.launcherbussinesssdk.ad.ADdataFactory;
import com.nd.android.launcherbussinesssdk.ad.bean.LauncherAD;
import com.nd.android.launcherbussinesssdk.ad.helper.configuration.ADdataListConfiguration;
import com.nd.android.launcherbussinesssdk.ad.helper.configuration.ADdataNativeConfiguration;
import com.nd.android.launcherbussinesssdk.ad.loader.ADError;
import com.nd.android.launcherbussinesssdk.ad.loader.ADType;
import com.nd.android.launcherbussinesssdk.ad.util.BlackAPPFilterUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    /**
     * Robolectric's application stands in as the builders' Context.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    private final ADdataFactory.ADdataListCallBack listCallBack = new ADdataFactory.ADdataListCallBack() {
        @Override
        public void onLoadCallBack(Set<LauncherAD> ads) {
        }

        @Override
        public void onErrorCallBack(int code) {
        }

        @Override
        public void onClickCallBack(ADType type) {
        }
    };

    /**
     * CHANNEL_TYPE is static and outlives the test. Without this reset, a test that ends on the
     * MoboVee or unlisted channel would leave its successor validating under the wrong rules.
     */
    @After
    public void tearDown() {
        ChannelUtil.CHANNEL_TYPE = ChannelUtil.GP_CHANNEL;
    }

    /**
     * Passes only when build() throws IllegalArgumentException. A successful build reaches fail(),
     * and any other exception escapes and fails the test as an error.
     */
    private void assertRefused(ADdataListConfiguration.Builder builder) {
        try {
            builder.build();
            fail("built without a required value");
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * Sets every value the default channel needs. Each refusal case then blanks exactly one of
     * them with -1, 0 or "", so a failure pins down the single missing value.
     */
    private ADdataListConfiguration.Builder fullGoogleList() {
        return new ADdataListConfiguration.Builder(ctx).setListCallBack(listCallBack).setCustomPid(1)
                .setDuPid(7).setDuPidCache(2).setBatmobiPid("b").setBatmobiPidCache(1);
    }

    @Test
    public void listConfigurationsNeedTheirChannelsValues() {
        assertNotNull(fullGoogleList().build());
        // A -1 single Du pid is accepted when a pid array is supplied instead, so either form
        // satisfies the requirement.
        assertNotNull(fullGoogleList().setDuPid(-1).setDuPids(new int[]{7}).build());
        assertRefused(fullGoogleList().setDuPid(-1));
        assertRefused(fullGoogleList().setCustomPid(-1));
        assertRefused(fullGoogleList().setDuPidCache(0));
        assertRefused(fullGoogleList().setBatmobiPid(""));
        assertRefused(fullGoogleList().setBatmobiPidCache(0));
        // Same values as fullGoogleList but with no list callback, which the builder also rejects.
        assertRefused(new ADdataListConfiguration.Builder(ctx).setCustomPid(1).setDuPid(7).setDuPidCache(2)
                .setBatmobiPid("b").setBatmobiPidCache(1));

        // The customized Google channel keeps the custom pid requirement.
        ChannelUtil.CHANNEL_TYPE = ChannelUtil.CUSTOMIZE_GP_CHANNEL;
        assertRefused(fullGoogleList().setCustomPid(-1));

        // On the MoboVee channel only the custom pid, MoboVee pid and its cache count are set, and
        // that is enough to build.
        ChannelUtil.CHANNEL_TYPE = ChannelUtil.MOBOMARKET_CHANNEL;
        ADdataListConfiguration.Builder mobovee = new ADdataListConfiguration.Builder(ctx)
                .setListCallBack(listCallBack).setCustomPid(1).setMoboVeePid(5).setMoboVeePidCache(3);
        assertNotNull(mobovee.build());
        // The builder is mutable, so this changes the same instance that just built successfully
        // and expects the zero cache count to be refused.
        assertRefused(mobovee.setMoboVeePidCache(0));

        // With a channel value outside the named constants, an empty builder still builds, so no
        // value is checked.
        ChannelUtil.CHANNEL_TYPE = 9;
        assertNotNull(new ADdataListConfiguration.Builder(ctx).build());
    }

    @Test
    public void nativeConfigurationsAreCheckedOnTheMoboVeeChannelOnly() {
        // Under the default channel the native builder accepts no values at all.
        assertNotNull(new ADdataNativeConfiguration.Builder(ctx).build());
        ChannelUtil.CHANNEL_TYPE = ChannelUtil.MOBOMARKET_CHANNEL;
        try {
            // On the MoboVee channel the native builder needs a callback even when both pids are
            // set.
            new ADdataNativeConfiguration.Builder(ctx).setCustomPid(1).setMoboVeePid(5).build();
            fail("no callback");
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * Reduces managers to their mADType values, in order, so queues can be compared with plain
     * integer lists.
     */
    private static List<Integer> types(List<BaseResourceManager> managers) {
        List<Integer> types = new ArrayList<>();
        for (BaseResourceManager manager : managers) {
            types.add(manager.mADType);
        }
        return types;
    }

    @Test
    public void priorityQueuesKeepKnownIdsInOrder() {
        // With the flag true, ids 5, 2 and 3 survive in input order while 1 and 9 are dropped.
        // With the flag false (next line) 5 is dropped as well.
        assertEquals(Arrays.asList(5, 2, 3), types(ADType.obtainADPriorityQuequeForGoogle(new int[]{5, 1, 2, 9, 3}, true)));
        assertEquals(Arrays.asList(2, 3), types(ADType.obtainADPriorityQuequeForGoogle(new int[]{5, 2, 3}, false)));
        // If no id is known the queue is empty, but an empty array (next line) yields a single
        // manager of type 0.
        assertTrue(ADType.obtainADPriorityQuequeForGoogle(new int[]{5, 1}, false).isEmpty());
        assertEquals(Arrays.asList(0), types(ADType.obtainADPriorityQuequeForGoogle(new int[0], false)));
        // The out-of-Google variant keeps only 4 from {0, 4}, returns nothing for {0}, and falls
        // back to [4] when given null.
        assertEquals(Arrays.asList(4), types(ADType.obtainADPriorityQuequeForOutGoogle(new int[]{0, 4})));
        assertTrue(ADType.obtainADPriorityQuequeForOutGoogle(new int[]{0}).isEmpty());
        assertEquals(Arrays.asList(4), types(ADType.obtainADPriorityQuequeForOutGoogle(null)));
    }

    @Test
    public void pairedTypesCountAsOneManagerAndTheKeptOneLearnsThePairedType() {
        // Input order is Du 2, Du 3, Du 2 again, then AdMob 5. The duplicate 2 is dropped and 3
        // folds into the first 2, leaving [2, 5] with the kept manager's mExtralADType set to 3.
        List<BaseResourceManager> managers = new ArrayList<>(Arrays.asList(
                new DuResourceManager(2), new DuResourceManager(3), new DuResourceManager(2), new AdmobResourceManager(5)));
        List<BaseResourceManager> kept = ADType.removeRedundantRManagers(managers);
        assertEquals(Arrays.asList(2, 5), types(kept));
        assertEquals(3, kept.get(0).mExtralADType);

        // Types 1 and 7 compare equal, and the comparison itself records 1 as the argument's
        // mExtralADType, so equals has a side effect on the object passed in.
        BaseResourceManager seven = new AdmobResourceManager(7);
        assertTrue(new AdmobResourceManager(1).equals(seven));
        assertEquals(1, seven.mExtralADType);
        assertFalse(new AdmobResourceManager(1).equals(new AdmobResourceManager(2)));
        assertFalse(new AdmobResourceManager(1).equals(null));
    }

    @Test
    public void blacklistMatchesLowerCasedSubstringsAndDuNullDataCodes() {
        // Matching ignores case, so mixed-case input still hits. A non-Latin name also matches,
        // while an unrelated name and the empty string do not.
        assertTrue(BlackAPPFilterUtil.isBlackListApps("My LAUNCHER Pro"));
        assertTrue(BlackAPPFilterUtil.isBlackListApps("かわいいテーマ"));
        assertFalse(BlackAPPFilterUtil.isBlackListApps("Calculator"));
        assertFalse(BlackAPPFilterUtil.isBlackListApps(""));

        // Time-out and too-frequent loading count as null-data errors; no-fill and the white-app
        // code do not.
        assertTrue(ADError.isDUErrorForNullData(ADError.ERROR_CODE_DU_TIME_OUT_CODE));
        assertTrue(ADError.isDUErrorForNullData(ADError.ERROR_CODE_DU_LOAD_TOO_FRQUENTLY_ERROR_CODE));
        assertFalse(ADError.isDUErrorForNullData(ADError.ERROR_CODE_NO_FILL));
        assertFalse(ADError.isDUErrorForNullData(ADError.ERROR_CODE_WHITE_APP));
    }
}
