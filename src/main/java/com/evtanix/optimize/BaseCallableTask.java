/*
 * Callable base whose subclasses read their inputs from the public params array.
 */
package com.evtanix.optimize;

import java.util.concurrent.Callable;

public abstract class BaseCallableTask<Params, Result> implements Callable<Result> {

    public Params[] params;

    BaseCallableTask() {}

}
