/*
 * Stand-in for PlaceHolderView's @Resolve annotation (com.mindorks.placeholderview, not served): marks
 * the method called once the views are bound. No annotation processor runs; the item's hand-written binder does what it marks.
 */
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Resolve {}
