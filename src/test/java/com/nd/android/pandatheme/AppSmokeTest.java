package com.nd.android.pandatheme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.dalneno.themedxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSmokeTest {

    @Test
    public void appStartsAndMainScreenShowsNameAndInstallButton() {
        PandaThemeActivity activity = Robolectric.buildActivity(PandaThemeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Theme Preview", ((TextView) activity.findViewById(R.id.left_tv)).getText().toString());
        assertEquals("Install", ((Button) activity.findViewById(R.id.btn_apply)).getText().toString());
    }
}
