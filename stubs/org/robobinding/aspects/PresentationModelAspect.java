// Stand-in for RoboBinding's PresentationModelAspect: after a public setter of a presentation model returns, tells the binder which property changed.
package org.robobinding.aspects;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.robobinding.binder.BindingViewBinder;

@Aspect
public class PresentationModelAspect {
    @AfterReturning("execution(public void set*(*)) && (@this(org.robobinding.aspects.PresentationModel)"
            + " || @this(org.robobinding.annotation.PresentationModel) || @this(org.robobinding.presentationmodel.PresentationModel))")
    public void propertyChanged(JoinPoint joinPoint) {
        BindingViewBinder.propertyChanged(joinPoint.getThis(), joinPoint.getSignature().getName().substring(3));
    }
}
