/*
 * Supplies the worker that handles a given business code.
 */
package com.dalneno.http.worker;

import android.content.Context;

public interface IWorkerFactory {
    public AbstractWorker getWorker(Context ctx, int businessCode);
}
