// Stand-in for com.gu.option.UnitFunction (com.gu:option 1.3), called by the directory chooser
// net.rdrei.android.dirchooser:library:3.2, whose POM names it but which is not served. Matches the
// descriptor the library calls: an interface with void apply(Object) after erasure.
package com.gu.option;

public interface UnitFunction<T> {

    void apply(T value);
}
