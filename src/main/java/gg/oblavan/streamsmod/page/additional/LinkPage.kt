/*
 * Shows a small form where the user enters a channel link for the given platform and sends it to
 * the server as a chat command. The openPage method must run redrawPage before open, because
 * redrawPage builds the container and assigns inputLink. The add button and the back button both
 * read inputLink or the shared streamsManager. Back and Escape both return to the settings page.
 */
package gg.oblavan.streamsmod.page.additional

import dev.xdark.clientapi.gui.Screen
import gg.oblavan.enginex.kotlin.KotlinButton
import gg.oblavan.enginex.kotlin.KotlinHorizontalLayout
import gg.oblavan.enginex.kotlin.KotlinInput
import gg.oblavan.enginex.kotlin.KotlinTextElement
import gg.oblavan.enginex.kotlin.Relative
import gg.oblavan.streamsmod.app
import gg.oblavan.streamsmod.page.AbstractPageScreen
import org.lwjgl.input.Keyboard
import ru.oblavan.enginex.Enginex
import ru.oblavan.enginex.element.Input
import ru.oblavan.enginex.util.ButtonColor
import ru.oblavan.enginex.util.Palette
import ru.oblavan.enginex.util.V3

class LinkPage(
	val platform: String
) : AbstractPageScreen() {

	/**
	 * Assigned only inside redrawPage, so reading it earlier throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var inputLink: Input

	override fun redrawPage() {
		createContainer(V3(308.0, 160.0), {
			val titleText = KotlinTextElement().apply {
				align = Relative.TOP_LEFT
				origin = Relative.TOP_LEFT
				pos = V3(14.0, 14.0)
				value = "stream.page.link.title2"
			}
			inputLink = KotlinInput().apply {
				align = Relative.BOTTOM
				origin = Relative.BOTTOM
				placeHolder = "i18n.streams.page.link.title"
				size = V3(280.0, 38.0)
				// Bottom-anchored 72 up, while the 38-high buttons sit 14 up and end at 52,
				// leaving a 20-unit gap.
				pos = V3(.0, -72.0)

				color = Palette.DARKEST_GREY.color.alpha(0.62)
				outline = 2.0
				outlineColor = Palette.DARKEST_GREY.brighterColor.alpha(0.62)

			}
			addChild(inputLink, titleText)

			val layout = KotlinHorizontalLayout().apply {
				spacing = 10.0
				pos = V3(.0, -14.0)
				align = Relative.BOTTOM
				origin = Relative.BOTTOM

				+KotlinButton().apply {
					setText("i18n.streams.page.link.button.add")
					size = V3(178.0, 38.0)

					setButtonColor(ButtonColor.BLUE)
					outline = 2.0

					onLeftClick {
						// Null or empty text does nothing and the page stays open.
						if (!inputLink.text.isNullOrEmpty()) {
							close()
							Enginex.getClientApi().chat().sendChatMessage("/streams-link-channel $platform ${inputLink.text}")
						}
					}
				}

				+KotlinButton().apply {
					setText("i18n.streams.page.link.button.back")
					size = V3(92.0, 38.0)

					setButtonColor(ButtonColor.RED)
					outline = 2.0

					onLeftClick {
						// The screen is switched first so the next call reaches the settings page.
						app.streamsManager.currentScreen = app.streamsManager.settingPage
						app.streamsManager.currentScreen?.dataRequestAndOpen()
					}
				}
			}
			addChild(layout)
		}) {}
	}

	override fun dataRequestAndOpen() {
		TODO("Not yet implemented")
	}

	override fun openPage() {
		redrawPage()
		open()
	}

	override fun keyTyped(screen: Screen?, c: Char, code: Int) {
		// Escape returns to the settings page
		if (code == Keyboard.KEY_ESCAPE) {
			app.streamsManager.currentScreen = app.streamsManager.settingPage
			app.streamsManager.currentScreen?.dataRequestAndOpen()
		}
		// Every key, Escape included, is still passed to the focused element, which is how typing
		// reaches the input.
		Enginex.getFocusedElement()?.keyPress(code)
	}

}
