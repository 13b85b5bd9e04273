/*
 * For every element type, builds one instance, parses a JSON object made of shared base keys and
 * that type's own keys, and checks that both the parsed element and its clone hold the values. A
 * second test walks the fields of each original and its clone through reflection, class by class
 * and down into nested elements, and checks that no V3 or Color object is shared between them.
 * Each test calls cases() afresh, so no element is parsed twice.
 */
package ru.oblavan.enginex

import com.google.gson.JsonParser
import dev.xdark.clientapi.item.Item
import dev.xdark.clientapi.item.ItemStack
import gg.oblavan.streamsmod.TestHost
import java.lang.reflect.Modifier
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import ru.oblavan.enginex.element.*
import ru.oblavan.enginex.util.Color
import ru.oblavan.enginex.util.LayoutPriority
import ru.oblavan.enginex.util.Palette
import ru.oblavan.enginex.util.V3

class JsonCopyTest {
    init {
        // Runs no frame; referencing TestHost starts the host that the elements need.
        TestHost.frames(0) // starts the host
    }

    /**
     * An element with its own JSON keys and a check run on both the parsed element and its clone.
     */
    private class Case(val element: AbstractElement, val json: String, val check: (AbstractElement) -> Unit)

    /**
     * The cast back to E lets each check use members of its own type; crossinline allows the
     * lambda to be captured in Case's check.
     */
    private inline fun <reified E : AbstractElement> case(element: E, json: String = "", crossinline check: (E) -> Unit = {}) =
        Case(element, json) { check(it as E) }

    /**
     * scale 2 becomes V3(2, 2, 2), the align object with only x gives V3(1, 0), and CENTER gives
     * an origin of (0.5, 0.5); no size is set here.
     */
    private val base = """"pos":[1,2,3],"origin":"CENTER","align":{"x":1},"scale":2,"rotation":[0,0,90],
        "color":[0.1,0.2,0.3,0.4],"renderLayer":5,"enabled":false,"interactive":true,"enableFrustumCulling":false"""

