/*
 * Stand-in for PlaceHolderView's @Click annotation (com.mindorks.placeholderview, not served): marks
 * the id of the view whose clicks call a method. No annotation processor runs; the item's hand-written binder does what it marks.
 */
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Click {
    int value();
}
