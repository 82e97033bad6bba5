// Stand-in for com.gu.option.Option (com.gu:option 1.3), called by the directory chooser
// net.rdrei.android.dirchooser:library:3.2, whose POM names it but which is not served. Matches the
// descriptors the library calls: a class (invokevirtual) with static none(), some(Object) and
// option(Object) returning Option, get() returning Object and foreach(UnitFunction) returning void.
package com.gu.option;

import java.util.NoSuchElementException;

public abstract class Option<T> {

    public static <T> Option<T> none() {
        return new None<T>();
    }

    public static <T> Option<T> some(T value) {
        return new Some<T>(value);
    }

    /** some(value), or none() for null. */
    public static <T> Option<T> option(T value) {
        return value == null ? Option.<T>none() : some(value);
    }

    /** The value; throws NoSuchElementException on none(). */
    public abstract T get();

    /** Hands the value to the function, if there is one. */
    public abstract void foreach(UnitFunction<T> function);

    private static final class Some<T> extends Option<T> {
        private final T value;

        Some(T value) {
            this.value = value;
        }

        @Override
        public T get() {
            return value;
        }

        @Override
        public void foreach(UnitFunction<T> function) {
            function.apply(value);
        }
    }

    private static final class None<T> extends Option<T> {

        @Override
        public T get() {
            throw new NoSuchElementException("None.get");
        }

        @Override
        public void foreach(UnitFunction<T> function) {
        }
    }
}
