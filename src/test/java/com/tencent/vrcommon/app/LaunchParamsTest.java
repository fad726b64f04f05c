/*
 * Checks the validation that LaunchParams.Builder applies and its modal rules, and that
 * LaunchParams and VrAccount rebuild every field from a Parcel. Each parcel test writes, rewinds
 * to position 0, and reads back through CREATOR, the same path a binder transfer takes.
 */
package com.tencent.vrcommon.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;

import com.tencent.vrcommon.account.VrAccount;
import com.tencent.wecarspeech.speechcommon.doa.DoaDirectionMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchParamsTest {

    @Test
    public void startAsrNeedsAWakeType() {
        // For TYPE_START_ASR, build() must reject an empty wake type; fail runs only if no
        // IllegalArgumentException came.
        try {
            new LaunchParams.Builder(LaunchParams.TYPE_START_ASR).setWakeType("").build();
            fail("an empty wake type was taken");
        } catch (IllegalArgumentException expected) {
        }
        assertEquals("voice", new LaunchParams.Builder(LaunchParams.TYPE_START_ASR)
                .setWakeType("voice").build().getWakeType());
    }

    @Test
    public void spriteModalRules() {
        // help and setting pages force modal without dimming
        LaunchParams help = new LaunchParams.Builder(LaunchParams.TYPE_SHOW_HELP)
                .setSpriteModalState(false, true).build();
        // (false, true) asked for a non-modal sprite with dimming, and both requests were
        // overridden by the help type.
        assertTrue(help.isSpriteModal());
        assertFalse(help.isDimBehind());
        LaunchParams setting = new LaunchParams.Builder(LaunchParams.TYPE_SHOW_SETTING)
                .setSpriteModalState(true, true).build();
        // Even asking for modal with dimming, the setting type comes out modal but never dimmed.
        assertTrue(setting.isSpriteModal());
        assertFalse(setting.isDimBehind());
        // dimming needs modal
        LaunchParams sprite = new LaunchParams.Builder(LaunchParams.TYPE_ACTIVE_SPRITE)
                .setSpriteModalState(false, true).build();
        // ACTIVE_SPRITE keeps the caller's flags, except that dimming without modal is dropped:
        // (false, true) gives false, false, while (true, true) keeps dimming.
        assertFalse(sprite.isSpriteModal());
        assertFalse(sprite.isDimBehind());
        assertTrue(new LaunchParams.Builder(LaunchParams.TYPE_ACTIVE_SPRITE)
                .setSpriteModalState(true, true).build().isDimBehind());
    }

    @Test
    public void parcelRoundTripKeepsEveryField() {
        LaunchParams params = new LaunchParams.Builder(LaunchParams.TYPE_START_ASR)
                .setWakeType("button").setAsrTTS("hello").setPageIndex(2)
                .setSpriteModalState(true, true).setAutoCloseEnabled(true)
                .setAsrSoundEnable(false).setDoaDirectionMode(DoaDirectionMode.PASSENGER)
                .setDoaDirectionMode(null).build();
        // The later setDoaDirectionMode(null) leaves the earlier PASSENGER in place, so the getter
        // still reports 2.
        assertEquals(DoaDirectionMode.PASSENGER.toInt(), params.getDoaDirectionMode());

        Parcel parcel = Parcel.obtain();
        params.writeToParcel(parcel, 0);
        // Rewinds before reading; otherwise the read would start after the written data.
        parcel.setDataPosition(0);
        LaunchParams copy = LaunchParams.CREATOR.createFromParcel(parcel);

        // Every field is compared with what the builder set, so a field that writeToParcel skips
        // or reads out of order fails here.
        assertEquals(LaunchParams.TYPE_START_ASR, copy.getLaunchType());
        assertEquals("button", copy.getWakeType());
        assertEquals("hello", copy.getAsrTTS());
        assertEquals(2, copy.getPageIndex());
        assertTrue(copy.isSpriteModal());
        assertTrue(copy.isDimBehind());
        assertTrue(copy.isAutoCloseEnabled());
        assertFalse(copy.isAsrSoundEnabled());
        assertEquals(DoaDirectionMode.PASSENGER.toInt(), copy.getDoaDirectionMode());
    }

    @Test
    public void vrAccountParcelRoundTrip() {
        VrAccount account = new VrAccount();
        account.setNickName("driver");
        account.setAvatarUrl("file:///avatar.png");
        account.setWeCarId("id-1");
        Parcel parcel = Parcel.obtain();
        account.writeToParcel(parcel, 0);
        // Same rewind as above, so the read starts at the data's beginning.
        parcel.setDataPosition(0);

        VrAccount copy = VrAccount.CREATOR.createFromParcel(parcel);

        assertEquals("driver", copy.getNickName());
        assertEquals("file:///avatar.png", copy.getAvatarUrl());
        assertEquals("id-1", copy.getWeCarId());
    }
}
