/*
 * Stand-in for AndroidEventBus's @Subscriber (org.simple.eventbus), which no registry serves: marks a method of one
 * parameter that receives the events of that parameter's type.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
}
