/*
 * Builder functions for a Kotlin UI DSL. Each one constructs a new element, runs the setup lambda
 * once with that element as its receiver, and returns the same instance. Any properties set inside
 * the block are therefore already applied when the caller gets the element back. The functions
 * share no state, so they can be nested freely to describe a tree of elements.
 */
package gg.oblavan.enginex.kotlin

fun rectangle(setup: KotlinRectangle.() -> Unit): KotlinRectangle {
    val result = KotlinRectangle()
    // Calling setup(result) is the same as result.setup(): inside the block, "this" is the new
    // element.
    setup(result)
    return result
}

fun text(setup: KotlinTextElement.() -> Unit): KotlinTextElement {
    val result = KotlinTextElement()
    setup(result)
    return result
}

/**
 * The lines go to the constructor before setup runs. A call such as text { } resolves to the
 * non-vararg overload above, so this one is only chosen when lines are passed or the argument list
 * is written explicitly. Written that way with no lines, it uses the vararg constructor with an
 * empty array instead of the no-argument one.
 */
fun text(vararg lines: String, setup: KotlinTextElement.() -> Unit): KotlinTextElement {
    val result = KotlinTextElement(*lines)
    setup(result)
    return result
}

fun item(setup: KotlinItemRender.() -> Unit): KotlinItemRender {
    val result = KotlinItemRender()
    setup(result)
    return result
}

fun carved(setup: KotlinCarvedRectangle.() -> Unit): KotlinCarvedRectangle {
    val result = KotlinCarvedRectangle()
    setup(result)
    return result
}

fun horizontalLayout(setup: KotlinHorizontalLayout.() -> Unit): KotlinHorizontalLayout {
    val result = KotlinHorizontalLayout()
    setup(result)
    return result
}

/**
 * The return type is KotlinVerticalLayout, not plain VerticalLayout, so IParent members are
 * reachable both in setup and on the result.
 */
fun verticalLayout(setup: KotlinVerticalLayout.() -> Unit): KotlinVerticalLayout {
    val result = KotlinVerticalLayout()
    setup(result)
    return result
}

fun image(setup: KotlinImage.() -> Unit): KotlinImage {
    val result = KotlinImage()
    setup(result)
    return result
}

fun progressBar(setup: KotlinProgressBar.() -> Unit): KotlinProgressBar {
    val result = KotlinProgressBar()
    setup(result)
    return result
}

fun button(setup: KotlinButton.() -> Unit): KotlinButton {
    val result = KotlinButton()
    setup(result)
    return result
}

fun item3D(setup: KotlinItem3D.() -> Unit): KotlinItem3D {
    val result = KotlinItem3D()
    setup(result)
    return result
}

fun scrollSelector(setup: KotlinScrollSelector.() -> Unit): KotlinScrollSelector {
    val result = KotlinScrollSelector()
    setup(result)
    return result
}

fun scrollView(setup: KotlinScrollView.() -> Unit): KotlinScrollView {
    val result = KotlinScrollView()
    setup(result)
    return result
}

fun switcher(setup: KotlinSwitcher.() -> Unit): KotlinSwitcher {
    val result = KotlinSwitcher()
    setup(result)
    return result
}

/**
 * The return type is KotlinToggle, so the block can use IParent members as well as Toggle ones.
 */
fun toggle(setup: KotlinToggle.() -> Unit): KotlinToggle {
    val result = KotlinToggle()
    setup(result)
    return result
}

fun mask(setup: KotlinMask.() -> Unit): KotlinMask {
    val result = KotlinMask()
    setup(result)
    return result
}

fun context(setup: KotlinContext.() -> Unit): KotlinContext {
    val result = KotlinContext()
    setup(result)
    return result
}

fun gridLayout(setup: KotlinGridLayout.() -> Unit): KotlinGridLayout {
    val result = KotlinGridLayout()
    setup(result)
    return result
}

fun input(setup: KotlinInput.() -> Unit): KotlinInput {
    val result = KotlinInput()
    setup(result)
    return result
}

fun dropDownList(setup: KotlinDropDownList.() -> Unit): KotlinDropDownList {
    val result = KotlinDropDownList()
    setup(result)
    return result
}

fun playerHead(setup: KotlinPlayerHead.() -> Unit): KotlinPlayerHead {
    val result = KotlinPlayerHead()
    setup(result)
    return result
}
