/*
 * Puts process-wide static fields back to a fresh state by reflection on private fields. The
 * fields belong to the lifecycle view-model factory, ButterKnife's click listener and
 * DebouncingUtils. Each test class's setUp calls reset first, before anything builds a view model
 * or an activity.
 */
package com.dorberia.wirelesscamera;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.DebouncingUtils;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Static state that outlives one test in Robolectric's shared sandbox, where a device has one
 * process per run: the view-model factory keeps the first test's Application, ButterKnife
 * re-enables clicks from a main-looper post that an earlier test may have left unrun, and
 * DebouncingUtils (MainActivity.onResume) keeps its last calls on the reset fake clock.
 */
public final class StaticState {
    private StaticState() {
    }

    public static void reset() throws ReflectiveOperationException {
        set(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        set(DebouncingOnClickListener.class, "enabled", true);
        // The map is cleared in place, so the same object stays in the static field. A leftover
        // entry could make a new test's first call count as too soon after an old one.
        Field keys = DebouncingUtils.class.getDeclaredField("KEY_MILLIS_MAP");
        keys.setAccessible(true);
        ((Map<?, ?>) keys.get(null)).clear();
    }

    /**
     * Works only on static fields, because null is passed as the target object.
     */
    private static void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
