/*
 * Contract for elements that add or remove one or more child AbstractElements per call, each call
 * returning an AbstractElement.
 */
package ru.oblavan.enginex.util;

import ru.oblavan.enginex.element.AbstractElement;

public interface Parent {
    AbstractElement addChild(AbstractElement... element);

    AbstractElement removeChild(AbstractElement... element);
}
