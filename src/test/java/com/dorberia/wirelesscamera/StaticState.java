package com.dorberia.wirelesscamera;

import androidx.lifecycle.ViewModelProvider;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

/**
 * Static state that outlives one test in Robolectric's shared sandbox, where a device has one
 * process per run: the view-model factory keeps the first test's Application, and ButterKnife
 * re-enables clicks from a main-looper post that an earlier test may have left unrun.
 */
public final class StaticState {
    private StaticState() {
    }

    public static void reset() throws ReflectiveOperationException {
        set(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        set(DebouncingOnClickListener.class, "enabled", true);
    }

    private static void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
