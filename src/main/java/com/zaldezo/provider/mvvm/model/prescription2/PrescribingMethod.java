/*
 * Three fixed prescribing choices, whose ordinals run from 0 to 2 in declaration order.
 */
package com.zaldezo.provider.mvvm.model.prescription2;

public enum PrescribingMethod {
   PHOTO,
   FORM,
   TEMPLATE;
}
