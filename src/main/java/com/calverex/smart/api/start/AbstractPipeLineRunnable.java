package com.calverex.smart.api.start;

/**
 * One step of a start pipeline; {@link PipeLineManager} runs the registered steps in order.
 */
public abstract class AbstractPipeLineRunnable implements Runnable {
}
