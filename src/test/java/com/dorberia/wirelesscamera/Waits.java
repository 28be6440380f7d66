/*
 * Polls the main looper from the test thread. Each round runs the looper's due tasks, checks the
 * condition, then sleeps, so a reply posted from another thread is delivered on a later round.
 * Both await methods build on until.
 */
package com.dorberia.wirelesscamera;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.function.BooleanSupplier;

/** Waits for replies that come on an io thread and are posted to the main looper (10 s at most). */
public final class Waits {
    private Waits() {
    }

    /** Runs the main looper's due tasks until done holds. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of a 20 ms sleep give the 10 s limit. The looper is idled before each check,
        // so values just posted are set first.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("no reply");
    }

    /** The value data holds, once it holds one. */
    public static <T> T await(LiveData<T> data) throws InterruptedException {
        until(() -> data.getValue() != null);
        return data.getValue();
    }

    /** Clears the last value, runs the call and waits for the new value. */
    public static <T> T await(MutableLiveData<T> data, Runnable call) throws InterruptedException {
        // Without clearing first, a value left over from an earlier call would end the wait at
        // once.
        data.setValue(null);
        call.run();
        return await(data);
    }
}
