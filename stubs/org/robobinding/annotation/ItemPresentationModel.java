// Stand-in for RoboBinding's annotation.ItemPresentationModel: names the row PM class of a list getter.
package org.robobinding.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ItemPresentationModel {
    Class<? extends org.robobinding.itempresentationmodel.ItemPresentationModel<?>> value();
}
