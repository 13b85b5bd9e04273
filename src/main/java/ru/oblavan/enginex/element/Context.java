/*
 * An element whose render draws nothing; copy and clone carry over only the state the parent class
 * handles.
 */
package ru.oblavan.enginex.element;

public class Context extends AbstractElement {
    @Override
    public void render(double partialTicks, double mouseX, double mouseY) { }

    @Override
    public Context copy(AbstractElement element) {
        super.copy(element);
        return (Context) element;
    }

    @Override
    public Context clone() {
        return copy(new Context());
    }
}
