/*
 * LauncherBuilder variant that supplies ProtocolPandahome as the protocol whose initHeader
 * produces the request headers during build.
 */
package com.dalneno.http.core.builder;

import android.content.Context;

import com.dalneno.http.protocol.IProtocol;
import com.dalneno.http.protocol.ProtocolPandahome;

public class HomeLauncherBuilder extends LauncherBuilder {
    public HomeLauncherBuilder(Context ctx) {
        super(ctx);
    }

    @Override
    protected IProtocol buildProtocol() {
        return new ProtocolPandahome();
    }
}
