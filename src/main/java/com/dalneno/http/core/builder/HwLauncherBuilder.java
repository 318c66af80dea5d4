/*
 * LauncherBuilder variant that supplies ProtocolLauncher91 as the protocol whose initHeader
 * produces the request headers during build.
 */
package com.dalneno.http.core.builder;

import android.content.Context;

import com.dalneno.http.protocol.IProtocol;
import com.dalneno.http.protocol.ProtocolLauncher91;

public class HwLauncherBuilder extends LauncherBuilder {
    public HwLauncherBuilder(Context ctx) {
        super(ctx);
    }

    @Override
    protected IProtocol buildProtocol() {
        return new ProtocolLauncher91();
    }
}
