// Stand-in for RoboBinding's PresentationModelMixin: a marker interface.
package org.robobinding.aspects;

public interface PresentationModelMixin {
}
