/*
 * Releases a one-count latch on success or failure, so a thread waiting on the latch wakes once
 * the task finishes either way.
 */
package app.task;

import java.util.concurrent.CountDownLatch;

public final class BlockingCallback implements SuccessCallback, FailureCallback {
    public final CountDownLatch latch = new CountDownLatch(1);

    @Override
    public final void onFailure(Exception exception) {
        latch.countDown();
    }

    @Override
    public final void onSuccess(Object result) {
        latch.countDown();
    }

}
