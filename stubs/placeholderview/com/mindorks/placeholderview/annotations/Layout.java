/*
 * Stand-in for PlaceHolderView's @Layout annotation (com.mindorks.placeholderview, not served): marks
 * the item layout. No annotation processor runs; the item's hand-written binder does what it marks.
 */
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Layout {
    int value();
}
