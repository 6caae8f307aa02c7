// Stand-in for RoboBinding's presentationmodel.PresentationModel: marks a class whose setters notify the binder.
package org.robobinding.presentationmodel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface PresentationModel {
}