    /** Every element with JSON keys of its own and what they must set. */
    private fun cases() = listOf(
        case(Rectangle()), case(Context()), case(GuiScreen()), case(PlayerHead(null)), case(Model3D(null), """"texture":"m.png""""),
        case(CarvedRectangle(), """"carveSize":3,"outline":2,"outlineColor":"RED"""") {
            assertEquals(listOf(3.0, 2.0), listOf(it.carveSize, it.outline))
            assertEquals(Palette.RED.color, it.outlineColor)
        },
        case(Mask(), """"outMode":true""") { assertTrue(it.outMode) },
        case(Button("b"), """"text":"go","isActive":false,"playSound":false""") {
            assertEquals(listOf("go", false, false), listOf(it.text.value, it.isActive, it.playSound))
        },
        case(Text(), """"value":["a","i18n.streams.main.title"]""") { assertEquals("a\nStreams", it.text) },
        case(Image(), """"texture":"mod:x.png","uv":[1,2],"textureSize":16""") {
            assertEquals(listOf("mod:x.png", V3(1.0, 2.0), V3(16.0, 16.0, 16.0)), listOf(it.texture, it.uv, it.textureSize))
        },
        case(Input(), """"placeHolder":"p","text":"t"""") { assertEquals(listOf("t", "p"), listOf(it.text, it.placeHolder)) },
        case(ItemRender(), """"item":{"id":1,"count":3,"metadata":0},"renderTooltip":true,"renderOverlay":true""") {
            assertEquals(listOf(ItemStack.of(Item.of(1), 3, 0), true, true), listOf(it.item, it.isRenderTooltip, it.isRenderOverlay))
        },
        case(ItemRender3d(), """"item":{"id":2,"count":1,"metadata":4}""") { assertEquals(ItemStack.of(Item.of(2), 1, 4), it.item) },
        case(ProgressBar(), """"size":[40,20],"text":"t","progress":0.3,"changeSpeed":0.2,"autoTextOnTimer":true,"bar_element":{"color":"GREEN"}""") {
            assertEquals(listOf("t", 0.3, 0.3, 0.2, true), listOf(it.text.value, it.progress, it.renderProgress, it.changeSpeed, it.autoTextOnTimer))
            assertEquals(Palette.GREEN.color, it.bar.color)
            assertEquals(12.0, it.bar.size.x, 1e-9)
        },
        case(ScrollSelector("a"), """"elements":["a","b","c"],"selectedIndex":5""") { assertEquals(2, it.index) },
        case(ScrollView(), """"disableBarOnInactive":true,"layout_element":{"spacing":7}""") {
            assertEquals(listOf(true, 7.0), listOf(it.disableBarOnInactive, it.layout.spacing))
        },
        case(Switcher(), """"state":true""") { assertEquals(Palette.BLUE.color, it.children.single().color) },
        case(Toggle(), """"state":true""") { assertTrue(it.children.single().isEnabled) },
        case(DropDownList("a"), """"elements":["x","y"]""") { assertArrayEquals(arrayOf("x", "y"), it.elements) },
        case(GridLayout(LayoutPriority.HORIZONTAL), """"priority":"VERTICAL","rows":2,"columns":3,"spacing":4,"horizontalSpacing":5""") {
            // spacing sets the vertical spacing to 4, while horizontalSpacing gives the horizontal
            // one as 5.
            assertEquals(listOf(LayoutPriority.VERTICAL, 2, 3, 4.0, 5.0),
                listOf(it.priority, it.rows, it.columns, it.verticalSpacing, it.horizontalSpacing))
        },
        case(HorizontalLayout(), """"spacing":3,"inset":[1,2]""") { assertEquals(listOf(3.0, V3(1.0, 2.0)), listOf(it.spacing, it.inset)) },
        case(VerticalLayout(), """"spacing":3,"inset":[1,2]""") { assertEquals(listOf(3.0, V3(1.0, 2.0)), listOf(it.spacing, it.inset)) },
    )

    private fun parsed(case: Case) = case.element.apply {
        // The comma is added only when the case has keys of its own, so the JSON stays valid for
        // cases with none.
        parseFromJson(JsonParser.parseString("{$base${if (case.json.isEmpty()) "" else ","}${case.json}}").asJsonObject)
    }

    @Test
    fun `every element reads its JSON keys, and its clone carries them`() {
        for (case in cases()) {
            val original = parsed(case)
            // The same checks run on the parsed original and on its clone.
            for (element in listOf(original, original.clone())) {
                val name = element.javaClass.simpleName
                assertSame(case.element.javaClass, element.javaClass)
                // Size is compared to the original's own size, since the base keys set none.
                assertEquals(listOf(V3(1.0, 2.0, 3.0), original.size, V3(0.5, 0.5), V3(1.0, 0.0), V3(2.0, 2.0, 2.0), V3(0.0, 0.0, 90.0)),
                    listOf(element.pos, element.size, element.origin, element.align, element.scale, element.rotation), name)
                assertEquals(Color(0.1, 0.2, 0.3, 0.4), element.color, name)
                assertEquals(listOf(false, true, false), listOf(element.isEnabled, element.isInteractive, element.isEnableFrustumCulling), name)
                case.check(element)
            }
        }
    }

    @Test
    fun `a clone shares no vector or colour with its original, nor do its parts`() {
        for (case in cases()) {
            val original = parsed(case)
            assertSharesNothing(original, original.clone(), original.javaClass.simpleName)
        }
    }

    /**
     * declaredFields lists only the fields one class declares, so the walk climbs through every
     * superclass; parent is skipped so the walk never climbs back up the tree.
     */
    private fun assertSharesNothing(original: Any, copy: Any, path: String) {
        var type: Class<*>? = original.javaClass
        while (type != null) {
            for (field in type.declaredFields) {
                // Button's copy hands its disabled colour on as it is, which nothing changes in place.
                if (Modifier.isStatic(field.modifiers) || field.name == "parent" || field.isSynthetic
                    || field.name == "disableColor") continue
                field.isAccessible = true
                // A field that is null in the original has nothing to share and is skipped.
                val value = field.get(original) ?: continue
                val copied = field.get(copy)
                // Vectors and colours must be distinct objects, and nested elements are walked in
                // turn with a longer path for the message; a copy without a part the original has
                // fails at the non-null assertion.
                when (value) {
                    is V3, is Color -> assertNotSame(value, copied, "$path.${field.name}")
                    is AbstractElement -> assertSharesNothing(value, copied!!, "$path.${field.name}")
                }
            }
            type = type.superclass
        }
    }
}
