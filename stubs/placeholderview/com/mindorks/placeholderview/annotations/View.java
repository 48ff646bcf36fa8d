/*
 * Stand-in for PlaceHolderView's @View annotation (com.mindorks.placeholderview, not served): marks
 * the id of the view a field is bound to. No annotation processor runs; the item's hand-written binder does what it marks.
 */
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface View {
    int value();
}
